/*
 * Offers to play an ad. OK asks the hosting MainActivity to play it and closes the dialog, while
 * Cancel only closes it, and both give tap sound and vibration first. The content view is inflated
 * in onCreateDialog and kept in v, so that onStart can hand it to Utils.setupDialogWindow along
 * with the dialog window.
 */
package by.calvirel.what_is_missing.dialogs;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import by.calvirel.what_is_missing.MainActivity;
import by.calvirel.what_is_missing.R;
import by.calvirel.what_is_missing.data.Data;
import by.calvirel.what_is_missing.fragments.GameFragment;
import by.calvirel.what_is_missing.utils.SoundPlayer;
import by.calvirel.what_is_missing.utils.Utils;
import by.calvirel.what_is_missing.utils.VibrationController;

/**
 * Asks whether to watch an ad. gameFragment is set only through the constructor, not through
 * fragment arguments; the empty constructor, which the system uses to rebuild the dialog, leaves it
 * unset.
 */
@SuppressLint("ValidFragment")
public class DialogWatchAd extends DialogFragment {

	private GameFragment gameFragment;

	private View v;

	public DialogWatchAd() {
	}

	public DialogWatchAd(GameFragment gameFragment) {
			this.gameFragment = gameFragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// dialog_default is the same layout DialogShowLetter uses, but here both its title and its
		// message are filled in.
		v = getActivity().getLayoutInflater().inflate(R.layout.dialog_default, null);

		builder.setView(v);

		((TextView) v.findViewById(R.id.tvTitle)).setText(R.string.dialog_ad_header);
		((TextView) v.findViewById(R.id.tvMessage)).setText(R.string.dialog_ad_message);

		ImageButton btnOk = (ImageButton) v.findViewById(R.id.fbOk);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The ad call below casts getActivity() to MainActivity, so this dialog only works
				// when that activity hosts it; any other host throws ClassCastException on OK.
				SoundPlayer.get(getActivity()).playSound(Data.SOUNDS_TAP[0]);
				VibrationController.get(getActivity()).vibrate();

    			((MainActivity)getActivity()).playAd();
				// Dismissal follows the playAd request, while the fragment is still attached to
				// its activity.
				dismiss();
			}
		});

		ImageButton btnCancel = (ImageButton) v.findViewById(R.id.fbCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.get(getActivity()).playSound(Data.SOUNDS_TAP[0]);
				VibrationController.get(getActivity()).vibrate();

				dismiss();
			}
		});
		return builder.create();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onStart() {
		super.onStart();

		// Runs on each start; v was set by onCreateDialog, which the dialog fragment calls before
		// onStart.
		Utils.setupDialogWindow(getActivity(), getDialog().getWindow(), v);
	}
}
