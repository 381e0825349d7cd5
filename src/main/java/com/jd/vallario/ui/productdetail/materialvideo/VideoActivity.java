/*
 * Plays a product video in a VideoView with a play/pause button, a seek bar and time texts. When a
 * cast session is available, seeks go to the cast client instead. onCreate reads the extras and
 * wires the nested listener classes, which hold the activity and use its package-private fields
 * and methods. Preparation sets the duration and the seek bar range, and may start playback.
 * Playing runs a one-second progress loop and hides the controls after three seconds, while
 * pausing or reaching the end keeps them shown. Both Runnables posted on views are removed in
 * onDestroy.
 */
package com.jd.vallario.ui.productdetail.materialvideo;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import analytics.Tracking;
import app.AppContext;
import co.uk.blacks.R;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.Locale;

/**
 * The product video screen: plays the video at the URL it is started with, with a play/pause
 * button and a seek bar. Its listeners are the nested classes at the end.
 */
public class VideoActivity extends AppCompatActivity {
    /**
     * Read with getString and passed to Uri.parse when onCreate sets the video.
     */
    public static final String EXTRA_URL = "video_url";
    /** A boolean, or a string "true". */
    public static final String EXTRA_AUTO_PLAY = "auto_play";
    public static final String EXTRA_TRACKING_CATEGORY = "tracking_category";
    public static final String EXTRA_TRACKING_LABEL = "tracking_label";
    /**
     * Milliseconds after prepareForPlayback before hideControls runs.
     */
    private static final long CONTROLS_TIMEOUT = 3000L;
    /**
     * Milliseconds between progress updates while the video plays.
     */
    private static final long PROGRESS_INTERVAL = 1000L;

    PlayPauseView playPauseView;
    VideoView videoView;
    SeekBar seekBar;
    TextView durationText;
    TextView progressText;
    View playButton;
    /**
     * Set only by onCastAvailable, and true when a remote media client was found. SeekListener
     * checks it to send drags to that client.
     */
    boolean isCasting;
    RemoteMediaClient remoteClient;
    /**
     * False until preparation ends. PlaybackToggle starts playback only once this is true.
     */
    boolean videoPrepared;
    /**
     * The video's length in milliseconds, also used as the seek bar's max.
     */
    int videoDuration;
    boolean autoPlay;
    String trackingCategory;
    String trackingLabel;
    private View controls;
    private CastContext castContext;
    /**
     * One instance, reused by togglePlayback on every play button click.
     */
    private final View.OnClickListener playbackToggle = new PlaybackToggle(this);
    /**
     * The same Runnable is posted and removed, so removeCallbacks cancels a pending update.
     */
    private final Runnable progressUpdate = this::updateProgress;
    /**
     * INVISIBLE rather than GONE, so the controls keep their layout space while hidden.
     */
    private final Runnable hideControls = () -> controls.setVisibility(View.INVISIBLE);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        videoView = findViewById(R.id.video_view);
        controls = findViewById(R.id.video_controls);
        playPauseView = findViewById(R.id.video_play_pause);
        // The same view under a second name. The click listener and the auto-play click both go
        // through playButton.
        playButton = playPauseView;
        seekBar = findViewById(R.id.video_seek_bar);
        durationText = findViewById(R.id.video_duration_text);
        progressText = findViewById(R.id.video_progress_text);

        Bundle extras = getIntent().getExtras();
        // String.valueOf turns a Boolean or a String into text, so Boolean true and "true" both
        // give true. A missing extra becomes "null" and gives false. parseBoolean ignores case, so
        // "TRUE" also plays.
        autoPlay = Boolean.parseBoolean(String.valueOf(extras.get(EXTRA_AUTO_PLAY)));
        trackingCategory = extras.getString(EXTRA_TRACKING_CATEGORY);
        trackingLabel = extras.getString(EXTRA_TRACKING_LABEL);

        playButton.setOnClickListener(new PlayButtonListener(this));
        seekBar.setOnSeekBarChangeListener(new SeekListener(this));
        // A tap always shows the controls. While the video plays, the tap also restarts the
        // three-second hide countdown.
        videoView.setOnClickListener(v -> {
            showControls();
            if (isPlaying()) prepareForPlayback();
        });
        videoView.setOnPreparedListener(new PreparedListener(this));
        videoView.setOnCompletionListener(new CompletionListener(this));
        videoView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
        // Setting the URI starts preparation; PreparedListener runs when it is done.
        videoView.setVideoURI(Uri.parse(extras.getString(EXTRA_URL)));

