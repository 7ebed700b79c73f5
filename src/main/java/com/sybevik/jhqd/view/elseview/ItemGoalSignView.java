/*
 * Binds one sign-in post into a list item's views: a title, body text, address, and then either a
 * single image, a grid of up to nine images, or an inline video. The constructor looks every child
 * view up once. Callers then pass a bean to one of the showSign…Content methods for the text part,
 * and to showSignImage…, showSignVideo or showSignEmpty for the media part. Each media setter
 * hides the other media containers before showing its own. The video path lazily creates one
 * TXVodPlayer per holder and reuses it across binds; playVideo, pauseVideo and the play button
 * drive it through the shared onVideoPlayListener field. Taps launch the detail pager, the goal
 * page, the map, the image viewer or the full video player.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.utils.DisplayUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.attention.AttentionInfoBean;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.sign.SignAttachBean;
import com.sybevik.jhqd.bean.sign.SignInfoBean;
import com.sybevik.jhqd.bean.sign.VodInfo;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.session.ImageSession;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.BitmapUtils;
import com.sybevik.jhqd.utils.CenterImageSpan;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.NetWorkUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.video.view.VideoInstanceUtils;
import com.sybevik.jhqd.video.view.activity.VideoPlayerActivity;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.activity.map.MapLocationActivity;
import com.sybevik.jhqd.view.activity.sign.SignViewPagerActivity;
import com.sybevik.jhqd.view.baseview.AlwaysMarqueeTextView;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.elseview.photoview.LookImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds references to one item's views plus cached sizes and player state, so the same instance
 * can be rebound many times as the list recycles the item view.
 */
public class ItemGoalSignView {
  private LinearLayout ly_sign_content_root;
  private EditText text_sign_title;
  private EditText text_sign_content;
  /**
   * Shown only when a post has exactly one image attachment; multi-image posts use the grid below
   * instead.
   */
  private ImageView img_sign_icon_one;
  /**
   * Outer grid container; its three row layouts are shown or hidden according to how many images
   * must be laid out.
   */
  private LinearLayout ly_sign_img_grid;
  private LinearLayout ly_sign_img_grid_one;
  private LinearLayout ly_sign_img_grid_two;
  private LinearLayout ly_sign_img_grid_three;
  /**
   * Nine grid cells named by row and column. In the three-per-row layouts cell k in reading order
   * shows list index k; in the two-per-row layouts the first two cells of row two show indices 2
   * and 3.
   */
  private ImageView img_goal_one_one, img_goal_one_two, img_goal_one_three;
  private ImageView img_goal_two_one, img_goal_two_two, img_goal_two_three;
  private ImageView img_goal_three_one, img_goal_three_two, img_goal_three_three;
  private TextView text_sign_address;
  /**
   * Passed to GlideUtils together with the single image, and hidden by every media setter before
   * it draws.
   */
  private ImageView img_hint_long_img;
  private FrameLayout fl_sign_video;
  private ImageView img_video_cover;
  private ImageView img_video_player;
  private ImageView img_video_bgm_icon;
  private AlwaysMarqueeTextView text_video_bgm_name;
  /**
   * Render surface for the player; it stays hidden after each bind until the player reports event
   * 2013.
   */
  private TXCloudVideoView tvv_video;
  /**
   * Created on the first showSignVideo with usable data, then kept and reused for later binds of
   * this holder.
   */
  private TXVodPlayer txVodPlayer;
  /**
   * Set on every video bind from the mdpi URL and read only when playback actually starts in
   * initOnVideoPlayListener.
   */
  private String videoPath;

  /**
   * Guards player creation: a player is made only while this is still null.
   */
  private VideoInstanceUtils videoInstanceUtils;
  /**
   * Item width in pixels given to the constructor; the video width is 3/5 of it and grid cell
   * sizes are derived from it.
   */
  private int windowWidth;
  /**
   * Side of a square grid cell, cached once computed. Example: windowWidth 1080 and 15dp at
   * density 3 (45px) give 360 - 45 = 315. showSignListImage overwrites it with windowWidth / 4 on
   * every call.
   */
  private int imageHeight;
  /**
   * Side of a square cell in the two-per-row layout. Example: 1080 / 2 - 60 (20dp at density 3) =
   * 480.
   */
  private int imageHeight_two;
  /**
   * Null means playback has not started since the last showSignVideo. The first play request
   * creates it and calls startPlay; later requests go through it and only resume.
   */
  private OnVideoPlayListener onVideoPlayListener;
  /**
   * Receives the raw body text when the body is tapped in showSignListContent; it has to be set
   * before such a tap, because the tap calls it directly.
   */
  private OnSignListContentClickListener onSignListContentClickListener;

  public void setOnSignListContentClickListener(OnSignListContentClickListener onSignListContentClickListener) {
    this.onSignListContentClickListener = onSignListContentClickListener;
  }

  /**
   * Looks up all child views right away; the item layout has to contain the ids that the setters
   * use, since most fields are used without null checks.
   */
  public ItemGoalSignView(View itemView, int windowWidth) {
    this.windowWidth = windowWidth;
    initView(itemView);
  }

  /**
   * Starts or resumes the inline video, but only on Wi-Fi; off Wi-Fi nothing happens. The first
   * call after a video bind builds the listener and starts from the beginning, and later calls
   * resume. If no playable video is bound, the player and visibility checks turn this into a
   * no-op.
   */
  public void playVideo() {
    if (NetWorkUtils.isWifi(MvpAppliaction.getInstance())) {
      if (onVideoPlayListener == null) {
        initOnVideoPlayListener();
      } else {
        onVideoPlayListener.onPlay();
      }
    }
  }

  /**
   * Creates the play listener and, if the video frame is visible and the player is idle, starts
   * playback of videoPath. Both playVideo and the play-button handler come here for the first play
   * after a bind.
   */
  private void initOnVideoPlayListener() {
    if (onVideoPlayListener == null) {
      onVideoPlayListener = new OnVideoPlayListener() {
        @Override
        public void onPause() {
          // Acts only while the frame is visible and the player is playing, so calling pause while
          // already paused changes nothing.
          if (fl_sign_video.getVisibility() == View.VISIBLE
                  && txVodPlayer != null && txVodPlayer.isPlaying()) {
            img_video_player.setSelected(false);
            txVodPlayer.pause();
            tvv_video.onPause();
          }
        }

        @Override
        public void onPlay() {
          // Uses resume rather than startPlay, which relies on startPlay having already run once
          // for the current path below.
          if (fl_sign_video.getVisibility() == View.VISIBLE
                  && txVodPlayer != null && !txVodPlayer.isPlaying()
          ) {
            img_video_player.setSelected(true);
            txVodPlayer.resume();
            tvv_video.onResume();

          }
        }
      };
      // startPlay is needed here, not resume, because showSignVideo stopped the player with
      // stopPlay(false) when the item was bound.
      if (fl_sign_video.getVisibility() == View.VISIBLE
              && txVodPlayer != null && !txVodPlayer.isPlaying()) {
        txVodPlayer.startPlay(videoPath);
        tvv_video.onResume();
        img_video_player.setSelected(true);
      }
    }
  }

  /**
   * Pauses directly, without going through the listener. It clears the play button's selected
   * state, which the button's click handler reads to choose between pause and play.
   */
  public void pauseVideo() {
    if (txVodPlayer != null && txVodPlayer.isPlaying()) {
      img_video_player.setSelected(false);
      txVodPlayer.pause();
      tvv_video.onPause();
    }
  }

