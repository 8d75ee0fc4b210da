/*
 * Starts whichever activity the package's launch intent names. It checks that each tap on the
 * arrow swaps both the preview image and the arrow's own icon between two states, and that the
 * start button opens HomeActivity and finishes the intro. Images are compared by one pixel at (11,
 * 11), polled until the view's drawable matches.
 */
package com.brimetro.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.brimetro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: the launcher activity that AndroidManifest.xml declares, then the intro's taps.
 */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void arrowSwapsBothImagesAndStartOpensHome() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.brimetro");
        // asSubclass makes a launcher class that is not an Activity fail here with a
        // ClassCastException.
        Activity intro = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ImageView preview = intro.findViewById(R.id.permission_imageview);
        ImageView arrow = intro.findViewById(R.id.change_image_button);
        assertShows(R.drawable.usage_app_select_scree, preview);
        assertShows(R.drawable.ic_keyboard_arrow_right_black_24px, arrow);

        arrow.performClick();
        assertShows(R.drawable.usage_permission, preview);
        assertShows(R.drawable.ic_keyboard_arrow_left_black_24px, arrow);

        // A second tap restores the first pair, so the arrow toggles rather than stepping forward.
        arrow.performClick();
        assertShows(R.drawable.usage_app_select_scree, preview);
        assertShows(R.drawable.ic_keyboard_arrow_right_black_24px, arrow);

        intro.findViewById(R.id.start).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    /** Glide decodes on its own threads, then sets the image on the main thread. */
    private static void assertShows(int drawableId, ImageView view) throws InterruptedException {
        // The expected drawable must be a bitmap at least 12 pixels wide and high, or the cast or
        // getPixel throws.
        int colour = ((BitmapDrawable) view.getContext().getDrawable(drawableId)).getBitmap().getPixel(11, 11);
        // Polls up to 500 times, 10 ms apart (about five seconds), idling the main looper on each
        // pass.
        for (int i = 0; i < 500 && colourOf(view.getDrawable()) != colour; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(colour, colourOf(view.getDrawable()));
    }

    private static int colourOf(Drawable drawable) {
        // A missing or non-bitmap drawable gives 0, so the loop keeps waiting instead of throwing.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getPixel(11, 11) : 0;
    }
}
