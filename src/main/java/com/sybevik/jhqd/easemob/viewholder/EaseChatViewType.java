/*
 * Renders chat messages from the Hyphenate SDK as list rows. It maps a numeric item type to a row
 * layout (getItemView), to a holder class that finds the row's views (getViewHolder), and then
 * fills that holder from an EMMessage (getItemData). The adapter must use the same type code for
 * all three calls, because getItemData picks its branch from the message type and the holder's
 * class. The holders share state kept on the outer object: the peer avatar URL, the image width,
 * the voice-bubble minimum width and the one active voice player. Send-status and download
 * callbacks come back through activity.runOnUiThread, and thumbnails are decoded in an AsyncTask
 * and cached in EaseImageCache.
 */
package com.sybevik.jhqd.easemob.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.helper.MessageSendHelper;
import com.easemob.model.EaseChatRowVoicePlayClickListener;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.util.ImageUtils;
import com.hyphenate.util.PathUtil;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseListAdapter;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.appliaction.ActivityCollector;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.chat.ChatCircuseeBean;
import com.sybevik.jhqd.easemob.EaseChatActivity;
import com.sybevik.jhqd.easemob.EaseImageCache;
import com.sybevik.jhqd.easemob.EaseReceiveHelper;
import com.sybevik.jhqd.easemob.LookEaseImageActivity;
import com.sybevik.jhqd.easemob.window.EasemobWindow;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.DisplayUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.VersionUtils;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.activity.hongbao.HongbaoIndexActivity;
import com.sybevik.jhqd.view.activity.map.MapLocationActivity;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.activity.settings.HelpListActivity;
import com.sybevik.jhqd.view.activity.user.UserUpdateDataActivity;
import com.sybevik.jhqd.view.activity.webview.DefaultUrlActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.elseview.RoundedImageView;
import com.sybevik.jhqd.view.elseview.photoview.LookImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds per-chat-screen state shared by every holder and listener it creates, so one instance
 * should serve one adapter. Its inner holders and listeners are non-static inner classes, so they
 * read activity, userUrl, minWidth and the voice player straight from this object.
 */
public class EaseChatViewType {
    /**
     * Handed, with speaker_text, to each new EaseChatRowVoicePlayClickListener when a voice bubble
     * is tapped.
     */
    private LinearLayout speaker_ly;
    private TextView speaker_text;
    /**
     * One popup shared by all long-click handlers. It is built once in the constructor, so each
     * long press reuses it with a new anchor and message.
     */
    private EasemobWindow easemobWindow;
    /**
     * Used to start screens, to post callbacks to the UI thread and as a Context. The share-card
     * click casts it to EaseChatActivity, so share rows need that activity.
     */
    private Activity activity;
    /**
     * Passed to the long-press popup with the message, so the popup can act on the list that shows
     * the row.
     */
    private BaseListAdapter baseAdapter;
    /**
     * The voice player for the last voice tap. It is null until the first tap and is replaced on
     * every later tap, so stopVoicePlay reaches only the most recent one.
     */
    private EaseChatRowVoicePlayClickListener easeChatRowVoicePlayClickListener;
    /**
     * Bounds the synchronous thumbnail decode for received images (imageWidth by imageWidth). It
     * also sizes the view in showImageView as imageWidth/3 wide and imageWidth/2 high.
     */
    private int imageWidth;// 图片宽度
    /**
     * Avatar URL of the other party, used for received text, share and voice rows. It stays null
     * until setUserUrl is called.
     */
    private String userUrl;
    /**
     * Floor for a voice bubble's width in pixels. It is taken lazily from the first bound voice
     * label's getWidth(), and getWidth() is 0 before layout, so the capture repeats until it reads
     * a nonzero width.
     */
    public int minWidth;

    /**
     * Affects only rows bound after the call. Rows already on screen keep the avatar they were
     * given until the adapter rebinds them.
     */
    public void setUserUrl(String url){
        userUrl=url;
    }

    /**
     * imageWidth is stored as given and not scaled here. The popup window is created up front so
     * long presses need no setup.
     */
    public EaseChatViewType(Activity activity,BaseListAdapter baseListAdapter,LinearLayout speakerLy,TextView speakerText,int imageWidth){
        this.activity=activity;
        this.baseAdapter=baseListAdapter;
        this.speaker_ly=speakerLy;
        this.speaker_text=speakerText;
        easemobWindow=new EasemobWindow(activity);
        this.imageWidth=imageWidth;
    }

    /**
     * Type codes 100–105 are sent rows and 106–111 the received rows of the same kinds. Codes
     * 123/125 and 124/126 are received and sent share cards, 127 an event card, 128 a received
     * text row and 129 a notice. Any other code returns null, so the caller must only pass codes
     * listed here and in getItemView.
     */
    public BaseViewHolder getViewHolder(View convertView,int itemViewType){
        BaseViewHolder viewHolder=null;
        switch (itemViewType){
            case 100:
                viewHolder=new SendTextViewHolder(convertView);
                break;
            case 101:
                viewHolder=new SendVoiceViewHolder(convertView);
                break;
            case 102:
                viewHolder=new SendImageViewHolder(convertView);
                break;
            case 103:
                viewHolder=new SendLocationViewHolder(convertView);
                break;
            case 104:
                viewHolder=new SendFileViewHolder(convertView);
                break;
            case 105:
                viewHolder=new SendVideoViewHolder(convertView);
                break;

            case 106:
                viewHolder=new ReceiveTextViewHolder(convertView);
                break;
            case 107:
                viewHolder=new ReceiveVoiceViewHolder(convertView);
                break;
            case 108:
                viewHolder=new ReceiveImageViewHolder(convertView);
                break;
            case 109:
                viewHolder=new ReceiveLocationViewHolder(convertView);
                break;
            case 110:
                viewHolder=new ReceiveFileViewHolder(convertView);
                break;
            case 111:
                viewHolder=new ReceiveVideoViewHolder(convertView);
                break;


            // Codes 123 and 125 build the same holder, as do 124 and 126. getItemView gives each
            // pair the same layout, so the pairs differ only in the code the adapter passes.
            case 123:
                viewHolder=new ReceiveShareGoalViewHolder(convertView);
                break;

            case 124:
                viewHolder=new SendShareGoalViewHolder(convertView);
                break;

            case 125:
                viewHolder=new ReceiveShareGoalViewHolder(convertView);
                break;

            case 126:
                viewHolder=new SendShareGoalViewHolder(convertView);
                break;

            case 127:
                viewHolder=new ReceiveHuodongViewHolder(convertView);
                break;
            // Code 128 reuses the received-text holder and layout. getItemData checks itemViewType
            // for 128 and shows a fixed prompt instead of the message body.
            case 128:
                viewHolder=new ReceiveTextViewHolder(convertView);
                break;
            case 129:
                viewHolder=new NotificationViewHolder(convertView);
                break;
        }
        return viewHolder;
    }

    /**
     * Returns the layout resource to inflate for a type code. An unknown code returns 0, which is
     * not a valid layout id, so codes must match getViewHolder's switch.
     */
    public int getItemView(int itemViewType){
        int convertView=0;
        switch (itemViewType){
            case 100:
                convertView=R.layout.item_send_msg_text;
                break;
            case 101:
                convertView=R.layout.item_send_msg_voice;
                break;
            case 102:
                convertView=R.layout.item_send_msg_img;
                break;
            case 103:
                convertView=R.layout.item_send_msg_location;
                break;
            case 104:
                convertView=R.layout.item_send_msg_file;
                break;
            case 105:
                convertView=R.layout.item_send_msg_video;
                break;

            case 106:
                convertView=R.layout.item_receive_msg_text;
                break;
            case 107:
                convertView=R.layout.item_receive_msg_voice;
                break;
            case 108:
                convertView=R.layout.item_receive_msg_img;
                break;
            case 109:
                convertView=R.layout.item_receive_msg_location;
                break;
            case 110:
                convertView=R.layout.item_receive_msg_file;
                break;
            case 111:
                convertView=R.layout.item_receive_msg_video;
                break;

            case 123:
                convertView=R.layout.item_receive_msg_share;
                break;

            case 124:
                convertView=R.layout.item_send_msg_share;
                break;

            case 125:
                convertView=R.layout.item_receive_msg_share;
                break;

            case 126:
                convertView=R.layout.item_send_msg_share;
                break;

            case 127:
                convertView=R.layout.item_receive_msg_huodong;
                break;
            case 128:
                convertView=R.layout.item_receive_msg_text;
                break;
            case 129:
                convertView=R.layout.item_receive_msg_notfitication;
                break;
        }
        return convertView;
    }

