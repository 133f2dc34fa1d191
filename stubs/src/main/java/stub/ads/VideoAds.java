// Stand-in for a video-ad network (not rebuilt here); the README names it.
package stub.ads;

import android.app.Activity;

/**
 * Reaches no network and shows nothing: each video is reported as watched to the listener at once.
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
