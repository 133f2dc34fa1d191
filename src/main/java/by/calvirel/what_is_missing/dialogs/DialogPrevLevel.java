package by.calvirel.what_is_missing.dialogs;

import android.annotation.SuppressLint;

import by.calvirel.what_is_missing.R;
import by.calvirel.what_is_missing.fragments.GameFragment;

/**
 * Asks before leaving an unsolved level for the previous one.
 */
@SuppressLint("ValidFragment")
public class DialogPrevLevel extends DefaultDialog {

	private GameFragment gameFragment;

	public DialogPrevLevel(GameFragment gameFragment) {
		super(R.string.dialog_prev_header, R.string.dialog_prev_message, true);
		this.gameFragment = gameFragment;
	}

	@Override
	protected void onOk() {
		gameFragment.prevLevel();
	}
}
