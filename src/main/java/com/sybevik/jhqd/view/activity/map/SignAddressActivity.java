/*
 * Lets the user pick a nearby place for a sign-in and hands it back to the calling screen. Once
 * location permission is settled, the AMap 2D map gets this activity as its location source, and
 * the first good fix stops locating and animates the camera there. From then on, each time the
 * camera comes to rest, a marker is placed at the map centre and a paged POI search runs within
 * 2000 m of it, filling the list. Tapping a row packs that place into a SignAddressBean, sets it
 * as the RESULT_OK data and finishes. The fields latlng, query and pageNum carry the search state
 * between these callbacks.
 */
package com.sybevik.jhqd.view.activity.map;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.appliaction.PermissionsChecker;
import com.sybevik.jhqd.bean.sign.SignAddressBean;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.presenter.base.DefaultPresenter;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.view.activity.base.BaseListActivity;
import com.sybevik.jhqd.view.interfaces.base.IBaseView;

import java.util.List;

/**
 * 签到页面的位置选择地理位置信息
 */
public class SignAddressActivity extends BaseListActivity<DefaultPresenter> implements IBaseView, LocationSource, AMapLocationListener, AMap.OnCameraChangeListener, PoiSearch.OnPoiSearchListener {
    private MapView map_view;
    private AMap aMap;
    /**
     * Set by activate() and cleared by deactivate(); while it is null, onLocationChanged ignores
     * every fix.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Centre of the POI search: the first fix sets it, then each finished camera move replaces it
     * with the map centre.
     */
    private LatLng latlng;
    @Override
    protected DefaultPresenter initPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_sign_address;
    }

    @Override
    protected String setTitleText() {
        return "位置";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(10);
        super.onCreate(savedInstanceState);
        map_view = (MapView) findViewById(R.id.map_view);
        // The MapView must receive the saved state before initMap() calls getMap() on it.
        map_view.onCreate(savedInstanceState);// 必须要写
        initMap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        map_view.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map_view.onPause();
        // Stopping and destroying the location client here means no fixes arrive while paused;
        // activate() builds a new client the next time it runs.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map_view.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        map_view.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(requestCode == AppConstant.callBackLocation) {
            // Either permission still missing: only a toast is shown, so aMap stays null and no
            // map setup or locating happens.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionsChecker.lacksPermission(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})){
                showLongToast("缺少定位必要权限");
            }else{
                // The null check makes setup run once, even if this callback arrives again.
                if (aMap == null) {
                    aMap = map_view.getMap();
                    setUpMap();
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(18));//移动中心点、比例尺设置到最小
                }
            }
        }
    }

    /**
     * On Android 6.0 and later without location permission, map setup waits for
     * onRequestPermissionsResult with callBackLocation. Otherwise it runs now.
     */
    private void initMap() {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionsChecker.lacksPermission(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})){
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},AppConstant.callBackLocation);
        }else{
            if (aMap == null) {
                aMap = map_view.getMap();
                setUpMap();
            }
        }
    }

    private void setUpMap() {
        // The location client is created here and recreated by activate() after deactivate() destroys it.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
        }
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        // Enabling the my-location layer makes the map call activate() on this LocationSource,
        // which starts locating.
        aMap.setMyLocationEnabled(true);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));//移动中心点、比例尺设置到最小
    }

    @Override
    protected boolean isRefresh() {
        return false;
    }

    /**
     * pageNum is raised before the request, so page 2 is fetched after page 1. It stays raised
     * even if that page comes back empty; only a failed search lowers it again.
     */
    @Override
    public void loadMore() {
        pageNum++;
        queryPoi();
    }

    @Override
    protected void initData() {}

    @Override
    public int getItemView(int position, int itemType) {
        return R.layout.item_sign_address;
    }

    @Override
    public BaseViewHolder getViewHolder(View itemView, int postion, int itemType) {
        return new ViewHolder(itemView);
    }

    private class ViewHolder extends BaseViewHolder {
        private TextView text_name,text_address;
        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            text_name = (TextView) itemView.findViewById(R.id.text_title);
            text_address = (TextView) itemView.findViewById(R.id.text_sign_address);
        }
    }

    @Override
    public void getItemData(int position, BaseViewHolder baseViewHolder, int itemType) {
        // Rows come from data, which onPoiSearched fills with PoiItem objects.
        PoiItem poiItem = (PoiItem) data.get(position);
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        String name = poiItem.getTitle();
        viewHolder.text_name.setText(name);
        // Address line: province, city, ad name, snippet and title, joined by single spaces.
        String location = poiItem.getProvinceName() + " " + poiItem.getCityName() + " " + poiItem.getAdName() + " " + poiItem.getSnippet() + " " + poiItem.getTitle();
        viewHolder.text_address.setText(location);
    }

    @Override
    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position, long id) {
        PoiItem poiItem = (PoiItem) data.get(position);
        // A row without coordinates returns nothing and only shows an error toast.
        if (poiItem != null && poiItem.getLatLonPoint() != null) {
            double lac_long = poiItem.getLatLonPoint().getLongitude();
            double lac_lat = poiItem.getLatLonPoint().getLatitude();
            SignAddressBean  signAddressBean= new SignAddressBean();
            signAddressBean.setProvince(poiItem.getProvinceName());
            signAddressBean.setCity(poiItem.getCityName());
            signAddressBean.setAd(poiItem.getAdName());
            signAddressBean.setSnippet(poiItem.getSnippet());
            signAddressBean.setTitle(poiItem.getTitle());
            signAddressBean.setLoc_long(lac_long);
            signAddressBean.setLoc_lat(lac_lat);
            Intent intent = new Intent();
            // The caller reads the bean under the key "SignAddressBean" from the RESULT_OK data.
            intent.putExtra("SignAddressBean", signAddressBean);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else
            ToastUtils.INSTANCE.showErrorToast(SignAddressActivity.this, "地理位置获取错误");
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //停止定位
                mlocationClient.stopLocation();
                // The camera listener is attached only now, so camera moves before the first fix,
                // such as the zoom in setUpMap, start no search while latlng is still null.
                aMap.setOnCameraChangeListener(this);
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                latlng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                // When this 2000 ms animation ends, onCameraChangeFinish runs and starts the first
                // page of the search.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 18), 2000, null);
            } else {
                // A non-zero error code closes the picker with no result set.
                ToastUtils.INSTANCE.showErrorToast(SignAddressActivity.this, "定位失败");
                finish();
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        // Without permission only a toast is shown; the listener is still stored, but locating
        // never starts.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionsChecker.lacksPermission(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}))
            ToastUtils.INSTANCE.showErrorToast(SignAddressActivity.this, "请开启app定位权限");
        else {
            // Rebuilds the client after deactivate() destroyed it, reusing the high-accuracy
            // option made in setUpMap.
            if (mlocationClient == null) {
                mlocationClient = new AMapLocationClient(this);
                mlocationClient.setLocationListener(this);
                mlocationClient.setLocationOption(mLocationOption);
            }
        mlocationClient.startLocation();//启动定位
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    protected void queryPoi() {
        aMap.setOnMapClickListener(null);
        // A new Query replaces the field on every search, so onPoiSearched can tell this request's
        // answer from older ones with equals. Keyword and city are empty, so only the listed type
        // groups filter the results.
        query = new PoiSearch.Query("", "餐饮服务|商务住宅|生活服务","");
        query.setPageSize(20);// 每页20条数据
        query.setPageNum(pageNum);// 当前页
        LatLonPoint lp = new LatLonPoint(latlng.latitude, latlng.longitude);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // Circle of 2000 m around latlng, which is the spot where the camera last stopped.
        poiSearch.setBound(new PoiSearch.SearchBound(lp, 2000, true));
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        latlng = cameraPosition.target;
        // clear() removes the previous marker, so only one marker shows the current centre.
        aMap.clear();
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latlng);
        Marker marker = aMap.addMarker(markerOptions);
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location));
        // Back to page 1, so the new results replace the list instead of being appended to it.
        pageNum = 1;
        queryPoi();
    }


    private PoiSearch.Query query;
    /**
     * Only rcode 1000 with a result for the current query counts as success. A stale query, a null
     * result or an empty page is handled like a failure. On page 1 that clears the list; on later
     * pages it marks the footer as fully loaded. Only a failed rcode also lowers pageNum again, so
     * the failed page is asked for once more.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int rcode) {
        if (rcode == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {
                if (poiResult.getQuery().equals(query)) {
                    List<PoiItem> poiItems = poiResult.getPois();
                    if (poiItems != null && poiItems.size() > 0) {
                        // Page 1 replaces the list and scrolls to the top; later pages are
                        // appended below the rows already shown.
                        if(pageNum == 1)
                            data.clear();
                        data.addAll(poiItems);
                        if(pageNum == 1)
                            baseListView.listView.smoothScrollToPosition(0);
                        loadSuccess();
                        baseListView.setOnExecuteScollSuccess();
                        baseListView.footView.onFootPrepare(baseListView.isLoadComplete());
                    } else {
                        if(pageNum > 1)
                            baseListView.footView.onFootViewAll();
                        else {
                            data.clear();
                            notifyDataChange();
                        }
                    }
                } else {
                    if(pageNum > 1)
                        baseListView.footView.onFootViewAll();
                    else {
                        data.clear();
                        notifyDataChange();
                    }
                }
            } else {
                if(pageNum > 1)
                    baseListView.footView.onFootViewAll();
                else {
                    data.clear();
                    notifyDataChange();
                }
            }
        } else {
            if(pageNum > 1)
                baseListView.footView.onFootViewAll();
            else {
                data.clear();
                notifyDataChange();
            }
            // Example: loadMore raised pageNum from 2 to 3 and that search failed; it drops back
            // to 2, so the next loadMore requests page 3 again.
            if (pageNum > 1) {
                pageNum--;
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
