/*
 * Same alphabetically grouped user list as ContactsAdapter, built from an Activity, with no
 * changes to its behaviour.
 */
package com.sybevik.jhqd.adapter;

import android.app.Activity;

import com.sybevik.jhqd.bean.user.UserInfoBeanNew;

import java.util.List;

/**
 * @好友时关注人列表(按首字母分组)的适配器
 */
public class AtAttentionAdapter extends ContactsAdapter {

    public AtAttentionAdapter(Activity activity, List<UserInfoBeanNew> list) {
        super(activity, list);
    }
}