  /**
   * The casts assume the layout's widget types; a mismatched layout fails here with a
   * ClassCastException instead of later.
   */
  private void initView(View itemView) {
    ly_sign_content_root = (LinearLayout) itemView.findViewById(R.id.ly_sign_content_root);

    text_sign_title = (EditText) itemView.findViewById(R.id.text_sign_title);
    text_sign_content = (EditText) itemView.findViewById(R.id.text_sign_content);

    img_sign_icon_one = (ImageView) itemView.findViewById(R.id.img_sign_icon_one);

    ly_sign_img_grid = (LinearLayout) itemView.findViewById(R.id.ly_sign_img_grid);
    ly_sign_img_grid_one = (LinearLayout) itemView.findViewById(R.id.ly_sign_img_grid_one);
    ly_sign_img_grid_two = (LinearLayout) itemView.findViewById(R.id.ly_sign_img_grid_two);
    ly_sign_img_grid_three = (LinearLayout) itemView.findViewById(R.id.ly_sign_img_grid_three);

    img_goal_one_one = (ImageView) itemView.findViewById(R.id.img_sign_one_one);
    img_goal_one_two = (ImageView) itemView.findViewById(R.id.img_sign_one_two);
    img_goal_one_three = (ImageView) itemView.findViewById(R.id.img_sign_one_three);

    img_goal_two_one = (ImageView) itemView.findViewById(R.id.img_sign_two_one);
    img_goal_two_two = (ImageView) itemView.findViewById(R.id.img_sign_two_two);
    img_goal_two_three = (ImageView) itemView.findViewById(R.id.img_sign_two_three);

    img_goal_three_one = (ImageView) itemView.findViewById(R.id.img_sign_three_one);
    img_goal_three_two = (ImageView) itemView.findViewById(R.id.img_sign_three_two);
    img_goal_three_three = (ImageView) itemView.findViewById(R.id.img_sign_three_three);

    text_sign_address = (TextView) itemView.findViewById(R.id.text_sign_address);
    img_hint_long_img = (ImageView) itemView.findViewById(R.id.img_hint_long_img);

    fl_sign_video = (FrameLayout) itemView.findViewById(R.id.fl_sign_video);
    img_video_cover = (ImageView) itemView.findViewById(R.id.img_video_cover);
    img_video_player = (ImageView) itemView.findViewById(R.id.img_video_player);
    img_video_bgm_icon = (ImageView) itemView.findViewById(R.id.img_video_bgm_icon);
    text_video_bgm_name = (AlwaysMarqueeTextView) itemView.findViewById(R.id.text_video_bgm_name);
    tvv_video = (TXCloudVideoView) itemView.findViewById(R.id.tvv_video);
  }

