/*
 * Lists the user's gold income and spending records page by page, using the paging of
 * BaseListActivity. refresh asks for the gold count and page 1, and loadMore increments pageNum
 * and asks for the next page. initData asks only for the records at the current pageNum, without
 * the gold-count request that refresh makes. A successful page 1 replaces the list and later pages
 * are appended, while a failed later page moves pageNum back so the same page is requested again.
 */
package com.sybevik.jhqd.view.activity.gold;

import android.view.View;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.bean.gold.GoldStatusBean;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.gold.GoldPresenter;
import com.sybevik.jhqd.view.activity.base.BaseListActivity;
import com.sybevik.jhqd.view.interfaces.gold.IGoldView;

import java.util.List;

public class GoldListActivity extends BaseListActivity<GoldPresenter> implements IGoldView {

    @Override
    protected GoldPresenter initPresenter() {
        return new GoldPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_default_list_view;
    }

    @Override
    protected String setTitleText() {
        return "金币进销明细";
    }

    @Override
    protected void refresh() {
        presenter.selectUserGoldNum();
        pageNum=1;
        presenter.selectUserGoldRecord(pageNum);
    }

    @Override
    public void loadMore() {
        pageNum++;
        presenter.selectUserGoldRecord(pageNum);
    }

    @Override
    public void initView() {
        super.initView();
        // Scrolls to the first row and removes the dividers between rows.
        baseListView.listView.setSelection(0);
        baseListView.listView.setDividerHeight(0);
    }

    @Override
    protected void initData() {
        presenter.selectUserGoldRecord(pageNum);
    }

    @Override
    public BaseViewHolder getViewHolder(View convertView, int position, int itemType) {
        return new GoldViewHolder(convertView);
    }

    @Override
    public int getItemView(int position, int itemType) {
        return R.layout.item_gold_index;
    }

    @Override
    public void getItemData(int position, BaseViewHolder holder, int itemType) {
        GoldStatusBean goldStatusBean= (GoldStatusBean) data.get(position);
        GoldViewHolder goldViewHolder= (GoldViewHolder) holder;
        goldViewHolder.text_jinbi_tips.setText(goldStatusBean.getRecordDesc());
        goldViewHolder.text_jinbi_time.setText(goldStatusBean.getCreateTime());
        // Status -1 shows "-" and any other status shows "+"; for example status 1 with amount 30
        // shows "+30".
        goldViewHolder.text_jinbi_number.setText((goldStatusBean.getStatus()==-1?"-":"+")+goldStatusBean.getRecordAmount());
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case selectUserGoldRecord:
                List<GoldStatusBean> goldStatusBeans = (List<GoldStatusBean>) success.getHttpBean().getObject();
                // Only page 1 clears the list, so a refresh replaces old rows and load more keeps
                // them.
                if (pageNum == 1) clearAll();
                addAll(goldStatusBeans);
                loadSuccess();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        // Only a failed later page of the records is handled here: pageNum goes back, so the next
        // load more asks for that page again. Everything else is left to the base class.
        switch (finals.getRequestAction()) {
            case selectUserGoldRecord:
                // Status 205 leaves pageNum as it is. For example, if page 3 fails with another
                // code, pageNum becomes 2, and the next load more increments it back to 3.
                if (finals.getHttpBean().getStatusCode() != 205 && pageNum > 1) {
                    pageNum--;
                }
                break;
        }
    }

    private class GoldViewHolder extends BaseViewHolder {

        private TextView text_jinbi_tips, text_jinbi_number, text_jinbi_time;

        private GoldViewHolder(View convertView) {
            super(convertView);
        }

        @Override
        public void initItemView(View convertView) {
            text_jinbi_tips = convertView.findViewById(R.id.text_jinbi_tips);
            text_jinbi_number = convertView.findViewById(R.id.text_jinbi_number);
            text_jinbi_time = convertView.findViewById(R.id.text_jinbi_time);
        }
    }
}
