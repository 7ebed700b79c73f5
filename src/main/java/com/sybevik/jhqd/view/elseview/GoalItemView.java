/*
 * Binds one list item's views to either a goal record (GoalInfoBean with its SignInfoBean) or a
 * followed-user record (AttentionInfoBean). The constructor resolves every child view once.
 * Callers then invoke the show methods to fill the header, the sign body, the image grid and up to
 * two comments. For each part, one overload reads the attention bean and another reads the goal or
 * sign bean, and both funnel into shared helpers that take the attachment or reply list. Inner
 * listener classes capture the record when they are created and turn taps into Bundles for the
 * caller's callback interfaces; an address tap instead starts MapLocationActivity itself. Several
 * methods write the same views (text_dianzan, text_gengduo, ly_goal_content, img_comment's
 * listener), so the order of show calls decides the final state.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.attention.AttentionInfoBean;
import com.sybevik.jhqd.bean.goal.GoalEvaluationBean;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.sign.SignAttachBean;
import com.sybevik.jhqd.bean.sign.SignInfoBean;
import com.sybevik.jhqd.bean.sign.SignReplyInfoBean;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.DisplayUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.TextImgUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.view.activity.map.MapLocationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 目标条目
 */

public class GoalItemView {
    //==============================
    private final String closeSign = "签到内容已被系统屏蔽";
    //==============================
    public TextView btn_goal_weiguan;
    /**
     * Header counters. text_weiguan gets the onlooker count. text_dianzan gets the like count with
     * the 人点赞 suffix from showGoalUserInfo, or the 次赞 suffix from showGoalSign and the like
     * listeners, so whichever writes last decides the wording.
     */
    public TextView text_weiguan;
    public TextView text_dianzan;
    /**
     * Onlooker icon. getWeiguan picks its drawable and visibility, and showGoalSign for a
     * followed-user record also hides or shows it, so the later of the two calls wins.
     */
    public ImageView img_circusee;
    //==============================
    public  ImageView img_goal_user_icon;//头像
    /**
     * Holds the label chips built by showSign. It is emptied before each rebuild, so chips from an
     * earlier call never pile up.
     */
    public FlowLayout fl_attention_type;
    public  TextView text_goal_user_like_name;//用户昵称
    public  TextView text_goal_user_describe;//目标描述
    public  TextView text_goal_sign_time;//签到时间
    public  TextView text_address; //位置
    //=============================
    public  LinearLayout ly_goal_content_root;//签到内容跟布局
    /**
     * Wraps the sign text and images. showGoalSign hides it for missing or closed signs.
     * showGoalImages sets it VISIBLE whenever the attachment list is non-empty.
     */
    public  LinearLayout ly_goal_content;
    public  TextView text_sign_content;
    //=============================
    public  ImageView img_sign_icon_one;//签到图片显示
    /**
     * The single large image view and the three-row grid are used one at a time. Every branch of
     * the list-based showGoalImages sets both visibilities, except the single-attachment branch
     * whose attachType is not 1.
     */
    public  LinearLayout ly_goal_img_grid;

    /**
     * Each grid row holds three slots. Unused trailing slots are set INVISIBLE rather than GONE,
     * so they keep taking up their space in the row.
     */
    public LinearLayout ly_goal_img_grid_one;
    public  ImageView img_goal_one_one;
    public  ImageView img_goal_one_tow;
    public  ImageView img_goal_one_three;

    public LinearLayout ly_goal_img_grid_tow;
    public  ImageView img_goal_tow_one;
    public  ImageView img_goal_tow_tow;
    public  ImageView img_goal_tow_three;

    public LinearLayout ly_goal_img_grid_three;
    public  ImageView img_goal_three_one;
    public ImageView img_goal_three_tow;
    public  ImageView img_goal_three_three;
    //============================
    public LinearLayout ly_comment;
    /**
     * Divider view. It is only touched by showGoalEvaluationByContent, which hides it when there
     * are no comments.
     */
    public View view_hour;
    /**
     * Like icon. Its selected state mirrors the record's isZan flag, and the like listeners test
     * it to decide whether a tap adds a like.
     */
    public ImageView img_zan;
    public ImageView img_comment;
    //=============================
    public LinearLayout ly_friend_comment;
    public TextView text_friend_name_one;
    public TextView text_friend_name_tow ;
    public TextView text_gengduo;

