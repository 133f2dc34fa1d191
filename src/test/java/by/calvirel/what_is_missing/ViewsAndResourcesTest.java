/*
 * Checks helpers beneath the screens: tile taps vibrate unless VibrationController is turned off,
 * the hero picture's SquareRelativeLayout stays square, and ResourceKeeper caches fonts and logs
 * any that are missing.
 */
package by.calvirel.what_is_missing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;

import by.calvirel.what_is_missing.utils.ResourceKeeper;
import by.calvirel.what_is_missing.utils.VibrationController;
import by.calvirel.what_is_missing.view.SquareRelativeLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

public class ViewsAndResourcesTest extends AppTest {

    @Test
    public void tapsVibrateUntilTurnedOff() {
        start();
        openLevel(0);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

        spell("H");
        assertTrue(shadowOf(vibrator).isVibrating());
        // The vibration is short: after one second of looper time it has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shadowOf(vibrator).isVibrating());

        // Turning vibration off is saved as PREF_VIBRO false, and the next tap does not vibrate.
        VibrationController.get(activity).setEnabled(false);
        spell("E");
        assertFalse(shadowOf(vibrator).isVibrating());
        assertFalse(prefs().getBoolean("PREF_VIBRO", true));
    }

    @Test
    public void heroPictureIsSquare() {
        start();
        openLevel(0);

        View square = (View) screen().getView().findViewById(R.id.image_heroes).getParent();

        assertTrue(square.getWidth() > 0);
        assertEquals(square.getWidth(), square.getHeight());
        // Square but narrower than its parent, so the side is taken from something shorter than
        // the parent's width.
        assertTrue(square.getWidth() < ((View) square.getParent()).getWidth());

        SquareRelativeLayout layout = new SquareRelativeLayout(activity);
        // SHORTEST takes the smaller side: AT_MOST 100 wide and EXACTLY 50 high give 50 by 50.
        layout.setBase(SquareRelativeLayout.Base.SHORTEST);
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        assertEquals(50, layout.getMeasuredWidth());
        assertEquals(50, layout.getMeasuredHeight());
    }

    @Test
    public void fontsAreLoadedOnceAndMissingOnesLogged() {
        start();
        ResourceKeeper keeper = ResourceKeeper.get();

        Typeface font = keeper.getFont("NimbusSansNarrow-Regular.otf", activity);
        assertNotNull(font);
        // assertSame: the second call returns the cached Typeface rather than loading it again.
        assertSame(font, keeper.getFont("NimbusSansNarrow-Regular.otf", activity));

        // A missing asset gives null and an error under the resources tag, with no exception.
        assertNull(keeper.getFont("missing.ttf", activity));
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("resources").get(0).type);
    }
}
