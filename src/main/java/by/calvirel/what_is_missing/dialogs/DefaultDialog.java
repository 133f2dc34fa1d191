/*
 * Base for the app's question dialogs. A subclass passes its title and message string ids and
 * whether Cancel shows, and supplies onOk. onCreateDialog inflates the shared layout into an
 * AlertDialog and wires the buttons, then onStart hands the shown window and the same view to
 * Utils.setupDialogWindow.
 */
package by.calvirel.what_is_missing.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import by.calvirel.what_is_missing.R;
import by.calvirel.what_is_missing.data.Data;
import by.calvirel.what_is_missing.utils.SoundPlayer;
import by.calvirel.what_is_missing.utils.Utils;
import by.calvirel.what_is_missing.utils.VibrationController;

/**
 * A question on the dialog_default layout. Each button plays the tap and vibrates; OK runs onOk
 * before the dialog closes, Cancel only closes it.
 */
@SuppressLint("ValidFragment")
public abstract class DefaultDialog extends DialogFragment {

	/**
	 * Kept in final fields rather than in arguments; a dialog rebuilt after rotation gets them
	 * again only because each subclass's no-argument constructor passes the same ids.
	 */
	private final int titleResId, messageResId;
	private final boolean showCancel;

	/**
	 * Saved by onCreateDialog for onStart, which runs after it.
	 */
	private View v;

	protected DefaultDialog(int titleResId, int messageResId, boolean showCancel) {
		this.titleResId = titleResId;
		this.messageResId = messageResId;
		this.showCancel = showCancel;
	}

	/**
	 * Runs while the dialog is still attached, so getActivity returns the host.
	 */
	protected abstract void onOk();

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// Inflated with no parent, because the builder attaches it as the dialog's content through
		// setView.
		v = getActivity().getLayoutInflater().inflate(R.layout.dialog_default, null);

		builder.setView(v);

		((TextView) v.findViewById(R.id.tvTitle)).setText(titleResId);
		((TextView) v.findViewById(R.id.tvMessage)).setText(messageResId);

		v.findViewById(R.id.fbOk).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tap();
				onOk();
				// onOk comes first because DialogOpenHint opens its next dialog from there and
				// needs the fragment manager before dismiss detaches this one.
				dismiss();
			}
		});

		View btnCancel = v.findViewById(R.id.fbCancel);
		if (showCancel) {
			btnCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tap();
					dismiss();
				}
			});
		} else {
			// GONE, not INVISIBLE, so the hidden button takes no room; it never gets a listener.
			btnCancel.setVisibility(View.GONE);
		}
		return builder.create();
	}

	private void tap() {
		SoundPlayer.get(getActivity()).playSound(Data.SOUNDS_TAP[0]);
		VibrationController.get(getActivity()).vibrate();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Done in onStart because the dialog's window exists only after onCreateDialog has
		// returned and the dialog is being shown.
		Utils.setupDialogWindow(getActivity(), getDialog().getWindow(), v);
	}
}
