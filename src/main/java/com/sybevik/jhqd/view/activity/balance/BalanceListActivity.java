/*
 * Shows the user's balance records as a paged list, filtered by a chosen category of record type
 * codes. The chosen category comes from the launch extra or the popup and sets fkTyps. Each
 * refresh and loadMore sends fkTyps and pageNum to the presenter. Results come back through
 * onRequestSuccess or onRequestFinal, which replace the rows on page one and append them on later
 * pages. Each row's sign, colour and icon come from its status and type code, and a tap opens
 * either a challenge screen or a record detail screen.
 */
package com.sybevik.jhqd.view.activity.balance;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.bean.balance.BalanceInfoBean;
import com.sybevik.jhqd.enums.BalanceListTypeEnum;
import com.sybevik.jhqd.enums.TitleViewModelMenu;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.balance.BalancePresenter;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.utils.VersionUtils;
import com.sybevik.jhqd.view.activity.base.BaseListActivity;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.elseview.BalanceListTypePopupwindow;
import com.sybevik.jhqd.view.interfaces.balance.IBalanceView;

import java.util.List;

public class BalanceListActivity extends BaseListActivity<BalancePresenter>
        implements IBalanceView {

    private TextView text_balance_type;
    private LinearLayout ly_balance_type;
    /**
     * Holds all thirteen codes. The five group arrays below split these codes without overlap, and
     * the groups match the icon groups in getItemData.
     */
    private int[] fkTypsByAll = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
    private int[] fkTypsByBack = new int[]{1};
    private int[] fkTypsByOnLooker = new int[]{2, 3};
    private int[] fkTypsByOnOut = new int[]{4};
    private int[] fkTypsByOnPay = new int[]{5, 6, 7, 10};
    private int[] fkTypsByOnOther = new int[]{8, 9, 11, 12, 13};
    /**
     * The filter sent with every page request. It changes only when a category is chosen, so later
     * pages use the same filter as page one.
     */
    private int[] fkTyps = fkTypsByAll;
    private BalanceListTypePopupwindow balanceListTypePopupwindow;
    /**
     * Current category, passed to the popup when it opens and used by showBalanceListType to set
     * the label and filter.
     */
    private BalanceListTypeEnum thisBalanceListTypeEnum = BalanceListTypeEnum.BALANCE_LIST_TYPE_ALL;

    @Override
    public BaseViewHolder getViewHolder(View convertView, int position, int itemViewType) {
        return new ViewHolder(convertView);
    }

    @Override
    public int getItemView(int position, int itemViewType) {
        return R.layout.item_balance;
    }

    @Override
    protected BalancePresenter initPresenter() {
        return new BalancePresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_balance_list;
    }

    @Override
    protected String setTitleText() {
        return "余额明细";
    }

    @Override
    protected void refresh() {
        // Restarting at page one makes onRequestSuccess clear the old rows before adding the new
        // ones.
        pageNum = 1;
        presenter.queryUserBalanceRecord(pageNum, fkTyps);
    }

    @Override
    public void loadMore() {
        // The page is advanced before the request. If the request fails, onRequestFinal steps it
        // back, so the same page is asked for again: page 3 fails, pageNum returns to 2, and the
        // next loadMore asks for 3 again.
        pageNum++;
        presenter.queryUserBalanceRecord(pageNum, fkTyps);
    }

    @Override
    public void initView() {
        super.initView();
        mTitleViewNew.setTitleMode(TitleViewModelMenu.IMG_IMG_TITLE);
        mTitleViewNew.getTitle_hour().setVisibility(View.VISIBLE);
        mTitleViewNew.setRightImageResource(R.drawable.ic_balance_list_close);
        // The right title image leaves this list and goes to the home activity.
        mTitleViewNew.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionUtils.startHomeActivity(BalanceListActivity.this);
            }
        });
        text_balance_type = (TextView) findViewById(R.id.text_balance_type);
        ly_balance_type = (LinearLayout) findViewById(R.id.ly_balance_type);
        // The click is routed to onNoDoubleClick below, with this activity as the listener.
        ly_balance_type.setOnClickListener(this);
        baseListView.listView.setDividerHeight(0);
    }

    @Override
    protected void initData() {
        // An extra of 2 selects the onlooker group and 4 selects the withdrawal group. A missing
        // extra, 0 or any other value keeps the all-records category.
        int balance_list_type = getInt("balance_list_type", 0);
        if (balance_list_type > 0) {
            if (balance_list_type == 2) {
                thisBalanceListTypeEnum = BalanceListTypeEnum.BALANCE_LIST_TYPE_ONLOOKER;
                fkTyps = fkTypsByOnLooker;
            } else if (balance_list_type == 4) {
                thisBalanceListTypeEnum = BalanceListTypeEnum.BALANCE_LIST_TYPE_OUT;
                fkTyps = fkTypsByOnOut;
            }
        }
        // Sets the label and fkTyps before the first request, because refresh reads fkTyps.
        showBalanceListType(thisBalanceListTypeEnum);
        showLoading();
        refresh();
    }

    @Override
    protected void onNoDoubleClick(View view) {
        super.onNoDoubleClick(view);
        switch (view.getId()) {
            case R.id.ly_balance_type:
                // The popup is built on first use and reused on later taps.
                if (balanceListTypePopupwindow == null)
                    balanceListTypePopupwindow = new BalanceListTypePopupwindow(this);
                balanceListTypePopupwindow.show(thisBalanceListTypeEnum,
                        root, new BalanceListTypePopupwindow.OnItemClickListener() {
                            @Override
                            public void onItem(BalanceListTypeEnum balanceListTypeEnum) {
                                // A chosen category replaces the current one, updates the label
                                // and filter, then reloads from page one behind the loading view.
                                thisBalanceListTypeEnum = balanceListTypeEnum;
                                showBalanceListType(
                                        balanceListTypeEnum
                                );
                                showLoading();
                                refresh();
                            }
                        });
                break;
        }
    }

    /**
     * Maps a category to its label text and code group. Every enum case handled here also assigns
     * fkTyps, so it must run before refresh.
     */
    private void showBalanceListType(BalanceListTypeEnum balanceListTypeEnum) {
        switch (balanceListTypeEnum) {
            case BALANCE_LIST_TYPE_ALL:
                text_balance_type.setText("全部");
                fkTyps = fkTypsByAll;
                break;
            case BALANCE_LIST_TYPE_BACK:
                text_balance_type.setText("挑战金退回");
                fkTyps = fkTypsByBack;
                break;
            case BALANCE_LIST_TYPE_ONLOOKER:
                text_balance_type.setText("围观分钱");
                fkTyps = fkTypsByOnLooker;
                break;
            case BALANCE_LIST_TYPE_OUT:
                text_balance_type.setText("提现");
                fkTyps = fkTypsByOnOut;
                break;
            case BALANCE_LIST_TYPE_PAY:
                text_balance_type.setText("挑战金支付");
                fkTyps = fkTypsByOnPay;
                break;
            case BALANCE_LIST_TYPE_OTHER:
                text_balance_type.setText("其他");
                fkTyps = fkTypsByOnOther;
                break;
        }
    }

    @Override
    public void getItemData(int position, BaseViewHolder baseViewHolder, int itemViewType) {
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        BalanceInfoBean balanceInfoBean = (BalanceInfoBean) data.get(position);
        viewHolder.text_time.setText(balanceInfoBean.getCreateTime());
        viewHolder.text_type.setText(balanceInfoBean.getRecordDesc());
        String moneyStr;
        // A status of -1 marks money going out and gets a "-" prefix in dark grey. Any other
        // status is shown as income with "+" in orange. For example, status -1 with recordMoney 20
        // shows "-20".
        if (balanceInfoBean.getStatus() == -1) {//支出
            moneyStr = "-";
            viewHolder.text_money.setTextColor(Color.parseColor("#353535"));
        } else {//收入
            moneyStr = "+";
            viewHolder.text_money.setTextColor(Color.parseColor("#ff9920"));
        }
        moneyStr += balanceInfoBean.getRecordMoney();
        viewHolder.text_money.setText(moneyStr);
        // A code outside 1 to 13 matches no case and leaves img_icon as it was.
        switch (balanceInfoBean.getFkType()) {
            case 1://挑战金退回
                viewHolder.img_icon.setImageResource(R.drawable.ic_item_balance_list_back);
                break;
            case 2://挑战围观收益
            case 3:
                viewHolder.img_icon.setImageResource(R.drawable.ic_item_balance_list_onlooker);
                break;
            case 4://提现
                viewHolder.img_icon.setImageResource(R.drawable.ic_item_balance_list_out);
                break;
            case 5://挑战支付
            case 6:
            case 7:
            case 10:
                viewHolder.img_icon.setImageResource(R.drawable.ic_item_balance_list_pay);
                break;
            case 8://其他
            case 9:
            case 11:
            case 12:
            case 13:
                viewHolder.img_icon.setImageResource(R.drawable.ic_item_balance_list_other);
                break;
        }
    }

    @Override
    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position, long id) {
        BalanceInfoBean balanceInfoBean = (BalanceInfoBean) data.get((int) id);
        // Codes 1, 2, 3, 5, 6, 7, 9 and 13 try the challenge screen first. Codes 4, 8, 10, 11, 12
        // and any unknown code open the record detail screen.
        switch (balanceInfoBean.getFkType()) {
            case 1://挑战金退回
            case 2://挑战围观收益
            case 3:
            case 5://挑战支付
            case 6:
            case 7:
            case 9:
            case 13:
                startGoal(balanceInfoBean);
                break;
            case 4://提现
            case 8://其他
            case 10:
            case 11:
            case 12:
                startBalance(balanceInfoBean);
                break;
            default:
                startBalance(balanceInfoBean);
                break;
        }
    }

    private void startGoal(BalanceInfoBean balanceInfoBean) {
        // A positive fkId is taken as the linked challenge. Its id is handed over through the
        // shared GoalContentSession under "challengeId", not through the intent. Without one, the
        // record detail screen opens instead.
        if (balanceInfoBean.getFkId() > 0) {
            GoalContentSession.getSession().put("challengeId", balanceInfoBean.getFkId());
            startActivity(GoalOtherContentActivity.class);
        } else {
            startBalance(balanceInfoBean);
        }
    }

    private void startBalance(BalanceInfoBean balanceInfoBean) {
        Bundle bundle = new Bundle();
        // The whole record is passed to the detail screen as a Parcelable under "balanceInfoBean".
        bundle.putParcelable("balanceInfoBean", balanceInfoBean);
        startActivity(BalanceContentActivity.class, bundle);
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction response) {
        super.onRequestSuccess(response);
        switch (response.getRequestAction()) {
            case queryUserBalanceRecord:
                List<BalanceInfoBean> list = (List<BalanceInfoBean>) response.getHttpBean().getObject();
                // Page one clears first, so a refresh or category change replaces the list; later
                // pages append.
                if (pageNum == 1) {
                    clearAll();
                }
                addAll(list);
                loadSuccess();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction response) {
        switch (response.getRequestAction()) {
            case queryUserBalanceRecord:
                // A 205 code means there are no more records here. On page one the list is
                // emptied, and the footer switches to its all-loaded state. Any other code steps
                // the page back and shows the server message.
                if (response.getHttpBean().getStatusCode() == 205) {
                    if (pageNum == 1) {
                        clearAll();
                    }
                    loadSuccess();
                    baseListView.footView.onFootViewAll();
                } else {
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    showErrorLoadingByNoClick(response.getHttpBean().getMessage());
                }
                break;
        }
    }

    @Override
    public void onErrorContent(String string) {

    }


    /**
     * Caches the four row views that getItemData fills. initItemView looks them up by id in the
     * row view.
     */
    private class ViewHolder extends BaseViewHolder {
        private TextView text_money, text_type, text_time;
        private ImageView img_icon;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            text_money = (TextView) view.findViewById(R.id.text_money);
            text_type = (TextView) view.findViewById(R.id.text_type);
            text_time = (TextView) view.findViewById(R.id.text_time);
            img_icon = (ImageView) view.findViewById(R.id.img_icon);
        }
    }
}
