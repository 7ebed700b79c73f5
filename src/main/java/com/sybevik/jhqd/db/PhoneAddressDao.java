/*
 * Stores the phone contact address list as one table of PhoneAddressBean rows behind a single
 * BaseDBDao.
 */
package com.sybevik.jhqd.db;

import com.sybevik.jhqd.bean.address.PhoneAddressBean;
import com.sybevik.jhqd.db.base.BaseDBDao;

import java.util.List;

public class PhoneAddressDao {
    private BaseDBDao<PhoneAddressBean> ossdao;

    public PhoneAddressDao() {
        ossdao = new BaseDBDao<>(PhoneAddressBean.class);
    }

    /**
     * 查询所有的通讯录地址
     */
    public List<PhoneAddressBean> queryAll() {
        return ossdao.queryAll();
    }

    /**
     * 删除所有通讯录地址
     */
    public boolean deleteAll() {
        return ossdao.resetTable();
    }

    /**
     * 更新通讯录地址
     *
     * @param datas
     */
    public boolean updateAll(List<PhoneAddressBean> datas) {
        // updateAll replaces the table instead of merging into it; the reset result is ignored, so
        // an insert that adds nothing leaves the table empty.
        deleteAll();

        // The result is true only when insertDataAll returns 1 or more; a return of 0 gives false.
        return ossdao.insertDataAll(datas) >= 1;
    }
}
