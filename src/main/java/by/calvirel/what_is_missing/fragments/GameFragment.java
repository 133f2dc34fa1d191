/*
 * Runs one level of a guess-the-name puzzle: a hero picture, a row of slots (one per character of
 * the name, with spaces as invisible gaps) and a pool of shuffled letter tiles holding the name's
 * letters plus random fillers. Tapping a tile moves its letter into the next free slot, and
 * tapping the last filled slot moves it back, so slots fill and empty strictly left to right while
 * answer and activeBlackLetter stay in step. When every slot is filled the answer is checked; a
 * correct one pays coins once per level, saves progress and after two seconds swaps in the result
 * screen.
 */
package by.calvirel.what_is_missing.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import by.calvirel.what_is_missing.R;
import by.calvirel.what_is_missing.data.Data;
import by.calvirel.what_is_missing.data.GoldKeeper;
import by.calvirel.what_is_missing.dialogs.DialogNextLevel;
import by.calvirel.what_is_missing.dialogs.DialogOpenHint;
import by.calvirel.what_is_missing.dialogs.DialogPrevLevel;
import by.calvirel.what_is_missing.dialogs.DialogRate;
import by.calvirel.what_is_missing.dialogs.DialogShowLetter;
import by.calvirel.what_is_missing.dialogs.DialogWatchAd;
import by.calvirel.what_is_missing.utils.SoundPlayer;
import by.calvirel.what_is_missing.utils.Utils;
import by.calvirel.what_is_missing.utils.VibrationController;
import by.calvirel.what_is_missing.view.LetterHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class GameFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument key for the zero-based level index read in onCreateView; a missing argument means
     * level 0.
     */
    public static final String E_LEVEL = "E_LEVEL";

    private SharedPreferences prefs;

    /**
     * Both generators are used in initGreenLetters for the filler letters and the shuffle; random1
     * also picks tap sounds.
     */
    private final Random random1 = new Random(System.currentTimeMillis());
    private final Random random2 = new Random(System.currentTimeMillis());

    /**
     * Target size of the tile pool; initGreenLetters pads the name's letters with random ones up
     * to this count.
     */
    private static final int GREEN_LETTERS_COUNT = 16;

    protected Data.Hero hero;


    /**
     * rightAnswer is the hero name without spaces. answer gains or loses one letter per tile move,
     * so it always holds the letters of the filled slots in order. completed is set on a correct
     * answer and cleared by reset; while it is set, tile moves skip the check.
     */
    private String rightAnswer;
    private String answer;
    private boolean completed;

    private ImageView ivHero;
    private LinearLayout llGreenLettersContainer1, llGreenLettersContainer2, llBlackLettersContainer;
    /**
     * Index of the next empty slot in blackLetterViews, which also equals the number of filled
     * slots; only the slot just before it can be emptied.
     */
    private int activeBlackLetter;
    /**
     * Made visible once the result screen is being switched in; it is registered with onClick,
     * which has no case for its id, so taps on it do nothing.
     */
    private View vBlock;

    private SoundPlayer soundPlayer;
    protected TextView levelText, coinsText;
    /**
     * Tile letters in display order, built by initGreenLetters; greenLetterViews holds one tile
     * per entry in the same order, while blackLetterViews holds only the slots for non-space
     * characters.
     */
    protected final List<String> letters = new ArrayList<>();
    protected ArrayList<View> greenLetterViews;
    protected ArrayList<View> blackLetterViews;
    private GoldKeeper goldKeeper;
    private Handler handler;
    private VibrationController vibrationController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_game, container, false);

        // Order matters: init creates prefs and the helpers that initHero uses, and initView finds
        // the containers that initHero fills.
        init();
        initView(v);
        initHero(inflater,getArguments().getInt(E_LEVEL, 0));

        return v;
    }

    protected void init() {
        goldKeeper = GoldKeeper.get(getActivity());
        soundPlayer = SoundPlayer.get(getActivity());
        vibrationController = VibrationController.get(getActivity());

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        handler = new Handler();
    }

    protected void initView(View v) {
        v.findViewById(R.id.button_back).setOnClickListener(this);

        llBlackLettersContainer = (LinearLayout) v
                .findViewById(R.id.llBlackLettersContainer);
        llGreenLettersContainer1 = (LinearLayout) v
                .findViewById(R.id.llGreenLettersContainer1);
        llGreenLettersContainer2 = (LinearLayout) v
                .findViewById(R.id.llGreenLettersContainer2);
        levelText = ((TextView) v.findViewById(R.id.text_level));
        coinsText = ((TextView) v.findViewById(R.id.text_coins));
        ivHero = (ImageView) v.findViewById(R.id.image_heroes);

        ImageButton btnHelpWord = (ImageButton) v.findViewById(R.id.button_all_word);
        btnHelpWord.setOnClickListener(this);
        ImageButton btnHelpLetter = (ImageButton) v.findViewById(R.id.button_letter);
        btnHelpLetter.setOnClickListener(this);

        ImageButton btnVideo = (ImageButton) v.findViewById(R.id.button_video),
                btnPrevLevel = (ImageButton) v.findViewById(R.id.button_prev_level),
                btnNextLevel = (ImageButton) v.findViewById(R.id.button_next_level);

        btnVideo.setOnClickListener(this);
        // The previous and next level buttons and their spacers start hidden, so their onClick
        // cases only run if they are shown again.
        btnPrevLevel.setVisibility(View.GONE);
        v.findViewById(R.id.button_prev_level_space).setVisibility(View.GONE);
        btnNextLevel.setVisibility(View.GONE);
        v.findViewById(R.id.button_next_level_space).setVisibility(View.GONE);

        ImageButton btnClear = (ImageButton) v.findViewById(R.id.button_reset);
        btnClear.setOnClickListener(this);

        vBlock = v.findViewById(R.id.vBlock);
        vBlock.setOnClickListener(this);
    }

    /**
     * Builds the board for a level: saves it as the current level, may offer the rating dialog,
     * creates one slot per character of the name and one tile per pool letter, splitting the tiles
     * between two rows.
     */
    protected void initHero(LayoutInflater inflater, int level) {
        hero = loadHero(level);

        // commit() writes synchronously, so LEVEL already holds this level when the call returns.
        prefs.edit().putInt("LEVEL", hero.level).commit();
        levelText.setText("Lvl " + hero.getLevelForText());

        // Offers the rating dialog on levels 9, 39, 69 and so on, until "rated" is stored as true.
        if (level % 30 == 9 && !prefs.getBoolean("rated", false)) {
            new DialogRate().show(getFragmentManager(), "RATE");
        }

        rightAnswer = hero.name.replace(" ", "");
        answer = "";

        blackLetterViews = new ArrayList<>();

        // For "IRON MAN" this adds eight slots; the space slot is invisible and kept out of
        // blackLetterViews, leaving seven clickable slots that line up with the seven letters of
        // rightAnswer.
        for (int i = 0; i < hero.name.length(); i++) {
            View blackLetter = Utils.getBlackLetterView(inflater);
            llBlackLettersContainer.addView(blackLetter);

            if (String.valueOf(hero.name.charAt(i)).equals(" ")) {
                blackLetter.setVisibility(View.INVISIBLE);
            } else {
                blackLetterViews.add(blackLetter);
                blackLetter.setOnClickListener(this);
            }
        }

        initGreenLetters();

        greenLetterViews = new ArrayList<>();
        for (int i = 0; i < letters.size(); i++) {
            View greenLetter = Utils.getGreenLetterView(inflater);
            greenLetterViews.add(greenLetter);
            // The first half of the tiles goes to row one and the rest to row two; 16 tiles split
            // 8 and 8, and with an odd count the second row gets the extra one.
            if (i < letters.size() / 2) {
                llGreenLettersContainer1.addView(greenLetter);
            } else {
                llGreenLettersContainer2.addView(greenLetter);
            }

            ((LetterHolder) greenLetter.getTag()).tvLetter.setText(letters.get(i));

            greenLetter.setOnClickListener(this);
        }

        activeBlackLetter = 0;

        Log.d("gamedev_", "onCreateView: end level=" + hero.level);

        ivHero.setImageResource(hero.imageResId);
    }

    /**
     * Fills slots with the correct word by clicking, for each answer letter in turn, the first
     * visible tile showing it. performClick goes through onClick, so each move plays a sound and
     * vibrates, and the last move triggers checkAnswer. Used tiles are hidden, so repeated letters
     * take different tiles. Letters go into slots starting at activeBlackLetter.
     */
    protected void complete() {
        for (int i = 0; i < rightAnswer.length(); i++) {
            String letter = rightAnswer.substring(i, i + 1);

            for (View view : greenLetterViews) {
                LetterHolder tag = (LetterHolder) view.getTag();
                CharSequence viewLetter = tag.tvLetter.getText();
                if (viewLetter.equals(letter)) {
                    if (tag.tvLetter.getVisibility() == View.VISIBLE) {
                        view.performClick();
                        break;
                    }
                }
            }
        }
    }

    protected Data.Hero loadHero(int level) {
        return Data.getHero(getActivity(), level);
    }


    /**
     * Passes this fragment to the watch-ad dialog so it can call back into it.
     */
    public void displayInterstitial() {// Показ рекламы
        new DialogWatchAd(this).show(getActivity().getSupportFragmentManager(), "WATCH_AD");
    }

    /**
     * Routes every tap on this screen; each case plays a tap sound and vibrates before acting.
     * Tiles and slots get a random tap sound, the other buttons the first one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                soundPlayer.playSound(Data.SOUNDS_TAP[0]);
                vibrationController.vibrate();
                getActivity().onBackPressed();
                break;
            case R.id.button_reset:
                soundPlayer.playSound(R.raw.reset);
                vibrationController.vibrate();
                reset();
                break;
            case R.id.button_prev_level:
                soundPlayer.playSound(Data.SOUNDS_TAP[0]);
                vibrationController.vibrate();
                showPrevLevelDialogOrPrevLevel();
                break;
            case R.id.button_next_level:
                soundPlayer.playSound(Data.SOUNDS_TAP[0]);
                vibrationController.vibrate();
                showNextLevelDialogOrNextLevel();
                break;
            case R.id.button_video:
                soundPlayer.playSound(Data.SOUNDS_TAP[0]);
                vibrationController.vibrate();
                displayInterstitial();
                break;
            case R.id.button_letter:
                soundPlayer.playSound(Data.SOUNDS_TAP[0]);
                vibrationController.vibrate();
                showLetterDialog();
                break;
            case R.id.button_all_word:
                soundPlayer.playSound(Data.SOUNDS_TAP[0]);
                vibrationController.vibrate();
                showHintDialog();
                break;

            case R.id.flBlackLetter:
                soundPlayer.playSound(Data.SOUNDS_TAP[random1.nextInt(Data.SOUNDS_TAP.length)]);
                vibrationController.vibrate();
                onBlackLetterClick(v);

                break;
            case R.id.flGreenLetter:
                soundPlayer.playSound(Data.SOUNDS_TAP[random1.nextInt(Data.SOUNDS_TAP.length)]);
                vibrationController.vibrate();
                onGreenLetterClick(v);
                break;
        }
    }

    /**
     * Empties slots from the last filled one backwards, because onBlackLetterClick only empties
     * the slot just before activeBlackLetter. A slot revealed by useLetterHelp has no holder, so
     * it and every slot before it stay filled. Also clears completed and restores the normal hero
     * picture.
     */
    private void reset() {
        for (int i = activeBlackLetter - 1; i >= 0; i--) {
            View blackLetter = blackLetterViews.get(i);
            onBlackLetterClick(blackLetter);
        }
        completed = false;
        ivHero.setImageResource(hero.imageResId);
    }

    /**
     * Ignored once every slot is filled or when the tile is already used (hidden). Otherwise
     * copies the letter into slot activeBlackLetter, links tile and slot through boundedView so
     * the move can be undone, hides the tile, appends the letter to answer and advances the index.
     */
    public void onGreenLetterClick(View greenLetter) {
        if (activeBlackLetter < blackLetterViews.size()) {
            LetterHolder greenTag = (LetterHolder) greenLetter.getTag();
            if (greenTag.tvLetter.getVisibility() == View.VISIBLE) {
                View blackLetter = blackLetterViews.get(activeBlackLetter);
                LetterHolder blackTag = (LetterHolder) blackLetter.getTag();
                blackTag.tvLetter.setText(greenTag.tvLetter.getText());
                blackTag.boundedView = greenLetter;
                greenTag.boundedView = blackLetter;

                greenTag.tvLetter.setVisibility(View.INVISIBLE);
                answer += greenTag.tvLetter.getText();

                Log.d("tester_", "answer: " + answer);

                blackTag.ivBackground.setActivated(true);

                activeBlackLetter++;

                // After a correct answer the check is skipped, so the reward and the delayed
                // screen switch are not started a second time.
                if (!completed) {
                    checkAnswer();
                }
            }
        }
    }

    /**
     * Empties a slot only if it is the last filled one; with three filled slots only index 2
     * responds. The linked tile is shown again, the last letter of answer is dropped and the index
     * steps back. Slots whose holder was removed by useLetterHelp do nothing.
     */
    public void onBlackLetterClick(View blackLetter) {
        LetterHolder blackTag = (LetterHolder) blackLetter.getTag();
        if (blackLetterViews.indexOf(blackLetter) == activeBlackLetter - 1) {
            if (blackTag != null) {
                View greenLetter = blackTag.boundedView;
                LetterHolder greenTag = (LetterHolder) greenLetter.getTag();
                blackTag.tvLetter.setText("");
                blackTag.boundedView = null;
                greenTag.boundedView = null;
                greenTag.tvLetter.setVisibility(View.VISIBLE);

                answer = answer.substring(0, answer.length() - 1);

                Log.d("tester_", "answer: " + answer + " dlinna: " + answer.length());

                blackTag.ivBackground.setActivated(false);

                activeBlackLetter--;
            }
        }
    }

    /**
     * Runs only when every slot is filled. A wrong answer just plays the error sound; the player
     * must empty slots to try again.
     */
    public void checkAnswer() {
        if (activeBlackLetter == blackLetterViews.size()) {
            if (answer.equals(rightAnswer)) {
                soundPlayer.playSound(R.raw.correct);
                vibrationController.vibrate();
                Log.d("tester_", "RIGHT");
                completed = true;

                // Finished level numbers are kept as strings; a level already in the set pays
                // nothing when solved again.
                Set<String> completedLevels = prefs.getStringSet("COMPLETED_LEVELS", new HashSet<String>());
                if (!completedLevels.contains(String.valueOf(hero.level))) {
                    // Spaces count too: "IRON MAN" has 8 characters and pays 16 coins.
                    GoldKeeper.get(getActivity()).add(hero.name.length() * 2); // за каждый символ по две монеты
                    completedLevels.add(String.valueOf(hero.level));
                    prefs.edit().putStringSet("COMPLETED_LEVELS", completedLevels).apply();
                }

                // The next level becomes the saved one, which the main menu opens on Play.
                prefs.edit().putInt("LEVEL", hero.level + 1).commit();

                ivHero.setImageResource(hero.imageOkResId);

                // Two seconds after success the result screen replaces this fragment; onDetach
                // cancels this callback if the fragment leaves first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Fragment resultFragment = Utils.getResultFragment(getActivity(),hero);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.flConteiner,resultFragment, resultFragment.getClass().getSimpleName()).commit();
                        vBlock.setVisibility(View.VISIBLE);
                    }
                }, 2000);
            } else {
                soundPlayer.playSound(R.raw.error);
                vibrationController.vibrate();
            }
        }
    }

    /**
     * The full-word hint needs at least 100 coins and the letter hint (below) at least 50; with
     * fewer, the tap does nothing.
     */
    public void showHintDialog() {
        if (goldKeeper.getValue() >= 100) {
            new DialogOpenHint(this, hero).show(getFragmentManager(), "HINT");
        }
    }

    public void showLetterDialog() {
        if (goldKeeper.getValue() >= 50) {
            new DialogShowLetter(this, hero).show(getFragmentManager(), "LETTER");
        }
    }

    /**
     * With at least 50 coins, refreshes the coin text, empties every removable slot, then moves a
     * visible tile matching rightAnswer at activeBlackLetter into that slot. The descending loop
     * clears all removable slots in one pass because each emptied slot makes the one before it the
     * last filled. For "IRON" with "IX" entered, both slots empty and an "I" tile goes into slot
     * 0.
     */
    public void useLetterHelp() {
        if (goldKeeper.getValue() >= 50) {
            coinsText.setText(" " + goldKeeper.getValue());

            for (int i = blackLetterViews.size() - 1; i >= 0; i--) {
                View blackLetter = blackLetterViews.get(i);
                onBlackLetterClick(blackLetter);
            }

            for (View greenLetter : greenLetterViews) {
                TextView tvLetter = ((LetterHolder) greenLetter.getTag()).tvLetter;
                if (tvLetter.getVisibility() == View.VISIBLE) {
                    // Earlier revealed slots stay filled, so repeated hints reveal the name letter
                    // by letter from the left.
                    if (tvLetter.getText().equals(String.valueOf(rightAnswer
                            .charAt(activeBlackLetter)))) {
                        onGreenLetterClick(greenLetter);
                        // the revealed letter loses its holder so it can't be removed again
                        blackLetterViews.get(activeBlackLetter - 1).setTag(null);
                        break;
                    }
                }
            }
        }
    }


    /**
     * Rebuilds letters: the name split into one-character strings, with spaces and any empty
     * strings dropped, then padded with random letters up to GREEN_LETTERS_COUNT and shuffled. For
     * "IRON MAN" that is 7 name letters plus 9 random ones.
     */
    protected void initGreenLetters() {
        // Заполнени массива под зеленые буквы
        letters.clear();

        // 1. Заполняем массив полученными буквами
        letters.addAll(Arrays.asList(hero.name.split("")));

        // 2. удаляем пробелы
        Iterator<String> lettersIterator = letters.iterator();
        while (lettersIterator.hasNext()) {
            String letter = lettersIterator.next();
            if (TextUtils.isEmpty(letter) || letter.equals(" ")) {
                lettersIterator.remove();
            }
        }

        // 3. Если нужно, добавляем сначала недостающие рандомные буквы
        letters.addAll(Utils.getRandomLettersArray(getActivity(), random1, GREEN_LETTERS_COUNT
                - letters.size()));

        // 4. Шафлим массив с буквами
        Collections.shuffle(letters, random1);
        Collections.shuffle(letters, random2);
    }

    /**
     * Refreshes the coin count each time the screen returns, so balance changes made meanwhile are
     * shown.
     */
    @Override
    public void onResume() {
        super.onResume();

        coinsText.setText(" " + goldKeeper.getValue());
    }

    /**
     * Public hook for redrawing the coin count after the balance changes.
     */
    public void updateGold() {
        coinsText.setText(" " + goldKeeper.getValue());
    }

    /**
     * Drops the pending result-screen switch so it cannot run after the fragment has left its
     * activity.
     */
    @Override
    public void onDetach() {
        handler.removeCallbacksAndMessages(null);

        super.onDetach();
    }


    /**
     * Does nothing at level 0. An unsolved level asks for confirmation through DialogPrevLevel; a
     * solved one switches at once. The next-level variant below works the same without the lower
     * bound.
     */
    public void showPrevLevelDialogOrPrevLevel() {
        if (hero.level != 0) {
            if (!completed) {
                new DialogPrevLevel(this).show(getFragmentManager(), "PREV_LEVEL");
            } else {
                prevLevel();
            }
        }
    }

    /**
     * Replaces this fragment in flConteiner with a game for the neighbouring level, tagged with
     * its class's simple name.
     */
    public void prevLevel() {
        Fragment fragment = Utils.getGameFragment(getActivity(),hero.level - 1);
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.flConteiner,fragment, fragment.getClass().getSimpleName()).commit();
    }

    public void showNextLevelDialogOrNextLevel() {
        if (!completed) {
            new DialogNextLevel(this).show(getFragmentManager(), "NEXT_LEVEL");
        } else {
            nextLevel();
        }
    }

    public void nextLevel() {
        Fragment fragment = Utils.getGameFragment(getActivity(),hero.level + 1);
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.flConteiner,fragment, fragment.getClass().getSimpleName()).commit();
    }

}
