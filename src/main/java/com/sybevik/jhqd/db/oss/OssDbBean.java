/*
 * An ORMLite table entity that pairs an osspath string with an sdpath string. The empty
 * constructor lets ORMLite build instances when it reads rows.
 */
package com.sybevik.jhqd.db.oss;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class OssDbBean {
    /**
     * The database assigns this value on insert, so a new bean needs no id before it is stored.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String osspath;
    @DatabaseField
    private String sdpath;

    public OssDbBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSdpath() {
        return sdpath;
    }

    public void setSdpath(String sdpath) {
        this.sdpath = sdpath;
    }

    public String getOsspath() {
        return osspath;
    }

    public void setOsspath(String osspath) {
        this.osspath = osspath;
    }
}
