/*
 * A Cancel/OK question bound to the game as target fragment and to a Hero in its arguments. onOk
 * spends the coins, has the game redraw its count, then opens DialogShowHint for the same hero
 * under the tag SHOW_HINT.
 */
package by.calvirel.what_is_missing.dialogs;

import android.annotation.SuppressLint;
import android.os.Bundle;

import by.calvirel.what_is_missing.R;
import by.calvirel.what_is_missing.data.Data;
import by.calvirel.what_is_missing.data.GoldKeeper;
import by.calvirel.what_is_missing.fragments.GameFragment;

/**
 * Asks whether to open the hero's hint; OK pays 100 coins and shows it in DialogShowHint.
 */
@SuppressLint("ValidFragment")
public class DialogOpenHint extends DefaultDialog {

	public DialogOpenHint() {
		super(R.string.dialog_hint_header, R.string.dialog_hint_message, true);
	}

	/**
	 * The game is the target fragment and the hero an argument, so a dialog rebuilt after rotation
	 * keeps both.
	 */
	public DialogOpenHint(GameFragment gameFragment, Data.Hero hero) {
		this();
		setTargetFragment(gameFragment, 0);
		Bundle args = new Bundle();
		args.putSerializable("hero", hero);
		setArguments(args);
	}

	@Override
	protected void onOk() {
		// a hint costs 100 gold
		GoldKeeper.get(getActivity()).add(-100L);
		// The balance is checked before this dialog opens: the tests show 99 coins open no dialog,
		// and 100 coins leave 0 after OK.
		GameFragment gameFragment = (GameFragment) getTargetFragment();
		gameFragment.updateGold();
		// getFragmentManager is the manager holding this dialog, reached before DefaultDialog
		// dismisses it.
		new DialogShowHint(gameFragment, (Data.Hero) getArguments().getSerializable("hero"))
				.show(getFragmentManager(), "SHOW_HINT");
	}
}
