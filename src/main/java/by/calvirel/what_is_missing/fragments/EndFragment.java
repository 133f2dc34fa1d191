package by.calvirel.what_is_missing.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import by.calvirel.what_is_missing.R;
import by.calvirel.what_is_missing.data.Data;
import by.calvirel.what_is_missing.view.LetterHolder;

/**
 * The final screen reuses the game layout, filled from fixed strings instead of a hero's level.
 */
public class EndFragment extends GameFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = super.onCreateView(inflater, container, savedInstanceState);

		
		// Spaces are stripped so each element is one letter; the split never matches at index 0,
		// so no runtime puts an empty string there. end_black needs at least one letter per black
		// view.
		String[] blackText = getActivity().getString(R.string.end_black)
				.replace(" ", "").split("(?!^)");

		for (int i = 0; i < blackLetterViews.size(); i++) {
			View blackView = blackLetterViews.get(i);
			 ((LetterHolder) blackView.getTag()).tvLetter.setText(blackText[i]);

			blackView.setVisibility(View.INVISIBLE);
		}
		levelText.setText("The End");

		return v;
	}

	@Override
	protected Data.Hero loadHero(int level) {
		// level is ignored. The hint is empty and the level index is HEROES_COUNT.
		return new Data.Hero(getActivity().getString(R.string.end_black), "",
				R.drawable.he_the_end, R.drawable.he_the_end, Data.HEROES_COUNT);
	}

	@Override
	public void onClick(View v) {
		// Only back, previous level and video are passed to super; every other button does
		// nothing.
		switch (v.getId()) {
		case R.id.button_back:
		case R.id.button_prev_level:
		case R.id.button_video:
			super.onClick(v);
		}
	}

	@Override
	protected void initGreenLetters() {
		// Cleared first so earlier letters are dropped. Every char of end_green, spaces included,
		// becomes one letter.
		letters.clear();
		for (char c : getActivity().getString(R.string.end_green).toCharArray()) {
			letters.add(String.valueOf(c));
		}
	}

	@Override
	public void showNextLevelDialogOrNextLevel() {
		// do nothing
	}

	@Override
	public void nextLevel() {
		// do nothing
	}
}
