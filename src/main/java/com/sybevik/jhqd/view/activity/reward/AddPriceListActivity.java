/*
 * Shows the amounts added to one challenge as a paged list, under a header with the totals.
 * initData reads challengeId from the extras and asks for page 1. refresh resets the inherited
 * pageNum to 1 and loadMore raises it, and both send the same request through
 * selectChallengeAppendList. onRequestSuccess appends each page's GoalAddMoneyBean rows, and
 * onRequestFinal steps a raised page back when the request does not succeed.
 */
package com.sybevik.jhqd.view.activity.reward;

import android.view.View;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.bean.goal.GoalAddMoneyBean;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.base.DefaultPresenter;
import com.sybevik.jhqd.view.activity.base.BaseListActivity;
import com.sybevik.jhqd.view.interfaces.base.IBaseView;

import java.util.List;
import java.util.Map;

/**
 * 增加赏金列表信息
 */
public class AddPriceListActivity extends BaseListActivity<DefaultPresenter> implements IBaseView {

    private TextView text_title;
    private TextView text_money;
    private TextView text_price;

    /**
     * Read from the "challengeId" extra in initData, 0 when the extra is absent, and sent with
     * every page request.
     */
    private int challengeId;

    @Override
    public BaseViewHolder getViewHolder(View itemView, int postion, int itemType) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemView(int position, int itemType) {
        return R.layout.item_goal_add_price;
    }

    @Override
    protected DefaultPresenter initPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_default_list_view;
    }

    @Override
    protected String setTitleText() {
        return "累计挑战金";
    }

    @Override
    protected int setHeaderView() {
        return R.layout.header_add_price;
    }

    @Override
    protected void getHeaderView(View view) {
        text_title = view.findViewById(R.id.text_title);
        text_money = view.findViewById(R.id.text_money);
        text_price = view.findViewById(R.id.text_price);

        text_title.setText("本目标累计挑战金");
        // The total is payMoney plus addMoney from the extras, both read as doubles with 0 when
        // missing: payMoney 10.0 and addMoney 5.5 show "￥15.5", and with neither extra it shows
        // "￥0.0".
        text_money.setText("￥" + (getDouble("payMoney", 0) + getDouble("addMoney", 0)));
        text_price.setText("￥" + getDouble("payMoney", 0));
    }

    @Override
    protected void initData() {
        challengeId = getInt("challengeId", 0);
        showLoading();
        selectChallengeAppendList();
    }

    @Override
    protected void refresh() {
        pageNum = 1;
        selectChallengeAppendList();
    }

    @Override
    public void loadMore() {
        pageNum++;
        selectChallengeAppendList();
    }

    /**
     * 查询挑战补仓列表
     */
    private void selectChallengeAppendList() {
        // The parameters are stored on the shared RequestAction constant itself, so they are set
        // right before each send; pageNum decides which page comes back.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeId);
        params.put("pageNum", pageNum);
        RequestAction.selectChallengeAppendList.setParams(params);
        sendRequest(RequestAction.selectChallengeAppendList);
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case selectChallengeAppendList :
                List<GoalAddMoneyBean> dataList = (List<GoalAddMoneyBean>) success.getHttpBean().getObject();
                // A first page replaces whatever the list held, so a refresh never stacks new rows
                // on old ones; later pages are appended.
                if (pageNum == 1) {
                    clearAll();
                }
                addAll(dataList);
                loadSuccess();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case selectChallengeAppendList :
                // A failed page beyond the first lowers the counter so the next loadMore asks for
                // it again: pageNum 3 with status 500 drops to 2, and the retry requests 3. A 205
                // status, or any failure on page 1, leaves it unchanged.
                if (finals.getHttpBean().getStatusCode() != 205 && pageNum > 1) {
                    pageNum--;
                }
                loadSuccess();
                break;
        }
    }

    /**
     * Given an empty body, so this screen adds nothing of its own when loading ends with an error.
     */
    @Override
    protected void showErrorLoadingFinals(ResponseFinalAction finals) {

    }

    @Override
    public void getItemData(int position, BaseViewHolder baseViewHolder, int itemType) {
        GoalAddMoneyBean goalAddMoneyBean = (GoalAddMoneyBean) data.get(position);
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        viewHolder.text_price.setText("￥" + goalAddMoneyBean.getAppendMoney());
        viewHolder.text_time.setText(goalAddMoneyBean.getCreateTime());

        // Only the first row shows its title, so the heading appears once above the list.
        if (position == 0) {
            viewHolder.text_title.setVisibility(View.VISIBLE);
        } else {
            viewHolder.text_title.setVisibility(View.GONE);
        }
    }

    private class ViewHolder extends BaseViewHolder {

        private TextView text_title;
        private TextView text_price;
        private TextView text_time;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            text_title = itemView.findViewById(R.id.text_title);
            text_price = itemView.findViewById(R.id.text_price);
            text_time = itemView.findViewById(R.id.text_time);
        }
    }
}
