/*
 * Wraps a BaseDBDao for ZixunBean rows so callers can save a bean and check whether an id is
 * already stored.
 */
package com.sybevik.jhqd.db.dao;

import com.sybevik.jhqd.bean.chat.ZixunBean;
import com.sybevik.jhqd.db.base.BaseDBDao;

public class ZixunDao {

    private BaseDBDao<ZixunBean> dao;

    public ZixunDao() {
        dao = new BaseDBDao<>(ZixunBean.class);
    }

    public void inserZixunBean(ZixunBean zixunBean) {
        dao.insertOrUpdate(zixunBean);
    }

    /**
     * Looks the id up with queryById and treats a null result as not stored.
     */
    public boolean isExistZixunBean(int informationId) {
        ZixunBean zixunBean = dao.queryById(informationId);
        return zixunBean != null;
    }
}
