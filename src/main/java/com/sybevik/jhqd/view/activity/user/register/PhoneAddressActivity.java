/*
 * Lets the user pick a country or region calling code and hands the chosen PhoneAddressBean back
 * to the caller as an activity result. initView builds the list, adapter and letter side bar.
 * initData then fills data either from the local PhoneAddressDao cache or from the
 * selectNationCodeList request. The cache route goes through insertData, which assigns pinyin sort
 * letters, sorts the list and refreshes the adapter, and the server reply goes through insertData
 * too. The loading dialog shown at the start of initData is dismissed on each of these routes.
 */
package com.sybevik.jhqd.view.activity.user.register;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.PhoneAddressAdapter;
import com.sybevik.jhqd.bean.address.PhoneAddressBean;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.db.dao.PhoneAddressDao;
import com.sybevik.jhqd.function.PhoneAddressPinyinComparator;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.base.DefaultPresenter;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.ValidateUtil;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.baseview.BaseListView;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.elseview.sortlist.CharacterParser;
import com.sybevik.jhqd.view.elseview.sortlist.SideBar;
import com.sybevik.jhqd.view.interfaces.base.IBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择地区
 */
public class PhoneAddressActivity extends BaseActivity<DefaultPresenter> implements IBaseView,AdapterView.OnItemClickListener {
    private BaseListView default_list_view;
    /**
     * Backing list for the adapter; it is replaced wholesale by the cache or the server response,
     * and click lookups read from whichever list is current.
     */
    private List<PhoneAddressBean> data = new ArrayList<>();
    private SideBar side_bar;
    private TextView sort_dialog;
    private CharacterParser characterParser;
    private PhoneAddressPinyinComparator pinyinCAomparator;
    private PhoneAddressAdapter phoneAddressAdapter;
    private LoadingDialog loadingDialog;
    private PhoneAddressDao phoneAddressDao;

    @Override
    protected DefaultPresenter initPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_phone_address;
    }
    @Override
    protected String setTitleText() {
        return "选择区号";
    }
    @Override
    public void initView() {
        loadingDialog = new LoadingDialog(this);
        characterParser = CharacterParser.getInstance();
        pinyinCAomparator = new PhoneAddressPinyinComparator();
        default_list_view = findViewById(R.id.default_list_view);
        side_bar = findViewById(R.id.side_bar);
        sort_dialog = findViewById(R.id.sort_dialog);
        side_bar.setTextView(sort_dialog);
        side_bar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = phoneAddressAdapter.getPositionForSection(s.charAt(0));
                // getPositionForSection returns -1 when no row starts with the touched letter, so
                // the list is left where it is.
                if(position != -1){
                    default_list_view.listView.setSelection(position);
                }

            }
        });
        default_list_view.listView.setDividerHeight(0);
        default_list_view.setLoadMore(false);
        // The adapter starts with the empty list; rows appear only once insertData passes the
        // loaded list through updateListView.
        phoneAddressAdapter = new PhoneAddressAdapter(this,data);
        default_list_view.listView.setAdapter(phoneAddressAdapter);
        default_list_view.setRefresh(false);
        default_list_view.listView.setOnItemClickListener(this);
        phoneAddressDao = new PhoneAddressDao();
    }

    @Override
    protected void initData() {
        loadingDialog.showLoadingDialog();
        List<PhoneAddressBean> phoneAddressBeanList = phoneAddressDao.queryAll();
        // The cache is used only when it holds at least one row and AppUtils.isOneStart() is
        // false; a null or empty cache, or that flag being true, falls through to a fresh server
        // request.
        if(phoneAddressBeanList!=null&&phoneAddressBeanList.size()!=0&&!AppUtils.isOneStart()){
            data = phoneAddressBeanList;
            insertData();
        }else{
            selectPhoneAddress();
        }
    }

    private void selectPhoneAddress(){
        // The request carries only the signed common parameters from SignUtils, and its reply is
        // handled in onRequestSuccess and onRequestFinal.
        RequestAction.selectNationCodeList.setParams(SignUtils.getParameters());
        sendRequest(RequestAction.selectNationCodeList);
    }

    /**
     * Time of the last accepted tap in milliseconds; starting at 0 lets the first tap pass.
     */
    private long lastClickTime = 0L;
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        long currentTime = System.currentTimeMillis();
        // Taps closer together than AppConstant.MIN_CLICK_DELAY_TIME are dropped; the check is
        // strictly greater, so a tap exactly that many milliseconds after the last one is also
        // ignored.
        if(currentTime-lastClickTime>AppConstant.MIN_CLICK_DELAY_TIME){
            lastClickTime = currentTime;
            onNoDoubleItemCLick(adapterView, view, i, l);
        }
    }

    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position, long id) {
        // The row is found by its adapter id cast to int, so this relies on the adapter using each
        // row's index in data as its id.
        PhoneAddressBean phoneAddressBean = data.get((int)id);
        Intent intent = new Intent();
        intent.putExtra("PhoneAddressBean", phoneAddressBean);
        // The caller reads the bean from the "PhoneAddressBean" extra of this RESULT_OK intent.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 为ListView填充数据
     */
    private void filledData() {
        for (PhoneAddressBean phoneAddressBean : data) {
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(phoneAddressBean.getCountryNameZ());
            // Only the first pinyin letter is kept, upper-cased; for pinyin "zhongguo" this gives
            // "Z", and an empty result becomes "" before ValidateUtil.getHead maps it to the group
            // letter.
            String sortString = TextUtils.isEmpty(pinyin)?"":pinyin.substring(0, 1).toUpperCase();
            // 设置分组首字母
            phoneAddressBean.setSortLetters(ValidateUtil.getHead(sortString));
        }
    }

    private void insertData(){
        // 根据a-z进行排序源数据
        filledData();
        // filledData must run first so every bean already carries its sort letters when the
        // comparator orders the list and the adapter groups it.
        Collections.sort(data, pinyinCAomparator);
        phoneAddressAdapter.updateListView(data);
        loadingDialog.dismissLoadingDialog();
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction successAction) {
        super.onRequestSuccess(successAction);
        loadingDialog.dismissLoadingDialog();
        switch (successAction.getRequestAction()){
            case selectNationCodeList:
                 data = (List<PhoneAddressBean>) successAction.getHttpBean().getObject();
                 insertData();
                 // The fresh list is written to the cache after it is shown, so later opens can
                 // take the cache branch in initData.
                 phoneAddressDao.updateAll(data);
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finalAction) {
        super.onRequestFinal(finalAction);
        loadingDialog.dismissLoadingDialog();
        switch (finalAction.getRequestAction()){
            case selectNationCodeList:
                // Shows the response message as an error toast and closes the picker without
                // setting a result.
                ToastUtils.INSTANCE.showErrorToast(this,finalAction.getHttpBean().getMessage());
                finish();
                break;
        }
    }
}
