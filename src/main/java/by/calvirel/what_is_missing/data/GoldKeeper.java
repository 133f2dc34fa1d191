/*
 * Reads and writes the coin total under one key of the default SharedPreferences; each get makes a
 * new keeper, and the total is 0 when nothing has been saved.
 */
package by.calvirel.what_is_missing.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The player's coins. The total lives only in the default preferences, so keepers made from
 * different contexts always agree.
 */
public class GoldKeeper {

    private static final String PREF_GOLD = "GOLD";

    private final SharedPreferences prefs;

    public static GoldKeeper get(Context context) {
        return new GoldKeeper(context);
    }

    private GoldKeeper(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public long getValue() {
        return prefs.getLong(PREF_GOLD, 0);
    }

    /**
     * A negative amount spends. Saved synchronously.
     */
    public void add(long amount) {
        // The new total is the stored value plus amount, for example 0 + 50 after a watched video;
        // commit writes before returning.
        prefs.edit().putLong(PREF_GOLD, getValue() + amount).commit();
    }
}
