/*
 * Lets the signed-in user write a comment or a reply on a sign entry, made of text, emoji, up to
 * nine local images and @-mentions, and posts it through the insertSignReply request. initData
 * reads the target GoalEvaluationBean from the extras, and the edit box, the emoji pager, the
 * image tiles and the mention picker then build up the shared state: imgSdPaths, atUserList and
 * the editor text. On submit, OnCommitCommentClick checks the text and commitComment sends it.
 * When images exist, commitComment first makes thumbnails and HD copies on a worker thread and
 * fills signFileBeans and commentHDImages, then adds the thumbnail OSS keys to the request. The
 * files themselves are uploaded to OSS by uploadCommentImage only after the server accepts the
 * reply, and commentSuccess then fills in the bean and either returns it to the caller or opens
 * the sign pager.
 */
package com.sybevik.jhqd.view.activity.evaluation;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.text.style.MetricAffectingSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.utils.DisplayUtil;
import com.easemob.utils.emoji.adapter.EmojiVpAdapter;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.goal.GoalEvaluationBean;
import com.sybevik.jhqd.bean.sign.SignAttachBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.db.oss.OssDbBean;
import com.sybevik.jhqd.enums.TitleViewModelMenu;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.ossapi.OssApi;
import com.sybevik.jhqd.presenter.sign.SignPresenter;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.BitmapUtils;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.PickLocalImageUtils;
import com.sybevik.jhqd.utils.TextStrUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.utils.file.FileUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.sign.SignCommentAtActivity;
import com.sybevik.jhqd.view.activity.sign.SignViewPagerActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.SelectionChangedEditText;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.elseview.FlowLayout;
import com.sybevik.jhqd.view.elseview.OnLookersDialog;
import com.sybevik.jhqd.view.elseview.photoview.LookImageActivity;
import com.sybevik.jhqd.view.interfaces.sign.ISignView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Uses a SignPresenter, and receives its errors through OnEditSignError from ISignView; the four
 * menu icons register the activity itself as their click listener and are routed by view id in
 * onNoDoubleClick.
 */
public class EditCommentActivity extends BaseActivity<SignPresenter> implements ISignView {
    private FrameLayout fl_emoji;
    private LinearLayout rl_root;
    private FlowLayout fl_images;
    private ImageView img_menu_at;
    private ImageView image_add;
    private ImageView img_menu_gif;
    private ImageView img_menu_image;
    private ImageView img_menu_imoji;
    private ViewPager vp_emoji;
    private TextView text_sign_img_num;
    private LinearLayout ll_point;
    private SelectionChangedEditText et_release_post_content;
    private LoadingDialog loadingDialog;
    /**
     * Height of rl_root recorded at the first global layout where it is non-zero; it is the
     * baseline for telling whether the soft keyboard is open, and 0 means it has not been measured
     * yet.
     */
    private int rootViewHeight;
    /**
     * Read from the "IN_SIGN_TYPE" extra with default 0; the values 1 and 2 make commentSuccess
     * return the bean as the activity result, and any other value opens SignViewPagerActivity
     * instead.
     */
    private int IN_SIGN_TYPE;
    /**
     * Target of the comment, read from the extras; it is changed in place with the current user's
     * nick, sex, avatar and later the server's reply fields, and becomes the result payload.
     */
    private GoalEvaluationBean goalEvaluationBean;

    //评论带@功能
    private final int at_back_code = 123;
    /**
     * Users mentioned so far; it is passed to the picker, checked against the limit of five, and
     * an entry is removed when its mention text is deleted from the editor.
     */
    private ArrayList<UserInfoBeanNew> atUserList = new ArrayList<>();

    /**
     * 选择的本地图片路径
     */
    private ArrayList<String> imgSdPaths = new ArrayList<>();
    /**
     * Thumbnail attachments built by commitComment, each holding the local thumbnail path and its
     * OSS key; the keys go into the request and the files are uploaded after the request succeeds.
     */
    private List<SignAttachBean> signFileBeans = new ArrayList<>();
    /**
     * Tile size in pixels, taken once from the add button's drawable bounds so picked image tiles
     * match the add button; it stays 0 and is read again while those bounds are empty.
     */
    private int imageWidth;
    /**
     * Text as it was at submit time, including any mention markup; commentSuccess stores it on the
     * bean and passes it to AppUtils.addCommentRepetitionContent.
     */
    private String editContent;
    /**
     * Pairs of {local HD file, OSS key}; these keys are not sent with the request, the files are
     * just uploaded in uploadCommentImage next to the thumbnails.
     */
    private List<String[]> commentHDImages = new ArrayList<>();

    @Override
    protected SignPresenter initPresenter() {
        return new SignPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_edit_evaluation;
    }

    @Override
    protected String setTitleText() {
        return "评论";
    }

