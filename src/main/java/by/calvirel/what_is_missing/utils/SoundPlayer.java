/*
 * Plays short sound effects through a SoundPool and looping background music through a
 * MediaPlayer, keeping one lazily built instance whose two on/off switches are read from, and
 * written back to, default shared preferences. Sound resources are loaded into the pool on their
 * first play and their sample ids are cached by resource id. Dispose releases both players, after
 * which get builds a new instance that rereads the saved switches.
 */
package by.calvirel.what_is_missing.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.util.Log;

import by.calvirel.what_is_missing.R;

import java.util.HashMap;

public class SoundPlayer {

    private final Context context;
    private final SharedPreferences prefs;
    private static SoundPlayer instance;

    private MediaPlayer mPlayer;
    private final SoundPool soundPool;
    /**
     * Maps a raw resource id to the sample id that SoundPool.load returned for it.
     */
    private HashMap<Integer, Integer> sounds;


    private boolean soundEnabled = true;
    private boolean musicEnabled = true;

    /**
     * The context is kept for later sound loads, and both switches default to true when nothing
     * has been saved yet.
     */
    private SoundPlayer(Context context) {
        this.context = context;

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        soundEnabled = prefs.getBoolean("PREF_SOUND", true);
        musicEnabled = prefs.getBoolean("PREF_MUSIC", true);

        // Up to five streams can sound at once; further plays compete by priority.
        soundPool = new SoundPool(5,
                AudioManager.STREAM_MUSIC, 0);
        // A sound loads on its first play, too late for that play; it is played once it is ready.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                pool.play(sampleId, 0.25f, 0.25f, 3, 0, 1f);
            }
        });
        sounds = new HashMap<>();

        mPlayer = MediaPlayer.create(context, R.raw.music);
        mPlayer.setLooping(true);
    }

    /**
     * Only the context from the first call is kept; later calls ignore their argument until
     * dispose clears the instance.
     */
    public static SoundPlayer get(Context context) {
        if (instance == null) {
            instance = new SoundPlayer(context);
        }
        return instance;
    }

    /**
     * Stops and releases the music player and the sound pool before dropping the instance, so the
     * next get builds a fresh one.
     */
    public static void dispose() {
        if (instance != null) {
            instance.mPlayer.stop();
            instance.mPlayer.release();
            instance.soundPool.release();
        }
        instance = null;
    }

    /**
     * Does nothing while sounds are off, and never loads a sound in that state. Plays at a quarter
     * volume on both channels with priority 3, no loop and normal rate.
     */
    public void playSound(int soundResId) {
        if (soundEnabled) {
            if (!sounds.containsKey(soundResId)) {
                sounds.put(soundResId, soundPool.load(context, soundResId, 1));
            }
            Log.d("tandat_", "playSound: " + soundResId + "; " + sounds.get(soundResId));
            soundPool.play(sounds.get(soundResId), 0.25f, 0.25f, 3, 0, 1f);
        }
    }

    public void playMusic() {
        if (musicEnabled && mPlayer != null) {
            mPlayer.start();
        }
    }

    public void pauseMusic() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    /**
     * The flag is saved with a synchronous commit, so it is on disk before this returns.
     */
    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
        prefs.edit().putBoolean("PREF_SOUND", this.soundEnabled).commit();
    }

    /**
     * Saves the flag, then starts or pauses the music at once so the switch takes effect without a
     * further call.
     */
    public void setMusicEnabled(boolean musicEnabled) {
        this.musicEnabled = musicEnabled;
        prefs.edit().putBoolean("PREF_MUSIC", this.musicEnabled).commit();

        if (this.musicEnabled) {
            playMusic();
        } else {
            pauseMusic();
        }
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public boolean isMusicEnabled() {
        return musicEnabled;
    }
}
