/*
 * Lists device videos that have a positive length of at most ten minutes in a four-column grid,
 * and lets the user pick up to 12 in tap order. initView creates the selection list, popup and
 * TCVideoEditerMgr, then loadVideoList reads and filters videos on a new thread and appends them
 * to the base class's data on the main thread. getItemData binds each cell, including a length
 * label, from data and from mTCVideoFileInfoList. The check listener edits that list, reports it
 * through OnCheckListener, and asks the grid to rebind when numbering or the cap changes.
 */
package com.sybevik.jhqd.video.view.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.bean.video.VideoFileInfoBean;
import com.sybevik.jhqd.presenter.video.VideoPresenter;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.video.view.IVideoView;
import com.sybevik.jhqd.video.view.elseview.VideoUploadShowPopupwindow;
import com.sybevik.jhqd.video.widget.TCVideoEditerMgr;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.fragment.base.BaseGridFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VideoUploadVideoFragment extends BaseGridFragment<VideoPresenter> implements IVideoView {

    /**
     * Ordered selection with at most 12 entries. An entry's index plus one is its badge number. It
     * is only created in initView, so the getter returns null before then.
     */
    private ArrayList<VideoFileInfoBean> mTCVideoFileInfoList;

    /**
     * Returns the live list, not a copy, so callers see later selection changes.
     */
    public ArrayList<VideoFileInfoBean> getmTCVideoFileInfoList() {
        return mTCVideoFileInfoList;
    }

    private TCVideoEditerMgr mTCVideoEditerMgr;
    private VideoUploadShowPopupwindow videoUploadShowPopupwindow;

    public interface OnCheckListener {
        void onVideoCheck(ArrayList<VideoFileInfoBean> fileInfoList);
    }

    private OnCheckListener onCheckListener;

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    @Override
    public boolean isRefresh() {
        return false;
    }

    @Override
    public boolean isLoadMore() {
        return false;
    }

    /**
     * Square cell side taken from the first holder's width. A value of 0 makes binding use a
     * quarter of the window width.
     */
    private int itemWidth;

    @Override
    public BaseViewHolder getViewHolder(View itemView, int postion, int itemType) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getNumColumns() {
        // Four columns, matching the quarter-window fallback width in getItemData.
        return 4;
    }

    @Override
    public int getItemView(int position, int itemType) {
        return R.layout.item_video_upload;
    }

    @Override
    protected VideoPresenter initPresenter() {
        return new VideoPresenter(this);
    }

    @Override
    protected int setFragmentViewContent() {
        return R.layout.layout_default_no_title_grid_view;
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        // Must be created before loadVideoList and any binding, because both read this list.
        mTCVideoFileInfoList = new ArrayList<>();
        videoUploadShowPopupwindow = new VideoUploadShowPopupwindow(getContext());
        mTCVideoEditerMgr = TCVideoEditerMgr.getInstance(getContext());
        myGridView.setHorizontalSpacing(3);
        myGridView.setVerticalSpacing(3);
        loadVideoList();
    }

    @Override
    protected void initData() {

    }

    /**
     * With read-storage permission, loads and filters videos off the main thread, then adds them
     * to data. Without it, on API 23 and above it requests permission, and
     * onRequestPermissionsResult retries.
     */
    private void loadVideoList() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED) {
            showLoading();
            Observable.create(new Observable.OnSubscribe<List<VideoFileInfoBean>>() {

                @Override
                public void call(Subscriber<? super List<VideoFileInfoBean>> subscriber) {
                    ArrayList<VideoFileInfoBean> fileInfoArrayList = mTCVideoEditerMgr.getAllVideo();
                    ArrayList<VideoFileInfoBean> fileInfoArrayList1 = new ArrayList<>();
                    for (VideoFileInfoBean videoFileInfoBean : fileInfoArrayList) {
                        // Keeps videos with a duration in milliseconds above 0 and up to 600000. A
                        // 600000 ms clip is kept, while a 600001 ms or 0 ms clip is dropped.
                        if (videoFileInfoBean.getDuration() > 0 && videoFileInfoBean.getDuration() <= 10 * 60 * 1000) {
                            fileInfoArrayList1.add(videoFileInfoBean);
                        }
                    }
                    subscriber.onNext(fileInfoArrayList1);
                }
            }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<VideoFileInfoBean>>() {
                @Override
                public void call(List<VideoFileInfoBean> osspath) {
                    // An empty filtered list adds nothing, but loadSuccess still ends the loading
                    // shown by showLoading.
                    if (osspath != null && osspath.size() > 0) {
                        data.addAll(osspath);
                    }
                    loadSuccess();
                }
            });
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        // Only the first grant result is checked; a grant reloads the list.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadVideoList();
        }
    }

    @Override
    public void getItemData(int position, BaseViewHolder baseViewHolder, int itemType) {
        final VideoFileInfoBean fileInfo = (VideoFileInfoBean) data.get(position);
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.img_icon.getLayoutParams();
        // For example, a 720 px window with itemWidth still 0 gives 180 × 180 cells.
        if (itemWidth == 0) {
            layoutParams.width = getWindowWidth() / 4;
            layoutParams.height = getWindowWidth() / 4;
        } else {
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
        }
        // The overlay shares the image's LayoutParams object, so it covers the same square.
        viewHolder.view_no.setLayoutParams(layoutParams);
        // All cells show the blocking overlay once 12 are selected. Selected cells turn it off
        // again further down.
        viewHolder.view_no.setVisibility(mTCVideoFileInfoList.size() >= 12 ? View.VISIBLE : View.GONE);
        // Only TYPE_VIDEO items show a length. Others keep whatever visibility the holder already
        // had.
        if (fileInfo.getFileType() == TCVideoEditerMgr.TYPE_VIDEO) {
            viewHolder.text_video_length.setVisibility(View.VISIBLE);
            // Duration is in milliseconds and is passed as whole seconds. For example, 125400 ms
            // becomes 125.
            viewHolder.text_video_length.setText(DateUtils.formattedTime(fileInfo.getDuration() / 1000));
        }
        Glide.with(getContext()).load(Uri.fromFile(new File(fileInfo.getFilePath()))).fitCenter().dontAnimate().into(viewHolder.img_icon);
        // The badge is the 1-based position in the selection, matching the order of taps.
        if (mTCVideoFileInfoList.size() != 0 && mTCVideoFileInfoList.contains(fileInfo)) {
            String index = "" + (mTCVideoFileInfoList.indexOf(fileInfo) + 1);
            viewHolder.text_index.setText(index);
            viewHolder.fl_check.setSelected(true);
            viewHolder.view_no.setVisibility(View.GONE);
        } else {
            viewHolder.text_index.setText("");
            viewHolder.fl_check.setSelected(false);
        }
        // Listeners are rebuilt on each bind so they refer to this position's item and holder.
        viewHolder.img_icon.setOnClickListener(new OnVideoClickListener(fileInfo));
        viewHolder.fl_check.setOnClickListener(new OnVideoCheckChangeListener(fileInfo, viewHolder));

    }

    @Override
    protected void onGridViewItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onGridViewItemClick(parent, view, position, id);
    }

    private class ViewHolder extends BaseViewHolder {
        private FrameLayout fl_check;
        private ImageView img_icon;
        private View view_no;
        private TextView text_index;
        private TextView text_video_length;

        public ViewHolder(View itemView) {
            super(itemView);
            // getWidth() is 0 before layout, which leaves the fallback width in use.
            if (itemWidth == 0) {
                itemWidth = itemView.getWidth();
            }
        }

        @Override
        public void initItemView(View itemView) {
            fl_check = (FrameLayout) itemView.findViewById(R.id.fl_check);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            view_no = itemView.findViewById(R.id.view_no);
            text_index = (TextView) itemView.findViewById(R.id.text_index);
            text_video_length = (TextView) itemView.findViewById(R.id.text_video_length);
            // Hidden by default; getItemData shows it for video items.
            text_video_length.setVisibility(View.GONE);
        }
    }

    private class OnVideoClickListener extends NoDoubleClickListener {
        private VideoFileInfoBean fileInfo;

        private OnVideoClickListener(VideoFileInfoBean fileInfo) {
            this.fileInfo = fileInfo;
        }

        @Override
        public void onNoDoubleClick(View v) {
            // Opens the video preview only when AppUtils.checkPermission returns true for both
            // read and write storage.
            if (AppUtils.checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                videoUploadShowPopupwindow.showVideo(root, fileInfo.getFilePath());
            }
        }
    }

    private class OnVideoCheckChangeListener extends NoDoubleClickListener {
        private VideoFileInfoBean fileInfo;
        private ViewHolder viewHolder;

        private OnVideoCheckChangeListener(VideoFileInfoBean fileInfo, ViewHolder viewHolder) {
            this.fileInfo = fileInfo;
            this.viewHolder = viewHolder;
        }

        /**
         * Adds or removes the item. A new item is refused, and its cell reset, when 12 are already
         * chosen. Otherwise it is appended, its badge is set to the new size, and the listener
         * gets the list.
         */
        @Override
        public void onNoDoubleClick(View v) {
            if (!mTCVideoFileInfoList.contains(fileInfo)) {
                if (mTCVideoFileInfoList.size() >= 12) {
                    viewHolder.text_index.setText("");
                    viewHolder.fl_check.setSelected(false);
                } else {
                    viewHolder.fl_check.setSelected(true);
                    mTCVideoFileInfoList.add(fileInfo);
                    String num = "" + mTCVideoFileInfoList.size();
                    viewHolder.text_index.setText(num);
                    onCheckListener.onVideoCheck(mTCVideoFileInfoList);
                    // The 12th pick rebinds all cells so the unchosen ones show view_no.
                    if (mTCVideoFileInfoList.size() >= 12) {
                        notifyDataChange();
                    }
                }
            } else {
                // Removal rebinds everything because badges after the removed item drop by one.
                // For example, with four selected, removing the item marked 2 turns 3 and 4 into 2
                // and 3.
                mTCVideoFileInfoList.remove(fileInfo);
                viewHolder.fl_check.setSelected(false);
                onCheckListener.onVideoCheck(mTCVideoFileInfoList);
                notifyDataChange();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses image loads with the fragment; onResume starts them again.
        Glide.with(this).pauseRequests();
    }

    @Override
    public void onResume() {
        super.onResume();
        Glide.with(this).resumeRequests();
    }
}
