package by.calvirel.what_is_missing.dialogs;

import android.annotation.SuppressLint;

import by.calvirel.what_is_missing.R;
import by.calvirel.what_is_missing.data.Data;
import by.calvirel.what_is_missing.data.GoldKeeper;
import by.calvirel.what_is_missing.fragments.GameFragment;

/**
 * Asks whether to open the hero's hint; OK pays 100 coins and shows it in DialogShowHint.
 */
@SuppressLint("ValidFragment")
public class DialogOpenHint extends DefaultDialog {

	private GameFragment gameFragment;
	private Data.Hero hero;

	public DialogOpenHint(GameFragment gameFragment, Data.Hero hero) {
		super(R.string.dialog_hint_header, R.string.dialog_hint_message, true);
		this.gameFragment = gameFragment;
		this.hero = hero;
	}

	@Override
	protected void onOk() {
		// a hint costs 100 gold
		GoldKeeper.get(getActivity()).add(-100L);
		gameFragment.updateGold();
		new DialogShowHint(gameFragment, hero).show(getFragmentManager(), "SHOW_HINT");
	}
}
