package com.sybevik.jhqd.view.interfaces.user;

import com.sybevik.jhqd.view.interfaces.base.IBaseView;

import com.sybevik.jhqd.bean.user.UserContentDataBean;

import java.util.List;

/**
 * 个人中心页面
 */
public interface IUserContentView extends IBaseView {

    /**
     * 个人中心菜单数据
     */
    void initUserContentData(List<UserContentDataBean> userContentDataBeens);
}
