/*
 * Shows the main menu: the saved level and coin balance, plus buttons to play, exit and toggle
 * sound and music. The first Play tap only marks the app as run and shows the first-start dialog;
 * later taps open the game at the level saved in shared preferences.
 */
package by.calvirel.what_is_missing.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import by.calvirel.what_is_missing.R;
import by.calvirel.what_is_missing.data.Data;
import by.calvirel.what_is_missing.data.GoldKeeper;
import by.calvirel.what_is_missing.dialogs.DialogFirstStart;
import by.calvirel.what_is_missing.utils.SoundPlayer;
import by.calvirel.what_is_missing.utils.Utils;
import by.calvirel.what_is_missing.utils.VibrationController;

public class MainMenuFragment extends Fragment implements View.OnClickListener {

    private ImageButton ibSound, ibMusic;
    private SoundPlayer soundPlayer;
    private VibrationController vibrationController;
    private SharedPreferences prefs;
    private TextView tvLevel, tvCoins;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        soundPlayer = SoundPlayer.get(getActivity());
        vibrationController = VibrationController.get(getActivity());
        View v = inflater.inflate(R.layout.fragment_main_menu, container, false);

        v.findViewById(R.id.button_play).setOnClickListener(this);
        v.findViewById(R.id.button_exit).setOnClickListener(this);

        ibSound = (ImageButton) v.findViewById(R.id.button_sound);
        // The toggle buttons use their activated state to mirror the SoundPlayer settings; onClick
        // flips it and writes it back.
        ibSound.setActivated(soundPlayer.isSoundEnabled());
        ibSound.setOnClickListener(this);
        ibMusic = (ImageButton) v.findViewById(R.id.button_music);
        ibMusic.setActivated(soundPlayer.isMusicEnabled());
        ibMusic.setOnClickListener(this);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        tvLevel = (TextView) v.findViewById(R.id.text_level);
        // LEVEL holds a zero-based level index, so 0 is shown as "Lvl 1".
        tvLevel.setText("Lvl " + (prefs.getInt("LEVEL", 0) + 1));
        tvCoins = (TextView) v.findViewById(R.id.text_coins);
        tvCoins.setText("" + GoldKeeper.get(getActivity()).getValue());

        return v;
    }

    public void showFirstStartDialog() {// Вывод диалогового окна
        new DialogFirstStart().show(getFragmentManager(),"START");
    }

    /**
     * Handles every menu button, then, whichever one was tapped, plays the first tap sound and
     * vibrates after the action has run.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_play:
                // On the first Play tap "runned" is stored as true and the intro dialog is shown
                // instead of a level, so play starts on a later tap.
                boolean runned = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("runned", false);
                if (!runned) {
                    prefs.edit().putBoolean("runned", true).commit();
                    showFirstStartDialog();
                } else {
                    // Opens the level GameFragment saved last: the one last opened or, after a
                    // win, the one after it.
                    int level = PreferenceManager.getDefaultSharedPreferences(getActivity())
                            .getInt("LEVEL", 0);

                    Fragment fragment = Utils.getGameFragment(getActivity(),level);
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.flConteiner,fragment, fragment.getClass().getSimpleName()).commit();
                }
                break;
            case R.id.button_exit:
                getActivity().finish();
                break;
            case R.id.button_music:
                ibMusic.setActivated(!ibMusic.isActivated());
                soundPlayer.setMusicEnabled(ibMusic.isActivated());
                break;
            case R.id.button_sound:
                ibSound.setActivated(!ibSound.isActivated());
                soundPlayer.setSoundEnabled(ibSound.isActivated());
                break;
        }
        soundPlayer.playSound(Data.SOUNDS_TAP[0]);
        vibrationController.vibrate();
    }
}
