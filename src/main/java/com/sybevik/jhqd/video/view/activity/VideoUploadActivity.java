/*
 * Hosts two pager tabs, one for picking video clips and one for picking images, and turns the
 * current tab's selection into the next editing screen. Each fragment reports its selection
 * through a check listener, and a tab switch pulls the selection from that tab's fragment. Both
 * paths store the list in videoFileInfoList, set status (1 for video, 2 for images) and relabel
 * the right title button with the count. Pressing that button checks the files and then opens the
 * video cutter, the merge dialog (whose success opens the cutter with the merged file) or the
 * picture-join screen.
 */
package com.sybevik.jhqd.video.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.video.VideoFileInfoBean;
import com.sybevik.jhqd.presenter.video.VideoPresenter;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.video.utils.VideoUtil;
import com.sybevik.jhqd.video.view.IVideoView;
import com.sybevik.jhqd.video.view.elseview.VideoMergeLoadingDialog;
import com.sybevik.jhqd.video.view.fragment.VideoUploadImageFragment;
import com.sybevik.jhqd.video.view.fragment.VideoUploadVideoFragment;
import com.sybevik.jhqd.view.activity.base.BaseViewPagerActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;

import java.io.File;
import java.util.ArrayList;

/**
 * 上传视频
 */
public class VideoUploadActivity extends BaseViewPagerActivity<VideoPresenter> implements IVideoView {


    /**
     * Tab at position 0; its check callback sets status to 1.
     */
    private VideoUploadVideoFragment videoUploadVideoFragment;

    private VideoUploadImageFragment videoUploadImageFragment;
    /**
     * Holds the fragment's own list reference, replaced on every check callback or tab switch, and
     * read by the right button handler.
     */
    private ArrayList<VideoFileInfoBean> videoFileInfoList;
    /**
     * Created in initData, so showDialog can only be reached after initData has run.
     */
    private VideoMergeLoadingDialog videoMergeLoadingDialog;

    /**
     * Stays 0 until a check callback or tab switch sets it; while it is 0 the button handler takes
     * neither branch.
     */
    private int status;

    @Override
    protected View setTabView(ViewGroup parent, int position) {


        // Position 0 is labelled "视频" and 1 "图片", matching the order the fragments are added to
        // mViewList; any other position keeps the layout's default text.
        View view = inflater.inflate(R.layout.base_viewpager_tab_item,parent,false);
        TextView viewpager_tab_text = (TextView) view.findViewById(R.id.viewpager_tab_text);
        switch (position){
            case 0:
                viewpager_tab_text.setText("视频");
                break;
            case 1:
                viewpager_tab_text.setText("图片");
                break;
        }
        return view ;

    }

    @Override
    protected VideoPresenter initPresenter() {
        return new VideoPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_video_upload;
    }

    @Override
    protected String setTitleText() {
        return "上传";
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleView.setTitleMode(MyTitleView.TitleMode.TEXT_TEXT_TITLE);
        mTitleView.setLeftTextContent("取消");
        // The right text starts empty and gets a label only once a selection or tab switch sets
        // the count.
        mTitleView.setRightTextContent("");
        mTitleView.setRightTextColor(getResources().getColor(R.color.main_red));
        mTitleView.setLeftTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        videoUploadVideoFragment = new VideoUploadVideoFragment();
        videoUploadVideoFragment.setOnCheckListener(new VideoUploadVideoFragment.OnCheckListener() {
            @Override
            public void onVideoCheck(ArrayList<VideoFileInfoBean> mTCVideoFileInfoList) {
                videoFileInfoList = mTCVideoFileInfoList ;
                // The label carries the selection size, e.g. three clips give "合并(3)".
                mTitleView.setRightTextContent("合并("+mTCVideoFileInfoList.size()+")");
                status = 1 ;
            }
        });

        videoUploadImageFragment = new VideoUploadImageFragment();
        videoUploadImageFragment.setOnCheckListener(new VideoUploadImageFragment.OnCheckListener() {
            @Override
            public void onVideoCheck(ArrayList<VideoFileInfoBean> mTCVideoFileInfoList) {
                videoFileInfoList = mTCVideoFileInfoList ;
                mTitleView.setRightTextContent("图片电影("+mTCVideoFileInfoList.size()+")");
                status = 2 ;
            }
        });
        // The add order fixes tab positions (video 0, image 1), which setTabView and showTabView
        // rely on.
        mViewList.add(videoUploadVideoFragment);
        mViewList.add(videoUploadImageFragment);

    }

