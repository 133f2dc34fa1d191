/*
 * Shows a solved hero name with every letter filled in, a random picture from four result images,
 * the level and a coin gain. The hero arrives as a serialized argument. Next opens the game for
 * the following level, and Back defers to the activity. Its own holder class and slot builder
 * mirror the game screen's letter views, without any tiles.
 */
package by.calvirel.what_is_missing.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import by.calvirel.what_is_missing.R;
import by.calvirel.what_is_missing.data.Data;
import by.calvirel.what_is_missing.data.GoldKeeper;
import by.calvirel.what_is_missing.utils.SoundPlayer;
import by.calvirel.what_is_missing.utils.Utils;
import by.calvirel.what_is_missing.utils.VibrationController;

import java.util.ArrayList;
import java.util.Random;

public class ResultFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument key for the Data.Hero, read back with getSerializable.
     */
    public static final String E_HERO = "E_HERO";
    private LinearLayout llBlackLettersContainer;
    private Button buttonNext;
    protected ArrayList<View> blackLetterViews;
    /**
     * Pool of images; onCreateView picks one at random each time the view is created.
     */
    private static final int[] RESULT_IMAGES = new int[]{
            R.drawable.result1
            , R.drawable.result2
            , R.drawable.result3
            , R.drawable.result4
    };
    private SoundPlayer soundPlayer;
    private VibrationController vibrationController;
    private TextView tvLevel, tvCoins, tvCoinsPlus;
    private Data.Hero hero;
    private ImageView resultImage;
    private Random random = new Random(System.currentTimeMillis());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        soundPlayer = SoundPlayer.get(getActivity());
        vibrationController = VibrationController.get(getActivity());
        View v = inflater.inflate(R.layout.fragment_result, container, false);

        v.findViewById(R.id.button_back).setOnClickListener(this);
        v.findViewById(R.id.buttonNext).setOnClickListener(this);
        // The root view and the letter slots are also sent to onClick, which only acts on the back
        // and next buttons.
        v.setOnClickListener(this);
        resultImage = (ImageView) v.findViewById(R.id.resultImage);
        resultImage.setImageResource(RESULT_IMAGES[random.nextInt(RESULT_IMAGES.length)]);
        hero = (Data.Hero) getArguments().getSerializable(E_HERO);
        llBlackLettersContainer = (LinearLayout) v
                .findViewById(R.id.llBlackLettersContainer);
        blackLetterViews = new ArrayList<>();
        // Each character gets a filled, activated slot; spaces remain as invisible gaps so the
        // words keep their spacing, as on the game screen.
        for (int i = 0; i < hero.name.length(); i++) {
            View blackLetter = getBlackLetterView(inflater);
            LetterHolder letterHolder = (LetterHolder) blackLetter.getTag();
            letterHolder.tvLetter.setText(hero.name.charAt(i)+"");
            letterHolder.ivBackground.setActivated(true);
            llBlackLettersContainer.addView(blackLetter);

            if (String.valueOf(hero.name.charAt(i)).equals(" ")) {
                blackLetter.setVisibility(View.INVISIBLE);
            } else {
                blackLetterViews.add(blackLetter);
                blackLetter.setOnClickListener(this);
            }
        }
        tvLevel = (TextView) v.findViewById(R.id.text_level);
        tvLevel.setText("Lvl " + hero.getLevelForText());
        tvCoins = (TextView) v.findViewById(R.id.text_coins);
        tvCoinsPlus = (TextView) v.findViewById(R.id.text_coins_plus);
        // Shows the name length with spaces counted: "IRON MAN" shows "+ 8".
        tvCoinsPlus.setText("+ " + hero.name.length());

        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                soundPlayer.playSound(Data.SOUNDS_TAP[0]);
                vibrationController.vibrate();
                getActivity().onBackPressed();
                break;
            case R.id.buttonNext:
                soundPlayer.playSound(Data.SOUNDS_TAP[0]);
                vibrationController.vibrate();

                // The next level is the solved level plus one, matching the LEVEL value saved on
                // success.
                Fragment fragment = Utils.getGameFragment(getActivity(),hero.level + 1);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.flConteiner,fragment, fragment.getClass().getSimpleName()).commit();

                break;
        }
    }

    /**
     * Inflates without a parent, so the layout root's parent-dependent layout attributes are not
     * applied. It stores a holder in the tag for direct access to the letter and background views.
     */
    @SuppressWarnings("deprecation")
    private View getBlackLetterView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.letter_black, null);
        LetterHolder holder = new LetterHolder();
        holder.tvLetter = (TextView) v
                .findViewById(R.id.tvLetter);
        holder.ivBackground = (ImageView) v.findViewById(R.id.ivBackgound);
        v.setTag(holder);
        return v;
    }

    /**
     * Per-slot holder kept in the view tag; this screen never sets boundedView.
     */
    protected class LetterHolder {
        View boundedView;
        ImageView ivBackground;
        TextView tvLetter;
    }

    /**
     * Shows the current GoldKeeper balance each time the screen resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        tvCoins.setText("" + GoldKeeper.get(getActivity()).getValue());
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
