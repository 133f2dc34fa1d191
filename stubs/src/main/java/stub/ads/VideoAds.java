package stub.ads;

import android.app.Activity;

/**
 * Stand-in for a video-ad network, which is not rebuilt here: it reaches no network and shows
 * nothing, and reports each video as watched to the listener at once.
 */
public final class VideoAds {

    public interface Listener {
        void onVideoWatched();
    }

    private VideoAds() {}

    public static void show(Activity activity, Listener listener) {
        listener.onVideoWatched();
    }
}
