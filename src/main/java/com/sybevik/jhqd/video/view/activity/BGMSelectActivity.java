/*
 * Shows a paged list of background-music tracks loaded through the presenter, where each row's
 * button either downloads the track or, once it is on disk, returns it to the calling screen as
 * the result. Each BGMBean's status drives its row: 0 means not downloaded, 1 means downloaded and
 * 2 means downloading. Because status and progress live on the bean, a row that is rebound
 * mid-download still shows them. Download callbacks always write to the bean, but they touch a
 * button only while its tag still points at that same bean. Paging moves pageNum forward on
 * load-more, resets it to 1 on refresh and steps it back when a later page fails.
 */
package com.sybevik.jhqd.video.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.bean.video.BGMBean;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.http.download.OnProgressListener;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.video.VideoPresenter;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.video.view.IVideoView;
import com.sybevik.jhqd.video.view.elseview.MusicDownBtn;
import com.sybevik.jhqd.view.activity.base.BaseListActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

import java.io.File;
import java.util.List;

/**
 * 选择背景音乐
 */
public class BGMSelectActivity extends BaseListActivity<VideoPresenter> implements IVideoView {

    @Override
    protected VideoPresenter initPresenter() {
        return new VideoPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_default_list_view;
    }

    @Override
    public int getItemView(int position, int itemType) {
        return R.layout.item_video_bgm;
    }

    @Override
    protected String setTitleText() {
        return "选择背景音乐";
    }

    @Override
    protected void initData() {
        // The loading indicator is shown only for the first load; refresh and loadMore request
        // without it.
        showLoading();
        presenter.selectBGMList(pageNum);
    }

    @Override
    protected void refresh() {
        pageNum = 1;
        presenter.selectBGMList(pageNum);
    }

    @Override
    public void loadMore() {
        // pageNum is advanced before the request, and onRequestFinal steps it back on failure so
        // the next loadMore asks for the same page again.
        pageNum++;
        presenter.selectBGMList(pageNum);
    }

    @Override
    public BaseViewHolder getViewHolder(View itemView, int postion, int itemType) {
        return new MusicViewHolder(itemView);
    }

