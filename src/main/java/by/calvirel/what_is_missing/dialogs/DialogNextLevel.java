/*
 * OK hands the move to nextLevel on the GameFragment set as target; Cancel leaves the level as it
 * is.
 */
package by.calvirel.what_is_missing.dialogs;

import android.annotation.SuppressLint;

import by.calvirel.what_is_missing.R;
import by.calvirel.what_is_missing.fragments.GameFragment;

/**
 * Asks before leaving an unsolved level for the next one.
 */
@SuppressLint("ValidFragment")
public class DialogNextLevel extends DefaultDialog {

	/**
	 * Public no-argument constructor for the fragment manager when it rebuilds the dialog; the
	 * target set by the other constructor is restored along with it.
	 */
	public DialogNextLevel() {
		super(R.string.dialog_next_header, R.string.dialog_next_message, true);
	}

	/** The game is the target fragment, so a dialog rebuilt after rotation still reaches it. */
	public DialogNextLevel(GameFragment gameFragment) {
		this();
		setTargetFragment(gameFragment, 0);
	}

	@Override
	protected void onOk() {
		((GameFragment) getTargetFragment()).nextLevel();
	}
}
