/*
 * Wires a BaseGridview to an adapter over the data list and drives paging. initView looks up the
 * view, attaches the adapter, applies the column, refresh and load-more settings, and registers
 * listeners that call refresh() and loadMore(). loadSuccess notifies the adapter and closes the
 * loading and refresh indicators. The request callbacks close the refresh header and, depending on
 * the status code, mark success on the grid or show the end-of-data or error state. The setters
 * work before or after initView, because each one checks that the view objects exist before
 * touching them.
 */
package com.sybevik.jhqd.view.fragment.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseGridAdapter;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.view.baseview.BaseGridview;
import com.sybevik.jhqd.view.baseview.FootView;
import com.sybevik.jhqd.view.baseview.HeaderView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 分页网格Fragment的基类：下拉刷新、上拉加载更多。
 * 子类提供item布局、ViewHolder和数据绑定，通过addAll、clearAll填充data。
 * 布局中需要有id为default_grid_view的BaseGridview。
 */
public abstract class BaseGridFragment<T extends BasePresenter> extends BaseFragment<T>
        implements AdapterView.OnItemClickListener {

    protected BaseGridAdapter baseGridAdapter;
    protected BaseGridview baseGridview;
    protected GridView myGridView;
    /**
     * Shared with the adapter built in initView. This class only changes the list in place, so the
     * adapter keeps seeing the same list.
     */
    protected List<Object> data = new ArrayList<>();
    protected boolean isRefresh = true;//开启下拉刷新功能，默认开启
    protected boolean isLoadMore = true;//加载更多，默认开启
    protected int numColumns = 2;//Gridview列数，默认为两列显示，可手动set
    /**
     * This class never changes it; onRequestFinal only compares it with 1 to pick out the first
     * page.
     */
    protected int pageNum = 1;//默认页数
    /**
     * Clicks closer than AppConstant.MIN_CLICK_DELAY_TIME to this value, in epoch milliseconds,
     * are dropped.
     */
    private long lastClickTime = 0;//点击监听器时间，用来过滤重复点击事件

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
        if (baseGridview != null)
            baseGridview.setRefresh(refresh);
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
        if (baseGridview != null)
            baseGridview.setLoadMore(loadMore);
        // The adapter's footer flag follows the same setting, matching what initView does on first
        // setup.
        if (baseGridAdapter != null)
            baseGridAdapter.setFooterViewEnable(isLoadMore());
    }

    public abstract int getItemView(int position, int itemViewType);

    public abstract BaseViewHolder getViewHolder(View convertView, int position, int itemViewType);

    public abstract void getItemData(int position, BaseViewHolder viewHolder, int itemViewType);

    public int getItemViewType(int position) {
        return 0;
    }

    public int getViewTypeCount() {
        return 1;
    }

    @Override
    protected void initView(View parentView) {
        baseGridview = (BaseGridview) parentView.findViewById(R.id.default_grid_view);
        myGridView = baseGridview.myGridView;
        baseGridAdapter = new BaseGridAdapter(data, new OnAdapterStatus());
        myGridView.setAdapter(baseGridAdapter);
        myGridView.setOnItemClickListener(this);
        myGridView.setNumColumns(getNumColumns());
        baseGridview.setRefresh(isRefresh());
        baseGridview.setLoadMore(isLoadMore());
        baseGridAdapter.setFooterViewEnable(isLoadMore());
        // The listeners are registered only once the view exists. Each one checks its flag at call
        // time, so later setRefresh or setLoadMore calls still take effect.
        defaultRefresh();
        defaultLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cell at position data.size(), one past the last item, is ignored while load-more is
        // on; with 10 items, position 10 never reaches onGridViewItemClick.
        if (position == data.size() && isLoadMore())
            return;
        long currentTime = System.currentTimeMillis();
        // Clicks are measured against the last accepted click, not the last attempt, so rapid
        // tapping still lets one click through per interval.
        if (currentTime - lastClickTime > AppConstant.MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onGridViewItemClick(parent, view, position, id);
        }
    }

    protected void onGridViewItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public int getNumColumns() {
        return numColumns;
    }

    protected void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        if (myGridView != null)
            myGridView.setNumColumns(numColumns);
        // notifyDataChange uses the adapter, so before initView only the field changes, and
        // initView applies it later.
        if (baseGridAdapter != null)
            notifyDataChange();
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction response) {
        super.onRequestSuccess(response);
        // Only status 200 tells the grid that the load succeeded; the refresh header is closed for
        // any status while refresh is on.
        if (response.getHttpBean().getStatusCode() == 200) {
            baseGridview.setOnExecuteScollSuccess();
        }
        if (isRefresh())
            baseGridview.closeRefreshView();
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction response) {
        if (isRefresh())
            baseGridview.closeRefreshView();
        // 205 marks the footer as all loaded, and on the first page it also shows the message in
        // place of the grid. 500 shows the message on any page. Other codes only close the refresh
        // header.
        if (response.getHttpBean().getStatusCode() == 205) {
            baseGridview.footView.onFootViewAll();
            if (pageNum == 1) showErrorLoadingByNoClick(response.getHttpBean().getMessage());
        } else if (response.getHttpBean().getStatusCode() == 500) {
            showErrorLoadingByNoClick(response.getHttpBean().getMessage());
        }
    }

    /**
     * Returns the live list, so changes made through it appear after the next notifyDataChange.
     */
    protected List getData() {
        return data;
    }

    /**
     * Empty hook, called by the load-more listener when isLoadMore() is true.
     */
    public void loadMore() {
    }

    /**
     * Requires initView to have run, because before that baseGridAdapter is null.
     */
    protected void notifyDataChange() {
        baseGridAdapter.notifyDataSetChanged();
    }

    protected void addAll(Collection datas) {
        if (datas != null)
            data.addAll(datas);
    }

    protected void clearAll() {
        if (data != null)
            data.clear();
    }

    /**
     * Passes the adapter's callbacks on to this fragment's overridable methods. Item layouts are
     * inflated with the parent only for layout parameters and are not attached to it.
     */
    private class OnAdapterStatus implements BaseGridAdapter.OnAdapterStatus {

        @Override
        public BaseViewHolder getViewHolders(View convertView, int position, int itemViewType) {
            return getViewHolder(convertView, position, itemViewType);
        }

        @Override
        public View getItemViews(int position, int itemViewType, ViewGroup parent) {
            return LayoutInflater.from(getActivity()).inflate(getItemView(position, itemViewType), parent, false);
        }

        @Override
        public void getItemDatas(int position, BaseViewHolder viewHolder, int itemViewType) {
            getItemData(position, viewHolder, itemViewType);
        }

        @Override
        public int getItemViewTypes(int position) {
            return getItemViewType(position);
        }

        @Override
        public int getViewTypeCounts() {
            return getViewTypeCount();
        }
    }

    private void defaultRefresh() {
        baseGridview.setRefreshListener(new HeaderView.RefreshListener() {
            @Override
            public void onRefreshPrepare(boolean autoRefresh, PtrFrameLayout frame) {

            }

            @Override
            public void onRefreshBegin(boolean autoRefresh, PtrFrameLayout frame) {
                // The flag is read when the pull starts, so setRefresh(false) stops later pulls
                // from calling refresh().
                if (isRefresh())
                    refresh();
            }

            @Override
            public void onRefreshComplete(boolean autoRefresh, PtrFrameLayout frame) {

            }
        });
    }

    private void defaultLoadMore() {
        baseGridview.setLoadMoreListener(new FootView.LoadMoreListener() {
            @Override
            public void onLoadMorePrepare(boolean auto) {

            }

            @Override
            public void onLoadMoreBegin(boolean auto) {
                if (isLoadMore())
                    loadMore();
            }

            @Override
            public void onLoadMoreComplete(boolean auto) {

            }
        });
    }

    protected void loadSuccess() {
        notifyDataChange();
        //完成数据加载
        closeLoading();
        if (isRefresh()) {
            baseGridview.closeRefreshView();
        }
    }

    /**
     * Each loadTextFinal and loadBtnFinal variant shows its error state through BaseFragment and
     * then closes the refresh header, so a failed pull does not leave the header open.
     */
    protected void loadTextFinal(String message) {
        showErrorLoadingByDefaultClick(message);
        if (isRefresh()) {
            baseGridview.closeRefreshView();
        }
    }

    protected void loadTextFinal(String message, View.OnClickListener listener) {
        showErrorLoading(message, listener);
        if (isRefresh()) {
            baseGridview.closeRefreshView();
        }
    }

    protected void loadBtnFinal(String message, String btnText) {
        showErrorBtnLoadingByDefaultClick(message, btnText);
        if (isRefresh()) {
            baseGridview.closeRefreshView();
        }
    }

    protected void loadBtnFinal(String message, String btnText, View.OnClickListener listener) {
        showErrorBtnLoading(message, btnText, listener);
        if (isRefresh()) {
            baseGridview.closeRefreshView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown and relies on initView having created the adapter.
        baseGridAdapter.closeAdapter();
    }


}
