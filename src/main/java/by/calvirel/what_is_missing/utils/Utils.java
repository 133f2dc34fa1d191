/*
 * Static helpers for the game screens. They size a dialog window to the whole display in immersive
 * mode, inflate letter tiles with a LetterHolder stored as the view tag, draw random uppercase
 * letters from the alphabet string resource, and build the fragment for a level or a hero result
 * with its arguments in a Bundle.
 */
package by.calvirel.what_is_missing.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import by.calvirel.what_is_missing.R;
import by.calvirel.what_is_missing.data.Data;
import by.calvirel.what_is_missing.fragments.EndFragment;
import by.calvirel.what_is_missing.fragments.GameFragment;
import by.calvirel.what_is_missing.fragments.ResultFragment;
import by.calvirel.what_is_missing.view.LetterHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class Utils {

	private Utils(){}
	
	/**
	 * Both the window and the given root view get the display's pixel width and height. The view
	 * must already have layout params, since they are read and changed in place.
	 */
	public static void setupDialogWindow(Context context, Window window, View v) {
		DisplayMetrics dm = context.getResources()
		.getDisplayMetrics();
		
		int height = dm.heightPixels;
		int width = dm.widthPixels;
		
		window.setLayout(width, height);
		// The window does not take key focus, and with FLAG_ALT_FOCUSABLE_IM added it does not
		// interact with the input method. The screen also stays on while the window shows.
		window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, 
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM 
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Hides the status and navigation bars and lays content out behind them; IMMERSIVE_STICKY
		// lets a swipe show the bars only briefly.
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.height = height;
		lp.width = width;
		v.setLayoutParams(lp);
	}

	/**
	 * Inflated with no parent, so the view has no layout params until it is added to a container.
	 * The holder's boundedView is left null here.
	 */
	public static View getBlackLetterView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.letter_black, null);
		LetterHolder holder = new LetterHolder();
		holder.tvLetter = (TextView) view.findViewById(R.id.tvLetter);
		holder.ivBackground = (ImageView) view.findViewById(R.id.ivBackgound);
		view.setTag(holder);
		
		return view;
	}
	
	/**
	 * Both tile layouts must contain the tvLetter and ivBackgound ids, or the holder fields end up
	 * null.
	 */
	public static View getGreenLetterView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.letter_green, null);
		LetterHolder holder = new LetterHolder();
		holder.tvLetter = (TextView) view.findViewById(R.id.tvLetter);
		holder.ivBackground = (ImageView) view.findViewById(R.id.ivBackgound);
		view.setTag(holder);
		
		return view;
	}
	
	/**
	 * Each letter is drawn on its own, with replacement, so repeats are possible: size 3 from an
	 * alphabet ABC may give A, A, C. Size 0 gives an empty list. The alphabet string must not be
	 * empty, since nextInt(0) throws.
	 */
	public static List<String> getRandomLettersArray(Context context, Random random, int size) {
		List<String> result = new ArrayList<String>();
		
		String letters = context.getString(R.string.alphabet).toUpperCase();
		
		for (int i = 0; i < size; i++) {
			result.add(String.valueOf(letters.charAt(random.nextInt(letters.length()))));
		}
		
		return result;
	}

	/**
	 * Levels below Data.HEROES_COUNT get a game screen and any higher level gets the end screen.
	 * Both receive the level under E_LEVEL.
	 */
	public static Fragment getGameFragment(Context context, int level) {
		Fragment gf;
		
		if (level < Data.HEROES_COUNT) {
			gf = new GameFragment();
			Bundle args = new Bundle();
			args.putInt(GameFragment.E_LEVEL, level);
			gf.setArguments(args);
		} else {
			gf = new EndFragment();
			Bundle args = new Bundle();
			args.putInt(GameFragment.E_LEVEL, level);
			gf.setArguments(args);
		}
		
		return gf;
	}

	/**
	 * The hero is stored as a Serializable under E_HERO, so the fragment reads back a copy made
	 * from the Bundle, not the same object.
	 */
	public static ResultFragment getResultFragment(Context context, Data.Hero h) {
		ResultFragment rf = new ResultFragment();
		Bundle args = new Bundle();
		args.putSerializable(ResultFragment.E_HERO, h);
		rf.setArguments(args);
		return rf;
	}
}
