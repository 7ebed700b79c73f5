package com.sybevik.jhqd.view.activity.map;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.PermissionsChecker;
import com.sybevik.jhqd.presenter.base.DefaultPresenter;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

/**
 * 地图位置页面
 * <p>
 * isSend为1时（聊天发送位置）：定位当前位置，点"发送"把地址（amap_location）和经纬度（location_long、location_lat）返回；
 * 否则显示传入的位置：location_str地址，location_long经度，location_lat纬度
 */
public class MapLocationActivity extends BaseActivity<DefaultPresenter> implements AMapLocationListener {
    private MapView map_view;
    private TextView text_address;
    private AMap aMap;
    private AMapLocationClient mlocationClient;

    private boolean isSend;//是否发送位置
    private String address;//地址
    private double location_long, location_lat;//经度、纬度

    @Override
    protected DefaultPresenter initPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_map_location;
    }

    @Override
    protected String setTitleText() {
        return "位置";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 地图需要跟随Activity的生命周期
        map_view.onCreate(savedInstanceState);
        aMap = map_view.getMap();
        if (isSend) {
            startLocation();
        } else {
            showLocation();
        }
    }

    @Override
    protected void initView() {
        map_view = (MapView) findViewById(R.id.map_view);
        text_address = (TextView) findViewById(R.id.text_address);
    }

    @Override
    protected void initData() {
        isSend = getIntent().getIntExtra("isSend", 0) == 1;
        address = getIntent().getStringExtra("location_str");
        location_long = getIntent().getDoubleExtra("location_long", 0);
        location_lat = getIntent().getDoubleExtra("location_lat", 0);
        if (isSend) {
            mTitleView.setTitleMode(MyTitleView.TitleMode.BACK_TEXT_TITLE);
            mTitleView.setRightTextContent("发送");
            mTitleView.setRightTextClick(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // 还没有定位成功时不能发送
                    if (TextUtils.isEmpty(address)) {
                        showShortToast("正在定位，请稍候");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("amap_location", address);
                    intent.putExtra("location_long", location_long);
                    intent.putExtra("location_lat", location_lat);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
            text_address.setText("正在定位...");
        }
    }

    /**
     * 在地图上标出位置并显示地址
     */
    private void showLocation() {
        LatLng latLng = new LatLng(location_lat, location_long);
        aMap.clear();
        aMap.addMarker(new MarkerOptions().position(latLng).title(address));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
        text_address.setText(address);
    }

    /**
     * 单次定位当前位置（需要定位权限）
     */
    private void startLocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionsChecker.lacksPermission(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})) {
            ToastUtils.INSTANCE.showErrorToast(this, "请开启app定位权限");
            return;
        }
        mlocationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        mlocationClient.setLocationOption(option);
        mlocationClient.setLocationListener(this);
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation == null) {
            return;
        }
        if (aMapLocation.getErrorCode() == 0) {
            location_long = aMapLocation.getLongitude();
            location_lat = aMapLocation.getLatitude();
            address = aMapLocation.getAddress();
            showLocation();
        } else {
            ToastUtils.INSTANCE.showErrorToast(this, "定位失败");
            text_address.setText("定位失败");
        }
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
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map_view.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        map_view.onDestroy();
    }
}
