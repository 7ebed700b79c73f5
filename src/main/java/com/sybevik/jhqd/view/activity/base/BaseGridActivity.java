/*
 * Base activity for screens that show a paged grid with pull-to-refresh and load-more. Subclasses
 * supply the item layout, view holder and binding through abstract methods. The private
 * OnAdapterStatus bridge passes these to BaseGridAdapter, which renders the shared data list.
 * initView wires the grid, adapter, column count and the gesture listeners that call refresh() and
 * loadMore(). Response hooks close the refresh header and update the footer, and subclasses fill
 * data with clearAll and addAll, then call loadSuccess to redraw.
 */
package com.sybevik.jhqd.view.activity.base;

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

public abstract class BaseGridActivity<T extends BasePresenter> extends BaseActivity<T>
        implements AdapterView.OnItemClickListener {

    protected BaseGridAdapter baseGridAdapter;
    protected BaseGridview baseGridview;
    private GridView myGridView;
    /**
     * The adapter is given this list in initView. It must be changed in place with clearAll and
     * addAll, not reassigned, or the adapter keeps showing the old list.
     */
    protected List<Object> data = new ArrayList<>();
    protected boolean isRefresh = true;//开启下拉刷新功能，默认开启
    protected boolean isLoadMore = true;//加载更多，默认开启
    protected int numColumns = 2;//Gridview列数，默认为两列显示，可手动set
    protected int pageNum = 1;//默认页数
    /**
     * Time of the last accepted grid tap, used by onItemClick to drop repeated taps.
     */
    private long lastClickTime = 0;//点击监听器时间，用来过滤重复点击事件

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        // Before initView only the flag is stored, and initView applies it. After initView it is
        // pushed to the grid right away.
        isRefresh = refresh;
        if (baseGridview != null)
            baseGridview.setRefresh(refresh);
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    /**
     * Also turns the adapter's footer cell on or off, so the footer shows only while load-more is
     * enabled.
     */
    public void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
        if (baseGridview != null)
            baseGridview.setLoadMore(loadMore);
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
    protected void initView() {
        // Requires the content layout to contain default_grid_view. The adapter renders data and
        // asks the subclass for views through OnAdapterStatus.
        baseGridview = (BaseGridview) findViewById(R.id.default_grid_view);
        myGridView = baseGridview.myGridView;
        baseGridAdapter = new BaseGridAdapter(data, new OnAdapterStatus());
        myGridView.setAdapter(baseGridAdapter);
        myGridView.setOnItemClickListener(this);
        myGridView.setNumColumns(getNumColumns());
        baseGridview.setRefresh(isRefresh());
        baseGridview.setLoadMore(isLoadMore());
        baseGridAdapter.setFooterViewEnable(isLoadMore());
        defaultRefresh();
        defaultLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With load-more on, position data.size() is the footer cell, not an item. For example,
        // with 6 items a tap at position 6 is ignored.
        if (position == data.size() && isLoadMore())
            return;
        long currentTime = System.currentTimeMillis();
        // A tap within MIN_CLICK_DELAY_TIME of the last accepted tap is dropped. Only accepted
        // taps update lastClickTime.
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
        // Applies to the grid at once if it already exists, then redraws through the adapter.
        this.numColumns = numColumns;
        if (myGridView != null)
            myGridView.setNumColumns(numColumns);
        notifyDataChange();
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction response) {
        super.onRequestSuccess(response);
        // Only a 200 status tells the grid that the scroll-triggered load succeeded. Other
        // statuses skip that step.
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
        // A 205 status sets the footer to all-loaded, and on the first page also shows the message
        // in the error view. A 500 status shows the message on any page. Other statuses only close
        // the header.
        if (response.getHttpBean().getStatusCode() == 205) {
            baseGridview.footView.onFootViewAll();
            if (pageNum == 1) showErrorLoadingByNoClick(response.getHttpBean().getMessage());
        } else if (response.getHttpBean().getStatusCode() == 500) {
            showErrorLoadingByNoClick(response.getHttpBean().getMessage());
        }
    }

    protected List getData() {
        return data;
    }

    /**
     * Does nothing by default. Subclasses that page override it, and it runs only when load-more
     * is enabled.
     */
    public void loadMore() {
    }

    protected void notifyDataChange() {
        baseGridAdapter.notifyDataSetChanged();
    }

    /**
     * A null collection is ignored. Neither addAll nor clearAll redraws, so call loadSuccess or
     * notifyDataChange afterwards.
     */
    protected void addAll(Collection datas) {
        if (datas != null)
            data.addAll(datas);
    }

    protected void clearAll() {
        if (data != null)
            data.clear();
    }

    private class OnAdapterStatus implements BaseGridAdapter.OnAdapterStatus {

        @Override
        public BaseViewHolder getViewHolders(View convertView, int position, int itemViewType) {
            return getViewHolder(convertView, position, itemViewType);
        }

        @Override
        public View getItemViews(int position, int itemViewType, ViewGroup parent) {
            return inflater.inflate(getItemView(position, itemViewType), parent, false);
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

    /**
     * The pull gesture calls refresh() only while refresh is enabled.
     */
    private void defaultRefresh() {
        baseGridview.setRefreshListener(new HeaderView.RefreshListener() {
            @Override
            public void onRefreshPrepare(boolean autoRefresh, PtrFrameLayout frame) {

            }

            @Override
            public void onRefreshBegin(boolean autoRefresh, PtrFrameLayout frame) {
                if (isRefresh())
                    refresh();
            }

            @Override
            public void onRefreshComplete(boolean autoRefresh, PtrFrameLayout frame) {

            }
        });
    }

    private void defaultLoadMore() {
        // Scrolling to the footer calls loadMore() only while load-more is enabled.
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

    /**
     * The usual end of a successful load: redraw the grid, hide the loading view and close the
     * refresh header.
     */
    protected void loadSuccess() {
        notifyDataChange();
        //完成数据加载
        closeLoading();
        if (isRefresh()) {
            baseGridview.closeRefreshView();
        }
    }

    /**
     * Each loadTextFinal and loadBtnFinal variant shows an error view, then closes the refresh
     * header.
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
        // Releases the adapter once the activity is being destroyed.
        baseGridAdapter.closeAdapter();
    }


}
