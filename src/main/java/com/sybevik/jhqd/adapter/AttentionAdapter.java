/*
 * Same grouped user list as ContactsAdapter with no changes, except that the constructor accepts
 * only an AttentionListActivity as its context.
 */
package com.sybevik.jhqd.adapter;

import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.view.activity.attention.AttentionListActivity;

import java.util.List;

/**
 * 我的关注(按首字母分组)的适配器
 */
public class AttentionAdapter extends ContactsAdapter {

    public AttentionAdapter(AttentionListActivity activity, List<UserInfoBeanNew> list) {
        super(activity, list);
    }
}
