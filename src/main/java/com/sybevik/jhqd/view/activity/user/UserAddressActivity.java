/*
 * Lets the user pick a region in up to three levels, country then province then city, from one
 * list whose contents are swapped as the level changes, and hands the choice back to the caller.
 * thisStatus records which level the shared data list holds. getItemData and the item-click
 * handler both branch on it, so it must always match the list's element type. Each level is
 * fetched through the presenter, cached in a field on success and reused when the user steps back
 * to it. A pick that ends the path (a country whose country flag is not 1, or any city) builds a
 * UserEditBean and finishes with RESULT_OK.
 */
package com.sybevik.jhqd.view.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.bean.address.AddressBean;
import com.sybevik.jhqd.bean.address.AddressDataBean;
import com.sybevik.jhqd.bean.address.CountriesBean;
import com.sybevik.jhqd.bean.user.UserEditBean;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.user.UserAddressPresenter;
import com.sybevik.jhqd.view.activity.base.BaseListActivity;
import com.sybevik.jhqd.view.interfaces.user.IUserAddressView;

import java.util.List;

public class UserAddressActivity extends BaseListActivity<UserAddressPresenter> implements IUserAddressView {

    /**
     * Header labels for the chosen country, province and city. Each is also a button that reopens
     * its level and clears the levels below it.
     */
    private TextView text_countries, text_sheng, text_shi;
    private int thisStatus;//0:国家;1:省;2:市;

    /**
     * Last successful result for each level. Null or empty means the next visit to that level must
     * fetch again.
     */
    private List<CountriesBean> countriesBeans;
    private List<AddressBean> shengBeans, shiBeans;
    /**
     * Collects the selected country, province and city beans. insertAddress reads all three to
     * build the result.
     */
    private AddressDataBean addressDataBean = new AddressDataBean();
    /**
     * The same loading message is shown for the fetch at every level.
     */
    private String loadStr = "正在加载国家列表，请稍候……";
    /**
     * Result bean: created in initData, filled by insertAddress and returned as the "user_edit"
     * extra.
     */
    private UserEditBean userInfoBean;

    @Override
    public BaseViewHolder getViewHolder(View itemView, int postion, int itemType) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemView(int position, int itemType) {
        return R.layout.item_user_address;
    }

    @Override
    protected UserAddressPresenter initPresenter() {
        return new UserAddressPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_default_list_view;
    }

    @Override
    protected int setHeaderView() {
        return R.layout.header_user_address;
    }

    @Override
    protected void getHeaderView(View view) {
        // The labels register this activity as their click listener, so taps arrive in
        // onNoDoubleClick.
        text_countries = (TextView) view.findViewById(R.id.text_countries);
        text_sheng = (TextView) view.findViewById(R.id.text_sheng);
        text_shi = (TextView) view.findViewById(R.id.text_shi);

        text_countries.setOnClickListener(this);
        text_sheng.setOnClickListener(this);
        text_shi.setOnClickListener(this);

        text_countries.setText("");
        text_sheng.setText("");
        text_shi.setText("");
    }

    @Override
    protected boolean isLoadMore() {
        return false;
    }

    @Override
    protected boolean isRefresh() {
        return false;
    }

    @Override
    protected void refresh() {
        // Re-requests the level currently shown, chosen by thisStatus.
        switch (thisStatus) {
            case 0:
                presenter.showCountries();
                break;
            case 1:
                presenter.showSheng();
                break;
            case 2:
                presenter.showShi(addressDataBean.getCityBean().getAddId());
                break;
        }
    }

    @Override
    protected String setTitleText() {
        return "选择地区";
    }

    @Override
    protected void initData() {
        // thisStatus starts at its default of 0, which matches the countries request made here.
        userInfoBean = new UserEditBean();
        showLoading(loadStr);
        presenter.showCountries();
    }

    @Override
    public void getItemData(int position, BaseViewHolder baseViewHolder, int itemType) {
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        // The cast must agree with thisStatus. Countries show as Chinese name plus English name in
        // parentheses, e.g. "X(Y)", while provinces and cities show their plain name.
        if (thisStatus == 0) {
            CountriesBean countriesBean = (CountriesBean) data.get(position);
            viewHolder.text_address_content.setText(countriesBean.getChName() + "(" + countriesBean.getEnName() + ")");
        } else {
            AddressBean addressBean = (AddressBean) data.get(position);
            viewHolder.text_address_content.setText(addressBean.getAddName());
        }
    }

