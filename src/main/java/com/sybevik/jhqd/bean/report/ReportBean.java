/*
 * Pairs a report type's id with its display name; plain fields, no checks, defaulting to 0 and
 * null.
 */
package com.sybevik.jhqd.bean.report;

/**
 * 举报类型
 */
public class ReportBean {

    private int typeId;
    private String typeName;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
