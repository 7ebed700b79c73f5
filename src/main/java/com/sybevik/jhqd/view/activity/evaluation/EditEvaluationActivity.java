/*
 * Screen for writing a comment on a sign, or a reply to an earlier reply, with emoji and inline
 * images. A picked or captured image is compressed and inserted into the text as an "![](path)"
 * token, and an ImageSpan over the token shows the picture. On publish, a background thread
 * uploads each token's local file through OssApi, rewrites the token to the remote key and then
 * sends insertSignReply on the UI thread. onRequestSuccess deletes the local copies collected in
 * imageFiles and returns the filled-in GoalEvaluationBean as the result; onRequestFinal re-enables
 * publishing. A layout listener keeps the bottom bar above the soft keyboard.
 */
package com.sybevik.jhqd.view.activity.evaluation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.easemob.utils.emoji.adapter.EmojiVpAdapter;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.goal.GoalEvaluationBean;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.ossapi.OssApi;
import com.sybevik.jhqd.presenter.sign.SignPresenter;
import com.sybevik.jhqd.utils.BitmapUtils;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.PickLocalImageUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.file.FileUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.sign.SignListActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.elseview.ImageObtainPopuwindow;
import com.sybevik.jhqd.view.interfaces.sign.ISignView;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditEvaluationActivity extends BaseActivity<SignPresenter> implements View.OnClickListener, ISignView, View.OnLayoutChangeListener
{
    /**
     * rootView 用于监听软键盘的显示和隐藏
     */
    private LinearLayout rl_root;
    private int keyHeight = 0;
    /**
     * 底部视图
     */
    private LinearLayout ly_bottom;

    /**
     * 按钮图片
     */
    private ImageView iv_release_post_to_camera;
    private ImageView iv_release_post_to_imoji;
    private ImageView iv_release_post_to_aite;
    /**
     * 编辑框
     */
    private EditText et_release_post_content;

    /**
     * 表情包展示区
     */
    private FrameLayout fl_emoji;
    private ViewPager vp_emoji;
    /**
     * 表情分页指示点
     */
    private LinearLayout ll_point;

    /**
     * File name chosen for a camera capture; onActivityResult rebuilds the image path from it, and
     * it is saved in the instance state across recreation.
     */
    private String imageFileName;

    private ImageObtainPopuwindow imageObtainPopuwindow;
    private String editContent;
    /**
     * Bean passed in by the caller; it is sent to the server, then updated from the response and
     * handed back through setResult.
     */
    private GoalEvaluationBean goalEvaluationBean;
    private LoadingDialog loadingDialog;
    /**
     * Value of the "sign_status" extra (0 when absent); only 1 stops the jump to SignListActivity
     * after a successful post.
     */
    private int status;
    private View decorView;
    /**
     * 回复中插入的本地图片（压缩副本），回复发布成功后才删除，发布失败时重试可再次上传
     */
    private Set<String> imageFiles = new HashSet<>();

    @Override
    protected SignPresenter initPresenter()
    {
        return new SignPresenter(this);
    }

    @Override
    protected int setContentView()
    {
        return R.layout.activity_edit_evaluation;
    }

    @Override
    protected String setTitleText()
    {
        return "评论";
    }

    @Override
    protected void initView()
    {
        decorView = getWindow().getDecorView();
        rl_root = (LinearLayout) findViewById(R.id.rl_root);
        iv_release_post_to_camera = (ImageView) findViewById(R.id.iv_release_post_to_camera);
        iv_release_post_to_imoji = (ImageView) findViewById(R.id.iv_release_post_to_imoji);
        iv_release_post_to_aite = (ImageView) findViewById(R.id.iv_release_post_to_aite);

        et_release_post_content = (EditText) findViewById(R.id.et_release_post_content);

        fl_emoji = (FrameLayout) findViewById(R.id.fl_emoji);
        vp_emoji = (ViewPager) findViewById(R.id.vp_emoji);
        ll_point = (LinearLayout) findViewById(R.id.ll_point);
        ly_bottom = (LinearLayout) findViewById(R.id.ly_bottom);

        iv_release_post_to_camera.setOnClickListener(this);
        iv_release_post_to_imoji.setOnClickListener(this);
        iv_release_post_to_aite.setOnClickListener(this);

        // 软键盘监听
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            // Registers the global layout listener only on KitKat and later; on older versions the
            // bottom bar is never shifted.
            LayoutChangeBottom();
        }
    }

    @Override
    protected void initData()
    {
        // Reads the extras here, so the rest of this method and the publish flow assume the
        // "GoalEvaluationBean" parcelable is present.
        status = getInt("sign_status",0);
        goalEvaluationBean = (GoalEvaluationBean) getParcelable("GoalEvaluationBean");
        // Stamps the current user's nick, sex and avatar onto the bean so the returned result can
        // be shown as the user's own post.
        goalEvaluationBean.setUserNick(MvpAppliaction.getInstance().userInfoBean.getUserNick());
        goalEvaluationBean.setUserSex(MvpAppliaction.getInstance().userInfoBean.getUserSex());
        goalEvaluationBean.setUserAvatar(MvpAppliaction.getInstance().userInfoBean.getUserAvatar());

        // A non-null getToSignReplyInfo marks a reply to an earlier reply: the title and hint
        // change, and its replyId becomes parentId in uploadImgFile.
        if(goalEvaluationBean.getToSignReplyInfo() != null){
            mTitleView.setTitleText("回复");
            et_release_post_content.setHint("回复："+goalEvaluationBean.getToSignReplyInfo().getUserNick());
        }
        loadingDialog = new LoadingDialog(this);

        mTitleView.setTitleMode(MyTitleView.TitleMode.BACK_TEXT_TITLE);
        mTitleView.setRightTextContent("发布");
        mTitleView.setRightTextColor(getResources().getColor(R.color.bg_default_text_click_four));

        mTitleView.setLeftImageClick(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideSoftInputFromWindow(et_release_post_content);
                finish();
            }
        });
        mTitleView.setRightTextClick(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Disables publish at once to block a second tap while the upload runs; each early
                // exit below turns it back on, and onRequestFinal does so after the request.
                mTitleView.setRightTextButtonEnabled(false);
                editContent = et_release_post_content.getText().toString();
                if (TextUtils.isEmpty(editContent))
                {
                    showLongToast("请输入评价内容");
                    mTitleView.setRightTextButtonEnabled(true);
                }
                else if(editContent.length() > 50000)
                {
                    // The 50000 limit counts the raw text, including the local paths inside each
                    // image token.
                    ToastUtils.INSTANCE.showErrorToast(EditEvaluationActivity.this,"评论内容不能超过50000字");
                    mTitleView.setRightTextButtonEnabled(true);
                }
                else
                {
                    // The dialog stays up until onRequestSuccess or onRequestFinal dismisses it.
                    loadingDialog.showLoadingDialog();
                    // Uploading is network work, so it runs off the main thread.
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // editContent is overwritten by uploadImgFile with the rewritten text,
                            // which onRequestSuccess stores in the bean.
                            uploadImgFile(editContent);
                        }
                    }).start();
                }
            }
        });

        et_release_post_content.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1)
            {
                // Touching the text box closes the emoji panel; returning false lets the EditText
                // still handle the touch and bring up the keyboard.
                fl_emoji.setVisibility(View.GONE);
                return false;
            }
        });

        imageObtainPopuwindow = new ImageObtainPopuwindow(this);
        initViewPager();
    }

    private void initViewPager()
    {
        EmojiVpAdapter adapter = new EmojiVpAdapter(this);
        vp_emoji.setAdapter(adapter);
        adapter.setOnEmojiClickListener(new EmojiVpAdapter.OnEmojiClickListener()
        {
            @Override
            public void onClick(String emoji)
            {
                if ("del".equals(emoji))
                {
                    // The "del" key is replayed as a real backspace key press, so the EditText
                    // deletes one step just as the keyboard would.
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    et_release_post_content.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                } else
                {
                    et_release_post_content.append(emoji);
                }
            }
        });
        vp_emoji.setCurrentItem(0);
        // The pager and the point row are linked after the adapter is set, so the dots can follow
        // page changes.
        adapter.setupWithPagerPoint(vp_emoji, ll_point);
    }

    /**
     * 图片本地路径替换为服务器url地址
     *
     * @param content
     */
    private void uploadImgFile(String content)
    {
        // Token prefix written by getBitmapMime; every image in the text has the form "![](" +
        // local path + ")".
        String md="![](";

        String contentNew = content;

        SpannableString spannable = new SpannableString(content);
        Pattern p = Pattern.compile(Pattern.quote(md));
        Matcher m = p.matcher(spannable);
        // Runs on a worker thread, and each found token calls OssApi.uploadFile in turn before the
        // request is built.
        while (m.find())
        {
            int start = m.start();
            // Finds the first ")" after the token start, so a path that itself contains ")" would
            // be cut short at that point.
            String span1 = content.substring(start,content.length());

            Pattern p1 = Pattern.compile(Pattern.quote(")"));
            Matcher m1 = p1.matcher(span1);
            if(m1.find()){
                int end = m1.end();
                String span = span1.substring(0,end);
                // Drops the "![](" prefix and the closing ")"; for "![](/sd/a.jpg)" this gives
                // "/sd/a.jpg". Empty paths, or paths with no ".", are skipped and left in the text
                // unchanged.
                String filepath = span.substring(md.length(),span.length()-1);

                if(TextUtils.isEmpty(filepath)){
                    continue;
                }

                int indexOf = filepath.lastIndexOf(".");
                if(indexOf == -1){
                    continue;
                }

                String suffix = filepath.substring(indexOf,filepath.length());
                int startIdx = filepath.lastIndexOf("/");

                // Starts at the last "/", so the slash stays in the name: "/sd/a.jpg" gives "/a"
                // and suffix ".jpg", and the key ends in the date string followed by "/a.jpg".
                String name = filepath.substring(startIdx,indexOf);

                String osspath = "smalltarget/app/image/reply/"+
                        DateUtils.getNow(DateUtils.FORMAT)+name+suffix;

                // On upload success only the path inside the token is swapped for the remote key.
                // On failure the whole token is removed, so the post goes out without that image.
                if(OssApi.getInstance().uploadFile(osspath,filepath)){
                    contentNew = contentNew.replace(filepath, osspath);
                }else{
                    contentNew = contentNew.replace(span,"");
                }

                // The local file is kept until the reply is posted, so a retry after a refused
                // reply can upload it again; onRequestSuccess deletes it.
                imageFiles.add(filepath);
            }
        }

        // Kept so onRequestSuccess can put the uploaded form of the text into the bean.
        editContent = contentNew;
        Map<String,Object> params = SignUtils.getParametersToken();
        params.put("challengeId",goalEvaluationBean.getChallengeId());
        params.put("signId",goalEvaluationBean.getSignId());
        // A top-level comment sends parentId 0; a reply sends the replyId of the reply being
        // answered.
        params.put("parentId",goalEvaluationBean.getToSignReplyInfo() != null
                ? goalEvaluationBean.getToSignReplyInfo().getReplyId():0);
        params.put("toUserId",goalEvaluationBean.getUserId());
        params.put("content",contentNew);

        RequestAction.insertSignReply.setParams(params);
        // The request is sent from the main thread, since the callbacks that follow update views
        // and dialogs.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                sendRequest(RequestAction.insertSignReply);
            }
        });
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
    {

    }

    private void LayoutChangeBottom()
    {
        // The visible display frame shrinks while the keyboard is open. The gap between the root
        // view height and r.bottom is the keyboard height, or 0 when it is closed, and that gap is
        // used as the bottom bar's margin.
        rl_root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        Rect r = new Rect();
                        decorView.getWindowVisibleDisplayFrame(r);
                        int screenHeight = decorView.getRootView().getHeight();
                        // r.bottom is the position above soft keypad or device
                        // button.
                        // if keypad is shown, the r.bottom is smaller than that
                        // before.
                        int heightDifference = screenHeight - r.bottom;
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ly_bottom.getLayoutParams();
                        // Re-layout only when the margin changes: requestLayout causes another
                        // global layout pass, and without the check each pass would ask for
                        // another.
                        if (lp.bottomMargin != heightDifference)
                        {
                            lp.bottomMargin = heightDifference;
                            ly_bottom.requestLayout();// 请求重新布局
                        }
                    }
                });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_release_post_to_imoji:
                // A second tap closes the panel. Otherwise the keyboard is hidden first, and the
                // panel appears 200 ms later, so the panel and the keyboard are not both shown.
                if (fl_emoji.getVisibility() == View.VISIBLE)
                {
                    fl_emoji.setVisibility(View.GONE);
                } else
                {
                    hideSoftInputFromWindow(et_release_post_content);
                    new Handler().postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            fl_emoji.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                }
                break;
            case R.id.iv_release_post_to_camera:
                // 拍照--选择相册单页返回
                imageObtainPopuwindow.showPopupwindow(rootGroup, new ImageObtainPopuwindow.OnImageListener()
                {
                    @Override
                    public void onTiems(int item)
                    {
                        if (item == 0)
                        {
                            // A timestamp name for each capture; CODE_FOR_CAMERA later finds the
                            // photo under AppConstant.CACHE_IMG_PATH with this name.
                            imageFileName = DateUtils.getSystemTime() + ".jpg";
                            PickLocalImageUtils.toCamera(EditEvaluationActivity.this, imageFileName);
                        } else if (item == 1)
                        {
                            PickLocalImageUtils.toAlbum(EditEvaluationActivity.this);
                        }
                    }
                });
                break;
            case R.id.iv_release_post_to_aite:
                showLongToast("该功能暂未开放");
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The activity may be recreated while the camera app is in front; without this,
        // imageFileName would be null on return and the photo path would be wrong.
        outState.putString("imageFileName", imageFileName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        imageFileName = savedInstanceState.getString("imageFileName");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            String imageLocalUrl = null;
            switch (requestCode)
            {
                // 相册
                case PickLocalImageUtils.CODE_FOR_ALBUM:
                    if (data != null)
                    {
                        // Album results need an Intent to give the content Uri; a null Intent ends
                        // the method with nothing inserted.
                        imageLocalUrl = PickLocalImageUtils.getPath(data.getData(), getContentResolver());
                    } else
                    {
                        return;
                    }
                    break;
                // 拍照
                case PickLocalImageUtils.CODE_FOR_CAMERA:
                    // Camera results carry no path, so it is rebuilt from the saved file name.
                    imageLocalUrl = AppConstant.CACHE_IMG_PATH + imageFileName;
                    break;
                default:
                    break;
            }
            // For other request codes imageLocalUrl is still null, and handlePostImage then does
            // nothing.
            handlePostImage(imageLocalUrl);
        }
    }

    /**
     * 对图片进行压缩处理。
     */
    private void handlePostImage(String imagePath)
    {
        if (!TextUtils.isEmpty(imagePath))
        {
            // Continues with the compressed file's path. These are the local files that
            // uploadImgFile adds to imageFiles and onRequestSuccess deletes.
            imagePath = BitmapUtils.compressHDImage(this, imagePath);
            if (!TextUtils.isEmpty(imagePath))
            {
                getBitmapMime(imagePath);
            }
        }
    }

    /**
     * 对图片进行处理
     *
     * @param imagePath
     */
    private void getBitmapMime(String imagePath)
    {
        // The token text is what gets parsed and uploaded later; the ImageSpan only changes how it
        // is drawn.
        String content = "![](" + imagePath + ")";
        SpannableString spannable = new SpannableString(content);
        File file = new File(imagePath);
        if (file.exists() && !file.isDirectory())
        {
            // Decodes a down-sampled thumbnail, bounded by 600 by 400, for display. If the file is
            // missing, the token is inserted as plain text with no picture.
            Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFile(imagePath, 600, 400);
            // The span covers the whole token, so the image replaces all of its characters on
            // screen, and exclusive bounds stop typed text from joining it.
            spannable.setSpan(new ImageSpan(this, bitmap), 0, content.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Editable et = et_release_post_content.getText();
        int start = et_release_post_content.getSelectionStart();
        et.insert(start, spannable);
        et_release_post_content.setText(et);
        // Moves the cursor past the inserted token, so the next input follows the image.
        et_release_post_content.setSelection(start + spannable.length());
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success)
    {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()){
            case insertSignReply:
                loadingDialog.dismissLoadingDialog();
                // Removes the local copies only now that the post is stored; a set holds each path
                // once, so a repeated image is deleted once.
                for (String filepath : imageFiles)
                {
                    FileUtils.deleteFile(filepath);
                }

                // Server's copy of the new reply, used only for the fields that the server
                // assigns.
                GoalEvaluationBean goalEvaluationBean1 = (GoalEvaluationBean)success.getHttpBean().getObject();

                // Holds the rewritten text with remote keys, not the local paths typed into the
                // box.
                goalEvaluationBean.setContent(editContent);
                goalEvaluationBean.setUserId(MvpAppliaction.getInstance().userInfoBean.getUserId());
                goalEvaluationBean.setReplyId(goalEvaluationBean1.getReplyId());
                goalEvaluationBean.setCreateTime(goalEvaluationBean1.getCreateTime());
                goalEvaluationBean.setIsSuperviseSay(goalEvaluationBean1.getIsSuperviseSay());
                // A fresh post starts with -1 for its like flag.
                goalEvaluationBean.setIsZan(-1);

                Intent intent = new Intent();
                intent.putExtra("GoalEvaluationBean",goalEvaluationBean);
                setResult(RESULT_OK,intent);
                hideSoftInputFromWindow(et_release_post_content);

                ToastUtils.INSTANCE.showSuccessToast(this,
                        goalEvaluationBean.getToSignReplyInfo() != null ? "回复成功":"评论成功");
                // Unless the caller passed sign_status 1, the sign list for this sign is opened
                // before this screen closes.
                if(status != 1){
                    Bundle bundle = new Bundle();
                    bundle.putInt("sign_id",goalEvaluationBean.getSignId());
                    startActivity(SignListActivity.class,bundle);
                }
                finish();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals)
    {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()){
            case insertSignReply:
                // Lets the user publish again. The text still holds the local image tokens, and
                // their files are kept until success, so the next attempt uploads them again.
                mTitleView.setRightTextButtonEnabled(true);
                loadingDialog.dismissLoadingDialog();

                ToastUtils.INSTANCE.showErrorToast(EditEvaluationActivity.this,finals.getHttpBean().getMessage());
                break;
        }
    }
}
