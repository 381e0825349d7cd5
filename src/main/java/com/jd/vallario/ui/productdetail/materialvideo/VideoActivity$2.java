package com.jd.vallario.ui.productdetail.materialvideo;

import android.view.View;

class VideoActivity$2 implements View.OnClickListener {
    final VideoActivity this$0;
    
    VideoActivity$2(final VideoActivity this$0) {
        this.this$0 = this$0;
    }
    
    /**
     * The icon animation and playback are toggled together on every click. Nothing else keeps them
     * in step.
     */
    public void onClick(final View view) {
        this.this$0.playPauseView.toggle();
        this.this$0.togglePlayback();
    }
}