    /**
     * Dispatches first on the SDK message type, then on the holder's class via instanceof, so each
     * holder must have been built by getViewHolder for a matching code. outTimeStr is shown above
     * the row only when non-empty. msgIType is used as the full voice-bubble width and as the crop
     * size for sent images.
     */
    public void getItemData(int itemViewType,EMMessage emMessage,BaseViewHolder baseViewHolder,String outTimeStr,int msgIType){
        switch (emMessage.getType()){
            case TXT:
                // Read once here for all TXT branches. Share, notice and event rows ignore the
                // body and read message attributes instead.
                EMTextMessageBody textMessageBody = (EMTextMessageBody) emMessage.getBody();
                if(baseViewHolder instanceof SendTextViewHolder){
                    final SendTextViewHolder sendTextViewHolder=(SendTextViewHolder)baseViewHolder;
                    // A sent row whose text equals one of three fixed marker strings hides the
                    // normal bubble and shows a centred notice. The notice text is set in place of
                    // the marker, so the marker itself is never shown.
                    if(textMessageBody.getMessage().equals("!()[对方撤回一条消息]")) {
                        sendTextViewHolder.revoke_msg_ly.setVisibility(View.VISIBLE);
                        sendTextViewHolder.revoke_msg_text.setText("成功撤回一条消息");
                        sendTextViewHolder.set_msg_text_ly.setVisibility(View.GONE);
                    }else if(textMessageBody.getMessage().equals("!()[对方在你的黑名单中，无法发送消息]")) {
                        sendTextViewHolder.revoke_msg_ly.setVisibility(View.VISIBLE);
                        sendTextViewHolder.revoke_msg_text.setText("对方在你的黑名单中，无法发送消息");
                        sendTextViewHolder.set_msg_text_ly.setVisibility(View.GONE);
                    }else if(textMessageBody.getMessage().equals("!()[你在对方的黑名单中，无法发送消息]")) {
                        sendTextViewHolder.revoke_msg_ly.setVisibility(View.VISIBLE);
                        sendTextViewHolder.revoke_msg_text.setText("你在对方的黑名单中，无法发送消息");
                        sendTextViewHolder.set_msg_text_ly.setVisibility(View.GONE);
                    }else {
                        // Both layouts are set explicitly because holders are recycled. A row that
                        // last showed a notice would otherwise keep the bubble hidden.
                        sendTextViewHolder.set_msg_text_ly.setVisibility(View.VISIBLE);
                        sendTextViewHolder.revoke_msg_ly.setVisibility(View.GONE);
                        // 显示时间
                        if (!TextUtils.isEmpty(outTimeStr)) {
                            sendTextViewHolder.msg_time_ly.setVisibility(View.VISIBLE);
                            sendTextViewHolder.msg_time_text.setText(outTimeStr);
                        } else {
                            sendTextViewHolder.msg_time_ly.setVisibility(View.GONE);
                        }
                        sendTextViewHolder.set_msg_text.setText(textMessageBody.getMessage());
                        // The long press anchors the shared popup on the text view itself.
                        sendTextViewHolder.set_msg_text.setOnLongClickListener(new OnEaseLongClick(sendTextViewHolder.set_msg_text,emMessage));
                        // Sent rows take the avatar from the logged-in user's profile, not from
                        // userUrl.
                        GlideUtils.showCircleImage(sendTextViewHolder.set_msg_image, MvpAppliaction.getInstance().getUserInfo().getUserAvatar());
                        sendTextViewHolder.set_msg_image.setOnClickListener(new OnEaseClickListener(emMessage));
                        // Replaces any status callback already on this message. Each method below
                        // posts to the UI thread before it touches views.
                        emMessage.setMessageStatusCallback(new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendTextViewHolder.msg_progress_bar.setVisibility(View.GONE);
                                        sendTextViewHolder.msg_status_img.setVisibility(View.GONE);
                                    }
                                });
                            }
                            @Override
                            public void onError(int code, String error) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendTextViewHolder.msg_progress_bar.setVisibility(View.GONE);
                                        sendTextViewHolder.msg_status_img.setVisibility(View.VISIBLE);
                                        sendTextViewHolder.msg_status_img.setOnClickListener(new OnEaseClickListener(emMessage));
                                    }
                                });
                            }
                            @Override
                            public void onProgress(final int progress, String status) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendTextViewHolder.msg_progress_bar.setVisibility(View.VISIBLE);
                                        sendTextViewHolder.msg_status_img.setVisibility(View.GONE);
                                    }
                                });
                            }
                        });
                    }
                }else if(baseViewHolder instanceof SendShareGoalViewHolder){
                    SendShareGoalViewHolder sendShareViewHolder=(SendShareGoalViewHolder)baseViewHolder;
                    if (!TextUtils.isEmpty(outTimeStr)) {
                        sendShareViewHolder.msg_time_ly.setVisibility(View.VISIBLE);
                        sendShareViewHolder.msg_time_text.setText(outTimeStr);
                    } else {
                        sendShareViewHolder.msg_time_ly.setVisibility(View.GONE);
                    }
                    GlideUtils.showCircleImage(sendShareViewHolder.set_msg_image, MvpAppliaction.getInstance().getUserInfo().getUserAvatar());
                    sendShareViewHolder.set_msg_image.setOnClickListener(new OnEaseClickListener(emMessage));

                    sendShareViewHolder.text_send_content.setText(emMessage.getStringAttribute("umengShareBean_content",""));
                    sendShareViewHolder.text_send_title.setText(emMessage.getStringAttribute("umengShareBean_title",""));

                    // Type 1 loads the image URL from the message. Type 2 shows the app icon from
                    // VersionUtils. Any other type leaves the icon as it was.
                    if(emMessage.getIntAttribute("umengShareBean_type",1)==1) {
                        String url = emMessage.getStringAttribute("umengShareBean_img", "");
                        GlideUtils.showRoundImage(sendShareViewHolder.img_send_icon, url,5,GlideUtils.IMAGE_CENTER_TYPE_FIT);
                    }else if(emMessage.getIntAttribute("umengShareBean_type",1)==2){
                        GlideUtils.showRoundImage(sendShareViewHolder.img_send_icon, VersionUtils.getIcon(),5,GlideUtils.IMAGE_CENTER_TYPE_FIT);
                    }

                    // Tapping the card runs the ly_send_share case, which opens a goal page or a
                    // web page by type.
                    sendShareViewHolder.ly_send_share.setOnClickListener(new OnEaseClickListener(emMessage));

                }else if(baseViewHolder instanceof ReceiveShareGoalViewHolder){
                    ReceiveShareGoalViewHolder receiveShareViewHolder=(ReceiveShareGoalViewHolder)baseViewHolder;
                    if (!TextUtils.isEmpty(outTimeStr)) {
                        receiveShareViewHolder.msg_time_ly.setVisibility(View.VISIBLE);
                        receiveShareViewHolder.msg_time_text.setText(outTimeStr);
                    } else {
                        receiveShareViewHolder.msg_time_ly.setVisibility(View.GONE);
                    }
                    // Received share cards use the peer avatar from setUserUrl, so it should be
                    // set before binding.
                    GlideUtils.showCircleImage(receiveShareViewHolder.get_msg_image,userUrl);
                    receiveShareViewHolder.get_msg_image.setOnClickListener(new OnEaseClickListener(emMessage));

                    receiveShareViewHolder.text_receive_content.setText(emMessage.getStringAttribute("umengShareBean_content",""));
                    receiveShareViewHolder.text_receive_title.setText(emMessage.getStringAttribute("umengShareBean_title",""));

                    if(emMessage.getIntAttribute("umengShareBean_type",1)==1) {
                        String url = emMessage.getStringAttribute("umengShareBean_img", "");
                        GlideUtils.showRoundImage(receiveShareViewHolder.img_receive_icon, url,5,GlideUtils.IMAGE_CENTER_TYPE_FIT);
                    }else if(emMessage.getIntAttribute("umengShareBean_type",1)==2){
                        GlideUtils.showRoundImage(receiveShareViewHolder.img_receive_icon, VersionUtils.getIcon(),5,GlideUtils.IMAGE_CENTER_TYPE_FIT);
                    }

                    receiveShareViewHolder.ly_receive_share.setOnClickListener(new OnEaseClickListener(emMessage));

                }else if(baseViewHolder instanceof NotificationViewHolder){
                    NotificationViewHolder notificationViewHolder=(NotificationViewHolder)baseViewHolder;
                    if (!TextUtils.isEmpty(outTimeStr)) {
                        notificationViewHolder.msg_time_ly.setVisibility(View.VISIBLE);
                        notificationViewHolder.msg_time_text.setText(outTimeStr);
                    } else {
                        notificationViewHolder.msg_time_ly.setVisibility(View.GONE);
                    }
                    ChatCircuseeBean chatCircuseeBean= EaseReceiveHelper.getInstance().getChatCircuseeBean(emMessage);
                    if(chatCircuseeBean!=null&&chatCircuseeBean.getTag().equals("userForbiddenWordsNotice")){
                        notificationViewHolder.text_content.setText(chatCircuseeBean.getData().getDesc());
                        notificationViewHolder.text_time.setText(chatCircuseeBean.getData().getDate());
                    }else if(chatCircuseeBean!=null&&chatCircuseeBean.getTag().equals("userForbiddenLookNotice")){
                        notificationViewHolder.text_content.setText(chatCircuseeBean.getData().getDesc());
                        notificationViewHolder.text_time.setText(chatCircuseeBean.getData().getDate());
                    }

                }else if(baseViewHolder instanceof ReceiveHuodongViewHolder){
                    ReceiveHuodongViewHolder receiveHuodongViewHolder=(ReceiveHuodongViewHolder)baseViewHolder;
                    if (!TextUtils.isEmpty(outTimeStr)) {
                        receiveHuodongViewHolder.msg_time_ly.setVisibility(View.VISIBLE);
                        receiveHuodongViewHolder.msg_time_text.setText(outTimeStr);
                    } else {
                        receiveHuodongViewHolder.msg_time_ly.setVisibility(View.GONE);
                    }
                    ChatCircuseeBean chatCircuseeBean= EaseReceiveHelper.getInstance().getChatCircuseeBean(emMessage);
                    if(chatCircuseeBean!=null&&chatCircuseeBean.getTag().equals("sendReward")){
                        receiveHuodongViewHolder.text_tips.setVisibility(View.VISIBLE);
                        GlideUtils.showImage(receiveHuodongViewHolder.img_huodong,chatCircuseeBean.getData().getThumb(),GlideUtils.IMAGE_CENTER_TYPE_FIT);
                        receiveHuodongViewHolder.text_title.setText(chatCircuseeBean.getData().getTitle());
                        receiveHuodongViewHolder.text_tips.setText(chatCircuseeBean.getData().getTips());
                        receiveHuodongViewHolder.ly_hodong.setOnClickListener(new OnHuodongClicklistener(emMessage));
                    }else if(emMessage.getStringAttribute("umengShareBean_title","").equals("常见问题点这里")){
                        receiveHuodongViewHolder.text_tips.setVisibility(View.GONE);
                        receiveHuodongViewHolder.img_huodong.setImageResource(R.drawable.ic_message_shiyongshuoming);
                        receiveHuodongViewHolder.text_title.setText(emMessage.getStringAttribute("umengShareBean_title","常见问题点这里"));
                        receiveHuodongViewHolder.ly_hodong.setOnClickListener(new OnHuodongClicklistener(emMessage));
                    }else{
                        // This branch reads the tips text under the key spelled with an upper-case
                        // U, as OnHuodongClicklistener does. The title falls back to a default
                        // label when the attribute is missing.
                        receiveHuodongViewHolder.text_tips.setVisibility(View.VISIBLE);
                        GlideUtils.showImage(receiveHuodongViewHolder.img_huodong,emMessage.getStringAttribute("umengShareBean_img",""),GlideUtils.IMAGE_CENTER_TYPE_FIT);
                        receiveHuodongViewHolder.text_title.setText(emMessage.getStringAttribute("umengShareBean_title","活动"));
                        receiveHuodongViewHolder.text_tips.setText(emMessage.getStringAttribute("UmengShareBean_tips","活动详情"));
                        receiveHuodongViewHolder.ly_hodong.setOnClickListener(new OnHuodongClicklistener(emMessage));
                    }

                }else{
                    ReceiveTextViewHolder receiveTextViewHolder=(ReceiveTextViewHolder)baseViewHolder;
                    // For received rows, only the recall marker is turned into a notice.
                    // receiveRevokeMessage is called each time the row is bound, not just once.
                    if(textMessageBody.getMessage().equals("!()[对方撤回一条消息]")) {
                        receiveTextViewHolder.revoke_msg_ly.setVisibility(View.VISIBLE);
                        receiveTextViewHolder.revoke_msg_text.setText("对方撤回一条消息");
                        receiveTextViewHolder.get_msg_text_ly.setVisibility(View.GONE);
                        MessageSendHelper.getInstance().receiveRevokeMessage(emMessage);
                    }else {
                        receiveTextViewHolder.get_msg_text_ly.setVisibility(View.VISIBLE);
                        receiveTextViewHolder.revoke_msg_ly.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(outTimeStr)) {
                            receiveTextViewHolder.msg_time_ly.setVisibility(View.VISIBLE);
                            receiveTextViewHolder.msg_time_text.setText(outTimeStr);
                        } else {
                            receiveTextViewHolder.msg_time_ly.setVisibility(View.GONE);
                        }

                        // Code 128 shows a prompt built from the app name and drops the long-press
                        // popup. Setting the listener to null matters because the recycled view
                        // may hold one from a normal text row.
                        if (itemViewType==128) {
                            receiveTextViewHolder.get_msg_text.setText("请使用最新版" + AppUtils.getAppName() + "查看此条消息");
                            receiveTextViewHolder.get_msg_text.setOnLongClickListener(null);
                        } else {
                            receiveTextViewHolder.get_msg_text.setText(textMessageBody.getMessage());
                            receiveTextViewHolder.get_msg_text.setOnLongClickListener(new OnEaseLongClick(receiveTextViewHolder.get_msg_text, emMessage));
                        }
                        GlideUtils.showCircleImage(receiveTextViewHolder.get_msg_image,userUrl);
                        receiveTextViewHolder.get_msg_image.setOnClickListener(new OnEaseClickListener(emMessage));
                        // Received rows never show send status, so both indicators are forced
                        // hidden on every bind.
                        receiveTextViewHolder.msg_progress_bar.setVisibility(View.GONE);
                        receiveTextViewHolder.msg_status_img.setVisibility(View.GONE);
                    }
                }
                break;
            case VOICE:
                // The voice length is treated as whole seconds in the labels and in
                // getVoiceLengthByView.
                int length=((EMVoiceMessageBody) emMessage.getBody()).getLength();
                if(baseViewHolder instanceof SendVoiceViewHolder) {
                    final SendVoiceViewHolder sendVoiceViewHolder=(SendVoiceViewHolder)baseViewHolder;
                    // The long press is set on the bubble layout but anchors the popup on the
                    // length label.
                    sendVoiceViewHolder.set_msg_voice_ly.setOnLongClickListener(new OnEaseLongClick(sendVoiceViewHolder.set_msg_voice_text,emMessage));
                    if (!TextUtils.isEmpty(outTimeStr)) {
                        sendVoiceViewHolder.msg_time_ly.setVisibility(View.VISIBLE);
                        sendVoiceViewHolder.msg_time_text.setText(outTimeStr);
                    } else {
                        sendVoiceViewHolder.msg_time_ly.setVisibility(View.GONE);
                    }
                    sendVoiceViewHolder.set_msg_image.setOnClickListener(new OnEaseClickListener(emMessage));
                    GlideUtils.showCircleImage(sendVoiceViewHolder.set_msg_image, MvpAppliaction.getInstance().getUserInfo().getUserAvatar());
                    // The first sent or received voice row bound decides minWidth for all later
                    // bubbles, unless its label had not been laid out yet.
                    if(minWidth==0){
                        minWidth=sendVoiceViewHolder.set_msg_voice_text.getWidth();
                    }
                    // The label's width is set from msgIType and the length. For example, with
                    // msgIType 200 and 30 s the label is about dip2px(100) wide; for 60 s or more
                    // it is 200.
                    sendVoiceViewHolder.set_msg_voice_text.setWidth(getVoiceLengthByView(msgIType,length));
                    // A sent row passes null as the read-status view, so the player has no unread
                    // dot to clear.
                    sendVoiceViewHolder.set_msg_voice_ly.setOnClickListener(new OnEaseClickListener(emMessage,sendVoiceViewHolder.set_msg_voice_img,null));
                    String time = null;
                    // Worked cases for the label: 75 s gives "1' 15\"", 120 s gives "2' " and 42 s
                    // gives "42\"".
                    if (length >= 60) {
                        int minTime = length / 60;
                        int secondTime = length - minTime * 60;
                        if (secondTime > 0) {
                            time = minTime + "' " + secondTime + "\"";
                        } else {
                            time = minTime + "' ";
                        }
                    } else {
                        time = length + "\"";
                    }
                    sendVoiceViewHolder.set_msg_voice_text.setText(time);
                    // Every indicator is reset on bind. The status callback below turns them back
                    // on only as events arrive.
                    sendVoiceViewHolder.msg_progress_bar.setVisibility(View.GONE);
                    sendVoiceViewHolder.msg_voice_is_open.setVisibility(View.GONE);
                    sendVoiceViewHolder.msg_status_img.setVisibility(View.GONE);

                    // Unlike the text row, progress here hides the spinner only at 100, and an
                    // error shows the status icon without a resend click handler.
                    emMessage.setMessageStatusCallback(new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sendVoiceViewHolder.msg_progress_bar.setVisibility(View.GONE);
                                }
                            });
                        }
                        @Override
                        public void onError(int code, String error) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sendVoiceViewHolder.msg_status_img.setVisibility(View.VISIBLE);
                                    sendVoiceViewHolder.msg_progress_bar.setVisibility(View.GONE);
                                }
                            });
                        }
                        @Override
                        public void onProgress(final int progress, String status) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(progress==100)
                                        sendVoiceViewHolder.msg_progress_bar.setVisibility(View.GONE);
                                }
                            });

                        }
                    });
                }else{
                    // The received-voice branch is reached for any VOICE holder that is not a send
                    // holder, so the cast assumes the code was 107.
                    ReceiveVoiceViewHolder receiveVoiceViewHolder=(ReceiveVoiceViewHolder)baseViewHolder;
                    receiveVoiceViewHolder.get_msg_voice_ly.setOnLongClickListener(new OnEaseLongClick(receiveVoiceViewHolder.get_msg_voice_text,emMessage));
                    if (!TextUtils.isEmpty(outTimeStr)) {
                        receiveVoiceViewHolder.msg_time_ly.setVisibility(View.VISIBLE);
                        receiveVoiceViewHolder.msg_time_text.setText(outTimeStr);
                    } else {
                        receiveVoiceViewHolder.msg_time_ly.setVisibility(View.GONE);
                    }
                    GlideUtils.showCircleImage(receiveVoiceViewHolder.get_msg_image,userUrl);
                    receiveVoiceViewHolder.get_msg_image.setOnClickListener(new OnEaseClickListener(emMessage));
                    String time = null;
                    if (length >= 60) {
                        int minTime = length / 60;
                        int secondTime = length - minTime * 60;
                        if (secondTime > 0) {
                            time = minTime + "' " + secondTime + "\"";
                        } else {
                            time = minTime + "' ";
                        }
                    } else {
                        time = length + "\"";
                    }
                    // The same minute/second label as the send branch. Appending "" only turns it
                    // into a String again.
                    receiveVoiceViewHolder.get_msg_voice_text.setText(time + "");

                    if(minWidth==0){
                        minWidth=receiveVoiceViewHolder.get_msg_voice_text.getWidth();
                    }

                    receiveVoiceViewHolder.get_msg_voice_text.setWidth(getVoiceLengthByView(msgIType,length));
                    // The unread-dot view is handed to the player so playback can hide it. The
                    // bubble's id routes the click to the voice case.
                    receiveVoiceViewHolder.get_msg_voice_ly.setOnClickListener(new OnEaseClickListener(emMessage,receiveVoiceViewHolder.get_msg_voice_img,receiveVoiceViewHolder.msg_voice_is_open));
                    receiveVoiceViewHolder.msg_status_img.setVisibility(View.GONE);
                    receiveVoiceViewHolder.msg_progress_bar.setVisibility(View.GONE);
                    // The dot is first made visible and then hidden again when the message was
                    // already listened to. INVISIBLE keeps its space, so the bubble does not
                    // shift.
                    receiveVoiceViewHolder.msg_voice_is_open.setVisibility(View.VISIBLE);
                    if (emMessage.isListened()) {
                        // 隐藏语音未播放标志
                        receiveVoiceViewHolder.msg_voice_is_open.setVisibility(View.INVISIBLE);
                    } else {
                        receiveVoiceViewHolder.msg_voice_is_open.setVisibility(View.VISIBLE);
                    }

                }
                break;
            case IMAGE:
                // Sent images load from the local file. Received images follow the thumbnail
                // download state.
                EMImageMessageBody imageMessageBody=(EMImageMessageBody)emMessage.getBody();
                if(baseViewHolder instanceof SendImageViewHolder){
                    final SendImageViewHolder sendImageViewHolder=(SendImageViewHolder)baseViewHolder;
                    sendImageViewHolder.set_msg_img.setOnLongClickListener(new OnEaseLongClick(sendImageViewHolder.set_msg_img_fy,emMessage));
                    sendImageViewHolder.set_msg_img.setOnClickListener(new OnEaseClickListener(emMessage));
                    GlideUtils.showCircleImage(sendImageViewHolder.set_msg_image, MvpAppliaction.getInstance().getUserInfo().getUserAvatar());
                    // Uses msgIType as the crop size, the same value the voice rows use as their
                    // full width.
                    GlideUtils.showImageMessageCrop(sendImageViewHolder.set_msg_img,imageMessageBody.getLocalUrl(),msgIType);
                    // 显示时间
                    if (!TextUtils.isEmpty(outTimeStr)) {
                        sendImageViewHolder.msg_time_ly.setVisibility(View.VISIBLE);
                        sendImageViewHolder.msg_time_text.setText(outTimeStr);
                    } else {
                        sendImageViewHolder.msg_time_ly.setVisibility(View.GONE);
                    }
                    // The avatar click opens the profile-edit screen through the set_msg_image
                    // case.
                    sendImageViewHolder.set_msg_image.setOnClickListener(new OnEaseClickListener(emMessage));
                }else{
                    ReceiveImageViewHolder receiveImageViewHolder=(ReceiveImageViewHolder)baseViewHolder;
                    if (!TextUtils.isEmpty(outTimeStr)) {
                        receiveImageViewHolder.msg_time_ly.setVisibility(View.VISIBLE);
                        receiveImageViewHolder.msg_time_text.setText(outTimeStr);
                    } else {
                        receiveImageViewHolder.msg_time_ly.setVisibility(View.GONE);
                    }
                    GlideUtils.showCircleImage(receiveImageViewHolder.get_msg_image,userUrl);
                    // While the thumbnail is pending or downloading, the overlay shows and an
                    // EMCallBacks attached to the message updates it and loads the image when the
                    // download ends.
                    if(imageMessageBody.thumbnailDownloadStatus()== EMFileMessageBody.EMDownloadStatus.DOWNLOADING||imageMessageBody.thumbnailDownloadStatus()== EMFileMessageBody.EMDownloadStatus.PENDING){
                        receiveImageViewHolder.get_msg_dialog.setVisibility(View.VISIBLE);
                        emMessage.setMessageStatusCallback(new EMCallBacks(receiveImageViewHolder,imageMessageBody));
                    }else{
                        receiveImageViewHolder.get_msg_dialog.setVisibility(View.GONE);
                        receiveImageViewHolder.msg_load_text.setVisibility(View.GONE);
                        // For any other state the thumbnail file is checked. A missing file shows
                        // the default drawable, and an existing one goes through the cached async
                        // loader.
                        String thumbPath=imageMessageBody.thumbnailLocalPath();
                        if(!new File(thumbPath).exists()){
                            GlideUtils.showImage(receiveImageViewHolder.get_msg_img,R.drawable.ic_more_img_default,GlideUtils.IMAGE_CENTER_TYPE_FIT);
                        }else{
                            showImageView(thumbPath, receiveImageViewHolder.get_msg_img,imageMessageBody);
                        }
                    }
                    receiveImageViewHolder.get_msg_image.setOnClickListener(new OnEaseClickListener(emMessage));
                    receiveImageViewHolder.get_msg_img.setOnClickListener(new OnEaseClickListener(emMessage));
                    // This runs after both branches. It decodes the thumbnail on the main thread,
                    // scaled to fit imageWidth by imageWidth, and sets it at once; an async load
                    // started by showImageView sets its bitmap again when it finishes.
                    receiveImageViewHolder.get_msg_img.setImageBitmap(ImageUtils.decodeScaleImage(imageMessageBody.thumbnailLocalPath(),imageWidth, imageWidth));
                    receiveImageViewHolder.get_msg_img.setOnLongClickListener(new OnEaseLongClick(receiveImageViewHolder.get_msg_img_fy,emMessage));
                }

                break;
            case LOCATION:
                // final lets the address be captured. Both branches show it as plain text.
                final String address=((EMLocationMessageBody) emMessage.getBody()).getAddress();
                if(baseViewHolder instanceof SendLocationViewHolder){
                    SendLocationViewHolder sendLocationViewHolder=(SendLocationViewHolder)baseViewHolder;
                    GlideUtils.showCircleImage(sendLocationViewHolder.set_msg_image, MvpAppliaction.getInstance().getUserInfo().getUserAvatar());
                    // Location rows anchor the long-press popup on the avatar, not on the map
                    // area.
                    sendLocationViewHolder.set_msg_image.setOnLongClickListener(new OnEaseLongClick(sendLocationViewHolder.set_msg_image,emMessage));
                    sendLocationViewHolder.set_msg_location_ly.setOnClickListener(new OnEaseClickListener(emMessage));
                    sendLocationViewHolder.set_msg_text.setText(address);
                }else{
                    ReceiveLocationViewHolder receiveLocationViewHolder=(ReceiveLocationViewHolder)baseViewHolder;
                    // Received location rows read the avatar from the message's userAvatar
                    // attribute, with "0" when absent, rather than from userUrl.
                    GlideUtils.showCircleImage(receiveLocationViewHolder.get_msg_image,emMessage.getStringAttribute("userAvatar","0"));
                    receiveLocationViewHolder.get_msg_image.setOnLongClickListener(new OnEaseLongClick(receiveLocationViewHolder.get_msg_image,emMessage));
                    receiveLocationViewHolder.get_msg_location_ly.setOnClickListener(new OnEaseClickListener(emMessage));
                    receiveLocationViewHolder.get_msg_text.setText(address);
                }

                break;
            case FILE:
                break;
            case VIDEO:

                break;
        }
    }

    // 加载图片imageview
    private void showImageView(final String thumbernailPath,final  ImageView iv, final EMImageMessageBody imgBody) {
        Bitmap bitmap = EaseImageCache.getInstance().get(thumbernailPath);
        final FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(imageWidth/3,imageWidth/2);
        if (bitmap != null) {
            // thumbnail image is already loaded, reuse the bitmap
            iv.setLayoutParams(layoutParams);
            iv.setImageBitmap(bitmap);
        } else {
            // The background task tries three files in turn: the given path, the body's thumbnail
            // path and the full image's local path. The first one that exists is decoded, scaled
            // to fit 640 by 960.
            new AsyncTask<Object, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Object... args) {
                    File file = new File(thumbernailPath);
                    Bitmap bitmap = null;
                    if (file.exists()) {
                        bitmap = ImageUtils.decodeScaleImage(thumbernailPath, 640, 960);
                    } else {
                        if (new File(imgBody.thumbnailLocalPath()).exists()) {
                            bitmap = ImageUtils.decodeScaleImage(imgBody.thumbnailLocalPath(), 640, 960);
                        } else {
                            if (imgBody.getLocalUrl() != null&&new File(imgBody.getLocalUrl()).exists()) {
                                bitmap = ImageUtils.decodeScaleImage(imgBody.getLocalUrl(), 640, 960);
                            }
                        }
                    }
                    return bitmap;
                }

                @Override
                protected void onPostExecute(Bitmap image) {
                    if (image != null) {
                        iv.setLayoutParams(layoutParams);
                        iv.setImageBitmap(image);
                        EaseImageCache.getInstance().put(thumbernailPath, image);
                    }
                }
            }.execute();
        }
    }

    /**
     * Does nothing before the first voice tap. It stops only the player made by the most recent
     * tap.
     */
    public void stopVoicePlay(){
        if(easeChatRowVoicePlayClickListener!=null){
            easeChatRowVoicePlayClickListener.stopPlayVoice();
        }
    }

    /**
     * One listener type for every tappable view in a row. It picks its action from the clicked
     * view's id, so the ids in the layouts must match these cases. The three-argument constructor
     * is needed for voice bubbles, because the player uses view and iv_read_status.
     */
    private class OnEaseClickListener extends NoDoubleClickListener{
        private EMMessage emMessage;
        private ImageView view;
        private ImageView iv_read_status;

        OnEaseClickListener(EMMessage emMessage){
            this.emMessage=emMessage;
        }

        OnEaseClickListener(EMMessage message,ImageView imageView, ImageView iv_read_status){
            emMessage=message;
            view=imageView;
            this.iv_read_status=iv_read_status;
        }

        @Override
        public void onNoDoubleClick(View v) {
            Intent intent;
            Bundle bundle;
            switch (v.getId()){
                // The peer avatar opens that user's profile, using the userId attribute (0 when
                // absent).
                case R.id.get_msg_image:
                    bundle=new Bundle();
                    bundle.putInt("userId",emMessage.getIntAttribute("userId",0));
                    intent=new Intent(activity, OthersContentActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    break;
                // Opens the full image viewer. It passes a file Uri if the local image exists, and
                // otherwise the message id and the expected local path.
                case R.id.get_msg_img:
                    intent = new Intent(activity, LookEaseImageActivity.class);
                    EMImageMessageBody emImageMessageBody=(EMImageMessageBody) emMessage.getBody();
                    File file = new File(emImageMessageBody.getLocalUrl());
                    if (file.exists()) {
                        Uri uri = Uri.fromFile(file);
                        intent.putExtra("uri", uri);
                    } else {
                        String msgId= emMessage.getMsgId();
                        intent.putExtra("messageId", msgId);
                        intent.putExtra("localUrl", emImageMessageBody.getLocalUrl());
                    }
                    // A received image that has not been acknowledged sends a read ack first. A
                    // failure is printed and the viewer still opens.
                    if (emMessage != null &&
                            emMessage.direct() == EMMessage.Direct.RECEIVE && !emMessage.isAcked()) {
                        try {
                            EMClient.getInstance().chatManager().ackMessageRead(emMessage.getFrom(), emMessage.getMsgId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    activity.startActivity(intent);
                    break;
                // Reached from the error icon that the text send callback makes clickable, and
                // resends the message through MessageSendHelper.
                case R.id.msg_status_img:
                    MessageSendHelper.getInstance().againTxtSendMessage(emMessage);
                    break;
                case R.id.set_msg_location_ly:
                case R.id.get_msg_location_ly:
                    // Both location layouts open the map screen with the address and coordinates
                    // from the location body.
                    intent = new Intent(activity, MapLocationActivity.class);
                    bundle = new Bundle();
                    EMLocationMessageBody locationMessageBody=(EMLocationMessageBody)emMessage.getBody();
                    bundle.putString("location_str", locationMessageBody.getAddress());
                    bundle.putDouble("location_long", locationMessageBody.getLongitude());
                    bundle.putDouble("location_lat",locationMessageBody.getLatitude());
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    break;
                case R.id.ly_send_share:
                case R.id.ly_receive_share:
                    // Type 1 stores the goal id in the shared session and brings an existing goal
                    // screen to the front if one is open, or else starts a new one. Type 2 opens
                    // the shared URL in the web view. Both set isResume on the chat activity.
                    if(emMessage.getIntAttribute("umengShareBean_type",1)==1){
                        GoalContentSession.getSession().put("challengeId",emMessage.getIntAttribute("umengShareBean_id",0));
                        ((EaseChatActivity)activity).isResume=1;
                        if(ActivityCollector.isContain(GoalOtherContentActivity.class)){
                            ActivityCollector.startBackActivity(GoalOtherContentActivity.class);
                        }else{
                            intent = new Intent(activity, GoalOtherContentActivity.class);
                            activity.startActivity(intent);
                        }
                    }else if(emMessage.getIntAttribute("umengShareBean_type",1)==2){
                        bundle = new Bundle();
                        ((EaseChatActivity)activity).isResume=1;
                        bundle.putString("defaultUrl",emMessage.getStringAttribute("umengShareBean_url",""));
                        intent = new Intent(activity,DefaultUrlActivity.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }


                    break;
                case R.id.get_msg_voice_ly:
                case R.id.set_msg_voice_ly:
                    // A tap on the message that is playing stops it and returns. Any other playing
                    // clip is stopped first, then a new player is made for this message and
                    // started with the same click.
                    if (easeChatRowVoicePlayClickListener != null&&easeChatRowVoicePlayClickListener.message!=null&&emMessage==easeChatRowVoicePlayClickListener.message&& EaseChatRowVoicePlayClickListener.isPlaying){
                        easeChatRowVoicePlayClickListener.stopPlayVoice();
                        return;
                    }
                    if (easeChatRowVoicePlayClickListener != null&&EaseChatRowVoicePlayClickListener.isPlaying)
                        easeChatRowVoicePlayClickListener.stopPlayVoice(); // 停止语音播放
                    easeChatRowVoicePlayClickListener = new EaseChatRowVoicePlayClickListener(emMessage, view, iv_read_status, activity,speaker_ly,speaker_text);
                    easeChatRowVoicePlayClickListener.onClick(v);
                    break;
                case R.id.set_msg_image:
                    // The user's own avatar leads to the profile-edit screen.
                    intent = new Intent(activity, UserUpdateDataActivity.class);
                    activity.startActivity(intent);
                    break;
                case R.id.set_msg_img:
                    // Opens the photo viewer with a one-item list holding the local path,
                    // positioned at 0, with a custom enter animation.
                    ArrayList<String> imgUrls = new ArrayList<>();
                    imgUrls.add(((EMImageMessageBody)emMessage.getBody()).getLocalUrl());
                    intent = new Intent(activity, LookImageActivity.class);
                    bundle = new Bundle();
                    bundle.putStringArrayList("BUNDLE_KEY_IMAGEURLS", imgUrls);
                    bundle.putInt("BUNDLE_KEY_IMAGEPOSITION",0);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.image_in_anim, 0);
                    break;
            }
        }
    }

    /**
     * Opens the shared popup anchored on popView, which can differ from the view that was pressed.
     */
    private class OnEaseLongClick implements View.OnLongClickListener{
        private View popView;
        private EMMessage emMessage;

        private OnEaseLongClick(View view,EMMessage message){
            popView=view;
            emMessage=message;
        }

        @Override
        public boolean onLongClick(View v) {
            easemobWindow.showAtLocation(popView,emMessage,baseAdapter);
            // Returning true consumes the long press, so no click also fires when the finger
            // lifts.
            return true;
        }
    }

    /**
     * Sent-text row views. The spinner and status icon start hidden, and only the send status
     * callback shows them.
     */
    public class SendTextViewHolder extends BaseViewHolder{
        //圆形头像
        private ImageView set_msg_image;
        //消息气泡
        private TextView set_msg_text;//聊天内容
        private ImageView msg_status_img;//发送状态
        private ProgressBar msg_progress_bar;//发送进度条
        private LinearLayout msg_time_ly;//时间布局
        private TextView msg_time_text;//时间
        private LinearLayout set_msg_text_ly;
        private LinearLayout revoke_msg_ly;
        private TextView revoke_msg_text;

        private SendTextViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            set_msg_image=(ImageView)itemView.findViewById(R.id.set_msg_image);
            set_msg_text=(TextView)itemView.findViewById(R.id.set_msg_text);
            msg_progress_bar=(ProgressBar)itemView.findViewById(R.id.msg_progress_bar);
            msg_status_img=(ImageView)itemView.findViewById(R.id.msg_status_img);
            msg_time_ly=(LinearLayout)itemView.findViewById(R.id.msg_time_ly);
            revoke_msg_ly=(LinearLayout)itemView.findViewById(R.id.revoke_msg_ly);
            set_msg_text_ly=(LinearLayout)itemView.findViewById(R.id.set_msg_text_ly);
            revoke_msg_text=(TextView)itemView.findViewById(R.id.revoke_msg_text);
            msg_time_text=(TextView)itemView.findViewById(R.id.msg_time_text);
            msg_progress_bar.setVisibility(View.GONE);
            msg_status_img.setVisibility(View.GONE);
        }
    }

    /**
     * Serves type 106 and the placeholder type 128. The status views exist in the layout but are
     * always hidden for received text.
     */
    private class ReceiveTextViewHolder extends BaseViewHolder{
        //圆形头像
        private ImageView get_msg_image;
        //消息气泡
        private TextView get_msg_text;//聊天内容
        private ImageView msg_status_img;//发送状态
        private ProgressBar msg_progress_bar;//发送进度条
        private LinearLayout msg_time_ly;//时间布局
        private TextView msg_time_text;//时间
        private LinearLayout get_msg_text_ly;
        private LinearLayout revoke_msg_ly;
        private TextView revoke_msg_text;

        private ReceiveTextViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            get_msg_image=(ImageView)itemView.findViewById(R.id.get_msg_image);
            get_msg_text=(TextView)itemView.findViewById(R.id.get_msg_text);
            msg_progress_bar=(ProgressBar)itemView.findViewById(R.id.msg_progress_bar);
            msg_status_img=(ImageView)itemView.findViewById(R.id.msg_status_img);
            msg_time_ly=(LinearLayout)itemView.findViewById(R.id.msg_time_ly);
            revoke_msg_ly=(LinearLayout)itemView.findViewById(R.id.revoke_msg_ly);
            get_msg_text_ly=(LinearLayout)itemView.findViewById(R.id.get_msg_text_ly);
            revoke_msg_text=(TextView)itemView.findViewById(R.id.revoke_msg_text);
            msg_time_text=(TextView)itemView.findViewById(R.id.msg_time_text);
            msg_progress_bar.setVisibility(View.GONE);
            msg_status_img.setVisibility(View.GONE);
        }
    }


    /**
     * Forbidden-word and forbidden-look notices. text_content is looked up as an EditText, so the
     * layout's view must be that class.
     */
    private class NotificationViewHolder extends BaseViewHolder{
        private EditText text_content;
        private TextView text_time;
        private LinearLayout msg_time_ly;
        private TextView msg_time_text;

        public NotificationViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            text_content=(EditText)itemView.findViewById(R.id.text_content);
            text_time=(TextView)itemView.findViewById(R.id.text_time);
            msg_time_ly=(LinearLayout)itemView.findViewById(R.id.msg_time_ly);
            msg_time_text=(TextView)itemView.findViewById(R.id.msg_time_text);
        }
    }

    /**
     * Sent voice row. The unread dot is looked up but hidden on every bind, since sent clips have
     * no read state here.
     */
    public class SendVoiceViewHolder extends BaseViewHolder{

        //圆形头像
        private ImageView set_msg_image;
        //消息气泡
        private ImageView msg_voice_is_open;//语音未读提示
        private ImageView msg_status_img;//发送状态
        private ProgressBar msg_progress_bar;//发送进度条
        private RelativeLayout set_msg_voice_ly;//语音点击布局
        private ImageView set_msg_voice_img;//语音播放图
        private TextView set_msg_voice_text;//语音长度
        private LinearLayout msg_time_ly;//时间布局
        private TextView msg_time_text;//时间
        private SendVoiceViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            set_msg_image=(ImageView)itemView.findViewById(R.id.set_msg_image);
            set_msg_voice_text=(TextView)itemView.findViewById(R.id.set_msg_voice_text);
            msg_progress_bar=(ProgressBar)itemView.findViewById(R.id.msg_progress_bar);
            msg_status_img=(ImageView)itemView.findViewById(R.id.msg_status_img);
            msg_voice_is_open=(ImageView)itemView.findViewById(R.id.msg_voice_is_open);
            set_msg_voice_ly=(RelativeLayout)itemView.findViewById(R.id.set_msg_voice_ly);
            set_msg_voice_img=(ImageView)itemView.findViewById(R.id.set_msg_voice_img);
            msg_time_ly=(LinearLayout)itemView.findViewById(R.id.msg_time_ly);
            msg_time_text=(TextView)itemView.findViewById(R.id.msg_time_text);
            msg_progress_bar.setVisibility(View.GONE);
            msg_status_img.setVisibility(View.GONE);
        }
    }

    /**
     * Received voice row. get_msg_voice_img is handed to the player along with msg_voice_is_open
     * when the bubble is tapped.
     */
    public class ReceiveVoiceViewHolder extends BaseViewHolder{

        //圆形头像
        private ImageView get_msg_image;
        //消息气泡
        private ImageView msg_voice_is_open;//语音未读提示
        private ImageView msg_status_img;//发送状态
        private ProgressBar msg_progress_bar;//发送进度条
        private ImageView get_msg_voice_img;//语音播放图
        private RelativeLayout get_msg_voice_ly;//语音点击布局
        private TextView get_msg_voice_text;//语音长度
        private LinearLayout msg_time_ly;//时间布局
        private TextView msg_time_text;//时间
        private ReceiveVoiceViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            get_msg_image=(ImageView)itemView.findViewById(R.id.get_msg_image);
            get_msg_voice_text=(TextView)itemView.findViewById(R.id.get_msg_voice_text);
            msg_progress_bar=(ProgressBar)itemView.findViewById(R.id.msg_progress_bar);
            msg_status_img=(ImageView)itemView.findViewById(R.id.msg_status_img);
            msg_voice_is_open=(ImageView)itemView.findViewById(R.id.msg_voice_is_open);
            get_msg_voice_ly=(RelativeLayout)itemView.findViewById(R.id.get_msg_voice_ly);
            msg_time_ly=(LinearLayout)itemView.findViewById(R.id.msg_time_ly);
            msg_time_text=(TextView)itemView.findViewById(R.id.msg_time_text);
            get_msg_voice_img=(ImageView)itemView.findViewById(R.id.get_msg_voice_img);
            msg_progress_bar.setVisibility(View.GONE);
            msg_status_img.setVisibility(View.GONE);
        }
    }

    /**
     * Sent image row. set_msg_dialog and msg_load_text serve as the upload overlay and percentage
     * label, and the label starts hidden.
     */
    public class SendImageViewHolder extends BaseViewHolder{

        //圆形头像
        private ImageView set_msg_image;
        //消息气泡
        private ImageView set_msg_dialog;//发送进度条
        private ImageView msg_status_img;//发送状态
        private ImageView set_msg_img;//图片
        private FrameLayout set_msg_img_fy;//图片父容器
        private LinearLayout msg_time_ly;//时间布局
        private TextView msg_time_text;//时间
        private TextView msg_load_text;
        private SendImageViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            set_msg_image=(ImageView)itemView.findViewById(R.id.set_msg_image);
            set_msg_dialog=(ImageView)itemView.findViewById(R.id.set_msg_dialog);
            msg_status_img=(ImageView)itemView.findViewById(R.id.msg_status_img);
            set_msg_img=(ImageView)itemView.findViewById(R.id.set_msg_img);
            msg_time_ly=(LinearLayout)itemView.findViewById(R.id.msg_time_ly);
            msg_time_text=(TextView)itemView.findViewById(R.id.msg_time_text);
            set_msg_img_fy=(FrameLayout)itemView.findViewById(R.id.set_msg_img_fy);
            msg_load_text=(TextView)itemView.findViewById(R.id.msg_load_text);
            msg_status_img.setVisibility(View.GONE);
            msg_load_text.setVisibility(View.GONE);
        }
    }

    /**
     * Sent share card. revoke_msg_text is looked up here but not set by getItemData.
     */
    public class SendShareGoalViewHolder extends BaseViewHolder{
        //圆形头像
        private ImageView set_msg_image;
        //消息气泡
        private TextView text_send_title;//分享目标名字
        private ImageView msg_status_img;//发送状态
        private ProgressBar msg_progress_bar;//发送进度条
        private ImageView img_send_icon;//分享目标图标
        private LinearLayout ly_send_share;//分享点击布局
        private LinearLayout msg_time_ly;//时间布局
        private TextView msg_time_text;//时间
        private TextView text_send_content;
        private TextView revoke_msg_text;

        private SendShareGoalViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            set_msg_image=(ImageView)itemView.findViewById(R.id.set_msg_image);
            text_send_title=(TextView)itemView.findViewById(R.id.text_send_title);
            msg_status_img=(ImageView)itemView.findViewById(R.id.msg_status_img);
            img_send_icon=(ImageView)itemView.findViewById(R.id.img_send_icon);
            text_send_content=(TextView)itemView.findViewById(R.id.text_send_content);
            msg_time_ly=(LinearLayout)itemView.findViewById(R.id.msg_time_ly);
            msg_time_text=(TextView)itemView.findViewById(R.id.msg_time_text);
            ly_send_share=(LinearLayout)itemView.findViewById(R.id.ly_send_share);
            revoke_msg_text=(TextView)itemView.findViewById(R.id.revoke_msg_text);
        }
    }

    /**
     * Received share card for types 123 and 125. Its status and progress fields are declared but
     * not looked up, so they stay null.
     */
    public class ReceiveShareGoalViewHolder extends BaseViewHolder{
        //圆形头像
        private ImageView get_msg_image;
        //消息气泡
        private TextView text_receive_title;//分享目标名字
        private ImageView msg_status_img;//发送状态
        private ProgressBar msg_progress_bar;//发送进度条
        private ImageView img_receive_icon;//分享目标图标
        private LinearLayout ly_receive_share;//分享点击布局
        private LinearLayout msg_time_ly;//时间布局
        private TextView msg_time_text;//时间
        private TextView text_receive_content;
        private TextView msg_receive_text;

        private ReceiveShareGoalViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            get_msg_image=(ImageView)itemView.findViewById(R.id.get_msg_image);
            text_receive_title=(TextView)itemView.findViewById(R.id.text_receive_title);
            msg_status_img=(ImageView)itemView.findViewById(R.id.msg_status_img);
            img_receive_icon=(ImageView)itemView.findViewById(R.id.img_receive_icon);
            text_receive_content=(TextView)itemView.findViewById(R.id.text_receive_content);
            msg_time_ly=(LinearLayout)itemView.findViewById(R.id.msg_time_ly);
            msg_time_text=(TextView)itemView.findViewById(R.id.msg_time_text);
            ly_receive_share=(LinearLayout)itemView.findViewById(R.id.ly_receive_share);
        }
    }

    /**
     * File rows hide their status and load views with INVISIBLE rather than GONE, so the bubble
     * keeps its full size from the start.
     */
    public class SendFileViewHolder extends BaseViewHolder{

        //圆形头像
        private ImageView set_msg_image;
        //消息气泡
        private TextView set_msg_dialog;//发送进度条
        private TextView msg_load_text;
        private ImageView msg_status_img;//发送状态
        private ImageView set_msg_img;//图片
        private LinearLayout set_msg_file_fy;//图片父容器
        private LinearLayout msg_time_ly;//时间布局
        private TextView msg_time_text;//时间
        private SendFileViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            set_msg_image=(ImageView)itemView.findViewById(R.id.set_msg_image);
            set_msg_dialog=(TextView)itemView.findViewById(R.id.set_msg_dialog);
            msg_status_img=(ImageView)itemView.findViewById(R.id.msg_status_img);
            set_msg_img=(ImageView)itemView.findViewById(R.id.set_msg_img);
            msg_time_ly=(LinearLayout)itemView.findViewById(R.id.msg_time_ly);
            msg_time_text=(TextView)itemView.findViewById(R.id.msg_time_text);
            set_msg_file_fy=(LinearLayout)itemView.findViewById(R.id.set_msg_file_fy);
            msg_load_text=(TextView)itemView.findViewById(R.id.msg_load_text);
            msg_status_img.setVisibility(View.INVISIBLE);
            msg_load_text.setVisibility(View.INVISIBLE);
        }
    }

    public class ReceiveFileViewHolder extends BaseViewHolder{

        //圆形头像
        private ImageView get_msg_image;
        //消息气泡
        private TextView get_msg_dialog;//发送进度条
        private TextView msg_load_text;
        private ImageView msg_status_img;//发送状态
        private ImageView get_msg_img;//图片
        private LinearLayout get_msg_file_fy;//图片父容器
        private LinearLayout msg_time_ly;//时间布局
        private TextView msg_time_text;//时间
        private ReceiveFileViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            get_msg_image=(ImageView)itemView.findViewById(R.id.get_msg_image);
            msg_status_img=(ImageView)itemView.findViewById(R.id.msg_status_img);
            get_msg_dialog=(TextView)itemView.findViewById(R.id.get_msg_dialog);
            get_msg_img=(ImageView)itemView.findViewById(R.id.get_msg_img);
            msg_time_ly=(LinearLayout)itemView.findViewById(R.id.msg_time_ly);
            msg_time_text=(TextView)itemView.findViewById(R.id.msg_time_text);
            get_msg_file_fy=(LinearLayout)itemView.findViewById(R.id.get_msg_file_fy);
            msg_load_text=(TextView)itemView.findViewById(R.id.msg_load_text);
            msg_status_img.setVisibility(View.INVISIBLE);
            msg_load_text.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Video rows are inflated and their views looked up, but getItemData sets nothing on them.
     */
    public class SendVideoViewHolder extends BaseViewHolder{

        //圆形头像
        private ImageView set_msg_image;
        //消息气泡
        private ImageView set_msg_dialog;//发送进度条
        private TextView msg_load_text;
        private ImageView msg_status_img;//发送状态
        private ImageView set_msg_img;//图片
        private FrameLayout set_msg_video_fy;//图片父容器
        private LinearLayout msg_time_ly;//时间布局
        private TextView msg_time_text;//时间

        private SendVideoViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            set_msg_image=(ImageView)itemView.findViewById(R.id.set_msg_image);
            set_msg_dialog=(ImageView)itemView.findViewById(R.id.set_msg_dialog);
            msg_status_img=(ImageView)itemView.findViewById(R.id.msg_status_img);
            set_msg_img=(ImageView)itemView.findViewById(R.id.set_msg_img);
            msg_time_ly=(LinearLayout)itemView.findViewById(R.id.msg_time_ly);
            msg_time_text=(TextView)itemView.findViewById(R.id.msg_time_text);
            set_msg_video_fy=(FrameLayout)itemView.findViewById(R.id.set_msg_video_fy);
            msg_load_text=(TextView)itemView.findViewById(R.id.msg_load_text);
            msg_status_img.setVisibility(View.GONE);
            msg_load_text.setVisibility(View.GONE);
        }
    }

    public class ReceiveVideoViewHolder extends BaseViewHolder{

        //圆形头像
        private ImageView get_msg_image;
        //消息气泡
        private ImageView get_msg_dialog;//发送进度条
        private TextView msg_load_text;
        private ImageView msg_status_img;//发送状态
        private ImageView get_msg_img;//图片
        private FrameLayout get_msg_video_fy;//图片父容器
        private LinearLayout msg_time_ly;//时间布局
        private TextView msg_time_text;//时间
        private ReceiveVideoViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            get_msg_image=(ImageView)itemView.findViewById(R.id.get_msg_image);
            msg_status_img=(ImageView)itemView.findViewById(R.id.msg_status_img);
            get_msg_dialog=(ImageView)itemView.findViewById(R.id.get_msg_dialog);
            get_msg_img=(ImageView)itemView.findViewById(R.id.get_msg_img);
            msg_time_ly=(LinearLayout)itemView.findViewById(R.id.msg_time_ly);
            msg_time_text=(TextView)itemView.findViewById(R.id.msg_time_text);
            get_msg_video_fy=(FrameLayout)itemView.findViewById(R.id.get_msg_video_fy);
            msg_load_text=(TextView)itemView.findViewById(R.id.msg_load_text);
            msg_status_img.setVisibility(View.GONE);
            msg_load_text.setVisibility(View.GONE);
        }
    }

    /**
     * Received image row. get_msg_dialog is the download overlay that EMCallBacks shrinks as
     * progress comes in, and msg_load_text shows the percentage.
     */
    public class ReceiveImageViewHolder extends BaseViewHolder{

        //圆形头像
        private ImageView get_msg_image;
        //消息气泡
        private ImageView get_msg_dialog;//发送进度条
        private TextView msg_load_text;
        private ImageView msg_status_img;//发送状态
        private ImageView get_msg_img;//图片
        private FrameLayout get_msg_img_fy;//图片父容器
        private LinearLayout msg_time_ly;//时间布局
        private TextView msg_time_text;//时间
        private ReceiveImageViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            get_msg_image=(ImageView)itemView.findViewById(R.id.get_msg_image);
            msg_status_img=(ImageView)itemView.findViewById(R.id.msg_status_img);
            get_msg_dialog=(ImageView)itemView.findViewById(R.id.get_msg_dialog);
            get_msg_img=(ImageView)itemView.findViewById(R.id.get_msg_img);
            msg_time_ly=(LinearLayout)itemView.findViewById(R.id.msg_time_ly);
            msg_time_text=(TextView)itemView.findViewById(R.id.msg_time_text);
            get_msg_img_fy=(FrameLayout)itemView.findViewById(R.id.get_msg_img_fy);
            msg_load_text=(TextView)itemView.findViewById(R.id.msg_load_text);
            msg_status_img.setVisibility(View.GONE);
            msg_load_text.setVisibility(View.GONE);
        }
    }

    /**
     * Sent location row. Status views start INVISIBLE and nothing else changes them.
     */
    public class SendLocationViewHolder extends BaseViewHolder{

        //圆形头像
        private ImageView set_msg_image;
        //消息气泡
        private TextView set_msg_text;
        private ImageView msg_status_img;//发送状态
        private ProgressBar msg_progress_bar;//发送进度条
        private FrameLayout set_msg_location_ly;//位置图
        private LinearLayout msg_time_ly;//时间布局
        private TextView msg_time_text;//时间
        private SendLocationViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            set_msg_image=(ImageView)itemView.findViewById(R.id.set_msg_image);
            set_msg_text=(TextView)itemView.findViewById(R.id.set_msg_text);
            msg_status_img=(ImageView)itemView.findViewById(R.id.msg_status_img);
            msg_time_ly=(LinearLayout)itemView.findViewById(R.id.msg_time_ly);
            msg_time_text=(TextView)itemView.findViewById(R.id.msg_time_text);
            msg_progress_bar=(ProgressBar)itemView.findViewById(R.id.msg_progress_bar);
            set_msg_location_ly=(FrameLayout)itemView.findViewById(R.id.set_msg_location_ly);
            msg_status_img.setVisibility(View.INVISIBLE);
            msg_progress_bar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Received location row. The avatar URL comes from the message rather than userAvatar state.
     */
    public class ReceiveLocationViewHolder extends BaseViewHolder{

        //圆形头像
        private ImageView get_msg_image;
        //消息气泡
        private TextView get_msg_text;
        private ImageView msg_status_img;//发送状态
        private ProgressBar msg_progress_bar;//发送进度条
        private FrameLayout get_msg_location_ly;//位置图
        private LinearLayout msg_time_ly;//时间布局
        private TextView msg_time_text;//时间
        private ReceiveLocationViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            get_msg_image=(ImageView)itemView.findViewById(R.id.get_msg_image);
            msg_status_img=(ImageView)itemView.findViewById(R.id.msg_status_img);
            msg_time_ly=(LinearLayout)itemView.findViewById(R.id.msg_time_ly);
            msg_time_text=(TextView)itemView.findViewById(R.id.msg_time_text);
            get_msg_text=(TextView)itemView.findViewById(R.id.get_msg_text);
            msg_progress_bar=(ProgressBar)itemView.findViewById(R.id.msg_progress_bar);
            get_msg_location_ly=(FrameLayout)itemView.findViewById(R.id.get_msg_location_ly);
            msg_status_img.setVisibility(View.INVISIBLE);
            msg_progress_bar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Status callback for an image row's thumbnail transfer. Each method checks which holder field
     * is set and updates that row on the UI thread.
     */
    private class EMCallBacks implements EMCallBack {
        SendImageViewHolder sendImageViewHolder;
        ReceiveImageViewHolder receiveImageViewHolder;
        EMImageMessageBody imageMessageBody;

        /**
         * The parameter is stored in the receive field, so this constructor gives an object whose
         * callbacks take the receive branch.
         */
        EMCallBacks(ReceiveImageViewHolder sendImageViewHolder,EMImageMessageBody imageMessageBody){
            this.receiveImageViewHolder=sendImageViewHolder;
            this.imageMessageBody=imageMessageBody;
        }

        @Override
        public void onSuccess() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(sendImageViewHolder!=null) {
                        sendImageViewHolder.set_msg_dialog.setVisibility(View.GONE);
                        sendImageViewHolder.msg_load_text.setVisibility(View.GONE);
                    }else if(receiveImageViewHolder!=null){
                        receiveImageViewHolder.get_msg_dialog.setVisibility(View.GONE);
                        receiveImageViewHolder.msg_load_text.setVisibility(View.GONE);
                        // Once the download ends, the body's thumbnail path is tried first. If
                        // that file is missing, a name is built from the full image name, so
                        // ".../abc.jpg" becomes the SDK image directory plus "/thabc.jpg".
                        String thumbPath = imageMessageBody.thumbnailLocalPath();
                        if(!new File(thumbPath).exists()){
                            String thumbImageName = imageMessageBody.getLocalUrl().substring(imageMessageBody.getLocalUrl().lastIndexOf("/") + 1, imageMessageBody.getLocalUrl().length());
                            thumbPath = PathUtil.getInstance().getImagePath()+ "/"+ "th" + thumbImageName;
                        }
                        showImageView(thumbPath, receiveImageViewHolder.get_msg_img,imageMessageBody);
                    }
                }
            });
        }

        @Override
        public void onError(int code, String error) {
            // On error the overlay and percentage are hidden. A received row gets no error icon
            // and keeps whatever image it had.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(sendImageViewHolder!=null) {
                        sendImageViewHolder.set_msg_dialog.setVisibility(View.GONE);
                        sendImageViewHolder.msg_load_text.setVisibility(View.GONE);
                        sendImageViewHolder.msg_status_img.setVisibility(View.VISIBLE);
                    }else if(receiveImageViewHolder!=null){
                        receiveImageViewHolder.get_msg_dialog.setVisibility(View.GONE);
                        receiveImageViewHolder.msg_load_text.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public void onProgress(final int progress, String status) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(sendImageViewHolder!=null) {
                        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams)sendImageViewHolder.set_msg_dialog.getLayoutParams();
                        // The shrink is applied to the current height on every report, so it
                        // compounds. With height 200, progress 25 gives 150, and a later 50 gives
                        // 75.
                        linearParams.height -= progress * linearParams.height / 100;
                        sendImageViewHolder.set_msg_dialog.setVisibility(View.VISIBLE);
                        sendImageViewHolder.msg_load_text.setVisibility(View.VISIBLE);
                        sendImageViewHolder.set_msg_dialog.setLayoutParams(linearParams);
                        sendImageViewHolder.msg_load_text.setText(progress + "%");
                        // At 100 the overlay and label are hidden whatever height is left.
                        if(progress==100) {
                            sendImageViewHolder.set_msg_dialog.setVisibility(View.GONE);
                            sendImageViewHolder.msg_load_text.setVisibility(View.GONE);
                        }
                    }else if(receiveImageViewHolder!=null){
                        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams)receiveImageViewHolder.get_msg_dialog.getLayoutParams();
                        linearParams.height -= progress * linearParams.height / 100;
                        receiveImageViewHolder.get_msg_dialog.setVisibility(View.VISIBLE);
                        receiveImageViewHolder.msg_load_text.setVisibility(View.VISIBLE);
                        receiveImageViewHolder.get_msg_dialog.setLayoutParams(linearParams);
                        receiveImageViewHolder.msg_load_text.setText(progress + "%");
                        if(progress==100) {
                            receiveImageViewHolder.get_msg_dialog.setVisibility(View.GONE);
                            receiveImageViewHolder.msg_load_text.setVisibility(View.GONE);
                        }
                    }
                }
            });

        }
    }

    /**
     * Event card row, type 127. The title, tips and image are filled by one of the three
     * getItemData branches.
     */
    private class ReceiveHuodongViewHolder extends BaseViewHolder{
        private LinearLayout ly_hodong;//点击进入活动
        private TextView text_tips;//活动描述
        private TextView text_title;//活动标题
        private RoundedImageView img_huodong;//活动图标
        private LinearLayout msg_time_ly;//时间布局
        private TextView msg_time_text;//时间

        private ReceiveHuodongViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            img_huodong=(RoundedImageView)itemView.findViewById(R.id.img_huodong);
            msg_time_ly=(LinearLayout)itemView.findViewById(R.id.msg_time_ly);
            ly_hodong=(LinearLayout)itemView.findViewById(R.id.ly_hodong);
            text_title=(TextView)itemView.findViewById(R.id.text_title);
            text_tips=(TextView)itemView.findViewById(R.id.text_tips);
            msg_time_text=(TextView)itemView.findViewById(R.id.msg_time_text);
        }
    }

    /**
     * Acts on a tap on an event card, with the same branch order as the event branch of
     * getItemData, so each card opens what its look suggests.
     */
    private class OnHuodongClicklistener extends NoDoubleClickListener{
        EMMessage emMessage;

        OnHuodongClicklistener(EMMessage emMessage){
            this.emMessage=emMessage;
        }

        @Override
        public void onNoDoubleClick(View v) {
            ChatCircuseeBean chatCircuseeBean= EaseReceiveHelper.getInstance().getChatCircuseeBean(emMessage);
            // A sendReward bean opens the red-packet screen. The parsed bean is checked before any
            // attribute, so a reward message never falls through to the web view.
            if(chatCircuseeBean!=null&&chatCircuseeBean.getTag().equals("sendReward")){
                Intent intent=new Intent(v.getContext(), HongbaoIndexActivity.class);
                v.getContext().startActivity(intent);
            }else if(emMessage.getStringAttribute("umengShareBean_title","").equals("常见问题点这里")){
                Intent intent=new Intent(v.getContext(),HelpListActivity.class);
                v.getContext().startActivity(intent);
            }else{
                // A generic card opens a web page only when umengShareBean_id is present and
                // nonzero. With 0 the tap does nothing.
                int id=emMessage.getIntAttribute("umengShareBean_id",0);
                if (id!=0) {
                    Intent intent = new Intent(v.getContext(), DefaultUrlActivity.class);
                    Bundle bundle = new Bundle();
                    // Builds the query from token, device, a fixed package name, infoId and mark.
                    // SignUtils.getParams turns it into the parameter string appended to the
                    // endpoint path.
                    Map<String, Object> map = new HashMap<>();
                    map.put("token", MvpAppliaction.getInstance().token);
                    map.put("device", 0);
                    map.put("packageName", "com.sybevik.targetlist");
                    map.put("infoId", id);
                    map.put("mark", "newVersion");
                    // The base comes from the api.base.url system property, with a built-in
                    // fallback when it is unset.
                    String webUrl = System.getProperty("api.base.url", "https://api.example/") + "v2/periphery/selectInformationInfo" + SignUtils.getParams(map);
                    bundle.putString("defaultUrl", webUrl);
                    // The share title is the message title after a fixed prefix. The share text
                    // uses the same upper-case-U tips key as the card.
                    bundle.putString("webview_share_title", "达目标 | "+emMessage.getStringAttribute("umengShareBean_title", ""));
                    bundle.putString("webview_share_content", emMessage.getStringAttribute("UmengShareBean_tips", ""));
                    intent.putExtras(bundle);
                    v.getContext().startActivity(intent);
                }
            }
        }
    }

    /**
     * Returns a pixel width for a voice label. windowWidth is msgIType from getItemData, not a
     * measured window size.
     */
    private int getVoiceLengthByView(int windowWidth,int voiceLength) {// 获取语音条的长度
        if (voiceLength <60){
            // Integer division runs before the float conversion. For example, 30 s gives 3000/60 =
            // 50 and 7 s gives 700/60 = 11, so the width grows in whole-percent steps.
            float voicePercenst = voiceLength * 100 / 60;
            // The share of windowWidth is converted from dp to px. For example, windowWidth 200 at
            // 50 percent gives dip2px(100).
            int thisWidth = DisplayUtils.dip2px(activity,(windowWidth *voicePercenst/100));
            // Short clips are clamped up to minWidth, so 0 s returns minWidth. If minWidth is
            // still 0, the raw result is kept.
            if (thisWidth < minWidth) {
                thisWidth =minWidth;
            }
            return thisWidth;
        }else{
            // Clips of 60 s or more return windowWidth as given, without the dp-to-px conversion
            // the shorter branch applies.
            return windowWidth;
        }
    }

}