  /**
   * Shared text binder. When isClose is 1 it shows a red blocked-content message and hides the
   * title, single image, grid and address. Otherwise it colours and cleans the title, flattens and
   * shortens the body, and posts a runnable that cuts the body to three laid-out lines with a
   * tappable more-link. It also shows the address when one is present.
   */
  private void showSignContent(int signId, int isTuijian, int isJingXuan, int isClose, String signTitle, final String signContent, String signAddress) {
    if (isClose == 1) {
      text_sign_title.setVisibility(View.GONE);
      text_sign_content.setVisibility(View.VISIBLE);
      text_sign_content.setTextColor(text_sign_content.getContext().getResources().getColor(R.color.main_red));
      text_sign_content.setText("签到内容已被系统屏蔽");
      img_sign_icon_one.setVisibility(View.GONE);
      ly_sign_img_grid.setVisibility(View.GONE);
      text_sign_address.setVisibility(View.GONE);
    } else {
      // The isTuijian flag comes from callers, which set it to 1 when a recommend title exists;
      // that title gets the highlight colour instead of black.
      text_sign_title.setTextColor(text_sign_title.getResources().getColor(isTuijian == 1 ? R.color.jin_color1 : R.color.black));
      text_sign_title.setVisibility(TextUtils.isEmpty(signTitle) ? View.GONE : View.VISIBLE);
      if (!TextUtils.isEmpty(signTitle)) {

        // The alternatives run from longest to shortest and all are replaced with nothing, so the
        // net effect is that every newline is removed. Example: "a\n\nb" becomes "ab".
        Pattern pattern = Pattern.compile("\n\n\n\n\n\n\n|\n\n\n\n\n\n|\n\n\n\n\n|\n\n\n\n|\n\n\n|\n\n|\n");
        Matcher matcher = pattern.matcher(signTitle);
        String new_str = matcher.replaceAll("");
        new_str = AppUtils.toDBC(new_str);
        text_sign_title.setText(new_str);
      }
      if (TextUtils.isEmpty(signContent)) {
        text_sign_content.setVisibility(View.GONE);
      } else {
        text_sign_content.setVisibility(View.VISIBLE);
        text_sign_content.setTextColor(text_sign_content.getContext().getResources().getColor(R.color.goal_gisn_time_color));
        boolean isQuanwen = false;//是否是全文：默认进来不是全文
        // Each run of up to seven newlines becomes one space. A longer run matches more than once
        // and leaves several spaces, which the next pass collapses. Example: "a\n\nb" becomes "a
        // b".
        String s = Pattern.compile("\n\n\n\n\n\n\n|\n\n\n\n\n\n|\n\n\n\n\n|\n\n\n\n|\n\n\n|\n\n|\n").matcher(signContent).replaceAll(" ");
        // One pass that folds runs of two to six spaces into one. A run of seven spaces matches
        // six and then leaves one behind, so it ends up as two spaces.
        String s1 = Pattern.compile("      |     |    |   |  ").matcher(s).replaceAll(" ");
        text_sign_content.setText(s1);
        // Text of 80 or more characters is cut to its first 79 and flagged, so it is given the
        // "…全文" link. Example: 100 characters give 79 plus the suffix.
        if (s1.length() >= 80) {//长度达到80则截断
          s1 = s1.substring(0, 79);
          isQuanwen=true;//是全文
        }
        //在文本控件中保存是否全文、是否精华和签到id
        text_sign_content.setTag(new Object[]{isQuanwen, isJingXuan == 1, signId});
        text_sign_content.setText(s1);

        // Deferred until after layout so that getLineCount and getLayout reflect the new text;
        // before the first layout getLayout can be null.
        text_sign_content.post(new Runnable() {
          @Override
          public void run() {
            Object[] signStatus = (Object[]) text_sign_content.getTag();
            boolean isQuanwen = (boolean) signStatus[0];
            boolean isJingxuan = (boolean) signStatus[1];
            int signId = (int) signStatus[2];
            // Reads back the text now on screen, meaning the possibly shortened s1, not the method
            // argument that this local shadows.
            String signContent = text_sign_content.getText().toString();
            // Past three lines, the text is rebuilt from the first three lines exactly as laid
            // out, so the result fits the visible height.
            if (text_sign_content.getLineCount() > 3) {
              Layout layout = text_sign_content.getLayout();
              String newSignContent = "";
              for (int i = 0; i < 3; i++) {
                int startIndex = layout.getLineStart(i);
                int endIndex = layout.getLineEnd(i);
                // Keeps substring inside the string. When the third line ends at the very end of
                // the text, this drops that final character.
                if (endIndex > signContent.length() - 1) {//防止超出字符串长度
                  endIndex = signContent.length() - 1;
                }
                newSignContent += signContent.substring(startIndex, endIndex);
              }
              // Removes four more characters to leave room for "…" and " 全文" on the third line.
              // Example: 60 characters over three lines keep 56. Text of four characters or fewer
              // is left whole.
              if (newSignContent.length() > 4) {
                signContent = newSignContent.substring(0, newSignContent.length() - 4);
              }
              // Forces the more-link even when the text was under 80 characters but wrapped past
              // three lines.
              isQuanwen = true;
            }


            if (isQuanwen) {
              //是否添加精华标识
              String content = (isJingxuan ? "_" : "") + signContent + "…" + " 全文";//其中_是精华的占位符
              // The link span set just below always covers the last two characters, which are the
              // "全文" label, and opens the sign pager for signId.
              SpannableString spannable = new SpannableString(content);
              if (isJingxuan) {
                Drawable drawable = text_sign_content.getContext().getResources().getDrawable(R.drawable.ic_item_sign_content_jingxuan);
                // An ImageSpan draws nothing useful without bounds, so they are set to the
                // drawable's intrinsic size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
                // Covers only the "_" placeholder character, so the icon replaces it and the text
                // after it is left untouched.
                spannable.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
              }

              //末尾“全文”两字可点击，跳转签到详情
              spannable.setSpan(new OnMoreSginContentClickable(
                      new OnMoreSginContentClickListener(signId),
                      text_sign_content.getContext().getResources().getColor(R.color.bg_default_text_click_four)
              ), content.length() - 2, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
              text_sign_content.setTextColor(text_sign_content.getContext().getResources().getColor(R.color.goal_gisn_time_color));
              text_sign_content.setText(spannable);

            } else {//不超过3行则展示全部内容
              // Edge trimming applies only to texts longer than two characters; it removes a
              // single trailing newline.
              if (signContent.length() > 2) {//去除首尾的换行
                if(signContent.substring(0, 2).equals("\n")){
                  signContent = signContent.substring(2);
                }
                if (signContent.substring(signContent.length() - 1, signContent.length()).equals("\n")) {
                  signContent = signContent.substring(0, signContent.length() - 1);
                }
              }
              if (isJingxuan) {
                // The "_ " prefix reserves a character for the icon plus a space. A second post is
                // needed because the line count depends on this newly set text.
                signContent = "_ " + signContent;
                text_sign_content.setText(signContent);
                text_sign_content.post(new Runnable() {
                  @Override
                  public void run() {
                    SpannableString spannable = new SpannableString(text_sign_content.getText().toString());
                    Drawable drawable = text_sign_content.getContext().getResources().getDrawable(R.drawable.ic_item_sign_content_jingxuan);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    // A single-line text gets CenterImageSpan and a wrapped text gets baseline
                    // alignment, so the icon's placement depends on how the prefixed text wrapped.
                    int count = text_sign_content.getLineCount();
                    ImageSpan imageSpan;
                    if (count <= 1) {
                      imageSpan = new CenterImageSpan(drawable);
                    } else {
                      imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
                    }
                    spannable.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text_sign_content.setText(spannable);
                  }
                });
              } else {
                text_sign_content.setText(signContent);
              }
            }
          }
        });
      }
      // Empty or null address hides the row; this runs only on the not-closed branch, because the
      // closed branch already hid it.
      if (TextUtils.isEmpty(signAddress)) {
        text_sign_address.setVisibility(View.GONE);
      } else {
        text_sign_address.setVisibility(View.VISIBLE);
        text_sign_address.setText(signAddress);
      }
    }
  }

  /**
   * Binds a followed-feed entry. A null bean hides everything. Without sign data, only the target
   * title is shown, and only when the entry has sign content. With sign data, the title falls back
   * from recommend title to sign title to target title, while the body text comes from the
   * attention bean itself.
   */
  public void showSignContent(AttentionInfoBean attentionInfoBean) {
    if (attentionInfoBean == null) {
      text_sign_title.setVisibility(View.GONE);
      ly_sign_content_root.setVisibility(View.GONE);
    } else {
      // Set in every non-null case, even when the title ends up hidden; a title tap opens the goal
      // page using this bean's challengeId.
      text_sign_title.setOnClickListener(new OnSignViewClickListener(attentionInfoBean));
      if (attentionInfoBean.getSignData() == null) {
        if (!TextUtils.isEmpty(attentionInfoBean.getSignContent())) {
          ly_sign_content_root.setVisibility(View.GONE);

          text_sign_title.setVisibility(View.VISIBLE);
          text_sign_title.setText(attentionInfoBean.getTargetTitle());
        } else {
          text_sign_title.setVisibility(View.GONE);
          ly_sign_content_root.setVisibility(View.GONE);
        }
      } else {
        SignInfoBean signDataBean = attentionInfoBean.getSignData();
        text_sign_title.setVisibility(View.VISIBLE);
        ly_sign_content_root.setVisibility(View.VISIBLE);
        ly_sign_content_root.setOnClickListener(new OnSignViewClickListener(attentionInfoBean));
        // isTuijian is 1 exactly when a recommend title exists, and that same title then wins the
        // title choice.
        showSignContent(
                signDataBean.getSignId(),
                TextUtils.isEmpty(signDataBean.getRecommendTitle()) ? 0 : 1,
                signDataBean.getIsEssence(),
                signDataBean.getIsClose(),
                TextUtils.isEmpty(signDataBean.getRecommendTitle()) ? (TextUtils.isEmpty(signDataBean.getTitle()) ? attentionInfoBean.getTargetTitle() : signDataBean.getTitle()) : signDataBean.getRecommendTitle(),
                attentionInfoBean.getSignContent(),
                signDataBean.getSignAddress()
        );
        text_sign_address.setOnClickListener(new OnSignViewClickListener(attentionInfoBean));
        // The content view's listener is attached only when the view is visible, which the call
        // above decides from the body text.
        if (text_sign_content.getVisibility() == View.VISIBLE) {
          text_sign_content.setOnClickListener(new OnSignViewClickListener(attentionInfoBean));
        }

      }
    }
  }


  /*获取目标签到*/
  public void showGoalContentSign(SignInfoBean signInfoBean) {
    if (signInfoBean == null) {
      ly_sign_content_root.setVisibility(View.GONE);
      text_sign_title.setVisibility(View.GONE);
    } else {
      ly_sign_content_root.setVisibility(View.VISIBLE);
      showSignContent(
              signInfoBean.getSignId(),
              TextUtils.isEmpty(signInfoBean.getRecommendTitle()) ? 0 : 1,
              signInfoBean.getIsEssence(),
              signInfoBean.getIsClose(),
              TextUtils.isEmpty(signInfoBean.getRecommendTitle()) ? signInfoBean.getTitle() : signInfoBean.getRecommendTitle(),
              signInfoBean.getContent(),
              signInfoBean.getSignAddress()
      );
      text_sign_title.setOnClickListener(new OnSignViewClickListener(signInfoBean));
      text_sign_address.setOnClickListener(new OnSignViewClickListener(signInfoBean));
      if (text_sign_content.getVisibility() == View.VISIBLE) {
        text_sign_content.setOnClickListener(new OnSignViewClickListener(signInfoBean));
      }
    }
  }

  /**
   * List variant: it passes an empty body so the shared binder hides the body and skips
   * truncation, then draws the full body here itself. A body tap copies the text through the
   * callback instead of opening details; the root gets no listener here.
   */
  public void showSignListContent(SignInfoBean signInfoBean) {
    if (signInfoBean == null) {
      ly_sign_content_root.setVisibility(View.GONE);
    } else {
      ly_sign_content_root.setVisibility(View.VISIBLE);
      showSignContent(
              signInfoBean.getSignId(),
              0,
              signInfoBean.getIsEssence(),
              signInfoBean.getIsClose(),
              signInfoBean.getTitle(),
              "",
              signInfoBean.getSignAddress()
      );
      text_sign_title.setOnClickListener(new OnSignViewClickListener(signInfoBean));
      // Visibility follows the raw content even for a closed sign, so the blocked message appears
      // only when there was body text.
      if (TextUtils.isEmpty(signInfoBean.getContent())) {
        text_sign_content.setVisibility(View.GONE);
      } else {
        text_sign_content.setVisibility(View.VISIBLE);
        // Red for a closed sign, the normal grey-text colour otherwise.
        text_sign_content.setTextColor(text_sign_content.getContext().getResources().getColor(signInfoBean.getIsClose() == 1 ? R.color.main_red : R.color.goal_gisn_time_color));
        if (signInfoBean.getIsClose() == 1) {
          text_sign_content.setText("签到内容已被系统屏蔽");
        }else if (signInfoBean.getIsEssence() != 0) {
          //精华，添加【_标识符】
          String signContent = "_ " + signInfoBean.getContent();
          // Any non-zero essence flag adds the icon here, whereas the shared binder requires
          // exactly 1.
          text_sign_content.setText(signContent);

          // Posted so that the line count, which picks the icon alignment, is measured on the
          // prefixed text.
          text_sign_content.post(new Runnable() {
            @Override
            public void run() {
              SpannableString spannable = new SpannableString(text_sign_content.getText().toString());
              Drawable drawable = text_sign_content.getContext().getResources().getDrawable(R.drawable.ic_item_sign_content_jingxuan);
              drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
              int count = text_sign_content.getLineCount();
              ImageSpan imageSpan;
              if (count <= 1) {
                imageSpan = new CenterImageSpan(drawable);
              } else {
                imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
              }
              spannable.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
              text_sign_content.setText(spannable);
            }
          });
        } else {
          text_sign_content.setText(signInfoBean.getContent());
        }


        // Captures the raw content at bind time, so the copy callback gets the text without the "_
        // " prefix or any span.
        class OnSignContentClickListener extends NoDoubleClickListener {
          private String signContent;

          OnSignContentClickListener(String signContent) {
            this.signContent = signContent;
          }

          @Override
          public void onNoDoubleClick(View v) {
            onSignListContentClickListener.onSignContentCopy(signContent);
          }
        }
        // Replaces any listener left on the recycled view by an earlier bind.
        text_sign_content.setOnClickListener(new OnSignContentClickListener(signInfoBean.getContent()));
      }
      // The address opens the map using this sign's address and coordinates.
      text_sign_address.setOnClickListener(new OnSignViewClickListener(signInfoBean));
    }
  }

  /**
   * Same as the two-argument version with from set to 0.
   */
  public void showSignContent(GoalInfoBean goalInfoBean) {
    showSignContent(goalInfoBean, 0);
  }

  /**
   * Binds a goal card. The from value is forwarded into every listener and ends up in the launched
   * activities' bundles. Without a last sign only the goal title shows; with one, the full sign
   * text block is drawn and all four views open pages for that goal.
   */
  public void showSignContent(GoalInfoBean goalInfoBean, int from) {
    if (goalInfoBean == null) {
      ly_sign_content_root.setVisibility(View.GONE);
      text_sign_title.setVisibility(View.GONE);
    } else {
      // No last sign: the body block is hidden and the title alone is tappable.
      if (goalInfoBean.getLastSignInfo() == null) {
        ly_sign_content_root.setVisibility(View.GONE);
        text_sign_title.setVisibility(View.VISIBLE);
        text_sign_title.setText(goalInfoBean.getTitle());
        text_sign_title.setOnClickListener(new OnSignViewClickListener(goalInfoBean, from));
      } else {
        SignInfoBean signInfoBean = goalInfoBean.getLastSignInfo();
        ly_sign_content_root.setVisibility(View.VISIBLE);
        ly_sign_content_root.setOnClickListener(new OnSignViewClickListener(goalInfoBean, from));
        // The essence flag prefers the goal's value whenever it is above -1 and otherwise uses the
        // sign's. Example: goal -1 with sign 1 gives 1. The title falls back from recommend title
        // to sign title to goal title.
        showSignContent(
                signInfoBean.getSignId(),
                TextUtils.isEmpty(signInfoBean.getRecommendTitle()) ? 0 : 1,
                goalInfoBean.getIsEssence() > -1 ? goalInfoBean.getIsEssence() : signInfoBean.getIsEssence(),
                signInfoBean.getIsClose(),
                TextUtils.isEmpty(signInfoBean.getRecommendTitle()) ? (TextUtils.isEmpty(signInfoBean.getTitle()) ? goalInfoBean.getTitle() : signInfoBean.getTitle()) : signInfoBean.getRecommendTitle(),
                signInfoBean.getContent(),
                signInfoBean.getSignAddress()
        );
        text_sign_title.setOnClickListener(new OnSignViewClickListener(goalInfoBean, from));
        // Unlike the other binders, the body listener is set whether or not the body is visible.
        text_sign_content.setOnClickListener(new OnSignViewClickListener(goalInfoBean, from));
        text_sign_address.setOnClickListener(new OnSignViewClickListener(goalInfoBean, from));
      }
    }
  }


  /**
   * Hides every media container for a post with no attachments. The null checks let it run on item
   * layouts that lack some of these views, since findViewById returns null for ids it cannot find.
   */
  public void showSignEmpty() {
    if (fl_sign_video != null) {
      fl_sign_video.setVisibility(View.GONE);
    }
    if (ly_sign_img_grid != null) {
      ly_sign_img_grid.setVisibility(View.GONE);
    }
    if (img_sign_icon_one != null) {
      img_sign_icon_one.setVisibility(View.GONE);
    }
    if (img_hint_long_img != null) {
      img_hint_long_img.setVisibility(View.GONE);
    }
  }


  /*视频信息内容*/
  public void showSignVideo(int signId, VodInfo vodInfo) {
    showSignVideo(signId, vodInfo, 0);
  }

  /**
   * Binds the inline video. It hides the other media, then shows the frame only when there is data
   * and a URL for the given status. It sizes the frame, loads the cover, resets play state and
   * points the reused player at the render view. Playback is not started here; playVideo or the
   * play button starts it later.
   */
  public void showSignVideo(final int signId, final VodInfo vodInfo, final int from) {
    if (img_sign_icon_one != null) {
      img_sign_icon_one.setVisibility(View.GONE);
    }
    if (img_hint_long_img != null) {
      img_hint_long_img.setVisibility(View.GONE);
    }
    if (ly_sign_img_grid != null) {
      ly_sign_img_grid.setVisibility(View.GONE);
    }
    // Status 0 requires vodUrl and status 1 requires the mdpi URL. Other status values pass both
    // checks, so the frame is shown.
    if (vodInfo == null
            || (vodInfo.getVideoStatus() == 0 && TextUtils.isEmpty(vodInfo.getVodUrl()))
            || (vodInfo.getVideoStatus() == 1 && TextUtils.isEmpty(vodInfo.getVideo_url_mdpi()))) {
      fl_sign_video.setVisibility(View.GONE);
    } else {
      fl_sign_video.setVisibility(View.VISIBLE);
      // Clears the previous item's last frame and hides the surface, so a recycled view shows the
      // cover until the player reports event 2013.
      tvv_video.clearLastFrame(false);
      tvv_video.setVisibility(View.GONE);
      // The width is 3/5 of the item and the height follows the aspect ratio. Example: windowWidth
      // 1080 and a 720x1280 video give ratio 0.5625, width 648 and height 1152.
      float pingbi = (float) vodInfo.getWidth() / (float) vodInfo.getHeight();
      int width = windowWidth * 3 / 5;
      int height = (int) (width / pingbi);
      // The cast assumes the frame sits in a LinearLayout; the same params object is edited in
      // place.
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fl_sign_video.getLayoutParams();
      layoutParams.width = width;
      layoutParams.height = height;

      if (vodInfo.getMusicObj() != null) {
        img_video_bgm_icon.setVisibility(View.GONE);
        text_video_bgm_name.setVisibility(View.GONE);
      } else {
        img_video_bgm_icon.setVisibility(View.GONE);
        text_video_bgm_name.setVisibility(View.GONE);
      }
      img_video_cover.setVisibility(View.VISIBLE);
      // With status 1 the cover value is treated as a file path and wrapped with Uri.fromFile;
      // otherwise it is passed to GlideUtils as a URL string.
      if (vodInfo.getVideoStatus() == 1) {
        GlideUtils.showImage(img_video_cover, Uri.fromFile(new File(vodInfo.getCoverUrl())), GlideUtils.IMAGE_CENTER_TYPE_FIT);
      } else {
        GlideUtils.showImage(img_video_cover, vodInfo.getCoverUrl(), GlideUtils.IMAGE_CENTER_TYPE_FIT);
      }

      // Dropping the listener makes the next play request go through initOnVideoPlayListener, so
      // startPlay runs for the newly bound path instead of resuming the old one.
      onVideoPlayListener = null;
      img_video_player.setOnClickListener(null);
      tvv_video.setOnClickListener(null);

      img_video_player.setSelected(false);
      // The play button toggles inline playback, while a tap on the video surface opens the
      // full-screen player with the sign id and from.
      img_video_player.setOnClickListener(new OnPlayerVideoClickListener(vodInfo));
      tvv_video.setOnClickListener(new OnPlayerVideoClickListener(signId, vodInfo, from));

      // The player is created at most once per holder and reused for every later bind.
      if (videoInstanceUtils == null) {
        videoInstanceUtils = new VideoInstanceUtils();
        if (txVodPlayer == null) {
          txVodPlayer = videoInstanceUtils.instantiateVodPlayer(fl_sign_video.getContext());
        }
      }
      // A fresh event listener is installed on each bind and replaces the one from the previous
      // bind.
      txVodPlayer.setVodListener(new OnVodPlayListener());
      txVodPlayer.setPlayerView(tvv_video);
      // Playback always uses the mdpi URL, whatever the status.
      videoPath = vodInfo.getVideo_url_mdpi();
      // Stops whatever the reused player was playing for the previous item; the new path waits
      // until a play request.
      txVodPlayer.stopPlay(false);
      img_video_player.setSelected(false);
    }
  }

  /**
   * Shows the first attachment in the single-image view after hiding the video, the grid and the
   * hint. Null or empty input just hides the single view.
   */
  private void showSignImageOne(FragmentActivity fragmentActivity, Fragment fragment,List<SignAttachBean> signImages) {
    img_hint_long_img.setVisibility(View.GONE);
    if (fl_sign_video != null) {
      fl_sign_video.setVisibility(View.GONE);
    }
    if (ly_sign_img_grid != null) {
      ly_sign_img_grid.setVisibility(View.GONE);
    }
    if (signImages == null || signImages.size() == 0) {
      img_sign_icon_one.setVisibility(View.GONE);
    } else {
      SignAttachBean signAttachBean = signImages.get(0);
      // Clears the recycled view's old picture before the asynchronous load, so a stale image
      // doesn't flash.
      img_sign_icon_one.setImageResource(0);
      img_sign_icon_one.setVisibility(View.VISIBLE);
      // The hint view and item width are passed along, so sizing and the hint for this image are
      // decided inside GlideUtils.
      GlideUtils.showImageByGoalSignOne(fragmentActivity,fragment,img_sign_icon_one, img_hint_long_img, signAttachBean.getAttachUrl(), windowWidth);
      // A tap opens the viewer on just this one image.
      img_sign_icon_one.setOnClickListener(new OnShowImageOneClickListener(signAttachBean,fragmentActivity,fragment,img_sign_icon_one));
    }
  }

  /**
   * Common preamble for the grid setters. It hides the video, single image and hint, hides the
   * grid for null or empty input, and hands exactly one image to showSignImageOne. It returns true
   * only for two or more images, which is the only case where callers fill grid cells.
   */
  private boolean showSignImageCheck(FragmentActivity fragmentActivity, Fragment fragment,List<SignAttachBean> signImages) {
    boolean hasGrid = false;
    if (fl_sign_video != null) {
      fl_sign_video.setVisibility(View.GONE);
    }
    if (img_sign_icon_one != null) {
      img_sign_icon_one.setVisibility(View.GONE);
    }
    if (img_hint_long_img != null) {
      img_hint_long_img.setVisibility(View.GONE);
    }
    if (ly_sign_img_grid == null || signImages == null || signImages.size() == 0) {
      if (ly_sign_img_grid != null) {
        ly_sign_img_grid.setVisibility(View.GONE);
      }
    } else {
      // For a single image the grid is made visible here but hidden again inside showSignImageOne.
      ly_sign_img_grid.setVisibility(View.VISIBLE);
      if (signImages.size() == 1) {
        showSignImageOne(fragmentActivity, fragment,signImages);
      } else {
        hasGrid = true;
      }
    }
    return hasGrid;
  }

  /**
   * Grid variant for sign pages: two or four images use large two-per-row cells, and every other
   * count up to nine uses three-per-row cells.
   */
  public void showSignImageBySignContent(FragmentActivity fragmentActivity, Fragment fragment,List<SignAttachBean> signImages) {
    if (showSignImageCheck(fragmentActivity, fragment, signImages)) {
      ly_sign_img_grid.setVisibility(View.VISIBLE);

      // Both sizes are computed only while they are still 0, so the first bind's values are reused
      // by later binds.
      if (imageHeight == 0) {
        imageHeight = windowWidth / 3 - DisplayUtil.dip2px(ly_sign_img_grid.getContext(), 15);
      }
      if (imageHeight_two == 0) {
        imageHeight_two = windowWidth / 2 - DisplayUtil.dip2px(ly_sign_img_grid.getContext(), 20);
      }

      ly_sign_img_grid_one.setVisibility(View.VISIBLE);
      ly_sign_img_grid_two.setVisibility(View.GONE);
      ly_sign_img_grid_three.setVisibility(View.GONE);

      int size = signImages.size();
      // With two images only row one gets two cells; with four, rows one and two each get two,
      // with row two showing list indices 2 and 3.
      if (size == 2 || size == 4) {
        //两张或四张图片时按每行两张的大图展示
        showImage_1_1(fragmentActivity,fragment,signImages,imageHeight_two);
        showImage_1_2(fragmentActivity,fragment,signImages,imageHeight_two);
        if (size == 4) {
          showImage_2_1(fragmentActivity,fragment,signImages,imageHeight_two,2);
          showImage_2_2(fragmentActivity,fragment,signImages,imageHeight_two,3);
        }
      } else {
        // Each further image reveals one more cell in reading order. Beyond nine images only nine
        // cells fill, but the viewer still receives the whole list.
        showImage_1_1(fragmentActivity,fragment,signImages);
        if (size > 1) {
          showImage_1_2(fragmentActivity,fragment,signImages);
          if (size > 2) {
            showImage_1_3(fragmentActivity,fragment,signImages);
            if (size > 3) {
              showImage_2_1(fragmentActivity,fragment,signImages);
              if (size > 4) {
                showImage_2_2(fragmentActivity,fragment,signImages);
                if (size > 5) {
                  showImage_2_3(fragmentActivity,fragment,signImages);
                  if (size > 6) {
                    showImage_3_1(fragmentActivity,fragment,signImages);
                    if (size > 7) {
                      showImage_3_2(fragmentActivity,fragment,signImages);
                      if (size > 8) {
                        showImage_3_3(fragmentActivity,fragment,signImages);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * List variant: it sets the cell size to a quarter of the width on every call. The value stays
   * cached, so later showSignImage calls on this holder keep that size instead of computing their
   * own.
   */
  public void showSignListImage(FragmentActivity fragmentActivity, Fragment fragment,List<SignAttachBean> signImages) {
    imageHeight = windowWidth / 4;
    showSignImage(fragmentActivity,fragment,signImages);
  }

  /**
   * Three-per-row grid where only four images get special handling; two images use the same cell
   * size as three.
   */
  public void showSignImage(FragmentActivity fragmentActivity, Fragment fragment,List<SignAttachBean> signImages) {
    if (showSignImageCheck(fragmentActivity, fragment, signImages)) {
      if (imageHeight == 0) {
        imageHeight = windowWidth / 3 - DisplayUtil.dip2px(ly_sign_img_grid.getContext(), 15);
      }
      ly_sign_img_grid_one.setVisibility(View.VISIBLE);
      ly_sign_img_grid_two.setVisibility(View.GONE);
      ly_sign_img_grid_three.setVisibility(View.GONE);

      int size = signImages.size();
      // Four images become two rows of two at the three-per-row cell size, with row two showing
      // list indices 2 and 3.
      if (size == 4) {
        //四张图片时按两行、每行两张展示
        showImage_1_1(fragmentActivity, fragment, signImages);
        showImage_1_2(fragmentActivity, fragment, signImages);
        showImage_2_1(fragmentActivity, fragment, signImages, imageHeight, 2);
        showImage_2_2(fragmentActivity, fragment, signImages, imageHeight, 3);
      } else {
        showImage_1_1(fragmentActivity, fragment, signImages);
        if (size > 1) {
          showImage_1_2(fragmentActivity, fragment, signImages);
          if (size > 2) {
            showImage_1_3(fragmentActivity, fragment, signImages);
            // On this branch the size is at least five, so row two starts with indices 3 and 4
            // through the default overloads.
            if (size > 3) {
              showImage_2_1(fragmentActivity, fragment, signImages);
              showImage_2_2(fragmentActivity, fragment, signImages);
              if (size > 5) {
                showImage_2_3(fragmentActivity, fragment, signImages);
                if (size > 6) {
                  showImage_3_1(fragmentActivity, fragment, signImages);
                  if (size > 7) {
                    showImage_3_2(fragmentActivity, fragment, signImages);
                    if (size > 8) {
                      showImage_3_3(fragmentActivity, fragment, signImages);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }


  /*第一行第一张图片，同时重置各行的显示状态*/
  private void showImage_1_1(FragmentActivity fragmentActivity, Fragment fragment,List<SignAttachBean> signImages, int imageHeight) {
    ly_sign_img_grid_one.setVisibility(View.VISIBLE);
    ly_sign_img_grid_two.setVisibility(View.GONE);
    ly_sign_img_grid_three.setVisibility(View.GONE);
    ImageView imageView = img_goal_one_one;
    imageView.setVisibility(View.VISIBLE);
    img_goal_one_two.setVisibility(View.GONE);
    img_goal_one_three.setVisibility(View.GONE);
    // Square cell: the layout params are edited in place to the given side length.
    imageView.getLayoutParams().height = imageHeight;
    imageView.getLayoutParams().width = imageHeight;
    imageView.setImageResource(0);
    GlideUtils.showImageByGoalSignMore(fragmentActivity,fragment,imageView, signImages.get(0).getAttachUrl());
    // Each cell's listener gets the whole list; the viewer position is worked out from the tapped
    // view's id.
    imageView.setOnClickListener(new OnShowImageClickListener(signImages,fragmentActivity,fragment,imageView));
  }

  /**
   * Uses the cached imageHeight field, which the four-argument overload's parameter shadows.
   */
  private void showImage_1_1(FragmentActivity fragmentActivity, Fragment fragment,List<SignAttachBean> signImages) {
    showImage_1_1(fragmentActivity,fragment,signImages, imageHeight);
  }

  /**
   * Shows list index 1; the height argument picks between the two-per-row and three-per-row sizes.
   */
  private void showImage_1_2(FragmentActivity fragmentActivity, Fragment fragment,List<SignAttachBean> signImages, int imageHeight) {
    ImageView imageView = img_goal_one_two;
    imageView.setVisibility(View.VISIBLE);
    imageView.getLayoutParams().height = imageHeight;
    imageView.getLayoutParams().width = imageHeight;
    imageView.setImageResource(0);
    GlideUtils.showImageByGoalSignMore(fragmentActivity,fragment,imageView, signImages.get(1).getAttachUrl());
    imageView.setOnClickListener(new OnShowImageClickListener(signImages,fragmentActivity,fragment,imageView));
  }


  /**
   * Three-per-row size from the cached field.
   */
  private void showImage_1_2(FragmentActivity fragmentActivity, Fragment fragment,List<SignAttachBean> signImages) {
    showImage_1_2(fragmentActivity,fragment,signImages, imageHeight);
  }

  /**
   * Shows list index 2 and is used only in the three-per-row layouts.
   */
  private void showImage_1_3(FragmentActivity fragmentActivity, Fragment fragment,List<SignAttachBean> signImages) {
    ImageView imageView = img_goal_one_three;
    imageView.setVisibility(View.VISIBLE);
    imageView.getLayoutParams().height = imageHeight;
    imageView.getLayoutParams().width = imageHeight;
    imageView.setImageResource(0);
    GlideUtils.showImageByGoalSignMore(fragmentActivity,fragment,imageView, signImages.get(2).getAttachUrl());
    imageView.setOnClickListener(new OnShowImageClickListener(signImages,fragmentActivity,fragment,imageView));
  }


  /**
   * Reveals row two and hides its other two cells before filling the first one. The position is
   * the list index: 2 in the two-per-row layouts and 3 in the three-per-row ones.
   */
  private void showImage_2_1(FragmentActivity fragmentActivity, Fragment fragment,List<SignAttachBean> signImages, int imageHeight, int opsition) {
    ly_sign_img_grid_two.setVisibility(View.VISIBLE);
    ImageView imageView = img_goal_two_one;
    imageView.setVisibility(View.VISIBLE);
    img_goal_two_two.setVisibility(View.GONE);
    img_goal_two_three.setVisibility(View.GONE);
    imageView.getLayoutParams().height = imageHeight;
    imageView.getLayoutParams().width = imageHeight;
    imageView.setImageResource(0);
    GlideUtils.showImageByGoalSignMore(fragmentActivity,fragment,imageView, signImages.get(opsition).getAttachUrl());
    imageView.setOnClickListener(new OnShowImageClickListener(signImages,fragmentActivity,fragment,imageView));
  }

  /**
   * Defaults to index 3, the fourth image in the three-per-row order.
   */
  private void showImage_2_1(FragmentActivity fragmentActivity, Fragment fragment,List<SignAttachBean> signImages) {
    showImage_2_1(fragmentActivity,fragment,signImages, imageHeight, 3);
  }

  /**
   * Fills row two's second cell from the given index: 3 in the two-per-row layouts and 4
   * otherwise.
   */
  private void showImage_2_2(FragmentActivity fragmentActivity, Fragment fragment,List<SignAttachBean> signImages, int imageHeight, int opsition) {
    ImageView imageView = img_goal_two_two;
    imageView.setVisibility(View.VISIBLE);
    imageView.getLayoutParams().height = imageHeight;
    imageView.getLayoutParams().width = imageHeight;
    imageView.setImageResource(0);
    GlideUtils.showImageByGoalSignMore(fragmentActivity,fragment,imageView, signImages.get(opsition).getAttachUrl());
    imageView.setOnClickListener(new OnShowImageClickListener(signImages,fragmentActivity,fragment,imageView));
  }

  /**
   * Defaults to index 4, the fifth image.
   */
  private void showImage_2_2(FragmentActivity fragmentActivity, Fragment fragment,List<SignAttachBean> signImages) {
    showImage_2_2(fragmentActivity,fragment,signImages, imageHeight, 4);
  }

  /**
   * Shows list index 5, the sixth image.
   */
  private void showImage_2_3(FragmentActivity fragmentActivity, Fragment fragment,List<SignAttachBean> signImages) {
    ImageView imageView = img_goal_two_three;
    imageView.setVisibility(View.VISIBLE);
    imageView.getLayoutParams().height = imageHeight;
    imageView.getLayoutParams().width = imageHeight;
    imageView.setImageResource(0);
    GlideUtils.showImageByGoalSignMore(fragmentActivity,fragment,imageView, signImages.get(5).getAttachUrl());
    imageView.setOnClickListener(new OnShowImageClickListener(signImages,fragmentActivity,fragment,imageView));
  }

  /**
   * Reveals row three and hides its other cells, then shows list index 6.
   */
  private void showImage_3_1(FragmentActivity fragmentActivity, Fragment fragment,List<SignAttachBean> signImages) {
    ly_sign_img_grid_three.setVisibility(View.VISIBLE);
    ImageView imageView = img_goal_three_one;
    imageView.setVisibility(View.VISIBLE);
    img_goal_three_two.setVisibility(View.GONE);
    img_goal_three_three.setVisibility(View.GONE);
    imageView.getLayoutParams().height = imageHeight;
    imageView.getLayoutParams().width = imageHeight;
    imageView.setImageResource(0);
    GlideUtils.showImageByGoalSignMore(fragmentActivity,fragment,imageView, signImages.get(6).getAttachUrl());
    imageView.setOnClickListener(new OnShowImageClickListener(signImages,fragmentActivity,fragment,imageView));
  }

  /**
   * Shows list index 7.
   */
  private void showImage_3_2(FragmentActivity fragmentActivity, Fragment fragment,List<SignAttachBean> signImages) {
    ImageView imageView = img_goal_three_two;
    imageView.setVisibility(View.VISIBLE);
    imageView.getLayoutParams().height = imageHeight;
    imageView.getLayoutParams().width = imageHeight;
    imageView.setImageResource(0);
    GlideUtils.showImageByGoalSignMore(fragmentActivity,fragment,imageView, signImages.get(7).getAttachUrl());
    imageView.setOnClickListener(new OnShowImageClickListener(signImages,fragmentActivity,fragment,imageView));
  }

  /**
   * Shows list index 8, the last cell; any images past nine get no cell.
   */
  private void showImage_3_3(FragmentActivity fragmentActivity, Fragment fragment,List<SignAttachBean> signImages) {
    ImageView imageView = img_goal_three_three;
    imageView.setVisibility(View.VISIBLE);
    imageView.getLayoutParams().height = imageHeight;
    imageView.getLayoutParams().width = imageHeight;
    imageView.setImageResource(0);
    GlideUtils.showImageByGoalSignMore(fragmentActivity,fragment,imageView, signImages.get(8).getAttachUrl());
    imageView.setOnClickListener(new OnShowImageClickListener(signImages,fragmentActivity,fragment,imageView));
  }


  /**
   * Click handler for the title, body, root and address, built from exactly one of three beans. It
   * dispatches on the tapped view's id and checks the beans in the order attention, goal, sign.
   * Only the goal constructor sets from; the other two leave it 0.
   */
  private class OnSignViewClickListener extends NoDoubleClickListener {
    private AttentionInfoBean attentionInfoBean;
    private GoalInfoBean goalInfoBean;
    private SignInfoBean signInfoBean;
    private int from;

    private OnSignViewClickListener(GoalInfoBean goalInfoBean, int from) {
      this.goalInfoBean = goalInfoBean;
      this.from = from;
    }

    private OnSignViewClickListener(AttentionInfoBean attentionInfoBean) {
      this.attentionInfoBean = attentionInfoBean;
    }

    private OnSignViewClickListener(SignInfoBean signInfoBean) {
      this.signInfoBean = signInfoBean;
    }

    @Override
    public void onNoDoubleClick(View v) {
      Intent intent;
      Bundle bundle = new Bundle();
      switch (v.getId()) {
        case R.id.text_sign_title:
          // The challenge id travels through GoalContentSession rather than the intent; the bundle
          // carries only from.
          intent = new Intent(v.getContext(), GoalOtherContentActivity.class);
          if (attentionInfoBean != null) {
            GoalContentSession.getSession().put("challengeId", attentionInfoBean.getChallengeId());
          } else if (goalInfoBean != null) {
            GoalContentSession.getSession().put("challengeId", goalInfoBean.getChallengeId());
          } else if (signInfoBean != null) {
            GoalContentSession.getSession().put("challengeId", signInfoBean.getChallengeId());
          }
          bundle.putInt("from", from);
          intent.putExtras(bundle);
          v.getContext().startActivity(intent);
          break;
        // Body and root both open the sign pager. The attention path omits from, and the attention
        // and goal paths do nothing when they have no sign.
        case R.id.text_sign_content:
        case R.id.ly_sign_content_root:
          if (attentionInfoBean != null) {
            if (attentionInfoBean.getSignData() != null) {
              intent = new Intent(v.getContext(), SignViewPagerActivity.class);
              bundle.putInt("sign_id", attentionInfoBean.getSignData().getSignId());
              intent.putExtras(bundle);
              v.getContext().startActivity(intent);
            }
          } else if (goalInfoBean != null) {
            if (goalInfoBean.getLastSignInfo() != null) {
              intent = new Intent(v.getContext(), SignViewPagerActivity.class);
              bundle.putInt("from",from);
              bundle.putInt("sign_id", goalInfoBean.getLastSignInfo().getSignId());
              intent.putExtras(bundle);
              v.getContext().startActivity(intent);
            }
          } else if (signInfoBean != null) {
            intent = new Intent(v.getContext(), SignViewPagerActivity.class);
            bundle.putInt("from",from);
            bundle.putInt("sign_id", signInfoBean.getSignId());
            intent.putExtras(bundle);
            v.getContext().startActivity(intent);
          }
          break;
        // Opens the map with the address text, longitude, latitude and the IS_SHOW_LACTION flag
        // set to 1.
        case R.id.text_sign_address:
          if (attentionInfoBean != null) {
            if (attentionInfoBean.getSignData() != null) {
              intent = new Intent(v.getContext(), MapLocationActivity.class);
              bundle.putString("location_str", attentionInfoBean.getSignData().getSignAddress());
              bundle.putDouble("location_long", attentionInfoBean.getSignData().getPointLon());
              bundle.putDouble("location_lat", attentionInfoBean.getSignData().getPointLat());
              bundle.putInt("IS_SHOW_LACTION", 1);
              intent.putExtras(bundle);
              v.getContext().startActivity(intent);
            }
          } else if (goalInfoBean != null) {
            if (goalInfoBean.getLastSignInfo() != null) {
              intent = new Intent(v.getContext(), MapLocationActivity.class);
              bundle.putString("location_str", goalInfoBean.getLastSignInfo().getSignAddress());
              bundle.putDouble("location_long", goalInfoBean.getLastSignInfo().getPointLon());
              bundle.putDouble("location_lat", goalInfoBean.getLastSignInfo().getPointLat());
              bundle.putInt("IS_SHOW_LACTION", 1);
              intent.putExtras(bundle);
              v.getContext().startActivity(intent);
            }
          } else if (signInfoBean != null) {
            intent = new Intent(v.getContext(), MapLocationActivity.class);
            bundle.putString("location_str", signInfoBean.getSignAddress());
            bundle.putDouble("location_long", signInfoBean.getPointLon());
            bundle.putDouble("location_lat", signInfoBean.getPointLat());
            bundle.putInt("IS_SHOW_LACTION", 1);
            intent.putExtras(bundle);
            v.getContext().startActivity(intent);
          }
          break;
        default:
          break;
      }
    }
  }

  /**
   * Opens the image viewer on the full URL list. The start position is derived from the tapped
   * cell's id, and row-two cells map to indices 2 and 3 for a four-image list, matching how those
   * layouts fill the cells.
   */
  private class OnShowImageClickListener extends NoDoubleClickListener {
    private List<SignAttachBean> signImages;
    private FragmentActivity fragmentActivity;
    private Fragment fragment;
    private ImageView imageView;

    private OnShowImageClickListener(List<SignAttachBean> signImages, FragmentActivity fragmentActivity, Fragment fragment, ImageView imageView) {
      this.signImages = signImages;
      this.fragmentActivity = fragmentActivity;
      this.fragment = fragment;
      this.imageView = imageView;
    }

    @Override
    public void onNoDoubleClick(View v) {
      Context context = v.getContext();
      Intent intent = new Intent(context, LookImageActivity.class);
      ArrayList<String> list = new ArrayList<String>();
      // The URL list follows the attachment order, so positions match the indices used when the
      // cells were filled.
      for (SignAttachBean sign : signImages) {
        list.add(sign.getAttachUrl());
      }
      Bundle bundle = new Bundle();
      bundle.putStringArrayList("BUNDLE_KEY_IMAGEURLS", list);
      String url = "";
      switch (v.getId()) {
        case R.id.img_sign_one_one:
          bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 0);
          url = list.get(0);
          break;
        case R.id.img_sign_one_two:
          bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 1);
          url = list.get(1);
          break;
        case R.id.img_sign_one_three:
          bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 2);
          url = list.get(2);
          break;
        case R.id.img_sign_two_one:
          if (signImages.size() == 4) {
            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 2);
            url = list.get(2);
          } else {
            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 3);
            url = list.get(3);
          }
          break;
        case R.id.img_sign_two_two:
          if (signImages.size() == 4) {
            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 3);
            url = list.get(3);
          } else {
            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 4);
            url = list.get(4);
          }
          break;
        case R.id.img_sign_two_three:
          bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 5);
          url = list.get(5);
          break;
        case R.id.img_sign_three_one:
          bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 6);
          url = list.get(6);
          break;
        case R.id.img_sign_three_two:
          bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 7);
          url = list.get(7);
          break;
        case R.id.img_sign_three_three:
          bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 8);
          url = list.get(8);
          break;
        default:
          // Any view that isn't a grid cell opens with no position in the bundle and uses the
          // first URL for the GIF check and the drawable cache.
          if(list.size()>0){
            url=list.get(0);
          }
          break;
      }
      // Off Wi-Fi a GIF plays inside the tapped cell instead of opening the viewer. Otherwise the
      // cell's current drawable is stored in ImageSession under its URL before the viewer starts.
      if (!NetWorkUtils.isWifi(v.getContext()) && BitmapUtils.isGifImg(url)) {
        GlideUtils.showLookImageGif(fragmentActivity, fragment, (ImageView) v, url);
      } else {
        ImageSession.getInstance().addImageDeables(url, imageView.getDrawable());
        intent.putExtras(bundle);
        context.startActivity(intent);
      }
    }
  }

  /**
   * Single-image counterpart: the viewer gets a one-element list at position 0, with the same rule
   * for GIFs off Wi-Fi.
   */
  private class OnShowImageOneClickListener extends NoDoubleClickListener {
    private SignAttachBean signImages;
    private FragmentActivity fragmentActivity;
    private Fragment fragment;
    private ImageView imageView;

    private OnShowImageOneClickListener(SignAttachBean signImages, FragmentActivity fragmentActivity, Fragment fragment, ImageView imageView) {
      this.signImages = signImages;
      this.fragmentActivity = fragmentActivity;
      this.fragment = fragment;
      this.imageView = imageView;
    }

    @Override
    public void onNoDoubleClick(View v) {
      Context context = v.getContext();
      Intent intent = new Intent(context, LookImageActivity.class);
      ArrayList<String> list = new ArrayList<String>();
      list.add(signImages.getAttachUrl());
      Bundle bundle = new Bundle();
      bundle.putStringArrayList("BUNDLE_KEY_IMAGEURLS", list);
      bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 0);
      String url = "";
      url = signImages.getAttachUrl();
      if (!NetWorkUtils.isWifi(v.getContext()) && BitmapUtils.isGifImg(url)) {
        GlideUtils.showLookImageGif(fragmentActivity, fragment, (ImageView) v, url);
      } else {
        ImageSession.getInstance().addImageDeables(url, imageView.getDrawable());
        intent.putExtras(bundle);
        context.startActivity(intent);
      }
    }
  }

  //视频点击：播放按钮切换播放暂停，视频区域进入播放页
  private class OnPlayerVideoClickListener extends NoDoubleClickListener {
    private int signId;
    private VodInfo vodInfo;
    private int type;
    private int from;

    private OnPlayerVideoClickListener(VodInfo vodInfo) {
      this.vodInfo = vodInfo;
      type = 0;
    }

    private OnPlayerVideoClickListener(int signId, VodInfo vodInfo, int from) {
      this.signId = signId;
      this.vodInfo = vodInfo;
      type = 1;
      this.from = from;
    }

    @Override
    public void onNoDoubleClick(View v) {
      // The button's selected state serves as the playing flag. Pausing does not check the player,
      // while starting happens only if the player is idle, and unlike playVideo there is no Wi-Fi
      // check.
      if (type == 0) {
        if (v.isSelected()) {
          v.setSelected(false);
          tvv_video.onPause();
          txVodPlayer.pause();
        } else {
          if (!txVodPlayer.isPlaying()) {
            v.setSelected(true);

            // The first tap after a bind starts the new path; later taps only resume.
            if (onVideoPlayListener == null) {
              initOnVideoPlayListener();
            } else {
              tvv_video.onResume();
              txVodPlayer.resume();
            }
          }
        }
      } else {
        // VodInfo is passed whole as a Parcelable together with the sign id and from.
        Intent intent = new Intent(v.getContext(), VideoPlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("sign_id", signId);
        bundle.putInt("from", from);
        bundle.putParcelable("vodInfo", vodInfo);
        intent.putExtras(bundle);

        v.getContext().startActivity(intent);
      }
    }
  }

  //播放器事件监听
  private class OnVodPlayListener implements ITXVodPlayListener {
    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
      onPlayeEvent1(event);
    }

    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

    }

    private void onPlayeEvent1(int event) {
      if (event == 2013) {
        // The surface hidden in showSignVideo is made visible only at this event, and only while
        // the player is idle.
        if (txVodPlayer != null && !txVodPlayer.isPlaying()) {
          tvv_video.setVisibility(View.VISIBLE);
          txVodPlayer.resume();
        }
      } else if (event == 2004) {
        if (txVodPlayer != null && txVodPlayer.isPlaying()) {
          img_video_player.setSelected(true);
        }
      } else if (event == 2003) {
        if (txVodPlayer != null && txVodPlayer.isPlaying()) {
          img_video_cover.setVisibility(View.GONE);
        }
      } else if (event == 2006) {
        img_video_player.setSelected(false);
      } else if (event < 0) {
        // Known negative codes get their own message and any other negative code gets a generic
        // retry message; the result is prefixed with the playback-failed label.
        String desc = "";
        switch (event) {
          case -2306: {
            desc = "获取点播文件信息失败";
          }
          break;
          case -2305: {
            desc = "HLS解密key获取失败";
          }
          break;
          case -2302: {
            desc = "获取加速拉流地址失败";
          }
          break;
          case -2303: {
            desc = "文件不存在";
          }
          break;
          case -2304: {
            desc = "h265解码失败";
          }
          break;
          default: {
            desc = "请稍后再试";
          }
        }
        // The toast uses the video frame's context because the listener keeps no context of its
        // own.
        ToastUtils.INSTANCE.showErrorToast(fl_sign_video.getContext(), "播放失败：" + desc);
      }
    }
  }

  /**
   * Opens the sign pager for the truncated post, with from fixed to 1 whatever the binder's from
   * was.
   */
  private class OnMoreSginContentClickListener extends NoDoubleClickListener {
    private int signId;

    OnMoreSginContentClickListener(int id) {
      signId = id;
    }

    @Override
    public void onNoDoubleClick(View v) {
      {
        Intent intent = new Intent(v.getContext(), SignViewPagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("sign_id", signId);
        bundle.putInt("from", 1);
        intent.putExtras(bundle);
        v.getContext().startActivity(intent);
      }
    }
  }

  /**
   * Link span for the "全文" suffix: it forwards clicks to the wrapped listener and draws in the
   * given colour without an underline.
   */
  private class OnMoreSginContentClickable extends ClickableSpan {
    private View.OnClickListener mListener;
    private int color;

    OnMoreSginContentClickable(View.OnClickListener l, int color) {
      mListener = l;
      this.color = color;
    }

    /**
     * 重写父类点击事件
     */
    @Override
    public void onClick(View v) {
      if (mListener != null) {
        mListener.onClick(v);
      }
    }

    /**
     * 重写父类updateDrawState
     */
    @Override
    public void updateDrawState(TextPaint ds) {
      // Calling super first lets the default link styling apply, and the two lines after it then
      // override the underline and the colour.
      super.updateDrawState(ds);
      ds.setUnderlineText(false);
      ds.setColor(color);
    }
  }

  /**
   * Accessors named after the fields; they hand out the live views, so changes made by callers
   * affect what the binder later shows.
   */
  public LinearLayout ly_sign_content_root() {
    return ly_sign_content_root;
  }

  public EditText text_sign_title() {
    return text_sign_title;
  }

  public EditText text_sign_content() {
    return text_sign_content;
  }

  public ImageView img_sign_icon_one() {
    return img_sign_icon_one;
  }

  public LinearLayout ly_sign_img_grid() {
    return ly_sign_img_grid;
  }

  public LinearLayout ly_sign_img_grid_one() {
    return ly_sign_img_grid_one;
  }

  public LinearLayout ly_sign_img_grid_two() {
    return ly_sign_img_grid_two;
  }

  public LinearLayout ly_sign_img_grid_three() {
    return ly_sign_img_grid_three;
  }

  public ImageView img_goal_one_one() {
    return img_goal_one_one;
  }

  public ImageView img_goal_one_two() {
    return img_goal_one_two;
  }

  public ImageView img_goal_one_three() {
    return img_goal_one_three;
  }

  public ImageView img_goal_two_one() {
    return img_goal_two_one;
  }

  public ImageView img_goal_two_two() {
    return img_goal_two_two;
  }

  public ImageView img_goal_two_three() {
    return img_goal_two_three;
  }

  public ImageView img_goal_three_one() {
    return img_goal_three_one;
  }

  public ImageView img_goal_three_two() {
    return img_goal_three_two;
  }

  public ImageView img_goal_three_three() {
    return img_goal_three_three;
  }

  public TextView text_sign_address() {
    return text_sign_address;
  }

  public ImageView img_hint_long_img() {
    return img_hint_long_img;
  }

  public FrameLayout fl_sign_video() {
    return fl_sign_video;
  }

  public ImageView img_video_cover() {
    return img_video_cover;
  }

  public ImageView img_video_player() {
    return img_video_player;
  }

  public ImageView img_video_bgm_icon() {
    return img_video_bgm_icon;
  }

  public AlwaysMarqueeTextView text_video_bgm_name() {
    return text_video_bgm_name;
  }

  public TXCloudVideoView tvv_video() {
    return tvv_video;
  }

  /**
   * Stays null until the first showSignVideo with playable data.
   */
  public VideoInstanceUtils videoInstanceUtils() {
    return videoInstanceUtils;
  }

  /**
   * Stays null until the first showSignVideo with playable data; callers need to check before use.
   */
  public TXVodPlayer txVodPlayer() {
    return txVodPlayer;
  }

  /**
   * The binder builds its own instance in initOnVideoPlayListener; onPause and onPlay act only
   * while the video frame is visible.
   */
  public interface OnVideoPlayListener {
    void onPause();

    void onPlay();
  }

  /**
   * Implemented by the host so that a tap on the list body can copy the raw text.
   */
  public interface OnSignListContentClickListener {
    void onSignContentCopy(String content);
  }
}
