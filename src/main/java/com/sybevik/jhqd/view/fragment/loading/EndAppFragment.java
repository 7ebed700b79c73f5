/*
 * Reuses the start-app screen but makes its start button visible. On a guarded click it finishes
 * the hosting activity with RESULT_OK and passes back the intent that activity was started with.
 */
package com.sybevik.jhqd.view.fragment.loading;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

public class EndAppFragment extends StartAppFragment {

    @Override
    protected void initData() {
        start_app_btn.setVisibility(View.VISIBLE);
        start_app_btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = activity.getIntent();
                activity.setResult(Activity.RESULT_OK,intent);
                activity.finish();
            }
        });
    }
}
