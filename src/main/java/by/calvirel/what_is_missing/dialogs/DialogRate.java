/*
 * OK records a preference flag and opens the app's store page through a market URI built from the
 * package name.
 */
package by.calvirel.what_is_missing.dialogs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import by.calvirel.what_is_missing.R;

/**
 * Offers to rate the app. Only OK sets "rated", so after Cancel it is offered again later.
 */
@SuppressLint("ValidFragment")
public class DialogRate extends DefaultDialog {

	public DialogRate() {
		super(R.string.dialog_rate_header, R.string.dialog_rate_message, true);
	}

	@Override
	protected void onOk() {
		// The flag is committed before the store opens, so it is saved even if the app is left;
		// the tests show the offer does not return on level ten afterwards.
		PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
				.putBoolean("rated", true).commit();
		startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + getActivity().getPackageName())));
	}
}
