/*
 * Plays levels through the real GameFragment and checks how slots fill, how scoring and the paid
 * helps work, how levels change, when the rating is offered and what the end screen shows. Dialogs
 * are often opened before a rotation, to check that they still reach the game afterwards.
 */
package by.calvirel.what_is_missing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import by.calvirel.what_is_missing.data.Data;
import by.calvirel.what_is_missing.data.GoldKeeper;
import by.calvirel.what_is_missing.fragments.EndFragment;
import by.calvirel.what_is_missing.fragments.GameFragment;
import by.calvirel.what_is_missing.fragments.ResultFragment;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

public class GameFragmentTest extends AppTest {

    /**
     * The level 0 hero's name; the first test checks it against the resources, so the other tests
     * spell the right word.
     */
    private static final String NAME = "HERCULES";

    private GameFragment game() {
        return (GameFragment) screen();
    }

    /**
     * Adds straight to the stored total, then tells the game to redraw the count it shows.
     */
    private void coins(long amount) {
        GoldKeeper.get(activity).add(amount);
        game().updateGold();
    }

    private String greenLetters() {
        StringBuilder letters = new StringBuilder();
        for (View tile : tiles(R.id.llGreenLettersContainer1, R.id.llGreenLettersContainer2)) {
            letters.append(letter(tile));
        }
        return letters.toString();
    }

    /**
     * The result screen appears only after a delay; two seconds of looper time let the posted step
     * run.
     */
    private void waitForResult() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void tilesFillSlotsLeftToRightAndOnlyTheLastGivesBack() {
        start();
        openLevel(0);
        assertEquals(NAME, Data.getHero(activity, 0).name);

        spell("HER");
        // Slots fill from the left; the five trailing spaces are the empty slots of eight.
        assertEquals("HER     ", slots());
        List<View> slots = tiles(R.id.llBlackLettersContainer);

        // Slot 1 is not the last filled slot, so the tap does nothing; slot 2, holding R, is, and
        // gives its letter back.
        slots.get(1).performClick();
        assertEquals("HER     ", slots());
        slots.get(2).performClick();
        assertEquals("HE      ", slots());
        spell("R");

        // Reset empties every slot and the letters are back on the tiles, since H can be spelled
        // again.
        tap(R.id.button_reset);
        assertEquals("        ", slots());
        spell(NAME.substring(0, 1));
        assertEquals("H       ", slots());
    }

    @Test
    public void wrongAnswerPaysNothing() {
        start();
        openLevel(0);

        // All eight letters are placed in the wrong order: the answer stays on the board and no
        // coins are paid.
        spell("HERCULSE");
        waitForResult();

        assertEquals("HERCULSE", slots());
        assertTrue(screen() instanceof GameFragment);
        assertEquals(0, GoldKeeper.get(activity).getValue());
    }

    @Test
    public void rightAnswerPaysOnceAndShowsResult() {
        start();
        openLevel(0);

        spell(NAME);
        assertTrue(screen() instanceof GameFragment);
        waitForResult();

        assertTrue(screen() instanceof ResultFragment);
        assertEquals("Lvl 1", text(R.id.text_level));
        // Solving level 1 from 0 coins leaves 16 stored while the line reads + 8.
        assertEquals("16", text(R.id.text_coins));
        assertEquals("+ 8", text(R.id.text_coins_plus));
        // LEVEL moves to 1, counted from 0, so Next opens Lvl 2.
        assertEquals(1, prefs().getInt("LEVEL", 0));

        tap(R.id.buttonNext);
        assertEquals("Lvl 2", text(R.id.text_level));

        // Back on the solved level, solving it again leaves the total at 16, so a level pays only
        // once.
        game().prevLevel();
        spell(NAME);
        waitForResult();
        assertEquals(16, GoldKeeper.get(activity).getValue());
    }

    @Test
    public void letterHelpRevealsTheNextLetterForFifty() {
        start();
        openLevel(0);
        // 49 coins are one short of the letter help's 50, so no LETTER dialog opens.
        coins(49);
        tap(R.id.button_letter);
        assertNull(dialog("LETTER"));

        coins(51);
        // With 100 coins, a wrong first letter E is placed before the help; afterwards the slots
        // read H alone, so the help replaces the wrong start with the right letter.
        spell("E");
        tap(R.id.button_letter);
        rotate();
        tapInDialog("LETTER", R.id.fbOk);

        assertEquals("H       ", slots());
        assertEquals(50, GoldKeeper.get(activity).getValue());
        // The game screen's coin text has a leading space, unlike the menu's "0".
        assertEquals(" 50", text(R.id.text_coins));
        // Reset keeps the bought letter in its slot.
        tap(R.id.button_reset);
        assertEquals("H       ", slots());
    }

