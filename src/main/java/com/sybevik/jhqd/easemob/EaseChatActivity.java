/*
 * Runs one Hyphenate chat with a single partner. It shows stored and incoming messages in the base
 * list and builds outgoing text, emoji, voice, image, file and location messages through
 * MessageSendHelper. On first resume, easeUser reads the partner from MessageSession; for a status
 * 0 chat outside the admin account, the presenter then checks sending rights and blocking, and
 * onRequestSuccess and onRequestFinal turn the answers into easeStatus and load the history. Every
 * input path consults easeStatus: onNoDoubleClick ignores status 4, and isSend refuses statuses 2
 * and 3. easeParams carries the sender and partner details attached to outgoing messages, and
 * getItemViewType maps each message to a numeric row type that EaseChatViewType draws.
 */
package com.sybevik.jhqd.easemob;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.map.contant.AMapContant;
import com.easemob.constant.EaseConstant;
import com.easemob.helper.MessageReceiveHelper;
import com.easemob.helper.MessageSendHelper;
import com.easemob.utils.BiaoqingUtil;
import com.easemob.utils.emoji.adapter.EmojiVpAdapter;
import com.easemob.view.view.EditTexts;
import com.easemob.view.view.VoiceView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.umeng.bean.UmengShareBean;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.appliaction.PermissionsChecker;
import com.sybevik.jhqd.bean.chat.ChatCircuseeBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.easemob.viewholder.EaseChatViewType;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.chat.EaseChatPresenter;
import com.sybevik.jhqd.session.MessageSession;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.BitmapUtils;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.MultimediaUtils;
import com.sybevik.jhqd.utils.PickLocalImageUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.utils.VipUtils;
import com.sybevik.jhqd.view.activity.base.BaseListActivity;
import com.sybevik.jhqd.view.activity.map.MapLocationActivity;
import com.sybevik.jhqd.view.activity.message.EaseUserSettingsActivity;
import com.sybevik.jhqd.view.activity.settings.HelpListActivity;
import com.sybevik.jhqd.view.activity.vip.VipIndexActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.elseview.OnLookersDialog;
import com.sybevik.jhqd.view.interfaces.chat.IEaseChatView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天类
 */
public class EaseChatActivity extends BaseListActivity<EaseChatPresenter> implements IEaseChatView, TextWatcher, View.OnLayoutChangeListener, View.OnTouchListener {

    private ImageView voice_msg_img;
    private ImageView often_msg_img;
    private ImageView text_msg_img;
    private ImageView biaoqing_msg_img;
    private ImageView gengduo_msg_img;
    private Button fasong_msg_btn;
    private TextView start_voice_text;
    private TextView speaker_text;
    private EditTexts editTexts;
    private LinearLayout rl_root;
    private LinearLayout ly_message;
    private LinearLayout ll_point;//表情分页的点
    private LinearLayout function_layout;
    private LinearLayout speaker_ly;
    private ViewPager vp_emoji;//显示表情page
    private FrameLayout fl_emoji;//表情页布局
    private RelativeLayout start_voice_rl;
    private EaseChatViewType easeChatViewType;
    private VoiceView voiceView;
    /**
     * Posts the afterTextChanged work 10 ms later on the thread that built the activity, the main
     * thread, so the posted code may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Height of rl_root taken on the first global layout in LayoutChangeBottom and then kept; 0
     * means not measured yet, so later layouts with the keyboard up never overwrite the full
     * height.
     */
    int screenHeight;//屏幕高度
    /**
     * Recomputed in onLayoutChange as a quarter of the window height; a bottom edge that moves by
     * more than this counts as the keyboard opening or closing.
     */
    private int keyHeight = 0;//软件盘弹起后所占高度阀值
    private UserInfoBeanNew userInfoBeanNew;
    private ImageView function_image_img;//相册按钮
    private ImageView function_laction_img;//位置按钮
    private ImageView function_shipin_img;//视频按钮
    private ImageView function_tel_img;//电话按钮
    private ImageView function_camera_img;//拍照按钮
    private ImageView function_video_img;//摄像按钮
    private ImageView function_file_img;//文件按钮
    /**
     * Starts from the easeType extra and is then rewritten by easeUser and the server callbacks;
     * status 4 makes onNoDoubleClick, refresh and the media branch of onActivityResult ignore
     * input, and isSend refuses statuses 2 and 3.
     */
    private int easeStatus;//公用类型 0 正常 1admin小助手 2私信限制次数用完 3私信被禁言 4私信被拉黑或拉黑对方
    /**
     * Only matters in status 1: while it is 0, tapping start_voice_rl opens HelpListActivity, and
     * the first tap on the keyboard button turns that row into push-to-talk and sets it to 1. The
     * admin path in easeUser sets it to 1 directly.
     */
    private int isHelp;//是否使用过帮助 0为使用 1前往使用
    protected int chatType;//环信聊天类型
    private String easeUserName;//环信用户名
    private String jinyanStr;//禁言信息
    /**
     * Pending share taken from MessageSession in easeUser; sendUmengShare sends it once, then
     * nulls it and removes the session entry.
     */
    private UmengShareBean umengShareBean;
    /**
     * Used both for the first page in loadMessageList and for each older page pulled in refresh.
     */
    private int pageNum = 10;//环信记录请求数量
    /**
     * Name of the photo file handed to the camera. onActivityResult reads the photo back from
     * AppConstant.CACHE_IMG_PATH plus this name, and the name is saved with the instance state so
     * a recreated activity still finds the photo.
     */
    private String imageFileName;
    /**
     * Attributes passed with every message built through MessageSendHelper: the signed-in user's
     * id, avatar and nick, the partner's from easeUser, and the umengShareBean_* share fields.
     */
    private Map<String, Object> easeParams = new HashMap<>();
    /**
     * Request code for EaseUserSettingsActivity; onActivityResult handles it in its own branch,
     * apart from the media codes.
     */
    private final int ChatSetting = 2017;
    /**
     * While it is 1, the next onResume reruns easeUser and clears it; opening settings sets it
     * back to 1, so the partner and status are read again on return.
     */
    public int isResume = 1;//第一次进入

