/*
 * Shows the login layout. On each resume it shows a toast with the challengeId query parameter
 * from the intent's data URI, if one is present.
 */
package com.sybevik.jhqd.view.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.sybevik.jhqd.R;

public class TestThreeActivity extends Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_login);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取intent携带的Uri
        Uri uri = getIntent().getData();
        // The check runs in onResume, so the toast shows again each time the activity comes back
        // to the foreground.
        if(uri!=null){
            String goalId = uri.getQueryParameter("challengeId");
            // Nothing is shown when the parameter is missing or empty.
            if(!TextUtils.isEmpty(goalId)){
                Toast.makeText(this, goalId+"aaaaa", Toast.LENGTH_LONG).show();
            }

        }
    }
}
