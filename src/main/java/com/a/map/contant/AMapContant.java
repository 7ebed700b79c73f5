/*
 * Holds a request code and string keys under which longitude, latitude and located address content
 * are passed.
 */
package com.a.map.contant;

public class AMapContant {
    //获取地理位置请求代码
    public static final int LOCATION_GO_CODE = 1000;
    //经度
    public static final String LOCATION_LONG="location_long";
    //纬度
    public static final String LOCATION_LAT="location_lat";
    //地址定位内容
    public static final String AMAP_LOCATION="amap_location";
}
