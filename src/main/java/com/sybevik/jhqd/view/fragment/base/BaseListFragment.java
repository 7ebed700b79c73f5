/*
 * Wires a BaseListView to an adapter over data, with an optional header row, and drives paging
 * through refresh and load-more listeners. initView inflates and attaches the header when
 * setHeaderView returns a layout id, then sets the adapter, the refresh and load-more flags and
 * the listeners. On a 200 response the list is marked successful and the footer is prepared from
 * isLoadComplete. Failed responses go through showErrorLoadingFinals, which subclasses can
 * override.
 */
package com.sybevik.jhqd.view.fragment.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseListAdapter;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.view.baseview.BaseListView;
import com.sybevik.jhqd.view.baseview.DirectionListView;
import com.sybevik.jhqd.view.baseview.FootView;
import com.sybevik.jhqd.view.baseview.HeaderView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 分页列表Fragment的基类：下拉刷新、上拉加载更多、可选的头部。
 * 子类提供item布局、ViewHolder和数据绑定，通过addAll、clearAll填充data。
 * 布局中需要有id为default_list_view的BaseListView。
 */
public abstract class BaseListFragment<T extends BasePresenter> extends BaseFragment<T>
        implements AdapterView.OnItemClickListener {

    protected BaseListView baseListView;
    protected DirectionListView listView;
    protected BaseListAdapter baseListAdapter;
    protected View headerView;//头部布局(setHeaderView返回0时为空)
    /**
     * Created in initView and reused for the header and for every item layout.
     */
    private LayoutInflater inflater;
    /**
     * 列表数据，子类重新赋值后调用loadSuccess或notifyDataChange即可刷新
     */
    protected List data = new ArrayList();
    protected boolean isRefresh = true;//开启下拉刷新功能，默认开启
    protected boolean isLoadMore = true;//加载更多，默认开启
    /**
     * Compared with 1 only in showErrorLoadingFinals; this class never changes it.
     */
    protected int pageNum = 1;//默认页数

    private long lastClickTime = 0;//点击监听器时间，用来过滤重复点击事件

    protected boolean isRefresh() {
        return isRefresh;
    }

    protected void setRefresh(boolean refresh) {
        isRefresh = refresh;
        if (baseListView != null)
            baseListView.setRefresh(refresh);
    }

    protected boolean isLoadMore() {
        return isLoadMore;
    }

    protected void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
        if (baseListView != null)
            baseListView.setLoadMore(loadMore);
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

    /**
     * 头部布局，0为没有头部
     */
    protected int setHeaderView() {
        return 0;
    }

    /**
     * 头部布局加载后回调
     */
    protected void getHeaderView(View headerView) {
    }

    @Override
    protected void initView(View parentView) {
        inflater = LayoutInflater.from(getActivity());
        baseListView = (BaseListView) parentView.findViewById(R.id.default_list_view);
        listView = baseListView.listView;
        // setHeaderView is called twice, once for this test and once for inflation. The header is
        // inflated against listView for its layout parameters, added before setAdapter, and then
        // passed to getHeaderView.
        if (setHeaderView() != 0) {
            headerView = inflater.inflate(setHeaderView(), listView, false);
            listView.addHeaderView(headerView);
            getHeaderView(headerView);
        }
        // The adapter gets the list object that data points to now; notifyDataChange points it at
        // the current list again if data is reassigned later.
        baseListAdapter = new BaseListAdapter(data, new OnAdapterStatus());
        listView.setAdapter(baseListAdapter);
        listView.setOnItemClickListener(this);
        baseListView.setRefresh(isRefresh());
        baseListView.setLoadMore(isLoadMore());
        defaultRefresh();
        defaultLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long currentTime = System.currentTimeMillis();
        // 500毫秒内的重复点击不处理
        if (currentTime - lastClickTime > AppConstant.MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            // When a header is added, positions count it, so the first data row arrives at
            // position 1.
            onNoDoubleItemCLick(parent, view, position, id);
        }
    }

    /**
     * 过滤重复点击后的item点击；id为数据下标，头部为-1
     */
    protected void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction response) {
        super.onRequestSuccess(response);
        // 200 表示加载成功，可继续加载更多
        if (response.getHttpBean().getStatusCode() == 200) {
            // The footer is prepared from isLoadComplete() only after the success is recorded, and
            // only for status 200.
            baseListView.setOnExecuteScollSuccess();
            baseListView.footView.onFootPrepare(baseListView.isLoadComplete());
        }
        if (isRefresh())
            baseListView.closeRefreshView();
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction response) {
        // The message for each status is left to showErrorLoadingFinals, so a subclass can change
        // it without losing the refresh-header handling.
        super.onRequestFinal(response);
        if (isRefresh())
            baseListView.closeRefreshView();
        showErrorLoadingFinals(response);
    }

    /**
     * 请求失败的默认提示：205 全部加载完(第一页显示提示)，500 显示提示
     */
    protected void showErrorLoadingFinals(ResponseFinalAction response) {
        // For example, 205 with pageNum 1 marks the footer done and shows the message, while 205
        // on page 3 only marks the footer. 500 shows the message on any page, and other codes show
        // nothing.
        if (response.getHttpBean().getStatusCode() == 205) {
            baseListView.footView.onFootViewAll();
            if (pageNum == 1) showErrorLoadingByNoClick(response.getHttpBean().getMessage());
        } else if (response.getHttpBean().getStatusCode() == 500) {
            showErrorLoadingByNoClick(response.getHttpBean().getMessage());
        }
    }

    /**
     * Called by the load-more listener when isLoadMore() is true; empty here.
     */
    public void loadMore() {
    }

    protected void notifyDataChange() {
        // data 可能被子类重新赋值
        baseListAdapter.data = data;
        baseListAdapter.notifyDataSetChanged();
    }

    /**
     * Both helpers change the list in place and do not notify the adapter, so call loadSuccess or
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

    /**
     * Passes the adapter's callbacks on to this fragment's overridable methods. Item views use the
     * shared inflater and are not attached to the parent when inflated.
     */
    private class OnAdapterStatus implements BaseListAdapter.OnAdapterStatus {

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

    private void defaultRefresh() {
        baseListView.setRefreshListener(new HeaderView.RefreshListener() {
            @Override
            public void onRefreshPrepare(boolean autoRefresh, PtrFrameLayout frame) {

            }

            @Override
            public void onRefreshBegin(boolean autoRefresh, PtrFrameLayout frame) {
                // The flag is checked when the pull starts, so setRefresh(false) after initView
                // stops later refresh() calls.
                if (isRefresh())
                    refresh();
            }

            @Override
            public void onRefreshComplete(boolean autoRefresh, PtrFrameLayout frame) {

            }
        });
    }

    private void defaultLoadMore() {
        baseListView.setLoadMoreListener(new FootView.LoadMoreListener() {
            @Override
            public void onLoadMorePrepare(boolean auto) {

            }

            @Override
            public void onLoadMoreBegin(boolean auto) {
                // Likewise, setLoadMore(false) keeps loadMore() from running.
                if (isLoadMore())
                    loadMore();
            }

            @Override
            public void onLoadMoreComplete(boolean auto) {

            }
        });
    }

    /**
     * 数据加载完成：刷新列表、关闭加载动画和下拉头
     */
    protected void loadSuccess() {
        notifyDataChange();
        // Needs initView to have run first, since notifyDataChange uses the adapter and the next
        // lines use baseListView.
        closeLoading();
        if (isRefresh()) {
            baseListView.closeRefreshView();
        }
    }

    /**
     * Shows a button error state through BaseFragment, then closes the refresh header if refresh
     * is on; the second overload also passes a custom click listener.
     */
    protected void loadBtnFinal(String message, String btnText) {
        showErrorBtnLoadingByDefaultClick(message, btnText);
        if (isRefresh()) {
            baseListView.closeRefreshView();
        }
    }

    protected void loadBtnFinal(String message, String btnText, View.OnClickListener listener) {
        showErrorBtnLoading(message, btnText, listener);
        if (isRefresh()) {
            baseListView.closeRefreshView();
        }
    }
}
