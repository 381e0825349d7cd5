package com.jd.vallario.ui.productdetail.materialvideo;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.AppContext;
import co.uk.blacks.R;
import p8.CastContext;
import p8.RemoteMediaClient;

/**
 * The product video screen: plays the video at the URL it is started with, with a play/pause
 * button and a seek bar. No anonymous classes here: javac would name them VideoActivity$1...,
 * which are the listener classes beside this file.
 */
public class VideoActivity extends AppCompatActivity {
    public static final String EXTRA_URL = "video_url";
    /** A boolean, or a string "true". */
    public static final String EXTRA_AUTO_PLAY = "auto_play";
    public static final String EXTRA_TRACKING_CATEGORY = "tracking_category";
    public static final String EXTRA_TRACKING_LABEL = "tracking_label";
    private static final long CONTROLS_TIMEOUT = 3000L;
    private static final long PROGRESS_INTERVAL = 1000L;

    PlayPauseView playPauseView;
    VideoView videoView;
    SeekBar seekBar;
    TextView durationText;
    TextView progressText;
    View playButton;
    boolean isCasting;
    RemoteMediaClient remoteClient;
    boolean videoPrepared;
    int videoDuration;
    boolean autoPlay;
    String trackingCategory;
    String trackingLabel;
    private View controls;
    private CastContext castContext;
    private final View.OnClickListener playbackToggle = new VideoActivity$3(this);
    private final Runnable progressUpdate = this::updateProgress;
    private final Runnable hideControls = () -> controls.setVisibility(View.INVISIBLE);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        videoView = findViewById(R.id.video_view);
        controls = findViewById(R.id.video_controls);
        playPauseView = findViewById(R.id.video_play_pause);
        playButton = playPauseView;
        seekBar = findViewById(R.id.video_seek_bar);
        durationText = findViewById(R.id.video_duration_text);
        progressText = findViewById(R.id.video_progress_text);

        Bundle extras = getIntent().getExtras();
        autoPlay = Boolean.parseBoolean(String.valueOf(extras.get(EXTRA_AUTO_PLAY)));
        trackingCategory = extras.getString(EXTRA_TRACKING_CATEGORY);
        trackingLabel = extras.getString(EXTRA_TRACKING_LABEL);

        playButton.setOnClickListener(new VideoActivity$2(this));
        seekBar.setOnSeekBarChangeListener(new VideoActivity$4(this));
        videoView.setOnClickListener(v -> {
            showControls();
            if (isPlaying()) prepareForPlayback();
        });
        videoView.setOnPreparedListener(new VideoActivity$5(this));
        videoView.setOnCompletionListener(new VideoActivity$6(this));
        videoView.getViewTreeObserver().addOnGlobalLayoutListener(new VideoActivity$7(this));
        videoView.setVideoURI(Uri.parse(extras.getString(EXTRA_URL)));

        castContext = ((AppContext) getApplication()).getCastContext();
        castContext.addCastStateListener(new VideoActivity$1(this));
    }

    @Override
    protected void onDestroy() {
        videoView.removeCallbacks(progressUpdate);
        controls.removeCallbacks(hideControls);
        super.onDestroy();
    }

    /** A cast device can be used: the video goes to the cast session's media client, if there is one. */
    void onCastAvailable() {
        remoteClient = castContext.getRemoteMediaClient();
        isCasting = remoteClient != null;
    }

    /** Plays or pauses the video; the play button toggles its icon itself. */
    void togglePlayback() {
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
        controls.removeCallbacks(hideControls);
        controls.postDelayed(hideControls, CONTROLS_TIMEOUT);
    }

    /** While playing, the seek bar and progress follow the video; when paused, the controls stay. */
    void onPlaybackToggled() {
        videoView.removeCallbacks(progressUpdate);
        if (isPlaying()) {
            updateProgress();
        } else {
            showControls();
        }
    }

    private void updateProgress() {
        int position = videoView.getCurrentPosition();
        seekBar.setProgress(position);
        progressText.setText(String.valueOf(position / 1000));
        if (isPlaying()) videoView.postDelayed(progressUpdate, PROGRESS_INTERVAL);
    }

    /** Back to the start, with the button showing the stopped state, after the video ended. */
    void resetPlayer() {
        videoView.removeCallbacks(progressUpdate);
        videoView.seekTo(0);
        seekBar.setProgress(0);
        progressText.setText("0");
        playPauseView.toggle();
    }

    void showControls() {
        controls.removeCallbacks(hideControls);
        controls.setVisibility(View.VISIBLE);
    }

    /** Wider than tall (landscape), the video takes the whole screen: no action bar. */
    void onLayoutChanged() {
        View root = videoView.getRootView();
        boolean fullScreen = root.getWidth() > root.getHeight();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && actionBar.isShowing() == fullScreen) {
            if (fullScreen) {
                actionBar.hide();
            } else {
                actionBar.show();
            }
        }
    }
}
