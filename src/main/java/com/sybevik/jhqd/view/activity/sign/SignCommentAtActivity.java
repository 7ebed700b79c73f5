/*
 * Contact picker for @-mentions, with a "关注" (following) tab and a "粉丝" (fans) tab on the shared
 * view-pager base. Tapping the search field opens ContantsSearchFansActivity with shareType 3 and
 * the atUserList this activity received. When that activity returns RESULT_OK with a list, the
 * list is passed back unchanged as this activity's own result and the picker closes, so the caller
 * gets the selection in one step.
 */
package com.sybevik.jhqd.view.activity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.presenter.user.UserContactsPresenter;
import com.sybevik.jhqd.view.activity.base.BaseViewPagerActivity;
import com.sybevik.jhqd.view.activity.search.ContantsSearchFansActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.fragment.sign.SignCommentAtAttentionFragment;
import com.sybevik.jhqd.view.fragment.sign.SignCommentAtFansFragment;
import com.sybevik.jhqd.view.interfaces.user.IUserContactsView;

import java.util.ArrayList;

/**
 * 选择联系人
 */

public class SignCommentAtActivity extends BaseViewPagerActivity<UserContactsPresenter> implements IUserContactsView {
    /**
     * Request code used to match the search screen's reply in onActivityResult.
     */
    private final int at_back_code = 123;
    private EditText et_content;
    private ImageView img_back;

    private SignCommentAtAttentionFragment signCommentAtAttentionFragment;

    @Override
    protected UserContactsPresenter initPresenter() {
        return new UserContactsPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_contacts;
    }

    @Override
    protected String setTitleText() {
        return "选择联系人";
    }

    @Override
    protected void initView() {
        super.initView();
        img_back = findViewById(R.id.img_back);
        et_content = findViewById(R.id.et_content);
        // Made non-focusable so a tap opens the search screen instead of the keyboard.
        et_content.setFocusable(false);
        et_content.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("shareType", 3);
                // Passes on the users already selected, as received by this activity, so the
                // search screen starts with the same selection.
                bundle.putParcelableArrayList("atUserList", getParcelableList("atUserList"));
                startActivityForResult(ContantsSearchFansActivity.class, bundle, at_back_code);
                overridePendingTransition(R.anim.image_in_anim, 0);
            }
        });

        img_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // The order of these adds sets the tab positions, 0 for following and 1 for fans, and
        // setTabView labels them in that order. The following fragment is also kept in a field so
        // onPageScrolled can call hindBar on it.
        mViewList.add(signCommentAtAttentionFragment=new SignCommentAtAttentionFragment());
        mViewList.add(new SignCommentAtFansFragment());
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position,positionOffset,positionOffsetPixels);
        // hindBar runs on every scroll callback, from either tab; the null check covers callbacks
        // that arrive before initView assigns the fragment.
        if(signCommentAtAttentionFragment!=null){
            signCommentAtAttentionFragment.hindBar();
        }
    }

    @Override
    protected View setTabView(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.base_viewpager_tab_item, container, false);
        TextView viewpager_tab_text = view.findViewById(R.id.viewpager_tab_text);
        switch (position) {
            case 0:
                viewpager_tab_text.setText("关注");
                break;
            case 1:
                viewpager_tab_text.setText("粉丝");
                break;
        }
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored and the picker stays open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case at_back_code:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            ArrayList<UserInfoBeanNew> atUserList = bundle.getParcelableArrayList("atUserList");
                            // Only a non-null list ends the picker; if the extras or the list are
                            // missing, the activity stays open and sets no result.
                            if (atUserList != null) {
                                Bundle bundle1 = new Bundle();
                                bundle1.putParcelableArrayList("atUserList", atUserList);
                                Intent intent = new Intent();
                                intent.putExtras(bundle1);
                                // The result Bundle uses the same "atUserList" key the caller
                                // used, so the caller reads both directions the same way.
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    }
                    break;
            }
        }
    }
}