    @Override
    protected void initData() {
        super.initData();
        mTitleView.setRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection does nothing, and the button stays enabled.
                if( videoFileInfoList.size() != 0 ){

                    // Disabled before the checks so repeat taps are ignored; every early return
                    // re-enables it, and the merge path re-enables it through the dialog's dismiss
                    // listener.
                    mTitleView.setRightTextButtonEnabled(false);

                    VideoFileInfoBean fileInfo;

                    // Every path is checked before any type-specific step, so one missing file
                    // stops the whole action.
                    for( int i = 0 ; i < videoFileInfoList.size() ; i++ ){

                        fileInfo = videoFileInfoList.get(i);
                        File file = new File(fileInfo.getFilePath());
                        if( !file.exists() ){
                            ToastUtils.INSTANCE.showErrorToast(VideoUploadActivity.this, "文件不存在：" + fileInfo.getFileName());
                            mTitleView.setRightTextButtonEnabled(true);
                            return;
                        }
                    }

                    if( status == 1 ){
                        long duration = 0 ;
                        for( int i = 0 ; i < videoFileInfoList.size() ; i++ ){

                            fileInfo = videoFileInfoList.get(i);
                            // The first damaged clip ends the loop, so clips after it are neither
                            // checked nor summed.
                            if( VideoUtil.isVideoDamaged(fileInfo)){
                                ToastUtils.INSTANCE.showErrorToast(VideoUploadActivity.this, "文件已损坏：" + fileInfo.getFileName());
                                mTitleView.setRightTextButtonEnabled(true);
                                return ;
                            }else {
                                // Clip lengths are summed in milliseconds, so fractions are kept.
                                duration = duration + fileInfo.getDuration();
                            }
                        }
                        // A total of exactly 5000 ms passes this check.
                        if( duration < 5000L ){
                            ToastUtils.INSTANCE.showErrorToast(VideoUploadActivity.this, "选择视频必须大于5s");
                            mTitleView.setRightTextButtonEnabled(true);
                            return ;
                        }
                        // Example: one clip of 8000 ms passes and opens the cutter with its own
                        // path; two clips of 3000 ms sum to 6000 and go to the merge dialog.
                        if( videoFileInfoList.size() < 2 ){
                            VideoFileInfoBean bean = videoFileInfoList.get(0);
                            Intent intent = new Intent(VideoUploadActivity.this, VideoCutterActivity.class);
                            intent.putExtra("key_video_editer_path", bean.getFilePath());
                            startActivity(intent);
                            finish();
                            mTitleView.setRightTextButtonEnabled(true);
                        }else {
                            videoMergeLoadingDialog.showDialog(videoFileInfoList);
                        }
                    }else if( status == 2 ){
                        // More than two means at least three; with two images the toast asks for
                        // three and no screen opens.
                        if( videoFileInfoList.size() > 2 ){

                            Intent intent = new Intent(VideoUploadActivity.this, PictureJoinActivity.class);

                            // Paths are copied in selection order into a plain string list for the
                            // "pic_list" extra.
                            ArrayList<String> photoPathArr = new ArrayList<>();
                            for( int i = 0 ; i < videoFileInfoList.size() ; i++ ){

                                fileInfo = videoFileInfoList.get(i);
                                photoPathArr.add(fileInfo.getFilePath());
                            }
                            intent.putStringArrayListExtra("pic_list",photoPathArr);
                            startActivity(intent);
                            finish();
                            mTitleView.setRightTextButtonEnabled(true);
                        }else {
                            ToastUtils.INSTANCE.showErrorToast(VideoUploadActivity.this, "至少选择3张图片");
                            mTitleView.setRightTextButtonEnabled(true);
                        }
                    }

                }
            }
        });


        // On success the merged file, not the original selection, is sent to the cutter. On error
        // only a toast is shown. Whenever the dialog closes (error or cancel) the right button is
        // enabled again.
        videoMergeLoadingDialog = new VideoMergeLoadingDialog(this, new VideoMergeLoadingDialog.OnLoadVideoListener() {
            @Override
            public void onSuccess(String videoPath) {
                startVideoEdit(videoPath);
            }

            @Override
            public void onError(String errorStr) {
                ToastUtils.INSTANCE.showErrorToast(VideoUploadActivity.this, errorStr);
            }
        });
        // Re-enables the button after any dismissal, including the one that follows a failed or
        // cancelled merge.
        videoMergeLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mTitleView.setRightTextButtonEnabled(true);
            }
        });
    }

    @Override
    protected void showItemView(int position) {
        showTabView(position);
    }

    @Override
    protected void showScrollItemView(int position) {
        showTabView(position);
    }

    /**
     * Position 0 reads the video fragment's list and any other position the image fragment's, so
     * the selection and label follow the visible tab even without a new check event.
     */
    private void showTabView(int position) {

        if( position == 0 ){
            videoFileInfoList = videoUploadVideoFragment.getmTCVideoFileInfoList();
            mTitleView.setRightTextContent("合并("+videoFileInfoList.size()+")");
            status = 1 ;
        }else {
            videoFileInfoList = videoUploadImageFragment.getmTCVideoFileInfoList();
            mTitleView.setRightTextContent("图片电影("+videoFileInfoList.size()+")");
            status = 2 ;
        }

    }


    private void doSelectByVideo(){
        // One entry opens the cutter directly with its path; two or more go through the merge
        // dialog. With an empty list, get(0) would throw, so callers need at least one entry.
        if( videoFileInfoList.size() < 2 ){
            VideoFileInfoBean bean = videoFileInfoList.get(0);
            startVideoEdit(bean.getFilePath());
        }else {
            videoMergeLoadingDialog.showDialog(videoFileInfoList);
        }
    }

    private void doSelectByImage(){
        // Same split as doSelectByVideo, but a single entry goes to startImageEdit.
        if( videoFileInfoList.size() < 2 ){
            VideoFileInfoBean bean = videoFileInfoList.get(0);
            startImageEdit(bean.getFilePath());
        }else {
            videoMergeLoadingDialog.showDialog(videoFileInfoList);
        }
    }

    /**
     * 启动视频裁剪
     */
    private void startVideoEdit(String outputPath){
        Intent intent = new Intent(VideoUploadActivity.this, VideoCutterActivity.class);
        // Same extra key as the single-clip branch; finish() then removes this picker from the
        // back stack.
        intent.putExtra("key_video_editer_path", outputPath);
        startActivity(intent);
        finish();
    }

    private void startImageEdit(String imagePath){
        // Opens VideoCutterActivity with the given path under the same key used by startVideoEdit.
        Intent intent = new Intent(VideoUploadActivity.this, VideoCutterActivity.class);
        intent.putExtra("key_video_editer_path", imagePath);
        startActivity(intent);
        finish();
    }
}
