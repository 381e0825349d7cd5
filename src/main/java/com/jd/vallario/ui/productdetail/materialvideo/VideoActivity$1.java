package com.jd.vallario.ui.productdetail.materialvideo;

import p8.e_2;

class VideoActivity$1 implements e_2 {
    final VideoActivity this$0;
    
    VideoActivity$1(final VideoActivity this$0) {
        this.this$0 = this$0;
    }
    
    /**
     * Every state except 1 is treated as cast being available.
     */
    public void a(final int state) {
        if (state != 1) {
            this.this$0.onCastAvailable();
        }
    }
}