    @Override
    public void getItemData(final int position, BaseViewHolder baseViewHolder, int itemType) {
        // Status is recomputed on every bind unless a download is running: 1 only when a stored
        // path exists and the file is still on disk, otherwise 0, so a deleted file shows "下载" again.
        final BGMBean bgmBean = (BGMBean) data.get(position);
        // 查询相关资源 是否已经下载
        String bgmPath = AppUtils.queryVideoMusic(bgmBean.getMusicId());
        if (bgmBean.getStatus() == 2) {
            // 下载中，保留状态和进度
        } else if (TextUtils.isEmpty(bgmPath)) {
            bgmBean.setStatus(0);
        } else {
            File bgmFile = new File(bgmPath);
            if (!bgmFile.exists()) {
                bgmBean.setStatus(0);
            } else {
                bgmBean.setStatus(1);
                bgmBean.setFilePath(bgmPath);
            }
        }
        MusicViewHolder musicViewHolder = (MusicViewHolder) baseViewHolder;
        GlideUtils.showCircleImage(musicViewHolder.img_music_icon, bgmBean.getCoverPicUrl());
        musicViewHolder.text_music_name.setText(bgmBean.getMusicName());
        // An empty or null singer name falls back to a fixed "unknown singer" label.
        musicViewHolder.text_geshou.setText(TextUtils.isEmpty(bgmBean.getMusicUser()) ? "未知歌手" : bgmBean.getMusicUser());
        if (bgmBean.getStatus() == 0) {
            musicViewHolder.btn_music.setText("下载");
            musicViewHolder.btn_music.setState(1);
            musicViewHolder.btn_music.setNormalColor(Color.parseColor("#6C7B8B"));
        } else if (bgmBean.getStatus() == 1) {
            musicViewHolder.btn_music.setText("使用");
            musicViewHolder.btn_music.setState(1);
            musicViewHolder.btn_music.setNormalColor(Color.parseColor("#FF6347"));
        } else if (bgmBean.getStatus() == 2) {
            musicViewHolder.btn_music.setText("下载中");
            musicViewHolder.btn_music.setState(2);
            musicViewHolder.btn_music.setProgress(bgmBean.getProgress());
            musicViewHolder.btn_music.setNormalColor(Color.parseColor("#FF6347"));
        }
        // The bean is tagged on the button under the btn_music id so a running download can test,
        // by identity, whether this button still displays its bean.
        musicViewHolder.btn_music.setTag(R.id.btn_music, bgmBean);
        // A fresh listener is attached on every bind, while an earlier listener for a running
        // download keeps its own bean and button references.
        musicViewHolder.btn_music.setOnClickListener(new OnDownMusicListener(bgmBean));
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case selectBGMList:
                List<BGMBean> list = (List<BGMBean>) success.getHttpBean().getObject();
                // Page 1 (initial load or refresh) replaces the list, and any later page is
                // appended to it.
                if (pageNum == 1) {
                    clearAll();
                }
                addAll(list);
                loadSuccess();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case selectBGMList:
                // For pages after the first, a failure steps pageNum back unless the status code
                // is 205, in which case it stays advanced. For example, loadMore raises it to 3,
                // fails with another code, and it returns to 2.
                if (finals.getHttpBean().getStatusCode() != 205 && pageNum > 1) {
                    pageNum--;
                }
                break;
        }
    }

    /**
     * Holds the bean of one row; the button is taken from the clicked view so download progress
     * updates the button that was tapped, as long as it still shows this bean.
     */
    private class OnDownMusicListener extends NoDoubleClickListener {
        BGMBean bgmBean;
        MusicDownBtn musicDownBtn;

        OnDownMusicListener(BGMBean bgmBean) {
            this.bgmBean = bgmBean;
        }

        @Override
        public void onNoDoubleClick(View v) {
            // The tapped view is captured on each click so that progress and result updates go to
            // the button the user pressed.
            musicDownBtn = (MusicDownBtn) v;
            if (bgmBean.getStatus() == 0) {
                // Status is set to 2 before the request starts, so a rebind during the download
                // keeps the "downloading" state instead of recomputing it from disk.
                bgmBean.setStatus(2);
                downloadMusic(bgmBean.getMusicUrl());
                downIng(0);
            } else if (bgmBean.getStatus() == 1) {
                backToEditActivity();
            } else if (bgmBean.getStatus() == 2) {


            }
        }

        private void backToEditActivity() {
            Intent intent = new Intent();
            intent.putExtra("bgm_bean", bgmBean);
            // The caller gets result code 1 with the chosen bean under the "bgm_bean" extra in its
            // onActivityResult.
            BGMSelectActivity.this.setResult(1, intent);
            BGMSelectActivity.this.finish();
        }

        private boolean isBound() {
            // This uses reference equality, so it fails once the button has been rebound to any
            // other bean object.
            return musicDownBtn.getTag(R.id.btn_music) == bgmBean;
        }

        private void downIng(int pro) {
            // Progress is stored even when the button is no longer bound, so a later bind of this
            // bean can draw it.
            bgmBean.setProgress(pro);
            if (!isBound()) {
                return;
            }
            musicDownBtn.setText(pro + "%");
            musicDownBtn.setState(2);
            musicDownBtn.setProgress(pro);
            musicDownBtn.setNormalColor(Color.parseColor("#FF6347"));
        }

        private void downloadMusic(String url) {
            // The local file name is the part of the URL after the last slash. If the URL has no
            // slash, no request is made.
            int index = url.lastIndexOf("/");
            if (index != -1) {
                // For example, ".../abc/song.mp3" becomes MUSIC_PATH + "song.mp3".
                String fileName = AppConstant.MUSIC_PATH + url.substring(index + 1, url.length());
                File file = new File(fileName);
                // Any existing file with that name is deleted first, so the download writes a new
                // file instead of reusing an old or partial one.
                if (file.exists()) {
                    file.delete();
                }
                bgmBean.setFilePath(fileName);
                RetrofitManage.getInstance().downloadFile(fileName, url, new OnProgressListener() {
                    @Override
                    public void onProgress(double start, double end, long bytesRead) {
                        // The first argument is divided by the second and the result is scaled to
                        // a whole percent, truncating toward zero. For example, 512 of 2048 gives
                        // 0.25, which shows as 25, and 0.999 shows as 99.
                        double x_double = start * 1.0;
                        double tempResult = x_double / end;
                        downIng((int) (tempResult * 100));
                    }
                }, new RetrofitManage.OnHttpResponse() {
                    @Override
                    public void httpSuccess(ResponseSuccessAction responseSuccessAction) {
                        // Status is updated before the bound check so that a row rebound later
                        // still shows "使用".
                        bgmBean.setStatus(1);
                        if (isBound()) {
                            musicDownBtn.setText("使用");
                            musicDownBtn.setEnabled(true);
                            musicDownBtn.setState(1);
                            musicDownBtn.setNormalColor(Color.parseColor("#FF6347"));
                        }
                        // Records the path under the music id so that queryVideoMusic finds it on
                        // later binds and the row starts at status 1.
                        AppUtils.addVideoMusic(bgmBean.getMusicId(), bgmBean.getFilePath());
                    }

                    @Override
                    public void httpFinal(ResponseFinalAction responseFinalAction) {
                        // Clears the path and returns the bean to status 0 so the row offers "下载"
                        // again and a new tap can retry.
                        bgmBean.setFilePath("");
                        bgmBean.setStatus(0);
                        if (isBound()) {
                            musicDownBtn.setText("下载");
                            musicDownBtn.setState(1);
                            musicDownBtn.setNormalColor(Color.parseColor("#6C7B8B"));
                        }
                    }
                });
            }
        }

    }

    private class MusicViewHolder extends BaseViewHolder {
        private ImageView img_music_icon;
        private TextView text_music_name;
        private MusicDownBtn btn_music;
        private TextView text_geshou;

        private MusicViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks up the row's four child views by id so getItemData can fill them on each bind.
         */
        @Override
        public void initItemView(View itemView) {
            img_music_icon = (ImageView) itemView.findViewById(R.id.img_music_icon);
            text_music_name = (TextView) itemView.findViewById(R.id.text_music_name);
            btn_music = (MusicDownBtn) itemView.findViewById(R.id.btn_music);
            text_geshou = (TextView) itemView.findViewById(R.id.text_geshou);
        }
    }
}