    /**
     * Time of the last accepted like tap from OnPraiseAttentionClick, read from
     * DateUtils.getSystemTime. It starts at 0, so the first tap passes whenever the clock reads
     * 1000 or more.
     */
    private long zanTime;
    /**
     * The same debounce timestamp, but for OnPraiseClick. Keeping it in a separate field means the
     * two listener kinds never block each other's taps.
     */
    private long zanTime2;
    /**
     * Helper that receives each comment's raw content, its TextView and an image-tap listener in
     * showGoalEvaluation. This one instance serves both comment lines.
     */
    private TextImgUtils textImgUtils;
    /**
     * Only resolves views; nothing is displayed until a show method runs.
     */
    public GoalItemView(View itemVIew){
        initItemView(itemVIew);
    }
    /**
     * Every lookup is cast to a concrete widget type, so each id must resolve to a compatible
     * widget or the cast throws ClassCastException. Some call sites null-check
     * text_goal_user_describe, text_weiguan, text_dianzan, text_address and text_goal_sign_time.
     * The other fields are used without a check.
     */
    private void initItemView(View itemView){
        btn_goal_weiguan = (TextView) itemView.findViewById(R.id.btn_goal_weiguan);
        text_weiguan = (TextView) itemView.findViewById(R.id.text_weiguan);
        text_dianzan = (TextView) itemView.findViewById(R.id.text_dianzan);
        img_circusee = (ImageView) itemView.findViewById(R.id.img_circusee);

        img_goal_user_icon = (ImageView) itemView.findViewById(R.id.img_goal_user_icon);
        fl_attention_type = (FlowLayout) itemView.findViewById(R.id.fl_attention_type);
        text_goal_user_like_name = (TextView) itemView.findViewById(R.id.text_goal_user_like_name);
        text_goal_user_describe = (TextView) itemView.findViewById(R.id.text_goal_user_describe);
        text_goal_sign_time = (TextView) itemView.findViewById(R.id.text_goal_sign_time);
        text_address = (TextView) itemView.findViewById(R.id.text_address);
        //==============================================================================
        ly_goal_content_root = (LinearLayout) itemView.findViewById(R.id.ly_goal_content_root);
        ly_goal_content = (LinearLayout) itemView.findViewById(R.id.ly_goal_content);
        text_sign_content = (TextView) itemView.findViewById(R.id.text_sign_content);
        //==============================================================================
        img_sign_icon_one = (ImageView) itemView.findViewById(R.id.img_sign_icon_one);
        ly_goal_img_grid = (LinearLayout) itemView.findViewById(R.id.ly_goal_img_grid);

        ly_goal_img_grid_one = (LinearLayout) itemView.findViewById(R.id.ly_goal_img_grid_one);
        img_goal_one_one = (ImageView) itemView.findViewById(R.id.img_goal_one_one);
        img_goal_one_tow = (ImageView) itemView.findViewById(R.id.img_goal_one_tow);
        img_goal_one_three = (ImageView) itemView.findViewById(R.id.img_goal_one_three);

        ly_goal_img_grid_tow = (LinearLayout) itemView.findViewById(R.id.ly_goal_img_grid_tow);
        img_goal_tow_one = (ImageView) itemView.findViewById(R.id.img_goal_tow_one);
        img_goal_tow_tow = (ImageView) itemView.findViewById(R.id.img_goal_tow_tow);
        img_goal_tow_three = (ImageView) itemView.findViewById(R.id.img_goal_tow_three);

        ly_goal_img_grid_three = (LinearLayout) itemView.findViewById(R.id.ly_goal_img_grid_three);
        img_goal_three_one = (ImageView) itemView.findViewById(R.id.img_goal_three_one);
        img_goal_three_tow = (ImageView) itemView.findViewById(R.id.img_goal_three_tow);
        img_goal_three_three = (ImageView) itemView.findViewById(R.id.img_goal_three_three);
        //===============================================================================================================
        ly_comment = (LinearLayout) itemView.findViewById(R.id.ly_comment);
        view_hour = itemView.findViewById(R.id.view_hour);
        img_zan  = (ImageView) itemView.findViewById(R.id.img_zan);
        img_comment = (ImageView) itemView.findViewById(R.id.img_comment);
        //===============================================================================================================
        ly_friend_comment = (LinearLayout) itemView.findViewById(R.id.ly_friend_comment);
        text_friend_name_one = (TextView) itemView.findViewById(R.id.text_friend_name_one);
        text_friend_name_tow = (TextView) itemView.findViewById(R.id.text_friend_name_tow);
        text_gengduo = (TextView) itemView.findViewById(R.id.text_gengduo);

        textImgUtils = new TextImgUtils();
    }
    /**
     * Worked case: with viewer id 7, owner id 9, isOnLooker 0 and a last sign present, the
     * weiguan_no drawable shows. With isOnLooker 1, or with no last sign, weiguan_yes shows
     * instead. Own goals and logged-out viewers hide the icon.
     */
    public void getWeiguan(GoalInfoBean goalInfoBean){
        // The null user check comes first, so the userId comparison in the next branch never reads
        // from a null user bean.
        if(MvpAppliaction.getInstance().userInfoBean==null || goalInfoBean==null) {
            img_circusee.setVisibility(View.GONE);
        }  else if(goalInfoBean.getUserId()==MvpAppliaction.getInstance().userInfoBean.getUserId()){
            img_circusee.setVisibility(View.GONE);
        }else   if (goalInfoBean.getIsOnLooker()== 1|| goalInfoBean.getLastSignInfo() == null) {
            img_circusee.setVisibility(View.VISIBLE);
            img_circusee.setImageResource(R.drawable.weiguan_yes);
            img_circusee.setOnClickListener(null);
        } else {
            img_circusee.setImageResource(R.drawable.weiguan_no);
            img_circusee.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示目标用户信息
     * @param goalInfoBean  目标信息
     * @param onGoalUserInfoClick   点击回调
     */
    public void showGoalUserInfo(GoalInfoBean goalInfoBean, OnGoalUserInfoClick onGoalUserInfoClick){
        // A null goal leaves every header view exactly as the previous call left it.
        if(goalInfoBean!=null){
            GlideUtils.showCircleImage(img_goal_user_icon,goalInfoBean.getUserAvatar());
            // The name comes from UserInfoUtils.getUserName applied to the whole bean, unlike the
            // attention overload, which uses getUserNick directly.
            text_goal_user_like_name.setText(UserInfoUtils.getUserName(goalInfoBean));
            if(text_goal_user_describe!=null)
                text_goal_user_describe.setText(goalInfoBean.getTitle());
            // The name and avatar each get their own listener instance holding the same user id. A
            // tap reports that id in a Bundle under "userId".
            text_goal_user_like_name.setOnClickListener(new OnUserClick(goalInfoBean.getUserId(),onGoalUserInfoClick));
            img_goal_user_icon.setOnClickListener(new OnUserClick(goalInfoBean.getUserId(),onGoalUserInfoClick));
            // Example: a count of 12 produces " 12人围观", with the leading space kept.
            if(text_weiguan !=null)
                text_weiguan.setText(" "+ goalInfoBean.getOnLookerCount()+"人围观");
            // The like count is refreshed only when a last sign exists; otherwise the view keeps
            // its earlier text.
            if(text_dianzan !=null&&goalInfoBean.getLastSignInfo()!=null)
                text_dianzan.setText(" "+ goalInfoBean.getLastSignInfo().getSignZanNum()+"人点赞");
            if(text_address!=null){
                // A null or empty address hides the row. Otherwise, tapping it opens the map
                // screen with the goal's stored longitude, latitude and address text.
                if(TextUtils.isEmpty(goalInfoBean.getSignAddress())){
                    text_address.setVisibility(View.GONE);
                }else{
                    text_address.setVisibility(View.VISIBLE);
                    text_address.setText(goalInfoBean.getSignAddress());
                    text_address.setOnClickListener(new OnShowSignAddressClick(goalInfoBean.getPointLon(),goalInfoBean.getPointLat(),goalInfoBean.getSignAddress()));
                }
            }
        }

    }
    /**
     * 显示目标用户信息
     * @param mcontext
     * @param attentionInfoBean
     * @param onGoalUserInfoClick
     */
    public void showGoalUserInfo(Context mcontext,AttentionInfoBean attentionInfoBean,OnGoalUserInfoClick onGoalUserInfoClick){
        // Unlike the goal overload, this one writes text_goal_user_describe, text_weiguan and
        // text_dianzan without null checks. Any layout bound through it must therefore contain
        // those views.
        if(attentionInfoBean!=null){
            GlideUtils.showCircleImage(img_goal_user_icon,attentionInfoBean.getUserAvatar());
            text_goal_user_like_name.setText(attentionInfoBean.getUserNick());
            text_goal_user_describe.setText(attentionInfoBean.getChallengeName());
            text_weiguan.setText(" "+attentionInfoBean.getOnLookerCount()+"人围观");
            // Without sign data, the like count is hidden entirely rather than shown as zero.
            if(attentionInfoBean.getSignData()==null) {
                text_dianzan.setVisibility(View.GONE);
            }else{
                text_dianzan.setVisibility(View.VISIBLE);
                text_dianzan.setText(" "+attentionInfoBean.getSignData().getSignZanNum()+"人点赞");
            }
            // Rebuilds the type chips from dyType before the name and avatar listeners are wired.
            showSign(mcontext,attentionInfoBean.getDyType());
            text_goal_user_like_name.setOnClickListener(new OnUserClick(attentionInfoBean.getUserId(),onGoalUserInfoClick));
            img_goal_user_icon.setOnClickListener(new OnUserClick(attentionInfoBean.getUserId(),onGoalUserInfoClick));
        }

    }
    /**
     * 按 "|" 拆分动态类型并显示为标签
     */
    private void showSign(Context mcontext,String dyType){
        String sign;
        // A null or empty type hides the chip row. removeAllViews still runs, so chips from an
        // earlier call are dropped either way.
        if(TextUtils.isEmpty(dyType))
            fl_attention_type.setVisibility(View.GONE);
        else
            fl_attention_type.setVisibility(View.VISIBLE);
        fl_attention_type.removeAllViews();
        // Each pass takes the text before the first '|' and keeps the remainder. Trace for
        // "签到|成功": pass one yields 签到 with remainder 成功, and pass two yields 成功 with remainder
        // empty, which ends the loop. A trailing '|' adds no extra chip, because the remainder
        // after it is empty.
        while (dyType != null && dyType.length()>0){
            if(dyType.contains("|")){
                sign = dyType.substring(0,dyType.indexOf("|"));
                dyType =dyType.substring(dyType.indexOf("|") + 1, dyType.length());
            }else{
                sign =dyType;
                dyType ="";
            }
            TextView v= getSignTextView(mcontext,sign);
            // Known labels choose a background drawable. 签到, 心情 and any unrecognised label share
            // bg_goal_start_text_color_one, so an unknown label still renders, just with that
            // default background.
            if ("招募".equals(sign)) {
                v.setBackgroundResource(R.drawable.bg_goal_start_text_color_three);
            }else if("失败".equals(sign)){
                v.setBackgroundResource(R.drawable.bg_goal_start_text_color_two);
            }else if("签到".equals(sign)){
                v.setBackgroundResource(R.drawable.bg_goal_start_text_color_one);
            }else if("心情".equals(sign)){
                v.setBackgroundResource(R.drawable.bg_goal_start_text_color_one);
            }else if("发起".equals(sign)){
                v.setBackgroundResource(R.drawable.bg_goal_start_text_color_four);
            }else if("成功".equals(sign)){
                v.setBackgroundResource(R.drawable.bg_goal_start_text_color_five);
            }else{
                v.setBackgroundResource(R.drawable.bg_goal_start_text_color_one);
            }
            fl_attention_type.addView(v);
        }
    }

    /**
     * Builds one chip with a 2dp margin on every side, 2dp top and bottom padding, 3dp left and
     * right padding, and white text. All dp values go through DisplayUtils.dip2px. The later
     * setGravity(CENTER) replaces the earlier CENTER_VERTICAL.
     */
    private TextView getSignTextView(Context mcontext,String name){
        TextView textView = new TextView(mcontext);
        int margin =  DisplayUtils.dip2px(mcontext,2.0F);
        int padding =  DisplayUtils.dip2px(mcontext,3.0F);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = margin;
        layoutParams.topMargin = margin;
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(mcontext.getResources().getColor(R.color.white));
        textView.setGravity(Gravity.CENTER);
        textView.setText(name);
        textView.setPadding(padding, margin, padding, margin);
        return textView;
    }
    /**
     * Chooses one of four states: no sign data; a closed sign; a bare record with no attachment
     * list, no likes and no replies; or a full sign with counts and actions. The attentionInfoBean
     * itself must be non-null, because only its sign data is checked.
     */
    public void showGoalSign(AttentionInfoBean attentionInfoBean, OnGoalPraiseAttentionClick onGoalPraiseClick){
        // No sign: hides the time, text, onlooker icon, comment bar and content block.
        if(attentionInfoBean.getSignData()==null) {
            if (text_goal_sign_time != null)
                text_goal_sign_time.setVisibility(View.GONE);
            text_sign_content.setVisibility(View.GONE);
            img_circusee.setVisibility(View.GONE);
            ly_comment.setVisibility(View.GONE);
            ly_goal_content.setVisibility(View.GONE);
        }else if(attentionInfoBean.getSignData().getIsClose() == 1){
            text_sign_content.setVisibility(View.VISIBLE);
            text_sign_content.setTextColor(text_sign_content.getContext().getResources().getColor(R.color.main_red));
            text_sign_content.setText(closeSign);
            img_circusee.setVisibility(View.GONE);
            ly_comment.setVisibility(View.GONE);
            ly_goal_content.setVisibility(View.GONE);
        }else if(attentionInfoBean.getSignData().getSignAttachInfoList()==null&&attentionInfoBean.getSignData().getSignZanNum()==0&&attentionInfoBean.getSignData().getSignReplyNum()==0) {
            if (text_goal_sign_time != null)
                text_goal_sign_time.setVisibility(View.GONE);
            if (TextUtils.isEmpty(attentionInfoBean.getDyContent())) {
                text_sign_content.setVisibility(View.GONE);
            } else {
                text_sign_content.setVisibility(View.VISIBLE);
                text_sign_content.setTextColor(text_sign_content.getContext().getResources().getColor(R.color.goal_gisn_time_color));
                text_sign_content.setText(attentionInfoBean.getDyContent());
            }
            img_circusee.setVisibility(View.GONE);
            ly_comment.setVisibility(View.GONE);
            ly_goal_content.setVisibility(View.GONE);
        }else{
            // Full sign: shows the onlooker icon, the counts, the content block and the comment
            // bar, and wires the like, comment and content taps.
            img_circusee.setVisibility(View.VISIBLE);
            text_weiguan.setText(" "+attentionInfoBean.getOnLookerCount()+"人围观");
            // Example: 3 likes produces " 3次赞", replacing the 人点赞 wording that showGoalUserInfo
            // may have written.
            text_dianzan.setText(" "+attentionInfoBean.getSignData().getSignZanNum()+"次赞");
            // The colour is reset because an earlier closed-sign call may have turned this view
            // main_red.
            text_sign_content.setTextColor(text_sign_content.getContext().getResources().getColor(R.color.goal_gisn_time_color));
            ly_goal_content.setVisibility(View.VISIBLE);
            // Tapping the content block reports the sign id as "sign_id" through onCommentClick.
            ly_goal_content.setOnClickListener(new OnPraiseAttentionClick(attentionInfoBean,onGoalPraiseClick));
            ly_comment.setVisibility(View.VISIBLE);

            if(TextUtils.isEmpty(attentionInfoBean.getDyContent())){
                text_sign_content.setVisibility(View.GONE);
            }else{
                text_sign_content.setVisibility(View.VISIBLE);
                text_sign_content.setText(attentionInfoBean.getDyContent());
            }

            if(attentionInfoBean.getSignData()!=null){
                if(text_address!=null){
                    // The address comes from the sign data here, not from the attention record. An
                    // empty address hides the row.
                    if(TextUtils.isEmpty(attentionInfoBean.getSignData().getSignAddress())){
                        text_address.setVisibility(View.GONE);
                    }else{
                        text_address.setVisibility(View.VISIBLE);
                        text_address.setText(attentionInfoBean.getSignData().getSignAddress());
                        text_address.setOnClickListener(new OnShowSignAddressClick(attentionInfoBean.getSignData().getPointLon(),attentionInfoBean.getSignData().getPointLat(),attentionInfoBean.getSignData().getSignAddress()));
                    }
                }
                // Example: 4 replies produces "共有4条评论". showGoalEvaluation writes or hides this
                // same view, so a later call to it overrides this text.
                text_gengduo.setText("共有"+attentionInfoBean.getSignData().getSignReplyNum()+"条评论");
                img_comment.setOnClickListener(new OnPraiseAttentionClick( attentionInfoBean,onGoalPraiseClick));
                // Selection follows isZan. The like listener tests this state before counting a
                // new like.
                img_zan.setSelected(attentionInfoBean.getIsZan() == 1);
                if(text_dianzan!=null)
                    text_dianzan.setText(" "+attentionInfoBean.getSignData().getSignZanNum()+"次赞");
                img_zan.setOnClickListener(new OnPraiseAttentionClick(attentionInfoBean,onGoalPraiseClick));
                // The time line is only made visible when createTime is non-empty; otherwise it
                // keeps its earlier visibility and text.
                if (text_goal_sign_time != null) {
                    if (!TextUtils.isEmpty(attentionInfoBean.getSignData().getCreateTime())) {
                        text_goal_sign_time.setVisibility(View.VISIBLE);
                        // Example: signDays 5 produces getTimeReduction(createTime) followed by
                        // "(第5天签到)".
                        text_goal_sign_time.setText(DateUtils.getTimeReduction(attentionInfoBean.getSignData().getCreateTime()) + "(第" + attentionInfoBean.getSignData().getSignDays() + "天签到)");
                    }
                }
            }

        }
    }
    /**
     * For goal lists. A null sign is shown as a fixed "not signed yet" message with zero likes.
     * Otherwise the content is shown, or replaced by closeSign, and then time, counts, like state
     * and address are bound for open and closed signs alike.
     */
    public void showGoalSign(SignInfoBean signInfoBean, OnGoalPraiseClick onGoalPraiseClick){
        if(signInfoBean==null){
            text_sign_content.setVisibility(View.GONE);
            if (text_goal_sign_time != null) {
                text_goal_sign_time.setVisibility(View.VISIBLE);
                text_goal_sign_time.setText("挑战刚刚发起，暂未签到");
            }


            ly_comment.setVisibility(View.GONE);
            ly_goal_content.setVisibility(View.GONE);
            // With no sign, a tap on the root reports nothing.
            ly_goal_content_root.setOnClickListener(null);
            // A fixed zero count is written, since there is no sign to read it from.
            if(text_dianzan!=null)
                text_dianzan.setText(" 0次赞");
        }else{
            // Closed signs hide the body and the comment bar. The code after this if/else still
            // binds time, counts, like icon and address for them.
            if(signInfoBean.getIsClose() == 1){
                text_sign_content.setVisibility(View.VISIBLE);
                text_sign_content.setTextColor(text_sign_content.getContext().getResources().getColor(R.color.main_red));
                text_sign_content.setText(closeSign);
                ly_comment.setVisibility(View.GONE);
                ly_goal_content.setVisibility(View.GONE);
                ly_goal_content_root.setOnClickListener(null);
            }else{
                ly_comment.setVisibility(View.VISIBLE);
                // The colour is reset because an earlier closed-sign call may have left this view
                // main_red.
                text_sign_content.setTextColor(text_sign_content.getContext().getResources().getColor(R.color.goal_gisn_time_color));
                if(TextUtils.isEmpty(signInfoBean.getContent())){
                    text_sign_content.setVisibility(View.GONE);
                }else{
                    text_sign_content.setVisibility(View.VISIBLE);
                    text_sign_content.setText(signInfoBean.getContent());
                }
                ly_goal_content.setVisibility(View.VISIBLE);
                ly_goal_content.setOnClickListener(new OnPraiseClick( signInfoBean,onGoalPraiseClick));
            }
            // A root tap reports the sign id through onCommentClick, just as a tap on
            // ly_goal_content does in OnPraiseClick.
            ly_goal_content_root.setOnClickListener(new OnPraiseClick( signInfoBean,onGoalPraiseClick));
            if(text_goal_sign_time!=null) {
                text_goal_sign_time.setVisibility(View.VISIBLE);
                String str = "";
                // signType chooses the suffix word: 0 gives 签到, 2 gives 休假, and 3 or any other
                // value gives nothing. Example: type 2 on day 5 produces "(第5天休假)", while type 1
                // on day 5 produces "(第5天)".
                switch (signInfoBean.getSignType()){
                    case 0:
                        str="签到";
                        break;
                    case 2:
                        str="休假";
                        break;
                    case 3:
                        str="";
                        break;
                    default:
                        break;
                }
                text_goal_sign_time.setText(DateUtils.getTimeReduction(signInfoBean.getCreateTime())+"(第" + signInfoBean.getSignDays() + "天"+str+")");

            }
            // showGoalEvaluation writes or hides this same view afterwards, so when it is called
            // later its text replaces this one.
            text_gengduo.setText("共有"+signInfoBean.getSignReplyNum()+"条评论");
            img_comment.setOnClickListener(new OnPraiseClick( signInfoBean,onGoalPraiseClick));
            if(text_dianzan!=null)
                text_dianzan.setText(" "+signInfoBean.getSignZanNum()+"次赞");
            // The icon's selected state follows isZan. The listener set on the next line only
            // counts a like while the icon is unselected.
            img_zan.setSelected(signInfoBean.getIsZan() == 1);
            img_zan.setOnClickListener(new OnPraiseClick(signInfoBean,onGoalPraiseClick));
            // This address comes from the sign itself, so it can differ from the one
            // showGoalUserInfo took from the goal.
            if(text_address!=null){
                if(TextUtils.isEmpty(signInfoBean.getSignAddress())){
                    text_address.setVisibility(View.GONE);
                }else{
                    text_address.setVisibility(View.VISIBLE);
                    text_address.setText(signInfoBean.getSignAddress());
                    text_address.setOnClickListener(new OnShowSignAddressClick(signInfoBean.getPointLon(),signInfoBean.getPointLat(),signInfoBean.getSignAddress()));
                }
            }
        }
    }

    /**
     * 显示目标图片
     * @param attentionInfoBean   显示的数据
     * @param onItemImageClick    图片点击事件
     */
    public void showGoalImages(AttentionInfoBean attentionInfoBean,int windowWidth, OnGoalImagesClick onItemImageClick){
        // Delegates to the list overload only for an open sign that has sign data. A missing
        // record, missing sign data or a closed sign hides both image views.
        if(attentionInfoBean==null){
            img_sign_icon_one.setVisibility(View.GONE);
            ly_goal_img_grid.setVisibility(View.GONE);
        }else if(attentionInfoBean.getSignData()==null||attentionInfoBean.getSignData().getIsClose() == 1){
            img_sign_icon_one.setVisibility(View.GONE);
            ly_goal_img_grid.setVisibility(View.GONE);
        }else{
            showGoalImages(attentionInfoBean.getSignData().getSignAttachInfoList(),windowWidth,onItemImageClick);
        }
    }
    /**
     * 显示目标图片
     * @param signInfoBean  显示的数据
     * @param onItemImageClick  图片点击事件
     */
    public void showGoalImages(SignInfoBean signInfoBean,int windowWidth, OnGoalImagesClick onItemImageClick){
        // Same rule as the attention overload: a null or closed sign hides the images; otherwise
        // its attachment list is rendered.
        if(signInfoBean==null||signInfoBean.getIsClose() == 1){
            img_sign_icon_one.setVisibility(View.GONE);
            ly_goal_img_grid.setVisibility(View.GONE);
        }else{
            showGoalImages(signInfoBean.getSignAttachInfoList(),windowWidth,onItemImageClick);
        }
    }
    /**
     * 按附件数量显示单图或九宫格
     * @param signAttachInfoList  附件列表
     * @param onItemImageClick  图片点击事件
     */
    public void showGoalImages(List<SignAttachBean> signAttachInfoList,int windowWidth, OnGoalImagesClick onItemImageClick){
        // Layout by count: 1 uses the large single view (attachType 1 only); 2 fills two slots of
        // row one; 4 forms a two-by-two block over rows one and two; 3 and 5 to 9 fill rows three
        // per row in order. An empty or null list hides both views and leaves ly_goal_content
        // untouched.
        if(signAttachInfoList==null||signAttachInfoList.size()==0){
            img_sign_icon_one.setVisibility(View.GONE);
            ly_goal_img_grid.setVisibility(View.GONE);
        }else{
            // Bottom padding in raw pixels, applied to each grid slot as spacing below it.
            int imagePadding = 5;
            ly_goal_content.setVisibility(View.VISIBLE);
            int size = signAttachInfoList.size();
            // Only an attachment with attachType 1 is shown. The old picture is cleared before
            // Glide loads the new one, so an image from an earlier call does not linger while
            // loading.
            if (size == 1){
                if(signAttachInfoList.get(0).getAttachType()==1){
                    img_sign_icon_one.setVisibility(View.VISIBLE);
                    ly_goal_img_grid.setVisibility(View.GONE);
                    img_sign_icon_one.setImageResource(0);
                    GlideUtils.showImageByGoalSignOne(img_sign_icon_one,signAttachInfoList.get(0).getAttachUrl(),windowWidth);
                    img_sign_icon_one.setOnClickListener(new OnItemImageClick(signAttachInfoList,onItemImageClick));
                }
            }else if (size == 2){
                img_sign_icon_one.setVisibility(View.GONE);
                ly_goal_img_grid.setVisibility(View.VISIBLE);

                ly_goal_img_grid_one.setVisibility(View.VISIBLE);
                ly_goal_img_grid_tow.setVisibility(View.GONE);
                ly_goal_img_grid_three.setVisibility(View.GONE);

                img_goal_one_one.setVisibility(View.VISIBLE);
                img_goal_one_tow.setVisibility(View.VISIBLE);
                img_goal_one_three.setVisibility(View.INVISIBLE );

                // Each slot's height is a third of windowWidth; for example, 1080 gives 360 px.
                // Integer division drops any remainder.
                img_goal_one_one.getLayoutParams().height=windowWidth/3;
                img_goal_one_one.setPadding(0,0,0, imagePadding);
                img_goal_one_tow.getLayoutParams().height=windowWidth/3;
                img_goal_one_tow.setPadding(0,0,0, imagePadding);
                img_goal_one_three.getLayoutParams().height=windowWidth/3;
                img_goal_one_three.setPadding(0,0,0, imagePadding);

                img_sign_icon_one.setImageResource(0);
                img_goal_one_tow.setImageResource(0);
                GlideUtils.showImageByGoalSignMore(img_goal_one_one,signAttachInfoList.get(0).getAttachUrl());
                GlideUtils.showImageByGoalSignMore(img_goal_one_tow,signAttachInfoList.get(1).getAttachUrl());

                img_goal_one_one.setOnClickListener(new OnItemImageClick(signAttachInfoList,onItemImageClick));
                img_goal_one_tow.setOnClickListener(new OnItemImageClick(signAttachInfoList,onItemImageClick));
            }else if (size == 4){
                img_sign_icon_one.setVisibility(View.GONE);
                ly_goal_img_grid.setVisibility(View.VISIBLE);

                ly_goal_img_grid_one.setVisibility(View.VISIBLE);
                ly_goal_img_grid_tow.setVisibility(View.VISIBLE);
                ly_goal_img_grid_three.setVisibility(View.GONE);

                img_goal_one_one.setVisibility(View.VISIBLE);
                img_goal_one_tow.setVisibility(View.VISIBLE);
                img_goal_one_three.setVisibility(View.INVISIBLE );

                img_goal_tow_one.setVisibility(View.VISIBLE);
                img_goal_tow_tow.setVisibility(View.VISIBLE);
                img_goal_tow_three.setVisibility(View.INVISIBLE);

                // The row's own height is set to the same third of windowWidth as its slots.
                ly_goal_img_grid_one.getLayoutParams().height=windowWidth/3;
                img_goal_one_one.getLayoutParams().height=windowWidth/3;
                img_goal_one_one.setPadding(0,0,0, imagePadding);
                img_goal_one_tow.getLayoutParams().height=windowWidth/3;
                img_goal_one_tow.setPadding(0,0,0, imagePadding);
                img_goal_one_three.getLayoutParams().height=windowWidth/3;
                img_goal_one_three.setPadding(0,0,0, imagePadding);

                img_goal_tow_one.getLayoutParams().height=windowWidth/3;
                img_goal_tow_one.setPadding(0,0,0, imagePadding);
                img_goal_tow_tow.getLayoutParams().height=windowWidth/3;
                img_goal_tow_tow.setPadding(0,0,0, imagePadding);
                img_goal_tow_three.getLayoutParams().height=windowWidth/3;
                img_goal_tow_three.setPadding(0,0,0, imagePadding);

                img_goal_one_one.setImageResource(0);
                img_goal_one_tow.setImageResource(0);

                img_goal_tow_one.setImageResource(0);
                img_goal_tow_tow.setImageResource(0);
                GlideUtils.showImageByGoalSignMore(img_goal_one_one,signAttachInfoList.get(0).getAttachUrl());
                GlideUtils.showImageByGoalSignMore(img_goal_one_tow,signAttachInfoList.get(1).getAttachUrl());
                GlideUtils.showImageByGoalSignMore(img_goal_tow_one,signAttachInfoList.get(2).getAttachUrl());
                GlideUtils.showImageByGoalSignMore(img_goal_tow_tow,signAttachInfoList.get(3).getAttachUrl());
                img_goal_one_one.setOnClickListener(new OnItemImageClick(signAttachInfoList,onItemImageClick));
                img_goal_one_tow.setOnClickListener(new OnItemImageClick(signAttachInfoList,onItemImageClick));
                img_goal_tow_one.setOnClickListener(new OnItemImageClick(signAttachInfoList,onItemImageClick));
                img_goal_tow_tow.setOnClickListener(new OnItemImageClick(signAttachInfoList,onItemImageClick));
            }else if (size >= 3){
                img_sign_icon_one.setVisibility(View.GONE);
                ly_goal_img_grid.setVisibility(View.VISIBLE);

                ly_goal_img_grid_one.setVisibility(View.VISIBLE);
                ly_goal_img_grid_tow.setVisibility(View.GONE);
                ly_goal_img_grid_three.setVisibility(View.GONE);

                img_goal_one_one.setVisibility(View.VISIBLE);
                img_goal_one_tow.setVisibility(View.VISIBLE);
                img_goal_one_three.setVisibility(View.VISIBLE);

                ly_goal_img_grid_one.getLayoutParams().height=windowWidth/3;
                img_goal_one_one.getLayoutParams().height=windowWidth/3;
                img_goal_one_one.setPadding(0,0,0, imagePadding);
                img_goal_one_tow.getLayoutParams().height=windowWidth/3;
                img_goal_one_tow.setPadding(0,0,0, imagePadding);
                img_goal_one_three.getLayoutParams().height=windowWidth/3;
                img_goal_one_three.setPadding(0,0,0, imagePadding);

                img_goal_one_one.setImageResource(0);
                img_goal_one_tow.setImageResource(0);
                img_goal_one_three.setImageResource(0);
                GlideUtils.showImageByGoalSignMore(img_goal_one_one,signAttachInfoList.get(0).getAttachUrl());
                GlideUtils.showImageByGoalSignMore(img_goal_one_tow,signAttachInfoList.get(1).getAttachUrl());
                GlideUtils.showImageByGoalSignMore(img_goal_one_three,signAttachInfoList.get(2).getAttachUrl());
                img_goal_one_one.setOnClickListener(new OnItemImageClick(signAttachInfoList,onItemImageClick));
                img_goal_one_tow.setOnClickListener(new OnItemImageClick(signAttachInfoList,onItemImageClick));
                img_goal_one_three.setOnClickListener(new OnItemImageClick(signAttachInfoList,onItemImageClick));
                // From five onward, row two takes attachments 3 and 4. Its third slot stays
                // INVISIBLE until a sixth attachment exists.
                if (size >= 5){
                    ly_goal_img_grid_tow.setVisibility(View.VISIBLE);
                    ly_goal_img_grid_three.setVisibility(View.GONE);

                    img_goal_tow_one.setVisibility(View.VISIBLE);
                    img_goal_tow_tow.setVisibility(View.VISIBLE);
                    img_goal_tow_three.setVisibility(View.INVISIBLE);

                    ly_goal_img_grid_tow.getLayoutParams().height=windowWidth/3;
                    img_goal_tow_one.getLayoutParams().height=windowWidth/3;
                    img_goal_tow_one.setPadding(0,0,0, imagePadding);
                    img_goal_tow_tow.getLayoutParams().height=windowWidth/3;
                    img_goal_tow_tow.setPadding(0,0,0, imagePadding);
                    img_goal_tow_three.getLayoutParams().height=windowWidth/3;
                    img_goal_tow_three.setPadding(0,0,0, imagePadding);

                    img_goal_tow_one.setImageResource(0);
                    img_goal_tow_tow.setImageResource(0);
                    GlideUtils.showImageByGoalSignMore(img_goal_tow_one,signAttachInfoList.get(3).getAttachUrl());
                    GlideUtils.showImageByGoalSignMore(img_goal_tow_tow,signAttachInfoList.get(4).getAttachUrl());
                    img_goal_tow_one.setOnClickListener(new OnItemImageClick(signAttachInfoList,onItemImageClick));
                    img_goal_tow_tow.setOnClickListener(new OnItemImageClick(signAttachInfoList,onItemImageClick));
                    // A sixth attachment fills the last slot of row two.
                    if (size >= 6){
                        img_goal_tow_three.setVisibility(View.VISIBLE);
                        GlideUtils.showImageByGoalSignMore(img_goal_tow_three,signAttachInfoList.get(5).getAttachUrl());
                        img_goal_tow_three.setOnClickListener(new OnItemImageClick(signAttachInfoList,onItemImageClick));
                        // Seven or more opens row three with attachment 6. The slots for
                        // attachments 7 and 8 stay INVISIBLE until those exist.
                        if (size >= 7){
                            ly_goal_img_grid_three.setVisibility(View.VISIBLE);
                            ly_goal_img_grid_three.getLayoutParams().height=windowWidth/3;
                            img_goal_three_one.setVisibility(View.VISIBLE);
                            img_goal_three_tow.setVisibility(View.INVISIBLE);
                            img_goal_three_three.setVisibility(View.INVISIBLE);

                            img_goal_three_one.getLayoutParams().height=windowWidth/3;
                            img_goal_three_one.setPadding(0,0,0, imagePadding);
                            img_goal_three_tow.getLayoutParams().height=windowWidth/3;
                            img_goal_three_tow.setPadding(0,0,0, imagePadding);
                            img_goal_three_three.getLayoutParams().height=windowWidth/3;
                            img_goal_three_three.setPadding(0,0,0, imagePadding);

                            img_goal_three_one.setImageResource(0);
                            GlideUtils.showImageByGoalSignMore(img_goal_three_one,signAttachInfoList.get(6).getAttachUrl());
                            img_goal_three_one.setOnClickListener(new OnItemImageClick(signAttachInfoList,onItemImageClick));
                            if (size >= 8){
                                img_goal_three_tow.setVisibility(View.VISIBLE);
                                GlideUtils.showImageByGoalSignMore(img_goal_three_tow,signAttachInfoList.get(7).getAttachUrl());
                                img_goal_three_tow.setOnClickListener(new OnItemImageClick(signAttachInfoList,onItemImageClick));
                                if (size == 9){
                                    img_goal_three_three.setVisibility(View.VISIBLE);
                                    GlideUtils.showImageByGoalSignMore(img_goal_three_three,signAttachInfoList.get(8).getAttachUrl());
                                    img_goal_three_three.setOnClickListener(new OnItemImageClick(signAttachInfoList,onItemImageClick));
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * 显示动态的评论
     * @param attentionInfoBean
     * @param onGoalCommentClick
     */
    public void showGoalEvaluation(AttentionInfoBean attentionInfoBean,OnGoalCommentClick onGoalCommentClick){
        // Example: 4 replies produces "共有4条评论". Zero replies hides the total. The challenge id and
        // reply list then go to the shared renderer. With no record or no sign data, only the
        // comment block is hidden.
        if(attentionInfoBean==null||attentionInfoBean.getSignData()==null) {
            ly_friend_comment.setVisibility(View.GONE);
        }else {
            if(attentionInfoBean.getSignData().getSignReplyNum()>0){
                text_gengduo.setVisibility(View.VISIBLE);
                text_gengduo.setText("共有"+attentionInfoBean.getSignData().getSignReplyNum()+"条评论");
            }else{
                text_gengduo.setVisibility(View.GONE);
            }
            showGoalEvaluation(attentionInfoBean.getChallengeId(),attentionInfoBean.getSignData().getSignReplyInfoList(),onGoalCommentClick);
        }
    }
    /**
     * 显示签到的评论
     * @param signInfoBean
     * @param onGoalCommentClick
     */
    public void showGoalEvaluation(SignInfoBean signInfoBean,OnGoalCommentClick onGoalCommentClick){

        // Works like the attention overload, but reads the sign's own challenge id. The wording
        // here has no 条, so 4 replies produces "共有4评论".
        if(signInfoBean==null) {
            ly_friend_comment.setVisibility(View.GONE);
        }else {
            if(signInfoBean.getSignReplyNum()>0) {
                text_gengduo.setText("共有"+signInfoBean.getSignReplyNum()+"评论");
                text_gengduo.setVisibility(View.VISIBLE);
            } else {
                text_gengduo.setVisibility(View.GONE);
            }
            showGoalEvaluation(signInfoBean.getChallengeId(),signInfoBean.getSignReplyInfoList(),onGoalCommentClick);
        }

    }
    /**
     * 显示评论，无评论时同时隐藏分隔线
     * @param evaluationList
     * @param onGoalCommentClick
     */
    public void showGoalEvaluationByContent(int changeId,List<SignReplyInfoBean> evaluationList,OnGoalCommentClick onGoalCommentClick){
        // An empty or null list also hides view_hour. A non-empty list is rendered normally and
        // leaves view_hour's visibility unchanged.
        if(evaluationList==null||evaluationList.size()==0){
            ly_friend_comment.setVisibility(View.GONE);
            view_hour.setVisibility(View.GONE);
        }else{
            showGoalEvaluation(changeId,evaluationList,onGoalCommentClick);
        }
    }



    /**
     *显示评论
     * @param evaluationList
     * @param onGoalCommentClick
     */
    public void showGoalEvaluation(int changeId,List<SignReplyInfoBean> evaluationList, OnGoalCommentClick onGoalCommentClick){
        // Shows at most the first two replies. The comment icon's tap carries the first reply's
        // sign id and user id plus changeId. Taps on the block or on either line carry only the
        // sign id.
        if(evaluationList==null||evaluationList.size()==0){
            ly_friend_comment.setVisibility(View.GONE);
        }else{
            // This replaces whatever listener showGoalSign put on img_comment. When both are
            // called, the last call decides which callback a comment icon tap reaches.
            img_comment.setOnClickListener(new OnGoalCommentsClick( evaluationList.get(0).getSignId(), evaluationList.get(0).getUserId(),changeId,onGoalCommentClick));
            ly_friend_comment.setVisibility(View.VISIBLE);
            ly_friend_comment.setOnClickListener( new OnGoalCommentsClick(evaluationList.get(0).getSignId(),onGoalCommentClick));
            text_friend_name_one.setOnClickListener( new OnGoalCommentsClick(evaluationList.get(0).getSignId(),onGoalCommentClick));
            text_friend_name_tow.setOnClickListener(new OnGoalCommentsClick(evaluationList.get(0).getSignId(),onGoalCommentClick));



            // The second line is hidden first, so a single reply never leaves a second line from
            // an earlier call visible.
            if(evaluationList.size()>0){
                text_friend_name_tow.setVisibility(View.GONE);
                String content = evaluationList.get(0).getContent();
                // The formatted Spanned, built from the reply and the reply it answers, is set
                // first. showImgEvaluationText then works on the same TextView with the raw
                // content, so the two calls must stay in this order.
                Spanned spanned = UserInfoUtils.showEvaluationOne(evaluationList.get(0),evaluationList.get(0).getToSignReplyInfo());
                text_friend_name_one.setText(spanned);
                textImgUtils.showImgEvaluationText(text_friend_name_one,content,new OnGoalCommentImgClick(onGoalCommentClick));
            }
            // A second reply re-shows the second line and fills it the same way. Replies beyond
            // the second are not displayed.
            if(evaluationList.size()>1) {
                text_friend_name_tow.setVisibility(View.VISIBLE);
                String content = evaluationList.get(1).getContent();
                Spanned spanned = UserInfoUtils.showEvaluationOne(evaluationList.get(1),evaluationList.get(1).getToSignReplyInfo());
                text_friend_name_tow.setText(spanned);
                textImgUtils.showImgEvaluationText(text_friend_name_tow,content,new OnGoalCommentImgClick(onGoalCommentClick));
            }

        }
    }
    /**
     * 点赞提交
     */
    private class OnPraiseAttentionClick implements  View.OnClickListener{
        /**
         * The record captured when the listener was created. Like taps change it in place, so its
         * isZan flag and count stay in step with what the view shows.
         */
        private AttentionInfoBean attentionInfoBean;
        private OnGoalPraiseAttentionClick onGoalPraiseClick;
        OnPraiseAttentionClick(AttentionInfoBean attentionInfoBean,OnGoalPraiseAttentionClick onGoalPraiseClick){
            this.attentionInfoBean = attentionInfoBean;
            this.onGoalPraiseClick = onGoalPraiseClick;
        }
        @Override
        public void onClick(View v){
            Bundle bundle = null;
            GoalEvaluationBean goalEvaluationBean = null;
            // One listener class serves img_zan, img_comment and ly_goal_content, so the tapped
            // view's id picks the action. Any other id does nothing.
            switch (v.getId()){
                case R.id.img_zan:
                case R.id.text_zan:
                    // 1 秒内重复点击忽略
                    if(DateUtils.getSystemTime()-zanTime<1000)
                        break;
                    zanTime = DateUtils.getSystemTime();
                    // Only an unselected icon counts a like. The record and the icon are updated
                    // before the callback runs; for example, 3 likes becomes 4 and shows " 4次赞". A
                    // tap on an already selected icon does nothing.
                    if(!img_zan.isSelected()) {
                        attentionInfoBean.setIsZan(1);
                        // getSignData must be non-null here. That holds because this listener is
                        // only attached in showGoalSign's branch where sign data exists.
                        attentionInfoBean.getSignData().setSignZanNum(attentionInfoBean.getSignData().getSignZanNum()+1);
                        img_zan.setSelected(true);
                        if(text_dianzan !=null)
                            text_dianzan.setText(" "+attentionInfoBean.getSignData().getSignZanNum()+"次赞");
                        onGoalPraiseClick.onPraiseClick(attentionInfoBean);
                    }
                    break;
                // A comment icon tap sends a GoalEvaluationBean carrying the challenge id and sign
                // id, under the key "GoalEvaluationBean".
                case R.id.img_comment:
                    bundle = new Bundle();
                    goalEvaluationBean = new GoalEvaluationBean();
                    goalEvaluationBean.setChallengeId(attentionInfoBean.getChallengeId());
                    goalEvaluationBean.setSignId(attentionInfoBean.getSignData().getSignId());
                    bundle.putParcelable("GoalEvaluationBean",goalEvaluationBean);
                    onGoalPraiseClick.onCommentIconClick(bundle);
                    break;
                // A content tap sends only the sign id as "sign_id".
                case R.id.ly_goal_content:
                    bundle = new Bundle();
                    bundle.putInt("sign_id",attentionInfoBean.getSignData().getSignId());
                    onGoalPraiseClick.onCommentClick(bundle);
                    break;
            }
        }
    }
    /**
     * 点赞提交
     */
    private class OnPraiseClick implements  View.OnClickListener{
        /**
         * The sign captured when the listener was created. Like taps raise its count and set isZan
         * in place.
         */
        private SignInfoBean signInfoBean;
        private OnGoalPraiseClick onGoalPraiseClick;
        OnPraiseClick(SignInfoBean signInfoBean,OnGoalPraiseClick onGoalPraiseClick){
            this.signInfoBean = signInfoBean;
            this.onGoalPraiseClick = onGoalPraiseClick;
        }
        @Override
        public void onClick(View v){
            Bundle bundle = null;
            GoalEvaluationBean goalEvaluationBean = null;
            // The tapped view's id picks the action. Ids not listed below fall through with no
            // callback.
            switch (v.getId()){
                case R.id.img_zan:
                case R.id.text_zan:
                    // 1 秒内重复点击忽略
                    if(DateUtils.getSystemTime()-zanTime2<1000)
                        break;
                    zanTime2 = DateUtils.getSystemTime();
                    // Same rule as the attention listener: only an unselected icon adds one like,
                    // and the record and text are updated before onPraiseClick runs.
                    if(!img_zan.isSelected()) {
                        signInfoBean.setIsZan(1);
                        signInfoBean.setSignZanNum(signInfoBean.getSignZanNum()+1);
                        img_zan.setSelected(true);
                        if(text_dianzan !=null)
                            text_dianzan.setText(" "+signInfoBean.getSignZanNum()+"次赞");
                        onGoalPraiseClick.onPraiseClick(signInfoBean);
                    }
                    break;
                case R.id.img_comment:
                    bundle = new Bundle();
                    // The bean carries only the challenge id and sign id.
                    goalEvaluationBean = new GoalEvaluationBean();
                    goalEvaluationBean.setChallengeId(signInfoBean.getChallengeId());
                    goalEvaluationBean.setSignId(signInfoBean.getSignId());
                    bundle.putParcelable("GoalEvaluationBean",goalEvaluationBean);
                    onGoalPraiseClick.onCommentIconClick(bundle);
                    break;
                // A tap on the root or on the content block opens the comments with the sign id
                // under "sign_id".
                case R.id.ly_goal_content_root:
                case R.id.ly_goal_content:
                    bundle = new Bundle();
                    bundle.putInt("sign_id",signInfoBean.getSignId());
                    onGoalPraiseClick.onCommentClick(bundle);
                    break;
            }
        }
    }
    /**
     * 签到图片点击，传出全部图片地址和点击位置
     */
    private class OnItemImageClick implements View.OnClickListener{

        /**
         * The full attachment list captured when the listener was created. Every URL in it is
         * sent, not only those in visible slots.
         */
        private List<SignAttachBean> signReplyInfoBeans;
        private OnGoalImagesClick onTextEvaluationClick;
        private OnItemImageClick(List<SignAttachBean> signReplyInfoBeans, OnGoalImagesClick onTextEvaluationClick){
            this.signReplyInfoBeans = signReplyInfoBeans;
            this.onTextEvaluationClick = onTextEvaluationClick;
        }
        @Override
        public void onClick(View v) {
            // A null list makes the tap do nothing.
            if(signReplyInfoBeans!=null){
                // The URLs are collected in list order, so the index put under
                // "BUNDLE_KEY_IMAGEPOSITION" below points into this same list.
                ArrayList<String> list = new ArrayList<>();
                for (SignAttachBean sign:signReplyInfoBeans){
                    list.add(sign.getAttachUrl());
                }
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("BUNDLE_KEY_IMAGEURLS",list);
                // Maps the tapped slot to an index in the list, row by row, except in the
                // four-image block: with 4 items img_goal_tow_one gives 2 and img_goal_tow_tow
                // gives 3, otherwise they give 3 and 4. img_sign_icon_one is not listed, so its
                // Bundle has no position key.
                switch (v.getId()){
                    case R.id.img_goal_one_one:
                        bundle.putInt("BUNDLE_KEY_IMAGEPOSITION",0);
                        break;
                    case R.id.img_goal_one_tow:
                        bundle.putInt("BUNDLE_KEY_IMAGEPOSITION",1);
                        break;
                    case R.id.img_goal_one_three:
                        bundle.putInt("BUNDLE_KEY_IMAGEPOSITION",2);
                        break;
                    case R.id.img_goal_tow_one:
                        if(signReplyInfoBeans.size()==4)
                            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION",2);
                        else
                            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION",3);
                        break;
                    case R.id.img_goal_tow_tow:
                        if(signReplyInfoBeans.size()==4)
                            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION",3);
                        else
                            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION",4);
                        break;
                    case R.id.img_goal_tow_three:
                        bundle.putInt("BUNDLE_KEY_IMAGEPOSITION",5);
                        break;
                    case R.id.img_goal_three_one:
                        bundle.putInt("BUNDLE_KEY_IMAGEPOSITION",6);
                        break;
                    case R.id.img_goal_three_tow:
                        bundle.putInt("BUNDLE_KEY_IMAGEPOSITION",7);
                        break;
                    case R.id.img_goal_three_three:
                        bundle.putInt("BUNDLE_KEY_IMAGEPOSITION",8);
                        break;
                }
                onTextEvaluationClick.onImgClick(bundle);
            }

        }
    }
    /**
     * 点击图片
     */
    private class OnGoalCommentImgClick implements TextImgUtils.OnTextViewImgClickLister {
        /**
         * Turns the text helper's image-tap callback into a Bundle. The URL list and tapped index
         * use the same keys as OnItemImageClick, and the Bundle goes to onCommentContentClick.
         */
        private OnGoalCommentClick onGoalCommentClick;
        OnGoalCommentImgClick(OnGoalCommentClick onGoalCommentClick){
            this.onGoalCommentClick = onGoalCommentClick;
        }
        @Override
        public void onClick(ArrayList<String> imgs, int position) {
            Bundle bundle  = new Bundle();
            bundle.putStringArrayList("BUNDLE_KEY_IMAGEURLS",imgs);
            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION",position);
            onGoalCommentClick.onCommentContentClick(bundle);
        }
    }
    /**
     * The two-argument constructor leaves userid and challengeId at 0. Those instances go on
     * ly_friend_comment and the two comment lines, so the img_comment branch that reads these
     * fields is reached only through the four-argument form.
     */
    private class OnGoalCommentsClick implements View.OnClickListener{
        private int signId;
        private OnGoalCommentClick onGoalCommentClick;
        private int userid;
        private int challengeId;
        OnGoalCommentsClick(int signId, OnGoalCommentClick onGoalCommentClick){
            this.signId = signId;
            this.onGoalCommentClick = onGoalCommentClick;
        }
        OnGoalCommentsClick(int signId, int userid, int challengeId, OnGoalCommentClick onGoalCommentClick){
            this.signId = signId;
            this.userid = userid;
            this.challengeId = challengeId;
            this.onGoalCommentClick = onGoalCommentClick;
        }

        @Override
        public void onClick(View v) {
            // Every tap carries "sign_id". An icon tap adds a GoalEvaluationBean and calls
            // onCommentIconClick. Any other view adds "isShowEvaluation" set to 1.
            Bundle bundle = new Bundle();
            bundle.putInt("sign_id",signId);
            if(v.getId()==R.id.img_comment) {
                GoalEvaluationBean goalEvaluationBean = new GoalEvaluationBean();
                goalEvaluationBean.setChallengeId(challengeId);
                goalEvaluationBean.setSignId(signId);
                goalEvaluationBean.setUserId(userid);
                bundle.putParcelable("GoalEvaluationBean", goalEvaluationBean);
                onGoalCommentClick.onCommentIconClick(bundle);
            }else{
                bundle.putInt("isShowEvaluation",1);
                //点击评论回调
                onGoalCommentClick.onCommentClick(bundle);
            }
        }
    }

    /**
     * 评论点击回调
     */
    public interface OnGoalCommentClick{
        /**
         * 点击评论
         * @param bundle
         */
        void onCommentClick(Bundle bundle);
        /**
         * 点击评论内容中的图片
         * @param bundle
         */
        void onCommentContentClick(Bundle bundle);
        /**
         *点击评论图标
         */
        void onCommentIconClick(Bundle bundle);
    }
    /**
     * 图片点击回调
     */
    public interface OnGoalImagesClick{

        /**
         * 点击图片
         * @param bundle
         */
        void onImgClick(Bundle bundle);
    }
    /**
     * Receives a Bundle holding only "userId", built by OnUserClick.
     */
    public interface OnGoalUserInfoClick{
        void onUserClick(Bundle bundle);
    }

    /**
     * 点赞
     */
    public interface OnGoalPraiseAttentionClick{
        /**
         * Called after the record, the icon and the count text have already been updated, so the
         * implementation sees the new like count.
         */
        void onPraiseClick(AttentionInfoBean attentionInfoBean);//点赞
        /**
         *点击评论图标
         */
        void onCommentIconClick(Bundle bundle);
        /**
         * 点击框评论
         * @param bundle
         */
        void onCommentClick(Bundle bundle);
    }
    /**
     * 点赞
     */
    public interface OnGoalPraiseClick{
        /**
         * As with the attention variant, the sign bean passed here already holds isZan 1 and the
         * incremented count.
         */
        void onPraiseClick(SignInfoBean signInfoBean);//点赞
        /**
         *点击评论图标
         */
        void onCommentIconClick(Bundle bundle);
        /**
         * 点击框评论
         * @param bundle
         */
        void onCommentClick(Bundle bundle);
    }

    /**
     * Holds the user id captured when the listener was created, so a later change to the bean does
     * not affect what is reported.
     */
    private class OnUserClick implements View.OnClickListener{
        OnGoalUserInfoClick onGoalUserInfoClick;
        int userid;
        OnUserClick( int userid,OnGoalUserInfoClick onGoalUserInfoClick){
            this.onGoalUserInfoClick = onGoalUserInfoClick;
            this.userid = userid;
        }

        @Override
        public void onClick(View v) {
            // A new Bundle is built for each tap.
            Bundle bundle  = new Bundle();
            bundle.putInt("userId",userid);
            onGoalUserInfoClick.onUserClick(bundle);
        }
    }

    /**
     * Unlike the other listeners, this one starts MapLocationActivity itself from the tapped
     * view's context instead of going through a callback.
     */
    private class OnShowSignAddressClick implements View.OnClickListener{
        double locLong;
        double locLat;
        String address;
        OnShowSignAddressClick(double locLong,double locLat,String address){
            this.locLong = locLong;
            this.locLat = locLat;
            this.address = address;
        }
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), MapLocationActivity.class);
            Bundle extras = new Bundle();
            // The extras carry the address text, longitude and latitude, plus IS_SHOW_LACTION set
            // to 1.
            extras.putString("location_str",address);
            extras.putDouble("location_long",locLong);
            extras.putDouble("location_lat",locLat);
            extras.putInt("IS_SHOW_LACTION",1);
            intent.putExtras(extras);
            v.getContext().startActivity(intent);
        }
    }
}
