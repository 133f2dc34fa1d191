/*
 * Reads one hero per level from parallel resource arrays, all indexed by the 0-based level, and
 * bundles them into a Hero that dialogs can carry in their arguments.
 */
package by.calvirel.what_is_missing.data;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import by.calvirel.what_is_missing.R;

import java.io.Serializable;

/**
 * The heroes and the shared sounds. Names, hints and pictures live in res/values/heroes.xml, one
 * entry per level, in level order.
 */
public final class Data {

    /**
     * Levels run from 0 to HEROES_COUNT - 1; the tests show that level HEROES_COUNT opens the end
     * screen instead of a hero.
     */
    public static final int HEROES_COUNT = 10;

    /**
     * [0] is the buttons' tap; letter tiles pick one at random.
     */
    public static final int[] SOUNDS_TAP = new int[]{R.raw.tap1, R.raw.tap2, R.raw.tap3};

    private Data() {}

    public static Hero getHero(Context context, int level) {
        Resources res = context.getResources();
        TypedArray images = res.obtainTypedArray(R.array.hero_images);
        TypedArray imagesOk = res.obtainTypedArray(R.array.hero_images_ok);
        // A level outside the arrays throws ArrayIndexOutOfBoundsException from the names array
        // first; the finally block still recycles both typed arrays, which must be released after
        // use. A missing picture entry gives id 0.
        try {
            return new Hero(res.getStringArray(R.array.hero_names)[level],
                    res.getStringArray(R.array.hero_hints)[level],
                    images.getResourceId(level, 0), imagesOk.getResourceId(level, 0), level);
        } finally {
            images.recycle();
            imagesOk.recycle();
        }
    }

    /**
     * Serializable so DialogOpenHint can store it in a Bundle and get the same hero back after the
     * dialog is rebuilt.
     */
    public static class Hero implements Serializable {
        public final String name;
        public final String hint;
        public final int imageResId;
        /** Shown after the right answer. */
        public final int imageOkResId;
        /** Counted from 0. */
        public final int level;

        public Hero(String name, String hint, int imageResId, int imageOkResId, int level) {
            this.name = name;
            this.hint = hint;
            this.imageResId = imageResId;
            this.imageOkResId = imageOkResId;
            this.level = level;
        }

        /**
         * The level counted from 1, as the main menu shows it.
         */
        public int getLevelForText() {
            return level + 1;
        }
    }
}
