/*
 * Holds a letter tile's text and background views so callers skip repeated view lookups.
 */
package by.calvirel.what_is_missing.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class LetterHolder {
	public TextView tvLetter;
	public ImageView ivBackground;
	public View boundedView;
}
