/*
 * Passes the start title and message with no Cancel to DefaultDialog; OK needs nothing beyond the
 * shared tap and close.
 */
package by.calvirel.what_is_missing.dialogs;

import android.annotation.SuppressLint;

import by.calvirel.what_is_missing.R;

/**
 * The intro shown by the first Play tap: how to play, with OK only.
 */
@SuppressLint("ValidFragment")
public class DialogFirstStart extends DefaultDialog {

	public DialogFirstStart() {
		super(R.string.dialog_start_header, R.string.dialog_start_message, false);
	}

	@Override
	protected void onOk() {
	}
}