    @Override
    protected void initView() {
        // The right title button ("发布") submits through OnCommitCommentClick; the left button
        // hides the keyboard before finishing so it does not stay up over the previous screen.
        mTitleViewNew.setTitleMode(TitleViewModelMenu.IMG_BTN_TITLE);
        mTitleViewNew.setRightBtnContent("发布");
        mTitleViewNew.setRightBtnSize(13);
        mTitleViewNew.setRightBtnPadding(10, 10, 5, 5);
        mTitleViewNew.setRightBtnColor(R.color.bg_edit_comment_send_text);
        mTitleViewNew.setRightBtnBackground(R.drawable.bg_edit_comment_send);
        mTitleViewNew.setRightClickListener(new OnCommitCommentClick());
        mTitleViewNew.setLeftClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                hideSoftInputFromWindow(et_release_post_content);
                finish();
            }
        });

        rl_root = (LinearLayout) findViewById(R.id.rl_root);
        fl_images = (FlowLayout) findViewById(R.id.fl_images);
        et_release_post_content = (SelectionChangedEditText) findViewById(R.id.et_release_post_content);
        img_menu_image = (ImageView) findViewById(R.id.img_menu_image);
        img_menu_imoji = (ImageView) findViewById(R.id.img_menu_imoji);
        img_menu_at = (ImageView) findViewById(R.id.img_menu_at);
        img_menu_gif = (ImageView) findViewById(R.id.img_menu_gif);
        fl_emoji = (FrameLayout) findViewById(R.id.fl_emoji);
        vp_emoji = (ViewPager) findViewById(R.id.vp_emoji);
        ll_point = (LinearLayout) findViewById(R.id.ll_point);
        image_add = (ImageView) findViewById(R.id.image_add);
        text_sign_img_num = (TextView) findViewById(R.id.text_sign_img_num);

        // The keyboard-height listener that moves the content above the keyboard is installed on
        // KitKat and later.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            LayoutChangeBottom();
        }
        // These four icons use the activity as listener; their clicks reach the view-id switch in
        // onNoDoubleClick.
        img_menu_image.setOnClickListener(this);
        img_menu_imoji.setOnClickListener(this);
        img_menu_at.setOnClickListener(this);
        img_menu_gif.setOnClickListener(this);
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void initData() {
        // With no logged-in user the screen shows a toast and finishes after 200 ms, and none of
        // the setup below runs.
        if (MvpAppliaction.getInstance().getUserInfo() == null) {
            ToastUtils.INSTANCE.showShortToast(this, "无法评论");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 200);
        } else {
            // Extras: IN_SIGN_TYPE defaults to 0 and the prefilled "commentStr" to an empty
            // string; "GoalEvaluationBean" must be present, since the next lines call methods on
            // it.
            IN_SIGN_TYPE = getInt("IN_SIGN_TYPE", 0);
            goalEvaluationBean = (GoalEvaluationBean) getParcelable("GoalEvaluationBean");
            String commentStr = getString("commentStr", "");

            et_release_post_content.setText(commentStr);


            // The bean is stamped with the current user's identity so that, when returned to the
            // caller, it shows as written by this user.
            goalEvaluationBean.setUserNick(MvpAppliaction.getInstance().getUserInfo().getUserNick());
            goalEvaluationBean.setUserSex(MvpAppliaction.getInstance().getUserInfo().getUserSex());
            goalEvaluationBean.setUserAvatar(MvpAppliaction.getInstance().getUserInfo().getUserAvatar());

            // A non-null reply target turns the screen into reply mode: the title becomes "回复",
            // the hint names the target user when a nick exists, and commitComment sends that
            // reply's id as parentId.
            if (goalEvaluationBean.getToSignReplyInfo() != null) {
                mTitleViewNew.setTitleText("回复");
                if (TextUtils.isEmpty(goalEvaluationBean.getToSignReplyInfo().getUserNick())) {
                    et_release_post_content.setHint("回复");
                } else {
                    et_release_post_content.setHint("回复：" + goalEvaluationBean.getToSignReplyInfo().getUserNick());
                }
            }

            et_release_post_content.setOnTouchListener(new OnEditTouch());
            initViewPager();
            image_add.setOnClickListener(new OnAddImageClickListener());
            // Counter of picked images out of the maximum of nine.
            text_sign_img_num.setText("0/9");

            // Publish starts disabled; the text watcher added next enables it when text is
            // present, and the image add and delete paths enable it from the image count while the
            // text is empty.
            mTitleViewNew.setRightMenuEnabled(false);
            et_release_post_content.addTextChangedListener(new OnCommentEditChangeListener());
        }
    }


    /**
     * Fills the emoji pager; the "del" key sends a real DEL key event, so deletion goes through
     * the EditText's own key handling and the mention watcher, while any other emoji string is
     * inserted at the cursor.
     */
    private void initViewPager() {
        EmojiVpAdapter adapter = new EmojiVpAdapter(this);
        vp_emoji.setAdapter(adapter);
        adapter.setOnEmojiClickListener(new EmojiVpAdapter.OnEmojiClickListener() {
            @Override
            public void onClick(String imoji) {
                if ("del".equals(imoji)) {//删除表情
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    et_release_post_content.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                } else {
                    et_release_post_content.getEditableText().insert(et_release_post_content.getSelectionStart(), imoji);
                }
            }
        });
        vp_emoji.setCurrentItem(0);
        // Binds the page indicator dots in ll_point to the pager.
        adapter.setupWithPagerPoint(vp_emoji, ll_point);
    }


    /**
     * Adds tiles for picked paths until nine are held; a null list is ignored. Each tile is
     * inserted at child index 0, so the newest image comes first. Example: with 7 held and 4
     * picked, two are added, the add button is hidden at the ninth, and the remaining two are
     * dropped.
     */
    private void addItemImageViews(ArrayList<String> stringExtra) {
        if (stringExtra != null) {
            for (int i = 0; i < stringExtra.size(); i++) {
                if (imgSdPaths.size() >= 9) {
                    return;
                }
                String imagePath = stringExtra.get(i);
                FrameLayout frameLayout = addImageView(imagePath);
                fl_images.addView(frameLayout, 0);
                imgSdPaths.add(imagePath);
                if (imgSdPaths.size() == 9) {
                    image_add.setVisibility(View.INVISIBLE);
                }
            }

            // The image count decides the publish button just while the text is empty; with text
            // present the text watcher has already enabled it.
            if (TextUtils.isEmpty(et_release_post_content.getText())) {
                mTitleViewNew.setRightMenuEnabled(imgSdPaths.size() > 0);
            }
            text_sign_img_num.setText(imgSdPaths.size() + "/9");
        }
    }

    /**
     * Builds one square tile: a rounded (radius 5), center-cropped image loaded through GlideUtils
     * that opens a preview on tap, plus a delete icon pinned top-right, with a 6 dp right margin
     * between tiles.
     */
    private FrameLayout addImageView(String imagePath) {
        if (imageWidth <= 0) {
            // Drawable bounds are used instead of the view size; the value is cached in imageWidth
            // after the first non-zero read.
            Rect rect = image_add.getDrawable().getBounds();
            imageWidth = rect.width();
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageWidth);
        layoutParams.rightMargin = DisplayUtil.dip2px(this, 6.0F);
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(layoutParams);

        ImageView imageView = new ImageView(this);
        GlideUtils.showRoundImage(imageView, imagePath, 5, GlideUtils.IMAGE_CENTER_TYPE_CROP);
        imageView.setOnClickListener(new OnImageClickListener(imagePath));

        FrameLayout.LayoutParams delLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        delLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        ImageView imageViewDel = new ImageView(this);
        imageViewDel.setImageResource(R.drawable.ic_edit_comment_image_del);
        imageViewDel.setOnClickListener(new OnImageDelClickListener(imagePath, frameLayout));
        imageViewDel.setLayoutParams(delLayoutParams);

        frameLayout.addView(imageView);
        frameLayout.addView(imageViewDel);
        return frameLayout;
    }

    /**
     * The add tile opens the album picker with the remaining slot count.
     */
    private class OnAddImageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            toAlbums();
        }
    }

    /**
     * Opens LookImageActivity with a one-element list holding this tile's path, at position 0.
     */
    private class OnImageClickListener implements View.OnClickListener {

        private String filePath;

        private OnImageClickListener(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(filePath);
            bundle.putStringArrayList("BUNDLE_KEY_IMAGEURLS", arrayList);
            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 0);
            EditCommentActivity.this.startActivity(LookImageActivity.class, bundle);
            EditCommentActivity.this.overridePendingTransition(R.anim.image_in_anim, 0);
        }
    }

    /**
     * Removes one image: drops its path, removes its tile, shows the add button again under nine,
     * and refreshes the counter and, with empty text, the publish state.
     */
    private class OnImageDelClickListener implements View.OnClickListener {

        private String filePath;
        private FrameLayout frameLayout;

        private OnImageDelClickListener(String filePath, FrameLayout frameLayout) {
            this.filePath = filePath;
            this.frameLayout = frameLayout;
        }

        @Override
        public void onClick(View view) {
            // remove(Object) drops the first entry equal to this path.
            imgSdPaths.remove(filePath);
            fl_images.removeView(frameLayout);
            if (imgSdPaths.size() < 9) {
                image_add.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(et_release_post_content.getText())) {
                mTitleViewNew.setRightMenuEnabled(imgSdPaths.size() > 0);
            }
            text_sign_img_num.setText(imgSdPaths.size() + "/9");
        }
    }

    /**
     * Publish is disabled first so a second tap cannot send twice; each rejection below enables it
     * again, and a passing comment leaves it disabled until the request finishes. Checks run in
     * order: no text and no images, more than 50000 characters, text exactly "加油", then
     * TextStrUtils.checkCommentConent.
     */
    private class OnCommitCommentClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            mTitleViewNew.setRightMenuEnabled(false);

            editContent = et_release_post_content.getText().toString();
            // Example: empty text with one picked image passes this check and is posted as an
            // image-only comment.
            if (TextUtils.isEmpty(editContent) && imgSdPaths.size() == 0) {
                showLongToast("请输入评价内容");
                mTitleViewNew.setRightMenuEnabled(true);
            } else if (editContent.length() > 50000) {
                ToastUtils.INSTANCE.showErrorToast(EditCommentActivity.this, "评论内容不能超过50000字");
                mTitleViewNew.setRightMenuEnabled(true);
            } else if (editContent.equals("加油")) {
                PromptDialog promptDialog = new PromptDialog(EditCommentActivity.this);
                // Confirming clears the text and enables publish again so the user can rewrite;
                // clearing first fires the text watcher, and the explicit enable then takes effect
                // after it.
                promptDialog.showPromptDialog(false, true, true, "尽量不要发表空洞的，比如\n“加油”这样的评论", "请您评论时尽量更真诚，更具体。\n这样对他人的帮助才越大。\n你获得的权重也会更高！", "确定", "", new PromptDialog.OnPromptClickListener() {
                    @Override
                    public void onDetermine() {
                        et_release_post_content.setText("");
                        mTitleViewNew.setRightMenuEnabled(true);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else if (!TextStrUtils.checkCommentConent(editContent)) {
                PromptDialog promptDialog = new PromptDialog(EditCommentActivity.this);
                promptDialog.showPromptDialog(false, true, true, "请勿发表大量相同、无意义、滥竽充数的低质量评论。", "严重影响社区氛围的可能会被平台进行删除、禁止评论，甚至封号的处罚。\n\n欢迎你发表真诚、就事论事的评论，给挑战者以建议和帮助。", "确定", "", new PromptDialog.OnPromptClickListener() {
                    @Override
                    public void onDetermine() {
                        et_release_post_content.setText("");
                        mTitleViewNew.setRightMenuEnabled(true);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else {
                // The loading dialog shown here is dismissed by commentSuccess or onRequestFinal.
                loadingDialog.showLoadingDialog();
                commitComment(editContent);
            }
        }
    }

    private void commitComment(String content) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", goalEvaluationBean.getChallengeId());
        params.put("signId", goalEvaluationBean.getSignId());
        // parentId is the id of the reply being answered, or 0 for a top-level comment.
        params.put("parentId", goalEvaluationBean.getToSignReplyInfo() != null ? goalEvaluationBean.getToSignReplyInfo().getReplyId() : 0);
        // toUserId is the bean's user id, read here before commentSuccess overwrites it with the
        // current user's id.
        params.put("toUserId", goalEvaluationBean.getUserId());
        params.put("content", content);

        // With images, preparation runs on a new thread and the request is sent from the main
        // thread afterwards; without images the request is sent at once.
        if (imgSdPaths.size() > 0) {
            Observable.create(new Observable.OnSubscribe<Integer>() {
                @Override
                public void call(Subscriber<? super Integer> subscriber) {
                    // Both lists are cleared so a second submit after a failed request does not
                    // repeat attachments.
                    signFileBeans.clear();
                    commentHDImages.clear();
                    // Entries are removed from imgSdPaths while looping; i-- keeps the index on
                    // the element that shifted down. Example: [a, b, c] with b missing removes b
                    // at i = 1, i becomes 0, and the loop's increment moves to c at index 1.
                    for (int i = 0; i < imgSdPaths.size(); i++) {
                        String imgFilePath = imgSdPaths.get(i);

                        if (new File(imgFilePath).exists()) {
                            // A GIF that BitmapUtils.gifSizeIsOut rejects is dropped from the
                            // comment.
                            if (BitmapUtils.isGifImg(imgFilePath) && BitmapUtils.gifSizeIsOut(imgFilePath)) {
                                imgSdPaths.remove(i);
                                i--;
                                continue;
                            }

                            // getBitmapName supplies the target names, [0] for the thumbnail and
                            // [1] for the HD copy; when it returns null the image gets no
                            // attachment but its path stays in the list.
                            String[] filePaths = BitmapUtils.getBitmapName(imgSdPaths.get(i));
                            if (filePaths != null) {
                                // The thumbnail is tried up to four times; if every attempt
                                // returns an empty path, the image is dropped from the comment.
                                String fileThumb = BitmapUtils.getSmallBitmapByFileByThumb(imgSdPaths.get(i), filePaths[0]);
                                if (TextUtils.isEmpty(fileThumb)) {
                                    fileThumb = BitmapUtils.getSmallBitmapByFileByThumb(imgSdPaths.get(i), filePaths[0]);
                                    if (TextUtils.isEmpty(fileThumb)) {
                                        fileThumb = BitmapUtils.getSmallBitmapByFileByThumb(imgSdPaths.get(i), filePaths[0]);
                                        if (TextUtils.isEmpty(fileThumb)) {
                                            fileThumb = BitmapUtils.getSmallBitmapByFileByThumb(imgSdPaths.get(i), filePaths[0]);
                                            if (TextUtils.isEmpty(fileThumb)) {
                                                imgSdPaths.remove(i);
                                                i--;
                                                continue;
                                            }
                                        }
                                    }
                                }

                                // OSS key is "smalltarget/app/image/sign/<time>/<thumbnail file
                                // name>"; the HD copy uses the same time folder with its own file
                                // name.
                                String time = DateUtils.getNow(DateUtils.FORMAT);
                                String fileName = new File(fileThumb).getName();
                                String osspath = "smalltarget/app/image/sign/" + time + "/" + fileName;

                                // The HD copy is optional: if it fails, the thumbnail is still
                                // attached and just the HD upload is skipped.
                                String fileHD = BitmapUtils.getSmallBitmapByFileByHD(imgSdPaths.get(i), filePaths[1]);
                                if (!TextUtils.isEmpty(fileHD)) {
                                    String ossPathHD = "smalltarget/app/image/sign/" + time + "/" + new File(fileHD).getName();
                                    commentHDImages.add(new String[]{fileHD, ossPathHD});
                                }

                                // attachType 1 with the local thumbnail path kept for the later
                                // upload and the OSS key that the server receives.
                                SignAttachBean signFileBean = new SignAttachBean();
                                signFileBean.setAttachType(1);
                                signFileBean.setFilePath(fileThumb);
                                signFileBean.setAttachUrl(osspath);
                                signFileBeans.add(signFileBean);
                            }
                        } else {
                            imgSdPaths.remove(i);
                            i--;
                        }
                    }
                    // A single null value signals completion; the subscriber needs just this one
                    // signal and no onCompleted is sent.
                    subscriber.onNext(null);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    for (int i = 0; i < signFileBeans.size(); i++) {
                        SignAttachBean signAttachBean = signFileBeans.get(i);
                        // Indexed keys in the form signReplyAttachList[i].attachUrl; example: two
                        // thumbnails give keys [0] and [1]. The files are not on OSS yet at this
                        // point.
                        params.put("signReplyAttachList[" + i + "].attachUrl", signAttachBean.getAttachUrl());
                    }
                    // insertSignReply is a shared RequestAction constant that carries the
                    // parameters, so setParams must come before sendRequest.
                    RequestAction.insertSignReply.setParams(params);
                    sendRequest(RequestAction.insertSignReply);
                }
            });
        } else {
            RequestAction.insertSignReply.setParams(params);
            sendRequest(RequestAction.insertSignReply);
        }
    }

    private void uploadImgFile(String content) {
        SpannableString spannableString = new SpannableString(content);
        Matcher matcher = Pattern.compile(Pattern.quote("![](")).matcher(spannableString);
        String contentNew = content;
        while (matcher.find()) {
            int start = matcher.start();
            String span = content.substring(start, content.length());
            Matcher matcher1 = Pattern.compile(Pattern.quote(")")).matcher(span);
            if (matcher1.find()) {
                int end = matcher1.end();
                span = span.substring(0, end);
                String filepath = span.substring("![](".length(), span.length() - 1);
                File file = new File(filepath);
                if (file.exists()) {
                    String name = filepath.substring(filepath.lastIndexOf("/"), filepath.length());
                    String osspath = "smalltarget/app/image/reply/" + DateUtils.getNow(DateUtils.FORMAT) + name;
                    if (OssApi.getInstance().uploadFile(osspath, filepath)) {
                        contentNew = contentNew.replace(filepath, osspath);
                    } else {
                        contentNew = contentNew.replace(span, "");
                    }
                    FileUtils.deleteFile(filepath);
                } else {
                    contentNew = contentNew.replace(span, "");
                }
            }
        }
        editContent = contentNew;
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", goalEvaluationBean.getChallengeId());
        params.put("signId", goalEvaluationBean.getSignId());
        params.put("parentId", goalEvaluationBean.getToSignReplyInfo() != null ? goalEvaluationBean.getToSignReplyInfo().getReplyId() : 0);
        params.put("toUserId", goalEvaluationBean.getUserId());
        params.put("content", contentNew);
        RequestAction.insertSignReply.setParams(params);
        sendRequest(RequestAction.insertSignReply);
    }

    /**
     * Touching the editor hides the emoji panel; returning false lets the EditText still handle
     * the touch for cursor placement and the keyboard.
     */
    private class OnEditTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            fl_emoji.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * Moves the screen above the soft keyboard by setting rl_root's bottom margin. A gap of at
     * least a quarter of the root height between the root height and the visible frame bottom
     * counts as the keyboard. Example: root 2000, visible bottom 1200, gap 800 ≥ 500, so
     * bottomMargin becomes 800; a gap of 100 resets it to 0. rl_root's layout params must be
     * FrameLayout.LayoutParams for the cast.
     */
    private void LayoutChangeBottom() {
        rl_root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect emojiHeight = new Rect();
                rl_root.getWindowVisibleDisplayFrame(emojiHeight);
                // The baseline is taken once, so later keyboard-induced size changes do not move
                // it.
                if (rootViewHeight == 0) rootViewHeight = rl_root.getHeight();
                //底部高度（小于4分之1一半为不展示）
                int heightDifference = rootViewHeight - emojiHeight.bottom;
                //设置新的参数
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rl_root.getLayoutParams();
                if (heightDifference >= rootViewHeight / 4) {
                    // The margin is changed only when it differs, since each requestLayout fires
                    // this listener again.
                    if (params.bottomMargin != heightDifference) {
                        params.bottomMargin = heightDifference;
                        // On Flyme the new margin is stored without an explicit requestLayout.
                        if (!AppUtils.isFlyme()) {
                            rl_root.requestLayout();
                        }
                    }
                } else if (params.bottomMargin != 0) {
                    params.bottomMargin = 0;
                    rl_root.requestLayout();
                }
            }
        });
    }

    /**
     * Remaining slots are passed as the picker's selection limit; example: with 6 images held the
     * picker allows 3.
     */
    private void toAlbums() {
        int num = 9 - imgSdPaths.size();
        if (num <= 0) {
            ToastUtils.INSTANCE.showErrorToast(this, "最多上传9张图片");
        } else {
            PickLocalImageUtils.toAlbums(this, num);
        }
    }

    /**
     * Same slot limit as toAlbums, applied to the GIF picker.
     */
    private void toAlbumGif() {
        int num = 9 - imgSdPaths.size();
        if (num <= 0) {
            ToastUtils.INSTANCE.showErrorToast(this, "最多上传9张图片");
        } else {
            PickLocalImageUtils.toAlbumsByGIF(this, num);
        }
    }

    /**
     * Dispatches the menu icons registered with the activity as listener in initView.
     */
    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.img_menu_image:
                toAlbums();
                break;
            case R.id.img_menu_gif:
                toAlbumGif();
                break;
            case R.id.img_menu_imoji:
                //切换表情面板，显示前先隐藏软键盘
                if (fl_emoji.getVisibility() == View.VISIBLE) {
                    fl_emoji.setVisibility(View.GONE);
                } else {
                    hideSoftInputFromWindow(et_release_post_content);
                    // The panel is shown 200 ms after the keyboard is asked to hide, instead of
                    // right away.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fl_emoji.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                }
                break;
            case R.id.img_menu_at:
                //评论带@功能
                if (atUserList.size() >= 5) {
                    ToastUtils.INSTANCE.showErrorToast(this, "最多@5个人");
                } else {
                    Bundle bundle1 = new Bundle();
                    bundle1.putParcelableArrayList("atUserList", atUserList);
                    startActivityForResult(SignCommentAtActivity.class, bundle1, at_back_code);
                }
                break;
        }
    }

    /**
     * Handles RESULT_OK results only: picked image paths arrive under "select_result" with
     * PickLocalImageUtils.CODE_FOR_ALBUMS, and picked users under "atUserList" with at_back_code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PickLocalImageUtils.CODE_FOR_ALBUMS:
                    ArrayList<String> selectImages = data.getStringArrayListExtra("select_result");
                    addItemImageViews(selectImages);
                    break;
                case at_back_code:
                    if (data != null) {
                        // Every returned user is added to atUserList, while the first one is
                        // inserted into the text as a mention.
                        List<UserInfoBeanNew> userInfoBeans = data.getExtras().getParcelableArrayList("atUserList");
                        if (userInfoBeans != null) {
                            atUserList.addAll(userInfoBeans);
                            UserInfoBeanNew userInfoBean = userInfoBeans.get(0);
                            getAtUser(userInfoBean);
                            // The keyboard is shown again so typing can continue after the
                            // inserted mention.
                            showSoftInputFromWindow(et_release_post_content);
                        }
                    }
                    break;
            }
        }
    }

    private void getAtUser(final UserInfoBeanNew bean) {
        String content = "<![A[" + bean.getUserId() + "#" + UserInfoUtils.getUserName(bean) + "]]>";
        String endStr = "@" + bean.getUserNick();
        content = content + endStr;
        SpannableString watchWord = new SpannableString(content);
        watchWord.setSpan(new OnAtUserTextClickableSpan(getResources().getColor(R.color.bg_default_text_click_four), bean.getUserId()), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ImageSpan span = new ImageSpan(EditCommentActivity.this, R.color.transparent, ImageSpan.ALIGN_BASELINE);
        watchWord.setSpan(span, 0, content.length() - endStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //将@用户追加到EditText中光标所在位置
        Editable et = et_release_post_content.getText();
        int start = et_release_post_content.getSelectionStart();

        // A space is added after the mention and the cursor is placed after that space.
        et.insert(start, watchWord);
        et.insert(start + watchWord.length(), " ");
        et_release_post_content.setText(et);
        et_release_post_content.setSelection(start + watchWord.length() + 1);
        // Keeps the cursor and selections out of mention interiors. A span's end is extended by
        // one to include the trailing space and clamped to the text length; a cursor inside moves
        // to that end, and a selection edge inside is pushed out to the span's start or end.
        et_release_post_content.setOnSelectionChanged(new SelectionChangedEditText.OnSelectionChanged() {
            @Override
            public void onSelectionChanged(int selStart, int selEnd) {
                //we need to check if the selection range intervene with out link range, otherwise force readjust selection to avoid partial selection of the link
                OnAtUserTextClickableSpan[] spans = et_release_post_content.getText().getSpans(
                        0, et_release_post_content.getText().length(), OnAtUserTextClickableSpan.class);
                for (OnAtUserTextClickableSpan linkSpan : spans) { //get intersection of link ranges with user selection ranges
                    int spanStart = et_release_post_content.getText().getSpanStart(linkSpan);
                    int spanEnd = et_release_post_content.getText().getSpanEnd(linkSpan) + 1;
                    //如果endv超过最大长度则用该长度
                    if (spanEnd > et_release_post_content.getText().length()) {
                        spanEnd = et_release_post_content.getText().length();
                    }
                    //光标落在该span内部时移到span末尾
                    if (selStart == selEnd && selStart > spanStart && selStart < spanEnd) {
                        et_release_post_content.setSelection(spanEnd);
                        continue;
                    }
                    // now, check if user selection intersects with out existing span
                    //判断起始或结束位置是否在该span内
                    if (selStart != selEnd && (
                            (selStart > spanStart && selStart < spanEnd) || (selEnd > spanStart && selEnd < spanEnd)
                    )) {
                        //起始位置在span内则扩展到span的起点
                        if (selStart > spanStart && selStart < spanEnd) {
                            et_release_post_content.setSelection(spanStart, et_release_post_content.getSelectionEnd());
                        }
                        //结束位置在span内则扩展到span的终点
                        if (selEnd > spanStart && selEnd < spanEnd) {
                            et_release_post_content.setSelection(et_release_post_content.getSelectionStart(), spanEnd);
                        }
                    }
                }
            }
        });
        // Deletes a whole mention with one backspace. Example: in "<mention> " with the cursor
        // after the space, backspace removes the space at start = L, before = 1, count = 0; the
        // span now ends at L, equal to start, so the whole span is deleted and its user is removed
        // from atUserList.
        et_release_post_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (before == 1 && count == 0) {
                    //删除一个字符时，若删在@用户的末尾，则整体删除该@用户
                    OnAtUserTextClickableSpan[] spans = et_release_post_content.getText().getSpans(0, et_release_post_content.getText().length(), OnAtUserTextClickableSpan.class);
                    // The first span whose end equals the deletion point is removed, then the
                    // method returns.
                    for (OnAtUserTextClickableSpan atSpan : spans) {
                        int aaa = et_release_post_content.getText().getSpanEnd(atSpan);
                        if (aaa == start) {
                            et_release_post_content.getText().delete(et_release_post_content.getText().getSpanStart(atSpan), et_release_post_content.getText().getSpanEnd(atSpan));

                            //选择的用户中删除去掉删除了@的用户
                            for (UserInfoBeanNew atUser : atUserList) {
                                // The loop breaks right after remove so the list is not iterated
                                // further after it changes.
                                if (atUser.getUserId() == atSpan.getUserid()) {
                                    atUserList.remove(atUser);
                                    break;
                                }
                            }

                            return;
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

    }

    /**
     * Marks mention text: draws it in the given color without underline and stores the user id so
     * a deleted mention can be matched to atUserList; updateMeasureState is a no-op, so text
     * metrics are unchanged.
     */
    private class OnAtUserTextClickableSpan extends MetricAffectingSpan {
        private int color;
        private int userid;

        private int getUserid() {
            return userid;
        }

        private OnAtUserTextClickableSpan(int color, int userid) {
            this.color = color;
            this.userid = userid;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(color);
        }

        @Override
        public void updateMeasureState(TextPaint p) {

        }
    }

    /**
     * On insertSignReply success the server's reply bean is kept; pending thumbnails are uploaded
     * first and commentSuccess runs after that, otherwise it runs at once.
     */
    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case insertSignReply:
                // This local holds the server response and hides the field of the same name inside
                // this case.
                final GoalEvaluationBean goalEvaluationBean = (GoalEvaluationBean) success.getHttpBean().getObject();

                if (signFileBeans.size() > 0) {
                    uploadCommentImage(new OnUploadSignImageListener() {
                        @Override
                        public void onSuccess() {
                            commentSuccess(goalEvaluationBean);
                        }
                    });
                } else {
                    commentSuccess(goalEvaluationBean);
                }

                break;
        }
    }

    /**
     * Finishes a posted comment. The presenter is notified with the sign id, the "from" extra
     * (default 0) and the bean's user id before that id is replaced with the current user's. The
     * bean then gets the submitted content, the server's reply id, time, supervise flag and
     * amount, isZan -1 and the attachments.
     */
    private void commentSuccess(GoalEvaluationBean replyBean) {
        presenter.signReplyCallBack(goalEvaluationBean.getSignId(), getInt("from", 0), goalEvaluationBean.getUserId());
        loadingDialog.dismissLoadingDialog();
        goalEvaluationBean.setContent(editContent);
        AppUtils.addCommentRepetitionContent(editContent);
        goalEvaluationBean.setUserId(MvpAppliaction.getInstance().getUserInfo().getUserId());
        goalEvaluationBean.setReplyId(replyBean.getReplyId());
        goalEvaluationBean.setCreateTime(replyBean.getCreateTime());
        goalEvaluationBean.setIsSuperviseSay(replyBean.getIsSuperviseSay());
        goalEvaluationBean.setIsZan(-1);
        goalEvaluationBean.setAmount(replyBean.getAmount());
        goalEvaluationBean.setSignReplyAttachList(signFileBeans);
        hideSoftInputFromWindow(et_release_post_content);
        // Types 1 and 2 return the filled bean to the caller; other types open
        // SignViewPagerActivity with commentOrReply (1 for a reply, 0 for a comment), the sign id
        // and the amount.
        if (IN_SIGN_TYPE == 1 || IN_SIGN_TYPE == 2) {
            Intent intent = new Intent();
            intent.putExtra("GoalEvaluationBean", goalEvaluationBean);
            setResult(RESULT_OK, intent);
        } else {

            Bundle bundle = new Bundle();
            bundle.putInt("commentOrReply", goalEvaluationBean.getToSignReplyInfo() != null ? 1 : 0);
            bundle.putInt("sign_id", goalEvaluationBean.getSignId());
            bundle.putInt("amount", goalEvaluationBean.getAmount());
            startActivity(SignViewPagerActivity.class, bundle);
        }
        finish();
    }

    /**
     * Uploads the prepared files on a new thread and then calls the listener on the main thread.
     * Each thumbnail gets up to three upload attempts, and a success deletes the local file. After
     * three failures the file is renamed with "a" appended and its OSS key and local path are
     * saved through getOssDao().insertOss. HD files follow the same steps, and the listener is
     * called whether or not every upload succeeded.
     */
    private void uploadCommentImage(OnUploadSignImageListener onUploadSignImageListener) {
        if (signFileBeans != null && signFileBeans.size() > 0) {
            loadingDialog.showLoadingDialog(false, "签到成功，正在上传图片");
            Observable.create(new Observable.OnSubscribe<Integer>() {
                @Override
                public void call(Subscriber<? super Integer> subscriber) {
                    for (int i = 0; i < signFileBeans.size(); i++) {
                        SignAttachBean signAttachBean = signFileBeans.get(i);
                        String filepath = signAttachBean.getFilePath();
                        if (!new File(filepath).exists()) {
                            // A thumbnail whose file no longer exists is removed from
                            // signFileBeans, so it is also left out of the attachment list set on
                            // the bean.
                            signFileBeans.remove(i);
                            i--;
                            continue;
                        }

                        if (OssApi.getInstance().uploadFile(signAttachBean.getAttachUrl(), filepath)) {
                            FileUtils.deleteFile(signAttachBean.getFilePath());
                        } else if (OssApi.getInstance().uploadFile(signAttachBean.getAttachUrl(), filepath)) {
                            FileUtils.deleteFile(signAttachBean.getFilePath());
                        } else if (OssApi.getInstance().uploadFile(signAttachBean.getAttachUrl(), filepath)) {
                            FileUtils.deleteFile(signAttachBean.getFilePath());
                        } else {
                            File file = new File(filepath);
                            String fileName = file.getName();

                            // renameFile's result replaces the path when non-null; otherwise the
                            // original path is recorded.
                            File newFile = FileUtils.renameFile(filepath, fileName, fileName + "a");
                            if (newFile != null) {
                                filepath = newFile.getPath();
                            }

                            OssDbBean ossDbBean = new OssDbBean();
                            ossDbBean.setOsspath(signAttachBean.getAttachUrl());
                            ossDbBean.setSdpath(filepath);
                            getOssDao().insertOss(ossDbBean);
                        }
                    }


                    if (commentHDImages.size() > 0) {
                        for (String[] filepaths : commentHDImages) {
                            String filepath = filepaths[0];
                            String osspath = filepaths[1];
                            if (OssApi.getInstance().uploadFile(filepaths[1], filepaths[0])) {
                                FileUtils.deleteFile(filepath);
                            } else if (OssApi.getInstance().uploadFile(osspath, filepath)) {
                                FileUtils.deleteFile(filepath);
                            } else if (OssApi.getInstance().uploadFile(osspath, filepath)) {
                                FileUtils.deleteFile(filepath);
                            } else {
                                File file = new File(filepath);
                                File fileNew = FileUtils.renameFile(filepath, file.getName(), file.getName() + "a");

                                String sdPath = fileNew != null ? fileNew.getPath() : filepath;

                                OssDbBean ossDbBean = new OssDbBean();
                                ossDbBean.setOsspath(osspath);
                                ossDbBean.setSdpath(sdPath);
                                getOssDao().insertOss(ossDbBean);
                            }

                        }
                    }
                    // One null value lets the main-thread subscriber close the dialog and call
                    // back.
                    subscriber.onNext(null);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer success) {
                    loadingDialog.dismissLoadingDialog();
                    onUploadSignImageListener.onSuccess();
                }
            });
        }
    }

    /**
     * For insertSignReply this enables publish again and closes the loading dialog. Status 218
     * shows the server message in an OnLookersDialog whose buttons do nothing more; any other
     * status shows the message as an error toast.
     */
    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case insertSignReply:
                mTitleViewNew.setRightMenuEnabled(true);
                loadingDialog.dismissLoadingDialog();
                if (finals.getHttpBean().getStatusCode() == 218) {
                    OnLookersDialog onLookersDialog = new OnLookersDialog(this);
                    onLookersDialog.showNoComment(2, finals.getHttpBean().getMessage(), new PromptDialog.OnPromptClickListener() {
                        @Override
                        public void onDetermine() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                }

                break;
        }
    }

    /**
     * Shows errors reported by the presenter through ISignView as a toast.
     */
    @Override
    public void OnEditSignError(String errho) {
        ToastUtils.INSTANCE.showErrorToast(EditCommentActivity.this, errho);
    }

    /**
     * 图片上传完成监听
     */
    private interface OnUploadSignImageListener {
        /**
         * Called once all uploads in uploadCommentImage have been tried.
         */
        void onSuccess();
    }

    /**
     * Enables publish whenever the text is non-empty and disables it when the text becomes empty.
     */
    private class OnCommentEditChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            mTitleViewNew.setRightMenuEnabled(!TextUtils.isEmpty(s));
        }
    }
}
