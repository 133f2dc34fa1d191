/*
 * Asks the player to confirm a letter hint. On OK it applies the help in the game fragment, takes
 * 50 gold, calls updateGold on the fragment and closes; Cancel only closes. The game fragment
 * travels as the target fragment, which onCreateDialog reads back. The inflated view is kept in v
 * for onStart to pass to Utils.setupDialogWindow.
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

import by.calvirel.what_is_missing.R;
import by.calvirel.what_is_missing.data.Data;
import by.calvirel.what_is_missing.data.GoldKeeper;
import by.calvirel.what_is_missing.fragments.GameFragment;
import by.calvirel.what_is_missing.utils.SoundPlayer;
import by.calvirel.what_is_missing.utils.Utils;
import by.calvirel.what_is_missing.utils.VibrationController;

/**
 * gameFragment and hero come only through this constructor. gameFragment is the target fragment
 * too, so a dialog that the system rebuilds through the empty constructor finds it again.
 */
@SuppressLint("ValidFragment")
public class DialogShowLetter extends DialogFragment {

	private GameFragment gameFragment;
	private Data.Hero hero;

	private View v;

	public DialogShowLetter() {
	}

	public DialogShowLetter(GameFragment gameFragment, Data.Hero hero) {
		this.gameFragment = gameFragment;
		this.hero = hero;
		// The target fragment is what onCreateDialog reads, so the field set above is replaced
		// there by this same reference.
		setTargetFragment(gameFragment, 0);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Overwrites the field each time the dialog is built; the cast requires the target to be a
		// GameFragment.
		gameFragment = (GameFragment) getTargetFragment();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		v = getActivity().getLayoutInflater().inflate(R.layout.dialog_default, null);

		builder.setView(v);

		// The shared default layout has a title row, and it is hidden so only the letter message
		// shows.
		v.findViewById(R.id.tvTitle).setVisibility(View.GONE);
		((TextView) v.findViewById(R.id.tvMessage)).setText(R.string.dialog_letter);

		ImageButton btnOk = (ImageButton) v.findViewById(R.id.fbOk);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.get(getActivity()).playSound(Data.SOUNDS_TAP[0]);
				VibrationController.get(getActivity()).vibrate();

				// The help is applied first, then the gold is subtracted as a negative add, and
				// updateGold runs only after the balance has changed.
				gameFragment.useLetterHelp();
				// a letter hint costs 50 gold
				GoldKeeper.get(getActivity()).add(-50L);
				gameFragment.updateGold();
				dismiss();
			}
		});

		ImageButton btnCancel = (ImageButton) v.findViewById(R.id.fbCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.get(getActivity()).playSound(Data.SOUNDS_TAP[0]);
				VibrationController.get(getActivity()).vibrate();

				// Cancel leaves the gold and the game untouched.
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

		Utils.setupDialogWindow(getActivity(), getDialog().getWindow(), v);
	}
}
