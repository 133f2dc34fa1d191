/*
 * Wraps the system vibrator behind one lazily created instance. It gives a short pulse only while
 * vibration is enabled, a flag read from, and saved to, default shared preferences under
 * PREF_VIBRO.
 */
package by.calvirel.what_is_missing.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;

public class VibrationController {

    private static VibrationController instance;
    private Vibrator vibrator;

    /**
     * Pulse length in milliseconds. Being a public, non-final static, any change applies to every
     * later pulse.
     */
    public static int DEFAULT_VIBRO_TIME = 25;

    private final SharedPreferences prefs;

    private boolean enabled;

    public static VibrationController get(Context context) {
        if (instance == null) {
            instance = new VibrationController(context);
        }
        return instance;
    }

    /**
     * Only drops the reference; the next get rebuilds the instance and rereads the saved flag.
     */
    public static void dispose() {
        instance = null;
    }

    private VibrationController(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        enabled = prefs.getBoolean("PREF_VIBRO", true);
    }

    public void vibrate() {
        if (enabled) {
            vibrator.vibrate(DEFAULT_VIBRO_TIME);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        prefs.edit().putBoolean("PREF_VIBRO", enabled).commit();
    }

    public boolean isEnabled() {
        return enabled;
    }
}
