package com.jd.vallario.ui.productdetail.materialvideo;

import android.view.ViewTreeObserver;

class VideoActivity$7 implements ViewTreeObserver.OnGlobalLayoutListener {
    final VideoActivity this$0;
    
    VideoActivity$7(final VideoActivity this$0) {
        this.this$0 = this$0;
    }
    
    /**
     * Runs on every layout pass, so onLayoutChanged() can be called many times.
     */
    public void onGlobalLayout() {
        this.this$0.onLayoutChanged();
    }
}
