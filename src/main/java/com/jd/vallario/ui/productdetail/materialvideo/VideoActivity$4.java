package com.jd.vallario.ui.productdetail.materialvideo;

import android.widget.SeekBar;

class VideoActivity$4 implements SeekBar.OnSeekBarChangeListener {
    final VideoActivity this$0;
    
    VideoActivity$4(final VideoActivity this$0) {
        this.this$0 = this$0;
    }
    
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // Only user drags seek. Programmatic setProgress calls, such as the reset on prepare, are
        // ignored. Progress is in milliseconds because the max is set to the duration.
        if (fromUser) {
            // While casting, the local view is never seeked. The drag is dropped unless
            // remoteClient.o() is true.
            if (this.this$0.isCasting) {
                if (this.this$0.remoteClient.o()) {
                    this.this$0.remoteClient.H((long) progress);
                }
            }
            else {
                this.this$0.videoView.seekTo(progress);
            }
        }
    }
    
    public void onStartTrackingTouch(final SeekBar seekBar) {
    }
    
    public void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
