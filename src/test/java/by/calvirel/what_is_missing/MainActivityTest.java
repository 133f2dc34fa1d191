/*
 * Checks MainActivity and its main menu: the first screen, the intro on the first Play tap, the
 * back button and system Back, Exit, the sound and music toggles, and what survives a restart.
 * Whether music plays is read from SoundPlayer's private player by reflection.
 */
package by.calvirel.what_is_missing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;

import by.calvirel.what_is_missing.data.Data;
import by.calvirel.what_is_missing.data.GoldKeeper;
import by.calvirel.what_is_missing.fragments.GameFragment;
import by.calvirel.what_is_missing.fragments.MainMenuFragment;
import by.calvirel.what_is_missing.utils.SoundPlayer;

import org.junit.Test;

import java.lang.reflect.Field;

public class MainActivityTest extends AppTest {

    private boolean musicPlaying() throws Exception {
        // mPlayer is private, so reflection reads the MediaPlayer itself; renaming that field
        // breaks these tests.
        Field player = SoundPlayer.class.getDeclaredField("mPlayer");
        player.setAccessible(true);
        return ((MediaPlayer) player.get(SoundPlayer.get(activity))).isPlaying();
    }

    private void pressBack() {
        // Both down and up are sent, because Android calls onBackPressed when the Back key is
        // released.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void startShowsMainMenu() throws Exception {
        start();

        assertTrue(screen() instanceof MainMenuFragment);
        // Level 0 reads as Lvl 1, and a fresh install shows 0 coins with no leading space.
        assertEquals("Lvl 1", text(R.id.text_level));
        assertEquals("0", text(R.id.text_coins));
        assertTrue(musicPlaying());

        // pause runs onPause, which pauses the music.
        controller.pause();
        assertFalse(musicPlaying());
    }

    @Test
    public void firstPlayShowsIntroThenSecondOpensLevelOne() {
        start();

        tap(R.id.button_play);
        assertNotNull(dialog("START"));
        // The first tap only shows the intro; the menu stays until Play is tapped again.
        assertTrue(screen() instanceof MainMenuFragment);
        tapInDialog("START", R.id.fbOk);

        tap(R.id.button_play);
        assertTrue(screen() instanceof GameFragment);
        assertEquals("Lvl 1", text(R.id.text_level));
    }

    @Test
    public void backGoesToMenuAndLeavesFromIt() {
        start();
        openLevel(0);

        tap(R.id.button_back);
        assertTrue(screen() instanceof MainMenuFragment);
        // The in-game back button returns to the menu without finishing the activity.
        assertFalse(activity.isFinishing());

        openLevel(0);
        // System Back from the game goes to the menu through onBackPressed; from the menu it
        // finishes.
        pressBack();
        assertTrue(screen() instanceof MainMenuFragment);
        pressBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitFinishes() {
        start();

        tap(R.id.button_exit);

        assertTrue(activity.isFinishing());
    }

    @Test
    public void soundAndMusicTogglesFlipAndAreSaved() throws Exception {
        start();
        View sound = screen().getView().findViewById(R.id.button_sound);
        View music = screen().getView().findViewById(R.id.button_music);
        assertTrue(sound.isActivated() && music.isActivated());

        tap(R.id.button_sound);
        tap(R.id.button_music);
        assertFalse(sound.isActivated() || music.isActivated());
        // The toggles are saved under PREF_SOUND and PREF_MUSIC, which the test reads with a
        // default of true.
        assertFalse(prefs().getBoolean("PREF_SOUND", true));
        assertFalse(prefs().getBoolean("PREF_MUSIC", true));
        assertFalse(musicPlaying());

        tap(R.id.button_music);
        assertTrue(music.isActivated() && prefs().getBoolean("PREF_MUSIC", false));
        assertTrue(musicPlaying());
    }

    @Test
    public void progressSurvivesRestart() {
        start();
        tap(R.id.button_sound);
        openLevel(0);
        spell(Data.getHero(activity, 0).name);
        // destroy runs the full teardown, and the next start builds a new activity that must read
        // the level, coins and sound setting back from preferences.
        destroy();

        start();
        assertEquals("Lvl 2", text(R.id.text_level));
        assertEquals("16", text(R.id.text_coins));
        assertFalse(screen().getView().findViewById(R.id.button_sound).isActivated());
        openLevel(0);
        spell(Data.getHero(activity, 0).name);
        // Replaying solved level 1 after the restart pays nothing, so the record of paid levels is
        // saved too.
        assertEquals(16, GoldKeeper.get(activity).getValue());
    }
}
