package com.jd.vallario.ui.productdetail.materialvideo;

import android.media.MediaPlayer;
import android.os.Build;

import java.util.Locale;

import analytics.Tracking;

class VideoActivity$5 implements MediaPlayer.OnPreparedListener {
    final VideoActivity this$0;
    
    VideoActivity$5(final VideoActivity this$0) {
        this.this$0 = this$0;
    }
    
    public void onPrepared(final MediaPlayer mediaPlayer) {
        // 0 is a transparent background and 0 for visibility is View.VISIBLE.
        this.this$0.videoView.setBackgroundColor(0);
        this.this$0.videoView.setVisibility(0);
        this.this$0.videoView.seekTo(100);
        this.this$0.videoDuration = mediaPlayer.getDuration();
        this.this$0.seekBar.setProgress(0);
        // The max is set to the duration in ms, so seek bar progress maps directly to playback
        // position.
        this.this$0.seekBar.setMax(this.this$0.videoDuration);
        // Set before the auto-play click below, since the click handler checks videoPrepared.
        this.this$0.videoPrepared = true;
        // Shows minutes and whole seconds, e.g. 45,300 ms gives "0:45" and 75,300 ms "1:15".
        this.this$0.durationText.setText(String.format(Locale.getDefault(), "%d:%02d", new Object[] { this.this$0.videoDuration / 60000, this.this$0.videoDuration / 1000 % 60 }));
        this.this$0.durationText.setVisibility(0);
        this.this$0.progressText.setText("0");
        this.this$0.progressText.setVisibility(0);
        if (this.this$0.autoPlay) {
            if (Build.VERSION.SDK_INT >= 21) {
                // callOnClick() calls the listener directly without the click sound or
                // accessibility event that performClick() sends.
                this.this$0.playButton.callOnClick();
            }
            else {
                this.this$0.playButton.performClick();
            }
        }
        Tracking.trackVideoLoaded(this.this$0.getApplicationContext(), this.this$0.trackingCategory, this.this$0.trackingLabel, this.this$0.videoDuration);
    }
}
