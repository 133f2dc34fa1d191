/*
 * Base for the Robolectric tests. Helpers start MainActivity through its whole lifecycle, rebuild
 * it as a rotation does, and drive it by clicking views and dialog buttons, draining the main
 * looper after each step so posted fragment transactions and delayed work have run. Screens are
 * found as the fragment in flConteiner and dialogs by their tags, while the tile helpers read
 * letters off the green and black containers.
 */
package by.calvirel.what_is_missing;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts MainActivity as Android does and drives it by taps; each test's activity is destroyed
 * afterwards, so the player singletons let go of its preferences.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void describeMedia() {
        // Tells the host the length of the music, so MediaPlayer.create returns a player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void destroy() {
        // controller is null when a test never called start. pause and stop run first, as on a
        // device, so onPause stops the music before onDestroy disposes the helpers.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    protected MainActivity start() {
        // setup runs create, start and resume, so the main menu is shown and onResume has started
        // the music.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Rebuilds the activity and its fragments from saved state, as a rotation does. */
    protected void rotate() {
        // The old activity is destroyed, so activity must be read again or the helpers would query
        // the dead one.
        controller.recreate();
        activity = controller.get();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Fragment screen() {
        // Fragment transactions are committed asynchronously, so a replaced screen is found only
        // after the looper has run.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.flConteiner);
    }

    protected void tap(int id) {
        // The id is looked up only inside the current screen's view; a button in a dialog needs
        // tapInDialog.
        screen().getView().findViewById(id).performClick();
        idle();
    }

    protected DialogFragment dialog(String tag) {
        idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    protected void tapInDialog(String tag, int id) {
        // The button lives in the dialog's own window, not in the screen's view.
        View button = dialog(tag).getDialog().findViewById(id);
        button.performClick();
        idle();
    }

    protected SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /** Opens the game at level from the main menu, as a returning player does. */
    protected void openLevel(int level) {
        // runned set to true skips the intro that the first Play tap shows; LEVEL picks the
        // 0-based level, for example 9 for the rating offer.
        prefs().edit().putBoolean("runned", true).putInt("LEVEL", level).commit();
        tap(R.id.button_play);
    }

    protected List<View> tiles(int... containerIds) {
        List<View> tiles = new ArrayList<>();
        for (int id : containerIds) {
            ViewGroup container = (ViewGroup) screen().getView().findViewById(id);
            for (int i = 0; i < container.getChildCount(); i++) {
                tiles.add(container.getChildAt(i));
            }
        }
        return tiles;
    }

    protected static String letter(View tile) {
        TextView tvLetter = (TextView) tile.findViewById(R.id.tvLetter);
        // A hidden letter reads as an empty string, so used green tiles and empty slots both give
        // "".
        return tvLetter.getVisibility() == View.VISIBLE ? tvLetter.getText().toString() : "";
    }

    /** Taps, for each letter, a green tile that still shows it. */
    protected void spell(String word) {
        // Tiles are read again for every letter, so a repeated letter, such as the second E in
        // HERCULES, goes to another tile once the first one no longer shows it; a letter that no
        // tile shows is skipped without failing.
        for (char c : word.toCharArray()) {
            for (View tile : tiles(R.id.llGreenLettersContainer1, R.id.llGreenLettersContainer2)) {
                if (letter(tile).equals(String.valueOf(c))) {
                    tile.performClick();
                    break;
                }
            }
        }
        idle();
    }

    /** The letters in the black slots, a space for each empty one. */
    protected String slots() {
        StringBuilder text = new StringBuilder();
        for (View slot : tiles(R.id.llBlackLettersContainer)) {
            // Hidden slots are skipped, so the text is as long as the hero's name: eight
            // characters for HERCULES.
            if (slot.getVisibility() == View.VISIBLE) {
                String letter = letter(slot);
                text.append(letter.isEmpty() ? " " : letter);
            }
        }
        return text.toString();
    }

    protected String text(int id) {
        return ((TextView) screen().getView().findViewById(id)).getText().toString();
    }
}