        castContext = ((AppContext) getApplication()).getCastContext();
        castContext.addCastStateListener(new CastAvailabilityListener(this));
    }

    @Override
    protected void onDestroy() {
        // Both loops post delayed Runnables on views. Removing them keeps progress updates and
        // hides from running after the activity is gone.
        videoView.removeCallbacks(progressUpdate);
        controls.removeCallbacks(hideControls);
        super.onDestroy();
    }

    /** A cast device can be used: the video goes to the cast session's media client, if there is one. */
    void onCastAvailable() {
        // Null when there is no cast session, which leaves isCasting false so seeks stay local.
        remoteClient = castContext.getRemoteMediaClient();
        isCasting = remoteClient != null;
    }

    /** Plays or pauses the video; the play button toggles its icon itself. */
    void togglePlayback() {
        // PlaybackToggle ignores the view it is given. The icon is flipped by PlayButtonListener,
        // not here.
        playbackToggle.onClick(playButton);
    }

    boolean isPlaying() {
        return videoView.isPlaying();
    }

    void pausePlayback() {
        videoView.pause();
    }

    /** The controls hide a while after playback starts; a tap on the video shows them again. */
    void prepareForPlayback() {
        // Removing first keeps a single hide pending, so each call restarts the full three
        // seconds.
        controls.removeCallbacks(hideControls);
        controls.postDelayed(hideControls, CONTROLS_TIMEOUT);
    }

    /** While playing, the seek bar and progress follow the video; when paused, the controls stay. */
    void onPlaybackToggled() {
        // Cancelling first keeps at most one progress chain running, even when playback is toggled
        // quickly.
        videoView.removeCallbacks(progressUpdate);
        if (isPlaying()) {
            updateProgress();
        } else {
            showControls();
        }
    }

    private void updateProgress() {
        // The position is in milliseconds, matching the seek bar's max. The text shows whole
        // seconds, so 45,300 ms shows "45".
        int position = videoView.getCurrentPosition();
        seekBar.setProgress(position);
        progressText.setText(String.valueOf(position / 1000));
        // The chain reposts itself only while playing, so it stops on its own after a pause or at
        // the end.
        if (isPlaying()) videoView.postDelayed(progressUpdate, PROGRESS_INTERVAL);
    }

    /** Back to the start, with the button showing the stopped state, after the video ended. */
    void resetPlayer() {
        videoView.removeCallbacks(progressUpdate);
        videoView.seekTo(0);
        seekBar.setProgress(0);
        progressText.setText("0");
        // toggle() flips only the icon and leaves playback as it is.
        playPauseView.toggle();
    }

    void showControls() {
        // Cancelling a pending hide keeps the controls from vanishing right after they are shown.
        controls.removeCallbacks(hideControls);
        controls.setVisibility(View.VISIBLE);
    }

    /** Wider than tall (landscape), the video takes the whole screen: no action bar. */
    void onLayoutChanged() {
        View root = videoView.getRootView();
        // A 1920 by 1080 root gives true and hides the bar; turned to 1080 by 1920, it shows the
        // bar again.
        boolean fullScreen = root.getWidth() > root.getHeight();
        ActionBar actionBar = getSupportActionBar();
        // Acts only when the bar's state disagrees with the layout, so repeated layout passes with
        // no change do nothing.
        if (actionBar != null && actionBar.isShowing() == fullScreen) {
            if (fullScreen) {
                actionBar.hide();
            } else {
                actionBar.show();
            }
        }
    }

    private static class CastAvailabilityListener implements CastStateListener {
        final VideoActivity activity;

        CastAvailabilityListener(final VideoActivity activity) {
            this.activity = activity;
        }

        /**
         * Every state except NO_DEVICES_AVAILABLE is treated as cast being available.
         */
        public void onCastStateChanged(final int state) {
            if (state != CastState.NO_DEVICES_AVAILABLE) {
                this.activity.onCastAvailable();
            }
        }
    }

    /**
     * Set on the play button in onCreate, and also run by the auto-play click after preparation.
     */
    private static class PlayButtonListener implements View.OnClickListener {
        final VideoActivity activity;

        PlayButtonListener(final VideoActivity activity) {
            this.activity = activity;
        }

        /**
         * The icon animation and playback are toggled together on every click. Nothing else keeps them
         * in step.
         */
        public void onClick(final View view) {
            this.activity.playPauseView.toggle();
            this.activity.togglePlayback();
        }
    }

    /**
     * Decides between pause and start from the player's state at click time, not from the icon.
     */
    private static class PlaybackToggle implements View.OnClickListener {
        final VideoActivity activity;

        PlaybackToggle(final VideoActivity activity) {
            this.activity = activity;
        }

        public void onClick(final View view) {
            // If the video is neither playing nor prepared, the click does nothing.
            if (this.activity.isPlaying()) {
                // Pausing and then calling onPlaybackToggled stops the progress chain and shows
                // the controls with no hide pending.
                this.activity.pausePlayback();
                this.activity.onPlaybackToggled();
            }
            else if (this.activity.videoPrepared) {
                // The hide countdown is set before start(). onPlaybackToggled then starts the
                // progress chain if the player reports that it is playing.
                this.activity.prepareForPlayback();
                this.activity.videoView.start();
                this.activity.onPlaybackToggled();
            }
        }
    }

    private static class SeekListener implements SeekBar.OnSeekBarChangeListener {
        final VideoActivity activity;

        SeekListener(final VideoActivity activity) {
            this.activity = activity;
        }

        public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
            // Only user drags seek. Programmatic setProgress calls, such as the reset on prepare, are
            // ignored. Progress is in milliseconds because the max is set to the duration.
            if (fromUser) {
                // While casting, the local view is never seeked. The drag is dropped unless
                // the remote client has a media session.
                if (this.activity.isCasting) {
                    if (this.activity.remoteClient.hasMediaSession()) {
                        // The drag position in milliseconds is passed to the remote client as the
                        // seek target.
                        this.activity.remoteClient.seek(progress);
                    }
                }
                else {
                    this.activity.videoView.seekTo(progress);
                }
            }
        }

        /**
         * Nothing is needed when a drag starts or ends, because onProgressChanged seeks as the
         * thumb moves.
         */
        public void onStartTrackingTouch(final SeekBar seekBar) {
        }

        public void onStopTrackingTouch(final SeekBar seekBar) {
        }
    }

    private static class PreparedListener implements MediaPlayer.OnPreparedListener {
        final VideoActivity activity;

        PreparedListener(final VideoActivity activity) {
            this.activity = activity;
        }

        public void onPrepared(final MediaPlayer mediaPlayer) {
            // The view is made visible, with a transparent background, only once the video is
            // ready.
            this.activity.videoView.setBackgroundColor(Color.TRANSPARENT);
            this.activity.videoView.setVisibility(View.VISIBLE);
            this.activity.videoView.seekTo(100);
            // getDuration gives milliseconds, which set the seek bar range, the duration text and
            // the tracking event.
            this.activity.videoDuration = mediaPlayer.getDuration();
            this.activity.seekBar.setProgress(0);
            // The max is set to the duration in ms, so seek bar progress maps directly to playback
            // position.
            this.activity.seekBar.setMax(this.activity.videoDuration);
            // Set before the auto-play click below, since the click handler checks videoPrepared.
            this.activity.videoPrepared = true;
            // Shows minutes and whole seconds, e.g. 45,300 ms gives "0:45" and 75,300 ms "1:15".
            this.activity.durationText.setText(String.format(Locale.getDefault(), "%d:%02d", this.activity.videoDuration / 60000, this.activity.videoDuration / 1000 % 60));
            this.activity.durationText.setVisibility(View.VISIBLE);
            this.activity.progressText.setText("0");
            this.activity.progressText.setVisibility(View.VISIBLE);
            // The click runs PlayButtonListener, so the icon and playback both switch just as for
            // a user tap.
            if (this.activity.autoPlay) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // callOnClick() calls the listener directly without the click sound or
                    // accessibility event that performClick() sends.
                    this.activity.playButton.callOnClick();
                }
                else {
                    this.activity.playButton.performClick();
                }
            }
            // Sent once per preparation, whether or not the video auto-plays, with the duration in
            // milliseconds.
            Tracking.trackVideoLoaded(this.activity.getApplicationContext(), this.activity.trackingCategory, this.activity.trackingLabel, this.activity.videoDuration);
        }
    }

    /**
     * Runs when playback reaches the end of the video.
     */
    private static class CompletionListener implements MediaPlayer.OnCompletionListener {
        final VideoActivity activity;

        CompletionListener(final VideoActivity activity) {
            this.activity = activity;
        }

        public void onCompletion(final MediaPlayer mediaPlayer) {
            // The player is reset before the controls reappear at the end of the video.
            this.activity.resetPlayer();
            this.activity.showControls();
        }
    }

    /**
     * Added to the video view's tree observer in onCreate.
     */
    private static class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final VideoActivity activity;

        LayoutListener(final VideoActivity activity) {
            this.activity = activity;
        }

        /**
         * Runs on every layout pass, so onLayoutChanged() can be called many times.
         */
        public void onGlobalLayout() {
            this.activity.onLayoutChanged();
        }
    }
}
