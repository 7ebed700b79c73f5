/*
 * A thin BaseDBDao wrapper for OssDbBean records, which pair an osspath with an sdpath. Callers
 * can list, delete, update or insert them.
 */
package com.sybevik.jhqd.db.oss;

import com.sybevik.jhqd.db.base.BaseDBDao;

import java.util.List;

public class OssDao {

    private BaseDBDao<OssDbBean> ossdao;

    public OssDao() {
        ossdao = new BaseDBDao<>(OssDbBean.class);
    }


    public List<OssDbBean> queryAll() {
        return ossdao.queryAll();
    }

    public boolean deleteOss(OssDbBean ossDbBean) {
        int i = ossdao.deleteData(ossDbBean);
        // True when at least one row was deleted.
        return i >= 1;
    }

    public boolean updateOss(OssDbBean ossDbBean){
        int i = ossdao.updateData(ossDbBean);
        return i >=1;
    }

    public void insertOss(OssDbBean ossDbBean){
        // The row count from the insert is discarded.
        ossdao.insertData(ossDbBean);
    }
}
