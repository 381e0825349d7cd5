/*
 * Robolectric tests of the product video screen and of its play/pause drawable. The first test
 * drives one playback on the main looper's clock, with MediaHost.RealVideoView shadowing the video
 * view: auto-play on start, a pause, a seek, a resume, the controls hiding, and the reset once the
 * end is passed. The second test checks that each animateToggle call flips the drawable's reversed
 * state, and only when its animator ends.
 */
package com.jd.vallario.ui.productdetail.materialvideo;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.MediaHost;
import co.uk.blacks.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaHost.RealVideoView.class)
public class VideoActivityTest {

    @Test
    public void preparesAutoPlaysTogglesSeeksAndResetsAtTheEnd() {
        Intent intent = new Intent().putExtra(VideoActivity.EXTRA_URL, "http://localhost/product.mp4")
                .putExtra(VideoActivity.EXTRA_AUTO_PLAY, "true");
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        // With 45300 handed to MediaHost.start, the duration text reads 0:45, which is minutes and
        // whole seconds with the 300 ms dropped.
        MediaHost.start(activity, "45300");
        // Idling runs whatever the start posted to the main thread, so preparation and auto-play
        // have happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0:45", text(activity, R.id.video_duration_text));
        // Progress shows whole seconds only, with no minutes field, unlike the duration text.
        assertEquals("0", text(activity, R.id.video_progress_text));
        assertTrue(activity.isPlaying());

        View playButton = activity.findViewById(R.id.video_play_pause);
        playButton.performClick();
        assertFalse(activity.isPlaying());

        SeekBar seekBar = activity.findViewById(R.id.video_seek_bar);
        // This calls the listener as a user drag would (fromUser true) to 40000 ms, and the idle
        // that follows lets the seek reach the video view.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 40000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40000, activity.videoView.getCurrentPosition());

        playButton.performClick();
        assertTrue(activity.isPlaying());
        // Playing 4.5 s from 40000 ms reaches 44500 ms, shown as "44". By that time the controls
        // have hidden themselves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.video_controls).getVisibility());
        assertEquals("44", text(activity, R.id.video_progress_text));

        // Two more seconds pass the 45300 ms end, so playback stops, the seek bar and the progress
        // text go back to 0, and the controls show again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(activity.isPlaying());
        assertEquals(0, seekBar.getProgress());
        assertEquals("0", text(activity, R.id.video_progress_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_controls).getVisibility());
    }

    private static String text(VideoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void drawableTogglesToPlayThenBackToPause() {
        PlayPauseDrawable drawable = new PlayPauseDrawable(RuntimeEnvironment.getApplication());
        ValueAnimator toPlay = (ValueAnimator) drawable.animateToggle();
        toPlay.start();
        // Reversed is still false while the animator runs; it flips only once the animation is
        // ended.
        assertFalse(drawable.isReversed());
        toPlay.end();
        assertEquals(1f, toPlay.getAnimatedValue());
        assertTrue(drawable.isReversed());

        // The second toggle animates back to 0 and clears the reversed state.
        ValueAnimator toPause = (ValueAnimator) drawable.animateToggle();
        toPause.start();
        toPause.end();
        assertEquals(0f, toPause.getAnimatedValue());
        assertFalse(drawable.isReversed());
    }
}
