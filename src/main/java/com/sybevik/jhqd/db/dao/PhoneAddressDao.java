/*
 * Reads, clears and wholly replaces the stored address list through one BaseDBDao.
 */
package com.sybevik.jhqd.db.dao;

import com.sybevik.jhqd.bean.address.PhoneAddressBean;
import com.sybevik.jhqd.db.base.BaseDBDao;

import java.util.List;

public class PhoneAddressDao {

    private BaseDBDao<PhoneAddressBean> ossdao ;

    public PhoneAddressDao(){
        ossdao = new BaseDBDao<>(PhoneAddressBean.class);
    }

    public List<PhoneAddressBean> queryAll(){
        return ossdao.queryAll();
    }

    public boolean deleteAll(){
        return ossdao.deleteTableData();
    }

    /**
     * The table is cleared before inserting, so the list replaces the old rows rather than merging
     * with them. It returns true only when the insert reports at least one row, so an empty list
     * returns false after the table has been cleared.
     */
    public boolean updateAll(List<PhoneAddressBean> list){
        deleteAll();
        return ossdao.insertDataAll(list) >= 1;
    }
}
