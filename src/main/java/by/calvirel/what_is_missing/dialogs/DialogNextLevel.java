package by.calvirel.what_is_missing.dialogs;

import android.annotation.SuppressLint;

import by.calvirel.what_is_missing.R;
import by.calvirel.what_is_missing.fragments.GameFragment;

/**
 * Asks before leaving an unsolved level for the next one.
 */
@SuppressLint("ValidFragment")
public class DialogNextLevel extends DefaultDialog {

	private GameFragment gameFragment;

	public DialogNextLevel(GameFragment gameFragment) {
		super(R.string.dialog_next_header, R.string.dialog_next_message, true);
		this.gameFragment = gameFragment;
	}

	@Override
	protected void onOk() {
		gameFragment.nextLevel();
	}
}