    @Test
    public void hintCostsHundredAndShowsTheHint() {
        start();
        openLevel(0);
        // 99 coins are one short of the hint's 100, so no HINT dialog opens.
        coins(99);
        tap(R.id.button_all_word);
        assertNull(dialog("HINT"));

        coins(1);
        tap(R.id.button_all_word);
        rotate();
        tapInDialog("HINT", R.id.fbOk);
        // A second rotation with SHOW_HINT open; the hero comes from the dialog's arguments, so
        // the hint text still matches.
        rotate();

        assertEquals(0, GoldKeeper.get(activity).getValue());
        assertEquals(" 0", text(R.id.text_coins));
        TextView hint = (TextView) dialog("SHOW_HINT").getDialog().findViewById(R.id.tvHint);
        assertEquals(Data.getHero(activity, 0).hint, hint.getText().toString());
    }

    @Test
    public void videoPaysFiftyOnlyWhenWatched() {
        start();
        openLevel(0);

        tap(R.id.button_video);
        // Cancel pays nothing; OK after a rotation pays 50, the same as MainActivity's AD_REWARD.
        tapInDialog("WATCH_AD", R.id.fbCancel);
        assertEquals(" 0", text(R.id.text_coins));

        tap(R.id.button_video);
        rotate();
        tapInDialog("WATCH_AD", R.id.fbOk);
        assertEquals(" 50", text(R.id.text_coins));
    }

    @Test
    public void rateIsOfferedOnLevelTenUntilRated() {
        start();
        // Index 8 (Lvl 9) offers no rating; index 9 (Lvl 10) does, and keeps doing so after Cancel
        // until OK sets rated.
        openLevel(8);
        assertNull(dialog("RATE"));

        tap(R.id.button_back);
        openLevel(9);
        tapInDialog("RATE", R.id.fbCancel);
        assertFalse(prefs().getBoolean("rated", false));
        tap(R.id.button_back);
        openLevel(9);
        tapInDialog("RATE", R.id.fbOk);

        assertTrue(prefs().getBoolean("rated", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=by.calvirel.what_is_missing", store.getDataString());
        tap(R.id.button_back);
        openLevel(9);
        assertNull(dialog("RATE"));
    }

    @Test
    public void leavingAnUnsolvedLevelAsksFirst() {
        start();
        openLevel(0);
        // On the first level, asking for the previous one opens no PREV_LEVEL dialog.
        game().showPrevLevelDialogOrPrevLevel();
        assertNull(dialog("PREV_LEVEL"));

        game().showNextLevelDialogOrNextLevel();
        rotate();
        tapInDialog("NEXT_LEVEL", R.id.fbOk);
        assertEquals("Lvl 2", text(R.id.text_level));

        game().showPrevLevelDialogOrPrevLevel();
        tapInDialog("PREV_LEVEL", R.id.fbCancel);
        assertEquals("Lvl 2", text(R.id.text_level));
        game().showPrevLevelDialogOrPrevLevel();
        tapInDialog("PREV_LEVEL", R.id.fbOk);
        assertEquals("Lvl 1", text(R.id.text_level));

        // Once the level is solved, moving on needs no confirmation.
        spell(NAME);
        game().showNextLevelDialogOrNextLevel();
        assertEquals("Lvl 2", text(R.id.text_level));
    }

    @Test
    public void endScreenAfterTheLastHero() {
        start();
        // A LEVEL equal to HEROES_COUNT is past the last hero and opens EndFragment.
        openLevel(Data.HEROES_COUNT);

        assertTrue(screen() instanceof EndFragment);
        assertEquals("The End", text(R.id.text_level));
        String endGreen = activity.getString(R.string.end_green);
        assertEquals(endGreen, greenLetters());
        StringBuilder black = new StringBuilder();
        for (View slot : tiles(R.id.llBlackLettersContainer)) {
            black.append(((TextView) slot.findViewById(R.id.tvLetter)).getText());
        }
        // The spaces of end_black are removed before comparing, since each slot holds one
        // character.
        assertEquals(activity.getString(R.string.end_black).replace(" ", ""), black.toString());

        // On the end screen a tapped tile stays as it was, the video help still opens, the
        // next-level dialog does not, and the back button leaves the game.
        spell("C");
        assertEquals(endGreen, greenLetters());
        tap(R.id.button_video);
        assertNotNull(dialog("WATCH_AD"));
        game().showNextLevelDialogOrNextLevel();
        assertNull(dialog("NEXT_LEVEL"));
        tap(R.id.button_back);
        assertFalse(screen() instanceof GameFragment);
    }
}
