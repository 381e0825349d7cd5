package com.jd.vallario.ui.productdetail.materialvideo;

import android.view.View;

class VideoActivity$3 implements View.OnClickListener {
    final VideoActivity this$0;
    
    VideoActivity$3(final VideoActivity this$0) {
        this.this$0 = this$0;
    }
    
    public void onClick(final View view) {
        // If the video is neither playing nor prepared, the click does nothing.
        if (this.this$0.isPlaying()) {
            this.this$0.pausePlayback();
            this.this$0.onPlaybackToggled();
        }
        else if (this.this$0.videoPrepared) {
            this.this$0.prepareForPlayback();
            this.this$0.videoView.start();
            this.this$0.onPlaybackToggled();
        }
    }
}