    /**
     * Binds the input bar, emoji pager and function panel, sends their clicks to onNoDoubleClick,
     * and styles the list. It also picks the keyboard handling: LayoutChangeBottom shifts the
     * margin, except on Flyme, where onLayoutChange scrolls the list instead.
     */
    @Override
    public void initView() {
        super.initView();
        rl_root = findViewById(R.id.rl_root);
        ly_message = findViewById(R.id.ly_message);
        start_voice_rl = findViewById(R.id.start_voice_rl);
        start_voice_text = findViewById(R.id.start_voice_text);
        voice_msg_img = findViewById(R.id.voice_msg_img);
        text_msg_img = findViewById(R.id.text_msg_img);
        biaoqing_msg_img = findViewById(R.id.biaoqing_msg_img);
        gengduo_msg_img = findViewById(R.id.gengduo_msg_img);
        often_msg_img = findViewById(R.id.often_msg_img);
        function_layout = findViewById(R.id.function_layout);
        fl_emoji = findViewById(R.id.fl_emoji);
        vp_emoji = findViewById(R.id.vp_emoji);
        ll_point = findViewById(R.id.ll_point);
        editTexts = findViewById(R.id.text_msg_edit);
        fasong_msg_btn = findViewById(R.id.fasong_msg_btn);
        voiceView = findViewById(R.id.voice_view);
        speaker_ly = findViewById(R.id.speaker_ly);
        speaker_text = findViewById(R.id.speaker_text);
        //更多功能初始化
        function_image_img = findViewById(R.id.function_image_img);
        function_laction_img = findViewById(R.id.function_laction_img);
        function_shipin_img = findViewById(R.id.function_shipin_img);
        function_tel_img = findViewById(R.id.function_tel_img);
        function_file_img = findViewById(R.id.function_file_img);
        function_camera_img = findViewById(R.id.function_camera_img);
        function_video_img = findViewById(R.id.function_video_img);
        //设置点击事件
        fasong_msg_btn.setOnClickListener(this);
        voice_msg_img.setOnClickListener(this);
        often_msg_img.setOnClickListener(this);
        text_msg_img.setOnClickListener(this);
        biaoqing_msg_img.setOnClickListener(this);
        gengduo_msg_img.setOnClickListener(this);
        editTexts.setOnClickListener(this);
        function_image_img.setOnClickListener(this);
        function_laction_img.setOnClickListener(this);
        function_shipin_img.setOnClickListener(this);
        function_tel_img.setOnClickListener(this);
        function_file_img.setOnClickListener(this);
        function_camera_img.setOnClickListener(this);
        function_video_img.setOnClickListener(this);

        // The activity is its own TextWatcher; afterTextChanged keeps the send button in step with
        // the text.
        editTexts.addTextChangedListener(this);
        baseListView.listView.setDividerHeight(0);
        baseListView.listView.setSelector(R.color.transparent);
        baseListView.listView.setBackgroundResource(R.color.ease_back_color);
        //刷新头部
        baseListView.headerView.setStartRefresh("下拉加载更多记录");
        baseListView.headerView.setIngRefresh("正在加载更多记录");
        baseListView.headerView.setEndRefresh("加载聊天记录完成");
        baseListView.headerView.setGoRefresh("松开加载更多记录");
        // Any touch on the list closes the keyboard and panels; returning false leaves the touch
        // to the list, so it still scrolls and takes item clicks.
        baseListView.listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hindWindow();
                return false;
            }
        });
        //初始化表情
        initViewPager();
        //避免系统键盘会影响的机型。采用局部刷新
        if (!AppUtils.isFlyme()) {
            LayoutChangeBottom();
        } else {
            baseListView.listView.addOnLayoutChangeListener(this);//监听listview布局的变化
        }
    }

    @Override
    protected EaseChatPresenter initPresenter() {
        return new EaseChatPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_easechat_list;
    }

    @Override
    protected String setTitleText() {
        // No fixed title here; easeUser sets the partner's name once it is known.
        return null;
    }

    /**
     * Codes from getItemViewType go up to 129, and a list adapter's view types must lie below this
     * count, so it has to stay above every code used there.
     */
    @Override
    public int getViewTypeCount() {
        return 200;
    }

    /**
     * Pull-down handler that puts the pageNum older messages in front of the current rows.
     * Example: 10 loaded messages give num 9, the list becomes those 10 followed by the old data,
     * and setSelection(9) puts the last loaded message at the top, so the view stays near the row
     * that was first before. With no data, or in status 4, it only closes the header.
     */
    @Override
    protected void refresh() {
        if (data.size() != 0 && easeStatus != 4) {
            //加载环信本地数据
            List emMessageList = MessageReceiveHelper.getInstance().loadMoreMsgFromDB((EMMessage) data.get(0), pageNum);
            if (emMessageList == null || emMessageList.size() == 0) {
                baseListView.closeRefreshView();
            } else {
                int num = emMessageList.size() - 1;
                // The returned list itself becomes data, so the loaded messages come first and the
                // current rows are appended behind them.
                emMessageList.addAll(data);
                data = emMessageList;
                //刷新完成
                loadSuccess();
                baseListView.listView.setSelection(num);
            }
        } else {
            baseListView.closeRefreshView();
        }
    }

    /**
     * Only the header pull-down loads more; there is no footer loading.
     */
    @Override
    protected boolean isLoadMore() {
        return false;
    }

    /**
     * Sets the starting status from the easeType extra (0 if absent), wires the title buttons,
     * fills the sender part of easeParams and builds EaseChatViewType, which draws each row.
     */
    @Override
    protected void initData() {
        easeStatus = getInt("easeType", 0);
        ly_message.setVisibility(View.VISIBLE);
        mTitleView.setTitleMode(MyTitleView.TitleMode.BACK_IMG_TITLE);
        mTitleView.setRightImageResource(R.drawable.selector_user_settings);
        mTitleView.setRightImageClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("userId", userInfoBeanNew.getUserId());
                startActivityForResult(EaseUserSettingsActivity.class, bundle, ChatSetting);
                // Makes onResume run easeUser again when the settings screen returns.
                isResume = 1;
            }
        });
        // 左返回监听
        mTitleView.setLeftImageClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                hideSoftInputFromWindow(editTexts);
                finish();
            }
        });
        // Sender fields are read from the signed-in user and stay in easeParams for every message
        // this screen builds.
        easeParams.put("userId", MvpAppliaction.getInstance().getUserInfo().getUserId());
        easeParams.put("userAvatar", MvpAppliaction.getInstance().getUserInfo().getUserAvatar());
        easeParams.put("userNick", UserInfoUtils.getUserName(MvpAppliaction.getInstance().getUserInfo()));
        addMessageListener();
        // Any focus change, gained or lost, closes the emoji and function panels; losing focus
        // also hides the keyboard.
        editTexts.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideSoftInputFromWindow(editTexts);
                }
                function_layout.setVisibility(View.GONE);
                fl_emoji.setVisibility(View.GONE);
            }
        });
        easeChatViewType = new EaseChatViewType(this, baseListAdapter, speaker_ly, speaker_text, getWindowWidth());
    }

    /**
     * 初始化viewpage
     */
    private void initViewPager() {
        // Fills the emoji pager. The entry "del" becomes a delete key press on the input, and any
        // other entry is inserted at the cursor; setupWithPagerPoint links the page dots in
        // ll_point.
        EmojiVpAdapter adapter = new EmojiVpAdapter(this);
        vp_emoji.setAdapter(adapter);
        adapter.setOnEmojiClickListener(new EmojiVpAdapter.OnEmojiClickListener() {
            @Override
            public void onClick(String emoji) {
                if ("del".equals(emoji)) {
                    // A synthetic KEYCODE_DEL lets the input apply its normal delete-key handling
                    // at the cursor.
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    editTexts.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                } else {
                    //获得光标的起始位置
                    editTexts.getEditableText().insert(editTexts.getSelectionStart(), emoji);
                }
            }
        });
        // Starts on the first emoji page.
        vp_emoji.setCurrentItem(0);
        adapter.setupWithPagerPoint(vp_emoji, ll_point);
    }

    //初始化bean
    private void initParams() {
        // Resets the share attributes to empty values so the next message built from easeParams
        // carries no share data; called after every text send and after each share sent by
        // sendUmengShare.
        easeParams.put("umengShareBean_type", 0);
        easeParams.put("umengShareBean_content", "");
        easeParams.put("umengShareBean_url", "");
        easeParams.put("umengShareBean_id", 0);
        easeParams.put("umengShareBean_img", "");
        easeParams.put("umengShareBean_title", "");
    }

    //设置环信用户
    private void easeUser() {
        //获取对象
        if (MessageSession.getSession().get("UserInfoBean") != null) {
            // Reads the partner from MessageSession and closes the screen when there is none or it
            // has no Hyphenate user name. Status 0 enables push-to-talk and starts the server
            // checks. Status 1 turns the voice row into a help button, takes the partner avatar
            // from the last stored message and loads history at once.
            userInfoBeanNew = (UserInfoBeanNew) MessageSession.getSession().get("UserInfoBean");
        }
        //判空
        if (userInfoBeanNew == null || TextUtils.isEmpty(userInfoBeanNew.getHxUserName())) {
            finish();
        } else {
            //获取聊天类型
            chatType = getInt("chatType", EaseConstant.CHATTYPE_SINGLE);
            easeUserName = userInfoBeanNew.getHxUserName();
            mTitleView.setTitleText(UserInfoUtils.getUserName(userInfoBeanNew));
            easeParams.put("friendId", userInfoBeanNew.getUserId());
            easeParams.put("friendAvatar", userInfoBeanNew.getUserAvatar());
            easeParams.put("friendNick", UserInfoUtils.getUserName(userInfoBeanNew));
            if (easeStatus == 0) {
                // Push-to-talk: the row reacts to touches in onTouch rather than to clicks.
                start_voice_rl.setOnClickListener(null);
                start_voice_rl.setOnTouchListener(this);
                mTitleView.setTitleMode(MyTitleView.TitleMode.BACK_IMG_TITLE);
                voice_msg_img.setVisibility(View.VISIBLE);
                umengShareBean = (UmengShareBean) MessageSession.getSession().get("umengShareBean");
                // For the signed-in admin account the chat switches to status 1 and loads history
                // without the server checks.
                if (MvpAppliaction.getInstance().getUserInfo().getUserId() == AppConstant.ADMIN_ID) {
                    easeStatus = 1;
                    isHelp = 1;
                    loadMessageList();
                } else {
                    // Without a pending share the checks start with selectIsSendMsg, whose success
                    // goes on to the black-list check; with a share they go straight to the
                    // black-list check.
                    if (umengShareBean == null) {
                        presenter.selectIsSendMsg(userInfoBeanNew.getUserId());
                    } else {
                        presenter.selectUserRelationIsBlack(userInfoBeanNew.getUserId());
                    }
                }
                start_voice_text.setText("按住说话");
            } else if (easeStatus == 1) {
                // Here the row acts as a button again: clicks reach onNoDoubleClick, and touches
                // no longer record voice.
                start_voice_rl.setOnClickListener(this);
                start_voice_rl.setOnTouchListener(null);
                mTitleView.setTitleTextDrawable(getResources().getDrawable(R.drawable.ic_admin_vip));
                mTitleView.setTitleMode(MyTitleView.TitleMode.BACK_TEXT_TITLE);
                mTitleView.setRightTextContent("使用说明");
                mTitleView.setRightTextColor(getResources().getColor(R.color.goal_success_color));
                mTitleView.setRightTextClick(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        startActivity(HelpListActivity.class);
                    }
                });
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(easeUserName);
                // If the last message was sent from this side, its friendAvatar attribute is the
                // partner's avatar; if it was received, its userAvatar is. "0" is used when the
                // attribute is absent.
                EMMessage emMessage = conversation == null ? null : conversation.getLastMessage();
                if (emMessage != null) {
                    String userUrl;
                    if (emMessage.direct() == EMMessage.Direct.SEND) {
                        userUrl = emMessage.getStringAttribute("friendAvatar", "0");
                    } else {
                        userUrl = emMessage.getStringAttribute("userAvatar", "0");
                    }
                    easeChatViewType.setUserUrl(userUrl);
                }
                start_voice_text.setText("使用帮助");
                // Starts in the voice-row layout with text input and panels hidden, like the voice
                // button in onNoDoubleClick, but without the emoji button.
                hideSoftInputFromWindow(editTexts);
                start_voice_rl.setVisibility(View.VISIBLE);
                text_msg_img.setVisibility(View.VISIBLE);
                biaoqing_msg_img.setVisibility(View.GONE);
                editTexts.setVisibility(View.GONE);
                voice_msg_img.setVisibility(View.GONE);
                function_layout.setVisibility(View.GONE);
                fl_emoji.setVisibility(View.GONE);
                loadMessageList();
            }
        }
    }

    /**
     * First entry, or a return from settings, runs easeUser. On every resume with a status other
     * than 1 and a known partner, selectIsSendMsg is also asked again, so easeStatus is refreshed
     * from the server each time the screen comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isResume == 1) {
            easeUser();
            isResume = 0;
        }
        if (easeStatus != 1) {
            if (userInfoBeanNew != null) {
                presenter.selectIsSendMsg(userInfoBeanNew.getUserId());
            }
        }
    }

    /**
     * Stops any voice message that is playing once the screen is no longer visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (easeChatViewType != null) {
            easeChatViewType.stopVoicePlay();
        }
    }

    /**
     * Unused TextWatcher callback; only afterTextChanged does work.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, int start, int before, int count) {

    }

    /**
     * The work runs 10 ms later rather than at once. When EditTexts flags a paste, the text is set
     * again as a plain string. setText fires afterTextChanged, but that call only posts its work,
     * which runs after setCopy(false) has cleared the flag, so this does not loop.
     */
    @Override
    public void afterTextChanged(final Editable s) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSendBtn();
                if (editTexts.isCopy()) {
                    editTexts.setText(s.toString());
                    editTexts.setCopy(false);
                }
            }
        }, 10);

    }

    /**
     * 是否显示发送按钮
     */
    private void showSendBtn() {
        // Swaps the send and more buttons: an empty input shows only more, and any text shows only
        // send.
        if (editTexts.length() <= 0) {
            fasong_msg_btn.setVisibility(View.GONE);
            gengduo_msg_img.setVisibility(View.VISIBLE);
        } else {
            fasong_msg_btn.setVisibility(View.VISIBLE);
            gengduo_msg_img.setVisibility(View.GONE);
        }

    }

    /**
     * 是否可以发送消息
     */
    private boolean isSend() {
        // Decides whether the current status allows sending. In status 2 a VIP sees a toast and
        // others get a prompt leading to VipIndexActivity; status 3 shows the mute notice. Any
        // other status, 4 included, returns true, so callers that must block status 4 do it
        // themselves: onNoDoubleClick up front, and the voice callback by its status check.
        if (easeStatus == 2) {
            if (VipUtils.isVip()) {
                ToastUtils.INSTANCE.showErrorToast(this, "你今天是私信次数过多，无法再和陌生人发送私信");
            }else {
                PromptDialog promptDialog = new PromptDialog(this);
                promptDialog.showPromptDialog(false, false, false, "提示", "开通会员可以获得更多邀请围观机会", "去开通", "取消", new PromptDialog.OnPromptClickListener() {
                    @Override
                    public void onDetermine() {
                        startActivity(VipIndexActivity.class);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
            return false;
        } else if (easeStatus == 3) {
            //显示禁言信息
            showJinyan();
            return false;
        } else {
            return true;
        }
    }


    /**
     * Central click handler; in status 4 every click is ignored. The input-mode cases keep only
     * one of keyboard, emoji panel, function panel and voice row open at a time.
     */
    @Override
    public void onNoDoubleClick(View v) {
        if (easeStatus != 4) {
            switch (v.getId()) {
                case R.id.text_msg_img://打开键盘
                    start_voice_rl.setVisibility(View.GONE);
                    text_msg_img.setVisibility(View.GONE);
                    biaoqing_msg_img.setVisibility(View.VISIBLE);
                    editTexts.setVisibility(View.VISIBLE);
                    voice_msg_img.setVisibility(View.VISIBLE);
                    showSoftInputFromWindow(editTexts);
                    function_layout.setVisibility(View.GONE);
                    fl_emoji.setVisibility(View.GONE);
                    // Only in status 1 before any help tap: opening the keyboard also turns the
                    // help row into push-to-talk for the rest of the session.
                    if (isHelp == 0 && easeStatus == 1) {
                        start_voice_text.setText("按住说话");
                        isHelp = 1;
                        start_voice_rl.setOnClickListener(null);
                        start_voice_rl.setOnTouchListener(this);
                    }
                    break;
                case R.id.start_voice_rl:
                    // The row only has a click listener in status 1, and once isHelp is 1 the
                    // click does nothing.
                    if (isHelp == 0 && easeStatus == 1) {
                        startActivity(HelpListActivity.class);
                    }
                    break;
                case R.id.often_msg_img://打开常用语
                    showLongToast("直接发送常用语，暂未开放该功能");
                    function_layout.setVisibility(View.GONE);
                    fl_emoji.setVisibility(View.GONE);
                    break;
                case R.id.text_msg_edit://点击输入框
                    function_layout.setVisibility(View.GONE);
                    fl_emoji.setVisibility(View.GONE);
                    break;
                case R.id.biaoqing_msg_img://打开表情
                    hideSoftInputFromWindow(editTexts);
                    fl_emoji.setVisibility(View.VISIBLE);
                    function_layout.setVisibility(View.GONE);
                    break;
                case R.id.gengduo_msg_img://打开更多
                    hideSoftInputFromWindow(editTexts);
                    function_layout.setVisibility(View.VISIBLE);
                    fl_emoji.setVisibility(View.GONE);
                    break;
                case R.id.voice_msg_img://打开语音
                    hideSoftInputFromWindow(editTexts);
                    start_voice_rl.setVisibility(View.VISIBLE);
                    text_msg_img.setVisibility(View.VISIBLE);
                    biaoqing_msg_img.setVisibility(View.GONE);
                    editTexts.setVisibility(View.GONE);
                    voice_msg_img.setVisibility(View.GONE);
                    function_layout.setVisibility(View.GONE);
                    fl_emoji.setVisibility(View.GONE);
                    break;
                case R.id.fasong_msg_btn://发送消息
                    if (isSend()) {
                        // Texts over 1500 characters are refused with a toast, and the input keeps
                        // its text.
                        if (editTexts.getText().toString().length() > 1500) {
                            showLongToast("字数过长");
                        } else {
                            // The message is added to the list directly. Clearing the input then
                            // fires afterTextChanged, which hides the send button, and initParams
                            // runs last so share fields do not carry over to the next message.
                            EMMessage eMMessage = MessageSendHelper.getInstance().createTxtSendMessage(editTexts.getText().toString(), easeUserName, 1, easeParams);
                            data.add(eMMessage);
                            editTexts.setText("");
                            notifyDataChange();
                            baseListView.listView.smoothScrollToPosition(data.size() - 1);
                            initParams();
                        }

                    }
                    break;
                case R.id.ee_del://删除表情
                    BiaoqingUtil.getInstance().removeBiaoqing(editTexts);
                    break;
                //相册
                case R.id.function_image_img:
                    if (isSend()) {
                        PickLocalImageUtils.toAlbum(this);
                    }

                    break;
                //电话
                case R.id.function_tel_img:
                    showLongToast("暂未开放");
                    break;
                //文件
                case R.id.function_file_img:
                    if (isSend()) {
                        imageFileName = DateUtils.format(DateUtils.getSystemTime(), "'" + easeUserName + "'_yyyyMMddHHmmss") + ".jpg";
                        PickLocalImageUtils.toFile(this);
                    }
                    break;
                //拍照
                case R.id.function_camera_img:
                    if (isSend()) {
                        // From API 23 the camera needs a runtime grant; request code callBackCreame
                        // goes on in onRequestPermissionsResult.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (PermissionsChecker.lacksPermission(this, Manifest.permission.CAMERA)) {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, AppConstant.callBackCreame);
                            } else {
                                // Example: partner abc gives abc_ followed by the 14-digit time
                                // and .jpg; the quotes in the pattern keep the name as literal
                                // text.
                                imageFileName = DateUtils.format(DateUtils.getSystemTime(), "'" + easeUserName + "'_yyyyMMddHHmmss") + ".jpg";
                                PickLocalImageUtils.toCamera(this, imageFileName);
                            }
                        } else {
                            imageFileName = DateUtils.format(DateUtils.getSystemTime(), "'" + easeUserName + "'_yyyyMMddHHmmss") + ".jpg";
                            PickLocalImageUtils.toCamera(this, imageFileName);
                        }
                    }
                    break;
                //摄像
                case R.id.function_video_img:
                    showLongToast("暂未开放");
                    break;
                //位置
                case R.id.function_laction_img:
                    // Location needs both coarse and fine grants from API 23; callBackLocation goes
                    // on after the grant, and LOCATION_GO_CODE brings the picked place back.
                    if (isSend()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (PermissionsChecker.lacksPermission(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})) {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, AppConstant.callBackLocation);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putInt("isSend", 1);
                                startActivityForResult(MapLocationActivity.class, bundle, AMapContant.LOCATION_GO_CODE);
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("isSend", 1);
                            startActivityForResult(MapLocationActivity.class, bundle, AMapContant.LOCATION_GO_CODE);
                        }

                    }
                    break;
                //视频
                case R.id.function_shipin_img:
                    showLongToast("暂未开放");
                    break;
            }
        }
    }

    /**
     * Re-checks the permission rather than reading grantResults; once it is granted, the action
     * that asked for it goes on, either the camera or the map picker. Code 125 comes from onTouch:
     * after that grant nothing starts, and the user presses to talk again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == AppConstant.callBackCreame) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionsChecker.lacksPermission(this, Manifest.permission.CAMERA)) {
                showLongToast("缺少相机必要权限");
            } else {
                imageFileName = DateUtils.format(DateUtils.getSystemTime(), "'" + easeUserName + "'_yyyyMMddHHmmss") + ".jpg";
                PickLocalImageUtils.toCamera(this, imageFileName);
            }
        } else if (requestCode == AppConstant.callBackLocation) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionsChecker.lacksPermission(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})) {
                showLongToast("缺少定位必要权限");
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("isSend", 1);
                startActivityForResult(MapLocationActivity.class, bundle, AMapContant.LOCATION_GO_CODE);
            }
        } else if (requestCode == 125) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionsChecker.lacksPermission(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS})) {
                    showLongToast("缺少发送语音必要权限");
                }
            }
        }
    }

    /**
     * Registered only on Flyme, in initView. Example: a window height of 2000 gives a threshold of
     * 500, so a bottom moving from 1800 to 1100 (700), or back, counts as the keyboard opening or
     * closing and scrolls to the last message. A zero bottom, as on a first layout, is ignored.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        keyHeight = getWindowHeight() / 4;
        if (data.size() != 0) {
            if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
                baseListView.listView.smoothScrollToPosition(data.size() - 1);//弹起
            } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
                baseListView.listView.smoothScrollToPosition(data.size() - 1);//关闭
            }
        }
    }

    /**
     * 针对问题：输入法（Input Method Editor） 会进行全屏展示
     */
    private void LayoutChangeBottom() {
        // Runs on every global layout. Example: screenHeight 1920 and a visible bottom of 1100
        // give 820, which is at least 480, so rl_root gets an 820 bottom margin and sits above the
        // keyboard; below a quarter the margin returns to 0. requestLayout is called only when the
        // margin really changes, since each layout fires this listener again. The cast requires
        // rl_root to sit in a FrameLayout.
        rl_root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rl_root.getWindowVisibleDisplayFrame(r);
                if (screenHeight == 0) {
                    //一开始获取整个布局的高度
                    screenHeight = rl_root.getHeight();
                }
                int heightDifference = screenHeight - r.bottom;//监听当前布局可视高度
                //如果当前可视范围跟原始高度超过1/4则给布局设置底边距
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rl_root.getLayoutParams();
                if (heightDifference >= (screenHeight / 4)) {
                    if (layoutParams.bottomMargin != heightDifference) {
                        layoutParams.bottomMargin = heightDifference;
                        rl_root.requestLayout();
                    }
                } else {
                    if (layoutParams.bottomMargin != 0) {
                        layoutParams.bottomMargin = 0;
                        rl_root.requestLayout();
                    }
                }
            }
        });
    }

    /**
     * Keeps the camera file name across recreation while the camera app is open.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imageFileName", imageFileName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imageFileName = savedInstanceState.getString("imageFileName");
    }

    /**
     * Inside this method, data is the result Intent, while this.data is the message list. Media
     * results need RESULT_OK and a status other than 4; the settings result is handled by the
     * second branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && easeStatus != 4 && requestCode != ChatSetting) {
            switch (requestCode) {
                case PickLocalImageUtils.CODE_FOR_ALBUM://本地图库
                    if (data != null) {
                        Uri uri = data.getData();
                        sendImageMessage(PickLocalImageUtils.getPath(uri, getContentResolver()));
                    }
                    break;
                case PickLocalImageUtils.CODE_FOR_FILE://本地文件
                    if (data != null) {
                        Uri uri = data.getData();
                        String picturePath = PickLocalImageUtils.getPath(uri, getContentResolver());
                        MessageSendHelper.getInstance().createFileSendMessage(picturePath, easeUserName, 1);
                    }

                    break;
                case PickLocalImageUtils.CODE_FOR_CAMERA://本地相机
                    // The camera result brings no path; the photo is read from the file name
                    // chosen before launch.
                    sendImageMessage(AppConstant.CACHE_IMG_PATH + imageFileName);
                    break;
                case PickLocalImageUtils.CODE_FOR_CROP://保存图片
                    if (data != null) {
                        String path = data.getStringExtra("KEY_SAVE_IMAGE_PATH");
                        // Decodes the saved image through BitmapUtils with 100 and 100 and writes
                        // it back to the same path.
                        Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFile(path, 100, 100);
                        BitmapUtils.saveBitmap(bitmap, path, 100);
                    }
                    break;
                case AMapContant.LOCATION_GO_CODE://定位
                    if (data != null) {
                        String addressStr = data.getStringExtra("amap_location");
                        // Missing coordinates fall back to 0.
                        double lo_long = data.getDoubleExtra("location_long", 0);
                        double lo_lat = data.getDoubleExtra("location_lat", 0);
                        EMMessage eMMessage2 = MessageSendHelper.getInstance().createLocationSendMessage(lo_lat, lo_long, addressStr, easeUserName, 1, easeParams);
                        this.data.add(eMMessage2);
                        notifyDataChange();
                        baseListView.listView.smoothScrollToPosition(this.data.size() - 1);
                    }
                    break;
            }
        } else if (resultCode == RESULT_OK && requestCode == ChatSetting && this.data != null) {
            // isBlackList 1 means the partner is now blocked: status 4, and a local notice is
            // appended. Otherwise the list is rebuilt from the latest pageNum messages.
            int isBlackList = data.getIntExtra("isBlackList", 0);
            if (isBlackList == 1) {
                easeStatus = 4;
                // Built only to show in the list; it is not handed to MessageSendHelper here.
                EMMessage eMMessage = EMMessage.createTxtSendMessage("!()[对方在你的黑名单中，无法发送消息]", easeUserName);
                this.data.add(eMMessage);
            } else {
                clearAll();
                List<EMMessage> emMessageList = MessageReceiveHelper.getInstance().getMoreMessage(easeUserName, pageNum);
                if (emMessageList != null && emMessageList.size() > 0) {
                    addAll(emMessageList);
                }
            }
            // Refreshes the list in both cases, then scrolls to the end when there are rows.
            loadSuccess();
            if (this.data != null && this.data.size() > 0) {
                baseListView.listView.smoothScrollToPosition(baseListAdapter.getCount() - 1);
            }
        }
    }

    /**
     * Sends the image at the path and adds it to the list. A null message means no image message
     * could be built from the path; it is not added to the list.
     */
    private void sendImageMessage(String picturePath) {
        EMMessage eMMessage = MessageSendHelper.getInstance().createImageSendMessage(picturePath, false, easeUserName, 1, easeParams);
        if (eMMessage == null) {
            ToastUtils.INSTANCE.showErrorToast(this, "照片损坏");
        } else {
            data.add(eMMessage);
            notifyDataChange();
            baseListView.listView.smoothScrollToPosition(data.size() - 1);
        }
    }

    /**
     * Push-to-talk handler. Each touch event first passes isSend, so status 2 or 3 shows its
     * notice. With audio permission, the events go to voiceView, which records and calls back with
     * the file path and length. The status is checked again at completion, so a recording that
     * ends after a change to 2, 3 or 4 is dropped. Returning true keeps the whole
     * press-and-release gesture here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (isSend()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionsChecker.lacksPermission(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS})) {
                    // Request code 125 is handled in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS}, 125);
                } else {
                    voiceView.onPressToSpeakBtnTouch(v, event, new VoiceView.EaseVoiceRecorderCallback() {
                        @Override
                        public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                            if (easeStatus == 0 || easeStatus == 1) {
                                EMMessage emMessage = MessageSendHelper.getInstance().createVoiceSendMessage(voiceFilePath, voiceTimeLength, easeUserName, 1, easeParams);
                                data.add(emMessage);
                                notifyDataChange();
                                baseListView.listView.smoothScrollToPosition(data.size() - 1);
                            }
                        }
                    });
                }
            } else {
                voiceView.onPressToSpeakBtnTouch(v, event, new VoiceView.EaseVoiceRecorderCallback() {
                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                        if (easeStatus == 0 || easeStatus == 1) {
                            EMMessage emMessage = MessageSendHelper.getInstance().createVoiceSendMessage(voiceFilePath, voiceTimeLength, easeUserName, 1, easeParams);
                            data.add(emMessage);
                            notifyDataChange();
                            baseListView.listView.smoothScrollToPosition(data.size() - 1);
                        }
                    }
                });
            }
        }
        return true;
    }

    /**
     * A time label appears above the first row and above any message at least 180000 ms (3
     * minutes) after the previous one. Example: previous 10:00:00 and this one 10:03:00 give a
     * label; 10:02:59 gives none, and timeGap stays null.
     */
    @Override
    public void getItemData(int position, BaseViewHolder baseViewHolder, int itemType) {
        EMMessage emMessage = (EMMessage) data.get(position);
        String timeGap = null;
        if (position == 0) {
            timeGap = DateUtils.format(emMessage.getMsgTime(), "yyy-MM-dd HH:mm:ss");
        } else {
            EMMessage lastMessage = (EMMessage) data.get(position - 1);
            if (emMessage.getMsgTime() - lastMessage.getMsgTime() >= 180000) {
                timeGap = DateUtils.format(emMessage.getMsgTime(), "yyy-MM-dd HH:mm:ss");
            }
        }
        // easeChatViewType draws the row for this itemType; a null timeGap means no time label.
        easeChatViewType.getItemData(itemType, emMessage, baseViewHolder, timeGap, getWindowWidth());

    }

    @Override
    public BaseViewHolder getViewHolder(View itemView, int postion, int itemType) {
        return easeChatViewType.getViewHolder(itemView, itemType);
    }

    @Override
    public int getItemView(int position, int itemType) {
        return easeChatViewType.getItemView(itemType);
    }

    /**
     * Sent/received codes: text 100/106, voice 101/107, image 102/108, location 103/109, video
     * 105/111, file 104 either way. Text with umengShareBean_type 1 gives 124/123, type 2 gives
     * 126/125, and type 3 gives 127. Other text holding a ChatCircuseeBean gives 127 for
     * sendReward, 129 for the two forbidden notices and 128 otherwise. Any other message type
     * gives 106, and a null message gives 100.
     */
    @Override
    public int getItemViewType(int position) {
        EMMessage emMessage = (EMMessage) data.get(position);
        if (emMessage != null) {
            switch (emMessage.getType()) {
                case TXT:
                    int message_type = emMessage.getIntAttribute("umengShareBean_type", 0);
                    //分享文字
                    if (message_type == 1) {
                        return emMessage.direct() == EMMessage.Direct.SEND ? 124 : 123;
                    } else if (message_type == 2) {
                        return emMessage.direct() == EMMessage.Direct.SEND ? 126 : 125;
                    } else if (message_type == 3) {
                        return 127;
                    } else {
                        ChatCircuseeBean chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(emMessage);
                        if (chatCircuseeBean != null) {
                            //提示
                            if (chatCircuseeBean.getTag().equals("sendReward")) {
                                return 127;
                            } else if (chatCircuseeBean.getTag().equals("userForbiddenWordsNotice") || chatCircuseeBean.getTag().equals("userForbiddenLookNotice")) {
                                //系统聊天禁言提醒
                                return 129;
                            } else {
                                return 128;
                            }
                        } else {
                            return emMessage.direct() == EMMessage.Direct.SEND ? 100 : 106;
                        }
                    }
                case IMAGE:
                    return emMessage.direct() == EMMessage.Direct.SEND ? 102 : 108;
                case VOICE:
                    return emMessage.direct() == EMMessage.Direct.SEND ? 101 : 107;
                case FILE:
                    return 104;
                case VIDEO:
                    return emMessage.direct() == EMMessage.Direct.SEND ? 105 : 111;
                case LOCATION:
                    return emMessage.direct() == EMMessage.Direct.SEND ? 103 : 109;
            }
            return 106;
        }
        return 100;
    }

    @Override
    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position, long id) {
        hindWindow();
    }

    /**
     * 隐藏输入框window
     */
    private void hindWindow() {
        // Hides the keyboard and then one panel, emoji first; the handlers that open a panel close
        // the other one, so at most one is open.
        hideSoftInputFromWindow(editTexts);
        if (fl_emoji.getVisibility() == View.VISIBLE) {
            fl_emoji.setVisibility(View.GONE);
        } else if (function_layout.getVisibility() == View.VISIBLE) {
            function_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Handles one batch of new messages. From others, only a system_silence message whose
     * blackList tag names this partner matters, and it reruns the black-list check. From the
     * partner, each message updates the partner avatar and is appended and marked read; the hint
     * sound plays at most once per batch.
     */
    @Override
    protected void onMessageReceived(List<EMMessage> emMessageList) {
        boolean hinted = false;
        for (EMMessage emMessage : emMessageList) {
            if (!emMessage.getFrom().equals(easeUserName)) {
                if (emMessage.getUserName().equals("system_silence")) {
                    ChatCircuseeBean chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(emMessage);
                    if (chatCircuseeBean.getTag().equals("blackList")) {
                        String hxUserName = chatCircuseeBean.getData().getHxUserName();
                        if (hxUserName.equals(easeUserName)) {
                            presenter.selectUserRelationIsBlack(userInfoBeanNew.getUserId());
                        }
                    }
                }
            } else {
                // In status 4, partner messages are received but neither shown nor marked read.
                if (easeStatus != 4) {
                    String userUrl = emMessage.getStringAttribute("userAvatar", "0");
                    easeChatViewType.setUserUrl(userUrl);
                    data.add(emMessage);
                    MessageReceiveHelper.getInstance().markMessageAsRead(emMessage);
                    notifyDataChange();
                    baseListView.listView.smoothScrollToPosition(data.size() - 1);
                    if (!hinted && EaseReceiveHelper.getInstance().isMessageHinit(emMessageList, easeUserName)) {
                        MultimediaUtils.getInstance().toMessageHinit();
                        hinted = true;
                    }
                }
                continue;
            }
        }
    }

    /**
     * 发送自己友盟分享的信息
     */
    private void sendUmengShare() {
        // Sends the pending share once, as a placeholder text whose attributes carry the share.
        // Type 1 also sends the id and image, while type 2 sends only content, url and title.
        // After sending, the bean and its session entry are dropped and initParams clears the
        // fields; any other type leaves the bean in place.
        if (umengShareBean != null) {
            if (umengShareBean.getMessage_type() == 1) {
                easeParams.put("umengShareBean_type", umengShareBean.getMessage_type());
                easeParams.put("umengShareBean_content", umengShareBean.getContent());
                easeParams.put("umengShareBean_url", umengShareBean.getUrl());
                easeParams.put("umengShareBean_id", umengShareBean.getId());
                easeParams.put("umengShareBean_img", umengShareBean.getImg());
                easeParams.put("umengShareBean_title", umengShareBean.getTitle());
                EMMessage eMMessage = MessageSendHelper.getInstance().createTxtSendMessage("!()[来自分享的消息]", easeUserName, 1, easeParams);
                data.add(eMMessage);
                editTexts.setText("");
                notifyDataChange();
                baseListView.listView.smoothScrollToPosition(data.size() - 1);
                umengShareBean = null;
                MessageSession.getSession().remove("umengShareBean");
                initParams();
            } else if (umengShareBean.getMessage_type() == 2) {
                easeParams.put("umengShareBean_type", umengShareBean.getMessage_type());
                easeParams.put("umengShareBean_content", umengShareBean.getContent());
                easeParams.put("umengShareBean_url", umengShareBean.getUrl());
                easeParams.put("umengShareBean_title", umengShareBean.getTitle());
                EMMessage eMMessage = MessageSendHelper.getInstance().createTxtSendMessage("对方分享了一个文档给你[请使用最新版app点击查看！]", easeUserName, 1, easeParams);
                data.add(eMMessage);
                editTexts.setText("");
                notifyDataChange();
                baseListView.listView.smoothScrollToPosition(data.size() - 1);
                umengShareBean = null;
                MessageSession.getSession().remove("umengShareBean");
                initParams();
            }
        }
    }

    /**
     * 加载环信记录
     */
    private void loadMessageList() {
        // Replaces the list with the latest pageNum stored messages and jumps to the end. With no
        // history, the pending share is sent here, and the later call in the black-list success
        // branch then finds the bean already null.
        clearAll();
        List<EMMessage> emMessageList = MessageReceiveHelper.getInstance().getMoreMessage(easeUserName, pageNum);
        if (emMessageList != null && emMessageList.size() > 0) {
            addAll(emMessageList);
            loadSuccess();
            baseListView.listView.setSelection(baseListAdapter.getCount() - 1);
        } else {
            loadSuccess();
            sendUmengShare();
        }

    }

    /**
     * On selectIsSendMsg success, the status becomes 0 unless it is 1, and the black-list check
     * follows. On selectUserRelationIsBlack success, status 4 is cleared, history is loaded and
     * the partner avatar is taken from the last message, the same way easeUser does.
     */
    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case selectIsSendMsg://可以聊天
                if (easeStatus != 1) {
                    easeStatus = 0;
                }
                presenter.selectUserRelationIsBlack(userInfoBeanNew.getUserId());
                break;
            case selectUserRelationIsBlack://统一处理某些情况
                if (easeStatus == 4) {
                    easeStatus = 0;
                }
                loadMessageList();
                if (data != null && data.size() > 0) {
                    EMMessage lastEMMessage = (EMMessage) data.get(data.size() - 1);
                    String userUrl;
                    if (lastEMMessage.direct() == EMMessage.Direct.SEND) {
                        userUrl = lastEMMessage.getStringAttribute("friendAvatar", "0");
                    } else {
                        userUrl = lastEMMessage.getStringAttribute("userAvatar", "0");
                    }
                    easeChatViewType.setUserUrl(userUrl);
                    sendUmengShare();
                }
                break;
        }
    }

    @Override
    protected void showErrorLoadingFinals(ResponseFinalAction finals) {

    }

    /**
     * For the black-list check, code 207 sets status 4, loads history and appends a local notice
     * whose text depends on whether the returned object is 1; any other code shows the server
     * message and closes the chat. For selectIsSendMsg, 218 sets status 3 and keeps the message
     * for showJinyan; other codes set status 2 and still run the black-list check, so history
     * loads.
     */
    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case selectUserRelationIsBlack:
                if (finals.getHttpBean().getStatusCode() == 207) {
                    easeStatus = 4;
                    clearAll();
                    List<EMMessage> emMessageList = MessageReceiveHelper.getInstance().getMoreMessage(easeUserName, pageNum);
                    if (emMessageList != null && emMessageList.size() > 0) {
                        addAll(emMessageList);
                    }
                    EMMessage eMMessage = EMMessage.createTxtSendMessage(
                            ((Integer) finals.getHttpBean().getObject()) == 1 ? "!()[你在对方的黑名单中，无法发送消息]" : "!()[对方在你的黑名单中，无法发送消息]", easeUserName);
                    data.add(eMMessage);
                    loadSuccess();
                    // Jumps to the end so the notice is visible.
                    baseListView.listView.setSelection(baseListAdapter.getCount() - 1);
                } else {
                    showLongToast(finals.getHttpBean().getMessage());//让服务器返回的信息显示
                    finish();
                }
                break;
            case selectIsSendMsg:
                if (finals.getHttpBean().getStatusCode() == 218) {
                    easeStatus = 3;
                    jinyanStr = finals.getHttpBean().getMessage();
                } else {
                    if (presenter != null && userInfoBeanNew != null) {
                        easeStatus = 2;
                        presenter.selectUserRelationIsBlack(userInfoBeanNew.getUserId());
                    }
                }
                break;
        }
    }

    /**
     * 显示禁言
     */
    private void showJinyan() {
        // Shows the mute message stored by onRequestFinal; the dialog's two button callbacks have
        // no actions of their own.
        OnLookersDialog onLookersDialog = new OnLookersDialog(this);
        onLookersDialog.showNoComment(2, jinyanStr, new PromptDialog.OnPromptClickListener() {
            @Override
            public void onDetermine() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

}
