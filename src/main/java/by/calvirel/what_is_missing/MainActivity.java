/*
 * Ties the shared sound and vibration helpers to the activity's lifecycle and pays for watched
 * videos. Music starts in onResume and pauses in onPause through SoundPlayer, and onDestroy
 * disposes both helpers. playAd adds AD_REWARD coins through GoldKeeper once VideoAds reports the
 * video as watched and, if the game is on screen, has it redraw its coin count.
 */
package by.calvirel.what_is_missing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import by.calvirel.what_is_missing.data.GoldKeeper;
import by.calvirel.what_is_missing.fragments.GameFragment;
import by.calvirel.what_is_missing.fragments.MainMenuFragment;
import by.calvirel.what_is_missing.utils.SoundPlayer;
import by.calvirel.what_is_missing.utils.VibrationController;
import stub.ads.VideoAds;

/**
 * Hosts every screen in flConteiner, starting with the main menu.
 */
public class MainActivity extends FragmentActivity {

    /** Coins paid for a watched video. */
    private static final long AD_REWARD = 50L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Only on a fresh start: after a rotation the fragment manager restores the shown screen
        // itself, and replacing it here would drop the player back to the menu.
        if (savedInstanceState == null) {
            showMainMenu();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SoundPlayer.get(this).playMusic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SoundPlayer.get(this).pauseMusic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SoundPlayer.dispose();
        VibrationController.dispose();
    }

    /**
     * Every screen but the main menu goes back to the menu; the menu leaves as usual.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().findFragmentById(R.id.flConteiner) instanceof MainMenuFragment) {
            super.onBackPressed();
        } else {
            showMainMenu();
        }
    }

    public void playAd() {
        VideoAds.show(this, new VideoAds.Listener() {
            @Override
            public void onVideoWatched() {
                GoldKeeper.get(MainActivity.this).add(AD_REWARD);
                // The current screen is looked up when the reward arrives, not when the ad starts;
                // only a GameFragment is told to redraw its coins.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.flConteiner);
                if (fragment instanceof GameFragment) {
                    ((GameFragment) fragment).updateGold();
                }
            }
        });
    }

    private void showMainMenu() {
        Fragment fragment = new MainMenuFragment();
        // replace keeps a single screen in flConteiner, tagged with its class's simple name. With
        // no back stack entry, the system Back would finish the activity, so onBackPressed routes
        // back to the menu itself.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flConteiner, fragment, fragment.getClass().getSimpleName()).commit();
    }
}