    @Override
    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position, long id) {
        int pos = (int) id;
        switch (thisStatus) {
            case 0:
                CountriesBean countriesBean = (CountriesBean) data.get(pos);
                addressDataBean.setCountriesBean(countriesBean);
                // Only a country with flag 1 drills down into provinces. Any other country
                // finishes at once, with only the country stored.
                if (countriesBean.getCountry() == 1) {
                    text_countries.setText(countriesBean.getChName());
                    // Uses cached provinces when present. Otherwise the success handler later
                    // fills the list and sets thisStatus to 1, so the level only advances once
                    // data has arrived.
                    if (shengBeans == null || shengBeans.size() < 1) {
                        showLoading(loadStr);
                        presenter.showSheng();
                    } else {
                        data.clear();
                        addAll(shengBeans);
                        loadSuccess();
                        // The status is changed after the list swap, so that later clicks and row
                        // binding read province beans.
                        thisStatus = 1;
                    }
                } else {
                    insertAddress();
                }
                break;
            case 1:
                AddressBean addressBean = (AddressBean) data.get(pos);
                addressDataBean.setProvinceBean(addressBean);
                text_sheng.setText(addressBean.getAddName());

                // Tapping the country or province label clears shiBeans, so stepping back through
                // the header always refetches cities for the newly chosen province.
                if (shiBeans == null || shiBeans.size() < 1) {
                    showLoading(loadStr);
                    presenter.showShi(addressDataBean.getProvinceBean().getAddId());
                } else {
                    data.clear();
                    addAll(shiBeans);
                    loadSuccess();
                    thisStatus = 2;
                }
                break;
            case 2:
                AddressBean addressBean1 = (AddressBean) data.get(pos);
                addressDataBean.setCityBean(addressBean1);
                insertAddress();
                break;
        }
    }

    /**
     * Builds the result from whatever levels were chosen. Each missing level stores id 0, and each
     * present level appends " " plus its name. Example: country "A" with flag 1, province "B",
     * city "C" gives areaStr "A B C".
     */
    private void insertAddress() {
        // This default text is kept only when no country bean was stored at all.
        String aresStr = "中国";
        if (addressDataBean.getCountriesBean() != null) {
            userInfoBean.setCountry(addressDataBean.getCountriesBean().getCountry());
            // A country flag of 0 drops the country name from the text.
            if (addressDataBean.getCountriesBean().getCountry() == 0) {
                aresStr = "";
            } else {
                aresStr = addressDataBean.getCountriesBean().getChName();
            }
        } else {
            userInfoBean.setCountry(0);
        }

        if (addressDataBean.getProvinceBean() != null) {
            userInfoBean.setProvince(addressDataBean.getProvinceBean().getAddId());
            aresStr = aresStr + " " + addressDataBean.getProvinceBean().getAddName();
        } else {
            userInfoBean.setProvince(0);
        }

        if (addressDataBean.getCityBean() != null) {
            userInfoBean.setCity(addressDataBean.getCityBean().getAddId());
            aresStr = aresStr + " " + addressDataBean.getCityBean().getAddName();
        } else {
            userInfoBean.setCity(0);
        }

        userInfoBean.setAreaStr(aresStr);

        Intent intent = new Intent();
        intent.putExtra("user_edit", userInfoBean);
        // The caller receives the bean through onActivityResult with RESULT_OK. The activity
        // closes right after.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.text_countries:
                text_countries.setText("");
                text_sheng.setText("");
                text_shi.setText("");
                // The status is set before any fetch. onRequestSuccess sets it again when the data
                // arrives.
                thisStatus = 0;
                // Choosing a new country invalidates both deeper levels, so their selections and
                // caches are dropped. The old country bean stays until a new one is picked.
                addressDataBean.setProvinceBean(null);
                addressDataBean.setCityBean(null);
                shengBeans = null;
                shiBeans = null;
                if (countriesBeans == null || countriesBeans.size() < 1) {
                    showLoading(loadStr);
                    presenter.showCountries();
                } else {
                    data.clear();
                    addAll(countriesBeans);
                    loadSuccess();
                }
                break;
            case R.id.text_sheng:
                text_sheng.setText("");
                text_shi.setText("");
                thisStatus = 1;
                // Only the city cache is cleared here. The province and city beans stay set until
                // a later pick overwrites them.
                shiBeans = null;
                if (shengBeans == null || shengBeans.size() < 1) {
                    showLoading(loadStr);
                    presenter.showSheng();
                } else {
                    data.clear();
                    addAll(shengBeans);
                    loadSuccess();
                }
                break;
            case R.id.text_shi:
                text_shi.setText("");
                thisStatus = 2;
                // Cities are fetched only when there is no cached list and a province has been
                // chosen. Otherwise the cached list is shown again.
                if ((shiBeans == null || shiBeans.size() == 0) && addressDataBean.getProvinceBean() != null) {
                    showLoading(loadStr);
                    presenter.showShi(addressDataBean.getProvinceBean().getAddId());
                } else {
                    data.clear();
                    addAll(shiBeans);
                    loadSuccess();
                }
                break;
        }
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        if (success.getHttpBean().getObject() != null) {
            switch (success.getRequestAction()) {

                case selectCountrys:
                    thisStatus = 0;
                    // This is an unchecked cast: the element type is inferred from which request
                    // action completed.
                    countriesBeans = (List<CountriesBean>) success.getHttpBean().getObject();
                    data.clear();
                    addAll(countriesBeans);
                    loadSuccess();
                    break;
                case selectProvinces:
                    thisStatus = 1;
                    shengBeans = (List<AddressBean>) success.getHttpBean().getObject();
                    data.clear();
                    addAll(shengBeans);
                    loadSuccess();
                    break;
                case selectCitys:
                    thisStatus = 2;
                    shiBeans = (List<AddressBean>) success.getHttpBean().getObject();
                    data.clear();
                    addAll(shiBeans);
                    loadSuccess();
                    break;
            }
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case selectCountrys:
            case selectProvinces:
            case selectCitys:
                showLongToast(finals.getHttpBean().getMessage());
                break;
        }
    }

    private class ViewHolder extends BaseViewHolder {

        private TextView text_address_content;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            text_address_content = (TextView) itemView.findViewById(R.id.text_address_content);
        }
    }
}
