/*
 * Click listener that opens OthersContentActivity from the given Activity, passing the stored user
 * id as the int extra "userId"; the work runs in onNoDoubleClick, overridden from
 * NoDoubleClickListener.
 */
package com.sybevik.jhqd.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

/**
 * 点击用户头像、昵称：打开该用户的主页
 */
public class OnUserContentClickListener extends NoDoubleClickListener {

    private Activity activity;
    private int userId;

    /**
     * Both values are fixed at construction, so one listener instance always opens the same user's
     * page.
     */
    public OnUserContentClickListener(Activity activity, int userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onNoDoubleClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        Intent intent = new Intent(activity, OthersContentActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
