package com.jd.vallario.ui.productdetail.materialvideo;

import android.media.MediaPlayer;

class VideoActivity$6 implements MediaPlayer.OnCompletionListener {
    final VideoActivity this$0;
    
    VideoActivity$6(final VideoActivity this$0) {
        this.this$0 = this$0;
    }
    
    public void onCompletion(final MediaPlayer mediaPlayer) {
        // The player is reset before the controls reappear at the end of the video.
        this.this$0.resetPlayer();
        this.this$0.showControls();
    }
}
