/*
 * Lists help questions from queryHelpQuestions in a single list without paging, and opens
 * HelpContentActivity for the tapped one. The request is sent on first load with the loading view
 * shown, and again on pull-to-refresh. Each success clears the list before adding rows, so
 * repeated refreshes do not duplicate them. The question id and title travel in the bundle that
 * HelpContentActivity reads for its page address and share title.
 */
package com.sybevik.jhqd.view.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.bean.help.HelpInfoBean;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.settings.SettingsPresenter;
import com.sybevik.jhqd.view.activity.base.BaseListActivity;
import com.sybevik.jhqd.view.interfaces.settings.ISettingsView;

import java.util.List;
import java.util.Map;

public class HelpListActivity extends BaseListActivity<SettingsPresenter> implements ISettingsView {

    @Override
    protected SettingsPresenter initPresenter() {
        return new SettingsPresenter(this);
    }

    @Override
    public void onErrorContent(String errorStr) {

    }

    @Override
    public BaseViewHolder getViewHolder(View itemView, int postion, int itemType) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemView(int position, int itemType) {
        return R.layout.item_help;
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_default_list_view;
    }

    @Override
    protected String setTitleText() {
        return "使用帮助";
    }

    @Override
    protected void refresh() {
        // Pull-to-refresh repeats the same request, and the success handler closes the refresh
        // indicator.
        queryHelpQuestions();
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    protected boolean isLoadMore() {
        // The request carries no page number, so load-more is turned off.
        return false;
    }

    @Override
    protected void initData() {
        showLoading();
        queryHelpQuestions();
    }

    private void queryHelpQuestions() {
        // Only the token parameters from SignUtils are sent, with no paging or filter.
        Map<String, Object> params = SignUtils.getParametersToken();
        RequestAction.queryHelpQuestions.setParams(params);
        sendRequest(RequestAction.queryHelpQuestions);
    }

    @Override
    public void getItemData(int position, BaseViewHolder baseViewHolder, int itemType) {
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        HelpInfoBean helpInfoBean = (HelpInfoBean) data.get(position);
        viewHolder.text_help.setText(helpInfoBean.getQuestionTitle());
    }

    @Override
    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's bean supplies the id for the detail page address and the title for its
        // share text.
        HelpInfoBean helpInfoBean = (HelpInfoBean) data.get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("questionId", helpInfoBean.getQuestionId());
        bundle.putString("webview_share_title", helpInfoBean.getQuestionTitle());
        startActivity(HelpContentActivity.class, bundle);

    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case queryHelpQuestions:
                // Clearing before adding makes a refresh replace rows instead of appending to
                // them. notifyDataChange then redraws, and both the loading view and the refresh
                // indicator are closed.
                clearAll();
                // The unchecked cast relies on the response object for this action being a list of
                // HelpInfoBean.
                List<HelpInfoBean> helpInfoBeans = (List<HelpInfoBean>) success.getHttpBean().getObject();
                addAll(helpInfoBeans);
                notifyDataChange();
                closeLoading();
                baseListView.closeRefreshView();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {

        }
    }

    private class ViewHolder extends BaseViewHolder {
        private TextView text_help;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            text_help = (TextView) itemView.findViewById(R.id.text_help);
        }
    }
}
