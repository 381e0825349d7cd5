/*
 * Test helper that lets video play and surfaces exist under Robolectric. start can first make
 * every media source report a fixed duration. It then walks the activity's view tree and fires
 * surfaceCreated on each SurfaceView's callbacks, as a real window would. Call it after the
 * activity is set up, so that its views are attached.
 */
package app;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;

/**
 * Media under Robolectric: VideoView runs its own code on Robolectric's media player (which plays
 * media registered with it, no files), and surfaces are created as a window would create them.
 */
public final class MediaHost {
    /** Put in {@code @Config(shadows = ...)}: replaces Robolectric's VideoView shadow, which plays nothing. */
    @Implements(VideoView.class)
    public static class RealVideoView extends ShadowSurfaceView {
    }

    private MediaHost() {
    }

    /** Registers any media played as lasting {@code duration} ms (when given), then creates the activity's surfaces. */
    public static void start(Activity activity, String duration) {
        if (duration != null) {
            // The duration is parsed once, outside the lambda, so a non-numeric value throws
            // NumberFormatException before anything is registered. Every data source then gets the
            // same MediaInfo; for example, "5000" makes each video last five seconds.
            int ms = Integer.parseInt(duration);
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(ms, 0));
        }
        createSurfaces(activity.getWindow().getDecorView());
    }

    private static void createSurfaces(View view) {
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
            // Iterates over a copy because a callback may add or remove callbacks while being
            // notified, which would break iteration over the live list.
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Recurses into every child, so SurfaceViews nested at any depth are reached; views of
            // other kinds are skipped.
            for (int i = 0; i < group.getChildCount(); i++) createSurfaces(group.getChildAt(i));
        }
    }
}
