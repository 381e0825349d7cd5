package com.jd.vallario.ui.getthelook;

import android.view.View;

/**
 * Click listener that holds the activity and hands every click to its handleClick().
 */
class GetTheLookActivity$1 implements View.OnClickListener {
    final GetTheLookActivity activity;

    GetTheLookActivity$1(GetTheLookActivity this$0) {
        this.activity = this$0;
    }

    @Override
    public void onClick(View v) {
        this.activity.handleClick();
    }
}
