/*
 * Shows the signed-in user's challenges as a paged list, with a banner carousel, an empty-state
 * panel and a video-upload progress bar in the list header. Requests go out through sendRequest
 * using RequestAction constants. Their results come back in onRequestSuccess and onRequestFinal,
 * which fill the inherited data list that getItemData binds row by row. Row click handlers open
 * other screens and set isRefresh, so the next onResume reloads page 1. settingPosition pairs each
 * startActivityForResult with the row that onActivityResult updates. Calendar entries for running
 * challenges are written on a background thread from a snapshot of the rows, after a calendar
 * permission check.
 */
package com.sybevik.jhqd.view.fragment.change;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.utils.DisplayUtil;
import com.umeng.bean.UmengShareBean;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.appliaction.PermissionsChecker;
import com.sybevik.jhqd.bean.app.AppShowBean;
import com.sybevik.jhqd.bean.change.ChangeChallengeBean;
import com.sybevik.jhqd.bean.change.ChangeLunfanBean;
import com.sybevik.jhqd.bean.chat.ChatCircuseeBean;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.goal.GoalRequestBean;
import com.sybevik.jhqd.bean.goal.GoalSuccessBean;
import com.sybevik.jhqd.bean.video.VideoUploadBean;
import com.sybevik.jhqd.db.dao.CalendarDao;
import com.sybevik.jhqd.easemob.EaseReceiveHelper;
import com.sybevik.jhqd.enums.TitleViewModelMenu;
import com.sybevik.jhqd.function.RxBus;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.change.ChangePresenter;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.BitmapUtils;
import com.sybevik.jhqd.utils.CalendarUtils;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UmengUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.utils.VersionUtils;
import com.sybevik.jhqd.view.activity.circusee.OnlookerListActivity;
import com.sybevik.jhqd.view.activity.circusee.OnlookerYaoqingListActivity;
import com.sybevik.jhqd.view.activity.fenqian.GoalFenqianActivity;
import com.sybevik.jhqd.view.activity.goal.GoalAllActivity;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.activity.goal.GoalSettingsActivity;
import com.sybevik.jhqd.view.activity.goal.GoalStartActivity;
import com.sybevik.jhqd.view.activity.gold.GoldJiaqiActivity;
import com.sybevik.jhqd.view.activity.settings.HelpListActivity;
import com.sybevik.jhqd.view.activity.sign.SignIssueActivity;
import com.sybevik.jhqd.view.activity.sign.SignSuccessActivity;
import com.sybevik.jhqd.view.activity.user.UserContactsActivity;
import com.sybevik.jhqd.view.activity.webview.DefaultUrlActivity;
import com.sybevik.jhqd.view.activity.webview.GoalStartWebviewActivity;
import com.sybevik.jhqd.view.baseview.AlwaysMarqueeTextView;
import com.sybevik.jhqd.view.baseview.BasePtrFrameLayout;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.OnScollListener;
import com.sybevik.jhqd.view.baseview.dialog.ListPopupWindow;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.baseview.lunfanview.TakeTurnsView;
import com.sybevik.jhqd.view.elseview.GoalMenuPopupwindow;
import com.sybevik.jhqd.view.elseview.VideoUploadProView;
import com.sybevik.jhqd.view.fragment.base.BaseListFragment;
import com.sybevik.jhqd.view.interfaces.change.IChangeView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The list behaviour (paging, header, footer, data, notifyDataChange) comes from BaseListFragment.
 * IChangeView is the view side that ChangePresenter is built with in initPresenter.
 */
public class ChangeFragment extends BaseListFragment<ChangePresenter>
        implements IChangeView {
    /**
     * The create-goal button in the fragment layout. Its click is routed to onNoDoubleClick
     * through setOnClickListener(this).
     */
    private TextView rl_create_change;
    /**
     * Created lazily in checkRili. onRequestPermissionsResult reads it again to recheck the
     * calendar permissions.
     */
    private PermissionsChecker mPermissionsChecker;
    /**
     * Both calendar permissions are checked together. lacksPermissions returns the missing ones,
     * or null when none are missing.
     */
    private static final String[] PERMISSIONS = new String[]{
            "android.permission.READ_CALENDAR",
            "android.permission.WRITE_CALENDAR"
    };
    /**
     * Created in initView. It is queried by challenge id before each calendar insert, so a
     * challenge that already has an entry is skipped.
     */
    private CalendarDao calendarDao;
    /**
     * Empty-state panel in the header. It is shown only when the first page fails with status 205,
     * and hidden again by any successful page.
     */
    private RelativeLayout rl_empty_goal;
    /**
     * Banner carousel in the list header. Its images come from changeLunfanBeans, and its onResume
     * and onPause follow the fragment's.
     */
    private TakeTurnsView header_change_lunfan;
    /**
     * Stays null until initLunfan first runs with banner data, so both list-level touch hooks in
     * initView check it for null before forwarding events.
     */
    private ImageOnTouchListener imageOnTouchListener;
    private VideoUploadProView video_upload_pro;
    /**
     * Banner list from the selectChangeLunfan response. It stays null until that response arrives,
     * and initLunfan returns early while it is null.
     */
    private List<ChangeLunfanBean> changeLunfanBeans;
    /**
     * Formats money with at most two decimals and drops trailing zeros: 6.0 prints as "6", 6.60 as
     * "6.6", 1.998 as "2".
     */
    private DecimalFormat df = new DecimalFormat("0.##");
    /**
     * Holds the result of the last lacksPermissions call. Null is taken to mean every calendar
     * permission is granted.
     */
    private String[] shenqingPERMISSIONS;
    /**
     * The title-bar menu popup. It is created once in initView and reused on every tap of the
     * right title image.
     */
    private ListPopupWindow listPopupWindow;
    private PromptDialog promptDialog;
    /**
     * Kept so the bus registration made in initView can be cancelled before a new one is made, and
     * again in onDestroy.
     */
    private Subscription appShowSubscription;
    /**
     * Kept so videoUpload can drop an earlier registration before it registers again, and so
     * onDestroy can release it.
     */
    private Subscription videoUploadSubscription;
    /**
     * Snapshot of the rows, written on the main thread in onRequestFinal and read by the thread
     * that runs checkRili. The field is volatile so that thread sees the new list reference.
     */
    private volatile List<Object> riliRows;

    /**
     * Shared body text for every vacation dialog in OnGoalVacation, whichever title and buttons
     * are shown.
     */
    private final String xiujiaTips = "当你需要休假时，则当天不签到即可，系统会自动进行休假并扣除一天休假时间。\n当你自己设定的休假天数用完且没有完成目标并签到的，则会判定目标失败。";
    private LoadingDialog loadingDialog;
    private TextView text_number;
    /**
     * Used as the request code for the calendar permission request and also for the
     * GoalSettingsActivity result. The two come back through different callbacks,
     * onRequestPermissionsResult and onActivityResult, so they never meet.
     */
    private final int gongkai_code = 123;
    /**
     * Result code for GoalFenqianActivity. onActivityResult then marks the row at settingPosition
     * as already split.
     */
    private final int fenqian_code = 124;
    /**
     * Result code for GoldJiaqiActivity. A successful return reloads the whole list, because the
     * vacation count changes on the server.
     */
    private final int duihuan_jiaqi_code = 125;


    //检查日历权限
    private synchronized void checkRili() {
        // Reads the volatile field once, so the whole loop works on one list even if
        // onRequestFinal swaps in a new snapshot meanwhile.
        final List<Object> data = riliRows;
        // With no rows there is nothing to write, so no permission request is made either.
        if (data == null || data.size() == 0) return;
        if (mPermissionsChecker == null) {
            mPermissionsChecker = new PermissionsChecker();
        }

        // The permission state is checked again on every call, since the user may have granted or
        // revoked it in settings since the last run.
        shenqingPERMISSIONS = mPermissionsChecker.lacksPermissions(getContext(), PERMISSIONS);
        // On Android 6.0 and later, missing permissions are requested and the method stops there.
        // The entries are then written in onRequestPermissionsResult. Below that version the loop
        // runs at once, because permissions are granted at install time.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shenqingPERMISSIONS != null) {
            requestPermissions(shenqingPERMISSIONS,gongkai_code);
        }else {
            for (int i = 0; i < data.size(); i++) {
                // The cast assumes every row is a ChangeChallengeBean, which holds because only
                // those lists are added in onRequestSuccess.
                ChangeChallengeBean changeChallengeBean = (ChangeChallengeBean) data.get(i);
                // Only status 0 rows, the ones that still take daily sign-ins in getItemData, get
                // a calendar entry.
                if (changeChallengeBean.getStatus() == 0) {
                    int challgendId = changeChallengeBean.getChallengeId();
                    // A row whose challenge id is already stored is skipped, so repeated loads do
                    // not add duplicate events.
                    if (calendarDao.queryById(challgendId) == null) {
                        String title = changeChallengeBean.getTitle();
                        // The end time passed to the calendar helper is the server's current time
                        // for this row, parsed with DateUtils.FORMAT.
                        long endTime = DateUtils.getTimeLong(changeChallengeBean.getSysNowTime(), DateUtils.FORMAT);
                        // moreDay shifts the entry by the number of days that getMoreDay works out
                        // from the row's start and sign-in flags, from 0 to 2.
                        int moreDay = getMoreDay(changeChallengeBean);
                        long getThisDayRandomTime = CalendarUtils.getThisDayRandomTime();
                        CalendarUtils.createCalendarByGoal(activity, challgendId, title, endTime, getThisDayRandomTime, moreDay);
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // The method rechecks the permissions rather than reading grantResults, so the entries are
        // written only when both calendar permissions are now held.
        shenqingPERMISSIONS = mPermissionsChecker.lacksPermissions(getContext(), PERMISSIONS);
        // The rows handled here are the fragment's current data list, not the riliRows snapshot.
        if (shenqingPERMISSIONS == null && requestCode == gongkai_code){
            for (Object obj : data) {
                ChangeChallengeBean changeChallengeBean = (ChangeChallengeBean) obj;
                int challgendId = changeChallengeBean.getChallengeId();
                String title = changeChallengeBean.getTitle();
                long endTime = DateUtils.getTimeLong(changeChallengeBean.getSysNowTime(), DateUtils.FORMAT);
                int moreDay = getMoreDay(changeChallengeBean);
                // As in checkRili, a challenge id already stored in the DAO is not inserted again.
                if (calendarDao.queryById(challgendId) == null) {
                    CalendarUtils.createCalendarByGoal(getContext(), challgendId, title, endTime, CalendarUtils.getThisDayRandomTime(), moreDay);
                }
            }
        }
    }


    @Override
    protected boolean isDefaultVisible() {
        return false;
    }

    @Override
    protected ChangePresenter initPresenter() {
        return new ChangePresenter(this);
    }

    @Override
    protected String setTitleText() {
        return VersionUtils.getNameType();
    }

    @Override
    protected int setFragmentViewContent() {
        return R.layout.fragment_change;
    }

    @Override
    public BaseViewHolder getViewHolder(View itemView, int postion, int itemType) {
        // Every row uses the same holder type, whatever the position or item type.
        return new ChangeFragment.ViewHolder(itemView);
    }

    @Override
    public int getItemView(int position, int itemType) {
        // All rows share one layout. getItemData changes visibility, text and colours per status
        // instead.
        return R.layout.item_change;
    }

    @Override
    protected int setHeaderView() {
        // The header layout holds the carousel, the empty-state panel, the counter text and the
        // upload progress view, all looked up in getHeaderView.
        return R.layout.header_change;
    }

    @Override
    public void onResume() {
        super.onResume();
        // isRefresh is set by handlers that leave for another screen. On return the first page is
        // reloaded once, with the loading dialog shown, and the flag is cleared so a later resume
        // does not reload again.
        if(isVisible()&&isRefresh){
            loadingDialog.showLoadingDialog();
            refresh();
            isRefresh = false;
        }
        // Passes the resume on to the carousel, which has its own onResume and onPause.
        header_change_lunfan.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the onResume call above, so the carousel is told whenever the fragment leaves
        // the foreground.
        header_change_lunfan.onPause();
    }

    @Override
    public void loadMore() {
        // The page number goes up before the request. onRequestFinal takes it back down when a
        // later page fails, so the next loadMore asks for the same page again.
        pageNum++;
        myChallengesListForIng();
    }

    @Override
    protected void refresh() {
        // Going back to page 1 makes onRequestSuccess clear the old rows before adding the new
        // ones.
        pageNum = 1;
        myChallengesListForIng();
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        // The loading dialog is made first, because onResume, onActivityResult and the response
        // callbacks all call it.
        loadingDialog = new LoadingDialog(getContext());
        baseListView.listView.setDividerHeight(0);
        baseListView.listView.setCacheColorHint(getResources().getColor(R.color.transparent));
        baseListView.listView.setBackgroundResource(R.color.change_fragment_color);
        baseListView.setSidingStatusListener(new OnScollListener.SidingStatusListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scroll state 1 is AbsListView's SCROLL_STATE_TOUCH_SCROLL. When the user starts
                // dragging the list, any focused view loses focus.
                if (1 == scrollState) {
                    Activity activity = (Activity) view.getContext();
                    View currentFocus = activity.getCurrentFocus();
                    if (null != currentFocus) {
                        currentFocus.clearFocus();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Title bar layout: the left text opens the help list, and the right image opens the small
        // action menu built below.
        mTitleViewNew.setTitleMode(TitleViewModelMenu.TEXT_IMG_TITLE);
        mTitleViewNew.setLeftTextContent("使用帮助");
        mTitleViewNew.setRightImageResource(R.drawable.selector_goal_add);
        mTitleViewNew.setLeftClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(HelpListActivity.class);
            }
        });

        mTitleViewNew.setRightClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ((ChangePresenter) presenter).appPlusActionLog(2);
                // The popup gets two labels. onItems receives their index, so 0 opens the web
                // start screen and 1 tries the alarm.
                final String[] strs = {"发起挑战", "设置签到提醒"};
                listPopupWindow.showPopupwindow(root, strs, new ListPopupWindow.OnListItemClickListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onItems(int item, Object itemName) {
                        if (item == 0) {
                            // The new goal is made on another screen, so isRefresh makes onResume
                            // reload the list on return.
                            startActivity(GoalStartWebviewActivity.class);
                            isRefresh = true;
                        } else if (item == 1) {
                            // setNaozhong returns false when it could not open an alarm screen.
                            // The toast then asks the user to set the alarm in the phone's clock
                            // app.
                            if (!AppUtils.setNaozhong(activity)) {
                                ToastUtils.INSTANCE.showErrorToast(getContext(), "请自行在你手机自带的闹钟里设置闹钟提醒");
                            }
                        }else if (item == 2){

                            Bundle bundle = new Bundle();
                            GoalSuccessBean goalSuccessBean = new GoalSuccessBean();
                            goalSuccessBean.setZanCount(123456);
                            goalSuccessBean.setOnLookerCount(2222);
                            goalSuccessBean.setChallengeId(437478+new Random().nextInt(100) );
                            goalSuccessBean.setTargetDays(366);
                            goalSuccessBean.setTitle("测试目标");

                            bundle.putParcelable("GoalSuccessBean",goalSuccessBean);
                            bundle.putInt("is_save_jinbi",gongkai_code);
                            startActivity(SignSuccessActivity.class,bundle);
                        }
                    }

                    @Override
                    public String onItemShow(int item, Object itemName, View itemView) {
                        // The popup shows each label's own text.
                        return itemName.toString();
                    }
                });
            }
        });
        rl_create_change = (TextView) parentView.findViewById(R.id.rl_create_change);
        // The fragment is the click listener, so taps on this button reach onNoDoubleClick under
        // R.id.rl_create_change.
        rl_create_change.setOnClickListener(this);
        // The menu popup and the prompt dialog are built once here. Later handlers reuse them, and
        // OnGoalVacation rebuilds the prompt if it is null.
        listPopupWindow = new ListPopupWindow(activity);
        promptDialog = new PromptDialog(activity);

        // The package listing runs on a plain background thread, so fragment setup does not wait
        // for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppUtils.listPackages(activity);
            }
        }).start();
        baseListView.listView.setSelector(R.color.transparent);
        // Message listening starts here and stops in onDestroy through removeMessageListener.
        addMessageListener();
        baseListView.setMoreText("");
        calendarDao = new CalendarDao();
        // The first load sends two requests, banners and page 1. Their responses come back
        // separately in onRequestSuccess and can arrive in either order.
        showLoading("正在加载您的的挑战列表……");
        selectChangeLunfan();
        pageNum = 1;
        myChallengesListForIng();
        // Only ACTION_UP is passed to the carousel's touch listener, which turns refresh back on.
        // The method returns false, so the list still handles the touch itself.
        baseListView.listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                    case MotionEvent.ACTION_UP:
                        if (imageOnTouchListener != null) {
                            // The event is passed as it is, so its y value is the list's own
                            // coordinate and not the carousel's.
                            imageOnTouchListener.onTouch(header_change_lunfan, e);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:

                        break;
                }
                return false;
            }
        });

        // ACTION_DOWN is picked up at dispatch time in the pull-to-refresh frame, so the carousel
        // listener can turn refresh off at the start of a touch on the banner area. The hook
        // returns false for every action.
        baseListView.getPtrFrameLayout().setOnDispatchTouchEvent(new BasePtrFrameLayout.OnDispatchTouchEvent() {
            @Override
            public boolean dispatchTouchEvent(MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (imageOnTouchListener != null) {
                            imageOnTouchListener.onTouch(header_change_lunfan, e);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                    case MotionEvent.ACTION_UP:

                        break;
                    case MotionEvent.ACTION_CANCEL:

                        break;
                }
                return false;
            }
        });

        // Any earlier registration is cancelled first, so a second initView does not leave two
        // live subscribers.
        if (appShowSubscription != null) appShowSubscription.unsubscribe();
        appShowSubscription = RxBus.getDefault().register(AppShowBean.class).onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<AppShowBean>() {
            @Override
            public void call(AppShowBean appShowBean) {
                // Type 2 events reload the list. OnGoalRemoveClick posts this event itself after a
                // successful removal, so this fragment reloads too.
                if (appShowBean.getAppShowType() == 2) {
                    refresh();
                }
            }
        });
    }

    /**
     * Finds the first row whose challenge id matches the incoming onlooker event and raises both
     * onlooker counters by one. It then appends the new avatar to the comma-separated avatar
     * string and redraws. If no row matches, nothing changes.
     */
    public void insertOnLookerNum(ChatCircuseeBean chatCircuseeBean) {
        int changeid = chatCircuseeBean.getData().getChallengeId();
        for (Object object : data) {
            ChangeChallengeBean changeChallengeBean = (ChangeChallengeBean) object;
            if (changeChallengeBean.getChallengeId() != changeid) continue;
            changeChallengeBean.setNoSelectOnLookerCount(changeChallengeBean.getNoSelectOnLookerCount() + 1);
            changeChallengeBean.setZ_onLookerCount(changeChallengeBean.getZ_onLookerCount() + 1);
            // With an empty avatar string the URL is stored on its own, so no leading comma
            // appears. For example "a,b" plus "c" gives "a,b,c", which getItemData splits into
            // three icons.
            if (TextUtils.isEmpty(changeChallengeBean.getOnlookerUserAvatars())) {
                changeChallengeBean.setOnlookerUserAvatars(chatCircuseeBean.getData().getOnLookerUserAvatar());
            } else {
                changeChallengeBean.setOnlookerUserAvatars(changeChallengeBean.getOnlookerUserAvatars() + "," + chatCircuseeBean.getData().getOnLookerUserAvatar());
            }
            notifyDataChange();
            break;
        }
    }

    private void initLunfan() {
        // The banners have not arrived yet, so the carousel is left unset.
        if (changeLunfanBeans == null) return;
        // The banner height is a third of the window width, so a 1080-pixel-wide window gives
        // 360-pixel banners.
        header_change_lunfan.setTakeTurnsHeight(getWindowWidth() / 3);
        // Three seconds between automatic slides, with each page change scrolling for 200 ms.
        header_change_lunfan.setSleepTime(3000);
        header_change_lunfan.setViewpagerScrollTime(200);
        // The images are replaced only when the carousel has none, a different count, or different
        // entries. A repeat response with the same banners returns here and leaves the carousel
        // and its listeners as they are.
        if (header_change_lunfan.getImageUrls() != null) {
            if (header_change_lunfan.getImageUrls().size() == changeLunfanBeans.size()) {
                if (changeLunfanBeans.containsAll(header_change_lunfan.getImageUrls())) {
                    return;
                } else {
                    header_change_lunfan.setImageUrls(changeLunfanBeans);
                }
            } else {
                header_change_lunfan.setImageUrls(changeLunfanBeans);
            }
        } else {
            header_change_lunfan.setImageUrls(changeLunfanBeans);
        }

        // One touch listener is kept for the fragment's life. The list-level hooks in initView
        // forward events to this same object.
        if (imageOnTouchListener == null) {
            imageOnTouchListener = new ImageOnTouchListener();
        }
        header_change_lunfan.setTouchListener(imageOnTouchListener);
        header_change_lunfan.setUpdateUI(new TakeTurnsView.UpdateUI() {
            @Override
            public void onUpdateUI(int position) {

            }

            @Override
            public void onItemClick(int position, ImageView imageView) {
                try {
                    // The clicked banner's thumbnail is reloaded into its view without animation
                    // before navigating. Any error in either step, such as a bad position, is
                    // caught and only printed.
                    GlideUtils.showUrlImageDontAnimate(activity, imageView, changeLunfanBeans.get(position).getThumburl());
                    OnImageClickListener(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void OnImageClickListener(int position) {
                // Clicks before any banner list has been set do nothing.
                if (changeLunfanBeans != null && changeLunfanBeans.size() > 0) {
                    ChangeLunfanBean changeLunfanBean = changeLunfanBeans.get(position);
                    // Banners with no target URL are not clickable.
                    if (TextUtils.isEmpty(changeLunfanBean.getTargetUrl())) {

                    } else {
                        Bundle bundle = new Bundle();
                        // Target type 0 opens the URL as given. Type 1 builds a signed article URL
                        // from the target value. Type 2 stores the target value as a challenge id
                        // in the session and opens the other-user goal screen. Any other type does
                        // nothing.
                        switch (changeLunfanBean.getTargetType()) {
                            case 0:
                                bundle.putString("defaultUrl", changeLunfanBean.getTargetUrl());
                                startActivity(DefaultUrlActivity.class, bundle);
                                break;
                            case 1:
                                Map<String,Object> params = new HashMap<>();
                                params.put("infoId",changeLunfanBean.getTargetValue());
                                // The base address is read from the api.base.url system property,
                                // with a fixed fallback. SignUtils.getParams adds the signed query
                                // string built from params.
                                String url = System.getProperty("api.base.url", "https://apis.example/") + "v2/periphery/selectInformationInfo" + SignUtils.getParams(params);
                                bundle.putString("defaultUrl",url);
                                startActivity(DefaultUrlActivity.class, bundle);
                                break;
                            case 2:
                                // GoalOtherContentActivity reads the challenge id from
                                // GoalContentSession, not from the intent extras.
                                GoalContentSession.getSession().put("challengeId", changeLunfanBean.getTargetValue());
                                startActivity(GoalOtherContentActivity.class);
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * A touch counts as on the carousel when its y falls between 0 and the carousel's height
     * inclusive. For a 360-pixel carousel, y = 200 is inside and y = 400 is not.
     */
    private boolean isTouchLunfan(MotionEvent event) {
        if (event.getY() >= 0 && event.getY() <= header_change_lunfan.getHeight())
            return true;
        else return false;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getHeaderView(View view) {
        rl_empty_goal = (RelativeLayout) view.findViewById(R.id.rl_empty_goal);
        text_number = (TextView) view.findViewById(R.id.text_number);
        header_change_lunfan = (TakeTurnsView) view.findViewById(R.id.header_change_lunfan);
        video_upload_pro = (VideoUploadProView) view.findViewById(R.id.video_upload_pro);
        // The upload bar stays hidden until the first VideoUploadBean event arrives.
        video_upload_pro.setVisibility(View.GONE);
        // The upload subscription is set up once the header views exist, since its callback uses
        // video_upload_pro.
        videoUpload();
    }

    private void videoUpload() {
        // Drops any earlier registration, so a second header inflation does not create a second
        // subscriber.
        if (videoUploadSubscription != null) videoUploadSubscription.unsubscribe();
        videoUploadSubscription = RxBus.getDefault().register(VideoUploadBean.class).onBackpressureBuffer().
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<VideoUploadBean>() {
            @Override
            public void call(VideoUploadBean videoUploadBean) {
                // The first event of an upload shows the bar with the resume message. Later events
                // only update the progress.
                if (video_upload_pro.getVisibility() == View.GONE) {
                    video_upload_pro.setVisibility(View.VISIBLE);
                    video_upload_pro.showUpload("正在上传未上传完成的视频…");
                }
                // At 100 the success text is shown and the bar is hidden two seconds later. The
                // progress call below still runs for this event.
                if (videoUploadBean.getPro() == 100) {
                    video_upload_pro.showUpload("视频上传成功！");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            video_upload_pro.setVisibility(View.GONE);
                        }
                    }, 2000);
                }
                video_upload_pro.showUploadPro(videoUploadBean.getPro());
            }
        });
    }

    //挑战列表
    private void myChallengesListForIng() {
        // RequestAction constants are shared, so each call replaces the params stored on the
        // constant before sending. The page number goes in next to the token parameters.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("pageNum", pageNum);
        RequestAction.myChallengesListForIng.setParams(params);
        sendRequest(RequestAction.myChallengesListForIng);
    }

    //轮播
    private void selectChangeLunfan() {
        // Banners are not paged, so only the token parameters are sent.
        Map<String, Object> params = SignUtils.getParametersToken();
        RequestAction.selectChangeLunfan.setParams(params);
        sendRequest(RequestAction.selectChangeLunfan);
    }

    @Override
    public void getItemData(int position, BaseViewHolder baseViewHolder, int itemType) {
        // Row views are recycled, so each status branch below sets the visibility and listeners it
        // relies on. Otherwise a previous row's state would show through.
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        ChangeChallengeBean changeChallengeBean = (ChangeChallengeBean) data.get(position);
        viewHolder.text_name.setText(changeChallengeBean.getTitle());
        viewHolder.text_circusee_new.setVisibility(View.VISIBLE);
        // The badge shows the count of onlookers the user has not yet seen, such as "【+3】". It is
        // hidden below when that count is zero.
        viewHolder.text_circusee_new.setText("【+" + UserInfoUtils.getOptimizeNum(changeChallengeBean.getNoSelectOnLookerCount()) + "】");
        viewHolder.text_circusee_new.getPaint().setFakeBoldText(true);
        viewHolder.text_zan.setText("赞 " + UserInfoUtils.getOptimizeNum(changeChallengeBean.getZ_zanCount()));
        // With no unseen onlookers, the avatars and badge are hidden. The label then shows the
        // total onlooker count, or an invitation prompt when getOnLookerCount is zero.
        if (changeChallengeBean.getNoSelectOnLookerCount() == 0) {
            viewHolder.text_circusee_new.setVisibility(View.GONE);
            viewHolder.ly_weiguan_icon.setVisibility(View.GONE);
            if (changeChallengeBean.getOnLookerCount() > 0) {
                viewHolder.text_circusee.setText("围观 " + UserInfoUtils.getOptimizeNum(changeChallengeBean.getZ_onLookerCount()));
            } else {
                viewHolder.text_circusee.setText("邀请围观");
            }
        } else {
            // With unseen onlookers, the label is blanked and the avatar strip is shown from the
            // comma-separated URLs.
            String onLookerUserAvatar = changeChallengeBean.getOnlookerUserAvatars();
            viewHolder.text_circusee.setText("");
            viewHolder.ly_weiguan_icon.setVisibility(View.VISIBLE);

            // An empty avatar string leaves the strip as set above, with no images loaded.
            if (!TextUtils.isEmpty(onLookerUserAvatar)) {
                String[] onLookerUserAvatars = onLookerUserAvatar.split(",");
                // Three or more URLs fill the first three icons. The fourth icon is only shown,
                // with no image loaded, when there are four or more. For "a,b,c,d,e" icons one to
                // three load a, b and c, and icon four is visible.
                if (onLookerUserAvatars.length >= 3) {
                    if (onLookerUserAvatars.length >= 4) {
                        viewHolder.img_weiguan_icon_four.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.img_weiguan_icon_four.setVisibility(View.GONE);
                    }
                    GlideUtils.showCircleImage(viewHolder.img_weiguan_icon_one, onLookerUserAvatars[0]);
                    GlideUtils.showCircleImage(viewHolder.img_weiguan_icon_two, onLookerUserAvatars[1]);
                    GlideUtils.showCircleImage(viewHolder.img_weiguan_icon_three, onLookerUserAvatars[2]);
                    // The three avatars fade in one after another, 500 ms apart, through
                    // showImageAdim.
                    showImageAdim(viewHolder.img_weiguan_icon_one, viewHolder.img_weiguan_icon_two, viewHolder.img_weiguan_icon_three);
                } else if (onLookerUserAvatars.length == 2) {
                    GlideUtils.showCircleImage(viewHolder.img_weiguan_icon_one, onLookerUserAvatars[0]);
                    GlideUtils.showCircleImage(viewHolder.img_weiguan_icon_two, onLookerUserAvatars[1]);
                    showImageAdim(viewHolder.img_weiguan_icon_one, viewHolder.img_weiguan_icon_two);
                    viewHolder.img_weiguan_icon_three.setVisibility(View.GONE);
                    viewHolder.img_weiguan_icon_four.setVisibility(View.GONE);
                } else if (onLookerUserAvatars.length == 1) {
                    GlideUtils.showCircleImage(viewHolder.img_weiguan_icon_one, onLookerUserAvatars[0]);
                    showImageAdim(viewHolder.img_weiguan_icon_one);
                    viewHolder.img_weiguan_icon_two.setVisibility(View.GONE);
                    viewHolder.img_weiguan_icon_three.setVisibility(View.GONE);
                    viewHolder.img_weiguan_icon_four.setVisibility(View.GONE);
                } else {
                    viewHolder.ly_weiguan_icon.setVisibility(View.GONE);
                }
            }
        }

        // The red-packet icon starts hidden. Only the status 1 branch makes it visible.
        viewHolder.img_hongbao.setVisibility(View.INVISIBLE);
        // The listeners are created on each bind and capture this position and bean, so each click
        // acts on the row as it was bound.
        viewHolder.img_hongbao.setOnClickListener(new OnFenqianClickListener(position));
        viewHolder.ly_onlooker.setOnClickListener(new OnGoalWeiguanClick(viewHolder, changeChallengeBean));
        // Progress reads "signDays/targetDays". 12 of 30 gives "进度：12/30", with the bar's maximum
        // at 30 and its progress at 12.
        viewHolder.text_time.setText("进度：" + changeChallengeBean.getZ_signDays() + "/" + changeChallengeBean.getZ_targetDays());
        viewHolder.pb_bar.setMax(changeChallengeBean.getZ_targetDays());
        viewHolder.pb_bar.setProgress(changeChallengeBean.getZ_signDays());
        // The text colour and padding are reset on each bind, because some status branches change
        // them and the views are reused.
        viewHolder.btn_change.setTextColor(getResources().getColor(R.color.white));
        viewHolder.btn_change.setPadding(DisplayUtil.dip2px(getContext(), 10), DisplayUtil.dip2px(getContext(), 5), DisplayUtil.dip2px(getContext(), 10), DisplayUtil.dip2px(getContext(), 5));
        // Status 1 is the succeeded state, 0 the running state and -1 the failed state. This
        // matches the restart codes 3 and 2 that OnChangeItemClick labels as after success and
        // after failure. Other status values keep the defaults set above.
        switch (changeChallengeBean.getStatus()) {
            case 1:
                // The red packet appears only when the challenge has any onlooker and its split
                // flag is not 1. onActivityResult sets that flag to 1 after a split.
                if (changeChallengeBean.getOnLookerCount() + changeChallengeBean.getNoSelectOnLookerCount() == 0||changeChallengeBean.getFenCOunt()==1) {
                    viewHolder.img_hongbao.setVisibility(View.GONE);
                }else {
                    viewHolder.img_hongbao.setVisibility(View.VISIBLE);
                }
                viewHolder.ly_weiguan_icon.setVisibility(View.GONE);
                viewHolder.text_circusee_new.setVisibility(View.GONE);
                viewHolder.text_circusee.setText("围观 " + UserInfoUtils.getOptimizeNum(changeChallengeBean.getZ_onLookerCount()));
                viewHolder.pb_bar.setProgressDrawable(getResources().getDrawable(R.drawable.ic_bar_change_yellow));
                viewHolder.text_vacation.setCompoundDrawables(null, null, null, null);
                viewHolder.text_vacation.setText("再来一次会通知之前的围观者");
                viewHolder.text_vacation.setOnClickListener(null);
                viewHolder.text_vacation.setTextColor(getResources().getColor(R.color.goal_success_color));
                // The close icon asks for confirmation and then removes this row through
                // OnGoalRemoveClick, with its sign-in count shown in the prompt.
                viewHolder.img_close_success_final.setOnClickListener(new OnGoalRemoveClick(position,
                        changeChallengeBean.getChallengeId(), changeChallengeBean.getZ_signDays()));
                viewHolder.img_close_success_final.setVisibility(View.VISIBLE);
                viewHolder.img_close_success_share.setVisibility(View.GONE);
                viewHolder.img_goal_status.setImageResource(R.drawable.ic_goal_success_icon);
                viewHolder.btn_change.setBackgroundResource(R.drawable.bg_change_item_btn_yellow);
                viewHolder.btn_change.setVisibility(View.VISIBLE);
                viewHolder.btn_change.setText("再来一次");
                // Restart code 3 tells GoalStartActivity this is a restart after success, through
                // goal_Type 2.
                viewHolder.btn_change.setOnClickListener(new OnChangeItemClick(3, changeChallengeBean));
                viewHolder.btn_change.setEnabled(true);
                break;
            case 0:
                viewHolder.img_goal_status.setVisibility(View.VISIBLE);
                // Status 0 shows the remaining vacation days. The default listener (type 3) only
                // shows the count in an information dialog.
                viewHolder.text_vacation.setText(" 剩余假期" + changeChallengeBean.getSurplusHolidays() + "天");
                viewHolder.text_vacation.setOnClickListener(new OnGoalVacation(3, changeChallengeBean.getSurplusHolidays()));
                viewHolder.text_vacation.setTextColor(getResources().getColor(R.color.bg_edit_comment_send_text));
                // setCompoundDrawables draws nothing unless bounds are set, so the icon gets its
                // own intrinsic size first.
                Drawable drawable = getResources().getDrawable(R.drawable.ic_item_change_jiaqi);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.text_vacation.setCompoundDrawables(drawable, null, null, null);
                viewHolder.img_close_success_final.setVisibility(View.INVISIBLE);
                viewHolder.btn_change.setVisibility(View.VISIBLE);
                viewHolder.img_close_success_share.setVisibility(View.VISIBLE);
                // Only running challenges have the share and menu icon, and it opens the per-row
                // menu in OnShareClick.
                viewHolder.img_close_success_share.setOnClickListener(new OnShareClick(position));
                // A challenge that starts tomorrow gets a disabled "明天开始" label instead of a
                // sign-in button. Its vacation click gets type 2 when today's flag is 3, or type 1
                // when days remain. The return skips the daily sign-in switch below.
                if (changeChallengeBean.getIsTomStart() == 1) {
                    viewHolder.img_goal_status.setImageResource(R.drawable.ic_change_success);
                    viewHolder.btn_change.setBackgroundResource(R.drawable.bg_change_item_btn);
                    viewHolder.pb_bar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_bar_change_green));
                    viewHolder.btn_change.setTextColor(getResources().getColor(R.color.item_change_color_one));
                    viewHolder.btn_change.setText("明天开始");
                    viewHolder.btn_change.setBackgroundResource(R.color.transparent);
                    viewHolder.btn_change.setPadding(DisplayUtil.dip2px(getContext(), 10), DisplayUtil.dip2px(getContext(), 5), 0, DisplayUtil.dip2px(getContext(), 5));
                    viewHolder.btn_change.setOnClickListener(null);
                    viewHolder.btn_change.setEnabled(false);
                    if (changeChallengeBean.getIsTodaySign() == 3) {
                        viewHolder.text_vacation.setOnClickListener(new OnGoalVacation(2, changeChallengeBean.getSurplusHolidays()));
                    } else {
                        // With no days left no listener is set here, so the type 3 listener from
                        // above stays.
                        if (changeChallengeBean.getSurplusHolidays() > 0) {
                            viewHolder.text_vacation.setOnClickListener(new OnGoalVacation(1, changeChallengeBean.getSurplusHolidays(), changeChallengeBean));
                        }
                    }
                    return;
                }
                // Today's sign-in flag: 1 shows the red sign-in button, 2 shows the disabled
                // signed label with leave booking, and 3 shows the same label with the
                // tomorrow-on-leave dialog.
                switch (changeChallengeBean.getIsTodaySign()) {
                    case 1:
                        viewHolder.pb_bar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_bar_change_red));
                        viewHolder.btn_change.setBackgroundResource(R.drawable.bg_change_item_btn_red);
                        viewHolder.img_goal_status.setImageResource(R.drawable.ic_change_final);
                        // Code -1 opens SignIssueActivity for a sign-in. The sign type there
                        // depends on whether vacation days remain.
                        viewHolder.btn_change.setOnClickListener(new OnChangeItemClick(-1, changeChallengeBean));
                        viewHolder.btn_change.setEnabled(true);
                        viewHolder.btn_change.setText("签到");
                        viewHolder.text_vacation.setOnClickListener(new OnGoalVacation(3, changeChallengeBean.getSurplusHolidays(), changeChallengeBean));
                        break;
                    case 2:
                        viewHolder.pb_bar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_bar_change_green));
                        viewHolder.img_goal_status.setImageResource(R.drawable.ic_change_success);
                        viewHolder.btn_change.setTextColor(getResources().getColor(R.color.item_change_color_one));
                        viewHolder.btn_change.setBackgroundResource(R.color.transparent);
                        viewHolder.btn_change.setPadding(DisplayUtil.dip2px(getContext(), 10), DisplayUtil.dip2px(getContext(), 5), 0, DisplayUtil.dip2px(getContext(), 5));
                        viewHolder.btn_change.setOnClickListener(null);
                        viewHolder.btn_change.setEnabled(false);
                        viewHolder.btn_change.setText("今日已签到");
                        // After signing, a vacation tap offers leave booking. OnGoalVacation falls
                        // back to the used-up dialog when no days remain.
                        viewHolder.text_vacation.setOnClickListener(new OnGoalVacation(1, changeChallengeBean.getSurplusHolidays(), changeChallengeBean));

                        break;
                    case 3:
                        viewHolder.text_vacation.setOnClickListener(new OnGoalVacation(2, changeChallengeBean.getSurplusHolidays()));
                        viewHolder.pb_bar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_bar_change_green));
                        viewHolder.img_goal_status.setImageResource(R.drawable.ic_change_success);
                        viewHolder.btn_change.setText("今日已签到");
                        viewHolder.btn_change.setOnClickListener(null);
                        viewHolder.btn_change.setEnabled(false);
                        viewHolder.btn_change.setTextColor(getResources().getColor(R.color.item_change_color_one));
                        viewHolder.btn_change.setBackgroundResource(R.color.transparent);
                        viewHolder.btn_change.setPadding(DisplayUtil.dip2px(getContext(), 10), DisplayUtil.dip2px(getContext(), 5), 0, DisplayUtil.dip2px(getContext(), 5));
                        break;
                }
                break;
            // Failed challenges show the total onlooker count, a blue bar and the amount that a
            // successful restart gives back.
            case -1:
                viewHolder.ly_weiguan_icon.setVisibility(View.GONE);
                viewHolder.text_circusee_new.setVisibility(View.GONE);
                viewHolder.text_circusee.setText("围观 " + UserInfoUtils.getOptimizeNum(changeChallengeBean.getZ_onLookerCount()));
                viewHolder.img_goal_status.setVisibility(View.VISIBLE);
                viewHolder.pb_bar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_bar_change_blue));
                viewHolder.text_vacation.setCompoundDrawables(null, null, null, null);
                viewHolder.text_vacation.setTextColor(getResources().getColor(R.color.main_red));
                // The amount shown is a fifth of the paid money. 50 gives "10", 33 gives "6.6",
                // and 9.99 gives "2" after rounding to two decimals.
                String money = df.format(changeChallengeBean.getPayMoney()*0.2);
                viewHolder.text_vacation.setText("再来一次达成后可赎回"+money+"元");
                viewHolder.text_vacation.setOnClickListener(null);
                viewHolder.img_close_success_final.setOnClickListener(new OnGoalRemoveClick(position,
                        changeChallengeBean.getChallengeId(), changeChallengeBean.getZ_signDays()));
                viewHolder.img_close_success_final.setVisibility(View.VISIBLE);
                viewHolder.img_close_success_share.setVisibility(View.GONE);
                viewHolder.img_goal_status.setImageResource(R.drawable.ic_chang_blue);
                viewHolder.btn_change.setBackgroundResource(R.drawable.bg_change_item_btn_blue);
                viewHolder.btn_change.setVisibility(View.VISIBLE);
                viewHolder.btn_change.setText("再来一次");
                // Restart code 2 tells GoalStartActivity this is a restart after failure, through
                // goal_Type 1.
                viewHolder.btn_change.setOnClickListener(new OnChangeItemClick(2, changeChallengeBean));
                viewHolder.btn_change.setEnabled(true);
                break;
        }
    }

    /**
     * Opens the red-packet split screen for this row. The bean is read from data when the listener
     * is built at bind time, not when it is clicked.
     */
    private class OnFenqianClickListener extends NoDoubleClickListener {
        int position;
        ChangeChallengeBean changeChallengeBean;

        OnFenqianClickListener(int position) {
            this.position = position;
            changeChallengeBean = (ChangeChallengeBean) data.get(position);
        }

        @Override
        public void onNoDoubleClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("changeChallengeBean", changeChallengeBean);
            startActivityForResult(GoalFenqianActivity.class, bundle, fenqian_code);
            // The clicked position is saved so onActivityResult can mark the same row when
            // fenqian_code returns.
            settingPosition = position;
        }
    }

    /**
     * Handles the row's main button. Status -1 is sign-in, -3 is leave booking, 2 is restart after
     * failure and 3 is restart after success. All of them set isRefresh.
     */
    private class OnChangeItemClick extends NoDoubleClickListener {
        private int status;
        private ChangeChallengeBean changeChallengeBean;

        private OnChangeItemClick(int status, ChangeChallengeBean changeChallengeBean) {
            this.status = status;
            this.changeChallengeBean = changeChallengeBean;
        }

        @Override
        public void onNoDoubleClick(View v) {
            Bundle bundle = new Bundle();
            if (status == -1) {
                // 设置签到
                if (changeChallengeBean.getSurplusHolidays() > 0) {
                    bundle.putInt("sign_type", 0);
                } else {
                    bundle.putInt("sign_type", 1);
                }
                bundle.putInt("challengeId", changeChallengeBean.getChallengeId());
                bundle.putParcelable("changeChallengeBean", changeChallengeBean);
                bundle.putString("SignTitle", changeChallengeBean.getTitle());
                bundle.putString("motiveContent", changeChallengeBean.getMotive());
                bundle.putInt("Surplus_Holidays", changeChallengeBean.getSurplusHolidays());
                startActivity(SignIssueActivity.class, bundle);
            } else if (status == -3) {
                // 预约休假
                bundle.putInt("sign_type", 2);
                bundle.putInt("challengeId", changeChallengeBean.getChallengeId());
                bundle.putParcelable("changeChallengeBean", changeChallengeBean);
                bundle.putString("SignTitle", changeChallengeBean.getTitle());
                bundle.putString("motiveContent", changeChallengeBean.getMotive());
                bundle.putInt("Surplus_Holidays", changeChallengeBean.getSurplusHolidays());
                startActivity(SignIssueActivity.class, bundle);
            } else if (status == 2) {
                // 失败后再挑战
                bundle.putInt("goal_Type", 1);
                bundle.putInt("challengeId", changeChallengeBean.getChallengeId());
                bundle.putInt("repeatNum", changeChallengeBean.getRepeatNum());
                startActivity(GoalStartActivity.class, bundle);
            } else if (status == 3) {
                // 成功后再挑战
                bundle.putInt("goal_Type", 2);
                bundle.putInt("challengeId", changeChallengeBean.getChallengeId());
                bundle.putInt("repeatNum", changeChallengeBean.getRepeatNum());
                startActivity(GoalStartActivity.class, bundle);
            }
            // The flag is set whatever the code, so returning from any of these screens reloads
            // the list.
            isRefresh = true;
        }
    }

    /**
     * Shows the vacation dialog for a row. type picks the dialog, and vacation is the remaining
     * day count shown in the title.
     */
    private class OnGoalVacation extends NoDoubleClickListener {
        private int vacation;
        private int type;
        private ChangeChallengeBean changeChallengeBean;

        /**
         * This constructor leaves the bean null. In this class every type 1 listener, the only
         * type whose dialog reads the bean, is built with the three-argument constructor.
         */
        private OnGoalVacation(int type, int vacation) {
            this.vacation = vacation;
            this.type = type;
        }

        private OnGoalVacation(int type, int vacation, ChangeChallengeBean changeChallengeBean) {
            this.vacation = vacation;
            this.type = type;
            this.changeChallengeBean = changeChallengeBean;
        }

        @Override
        public void onNoDoubleClick(View v) {
            // A click after the fragment has lost its activity does nothing.
            if (activity != null) {
                if (promptDialog == null) {
                    promptDialog = new PromptDialog(activity);
                }
                // With no days left, every type falls to the used-up dialog. A type 1 listener
                // with vacation 0 shows "你的假期已用完" instead of the booking offer. The type field is
                // changed in place.
                if (vacation == 0) {
                    type = 0;
                }
                switch (type) {
                    case 1:
                        // Type 1 offers booking. Confirming opens SignIssueActivity with sign type
                        // 2 and sets isRefresh, so the list reloads on return.
                        promptDialog.showPromptDialog(true, false, true, "剩余休假" + vacation + "天", xiujiaTips,
                                "预约休假", "我知道了", new PromptDialog.OnPromptClickListener() {
                                    @Override
                                    public void onDetermine() {
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("sign_type", 2);
                                        bundle.putInt("challengeId", changeChallengeBean.getChallengeId());
                                        bundle.putParcelable("changeChallengeBean", changeChallengeBean);
                                        bundle.putString("SignTitle", changeChallengeBean.getTitle());
                                        bundle.putString("motiveContent", changeChallengeBean.getMotive());
                                        bundle.putInt("Surplus_Holidays", changeChallengeBean.getSurplusHolidays());
                                        startActivity(SignIssueActivity.class, bundle);
                                        isRefresh = true;
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                        break;
                    // Type 2 is used when today's sign-in flag is 3, and it tells the user
                    // tomorrow is already booked as leave.
                    case 2:
                        promptDialog.showPromptDialog(true, true, true, "明日已经休假", xiujiaTips,
                                "我知道了", null, null);
                        break;
                    case 0:
                        promptDialog.showPromptDialog(true, true, true, "你的假期已用完", xiujiaTips,
                                "我知道了", null, null);
                        break;
                    // Any other type, 3 in this class, only shows the remaining day count.
                    default:
                        promptDialog.showPromptDialog(true, true, true, "剩余休假" + vacation + "天", xiujiaTips,
                                "我知道了", null, null);
                        break;
                }
            }
        }
    }

    /**
     * Handles taps on the onlooker area. A running challenge with no onlookers at all opens the
     * invite screen. Any other row opens the onlooker list and clears the row's new-onlooker
     * badge.
     */
    private class OnGoalWeiguanClick extends NoDoubleClickListener {
        ChangeChallengeBean changeChallengeBean;
        ViewHolder viewHolder;

        private OnGoalWeiguanClick(ViewHolder viewHolder, ChangeChallengeBean changeChallengeBean) {
            this.changeChallengeBean = changeChallengeBean;
            this.viewHolder = viewHolder;
        }

        @Override
        public void onNoDoubleClick(View v) {
            Bundle bundle = new Bundle();
            // Both counts must be zero or less for the invite screen, so one unseen onlooker
            // already leads to the list.
            if (changeChallengeBean.getStatus() == 0&&(changeChallengeBean.getOnLookerCount() <= 0 && changeChallengeBean.getNoSelectOnLookerCount() <= 0)) {
                GoalInfoBean goalInfoBean = new GoalInfoBean();
                goalInfoBean.setUserId(MvpAppliaction.getInstance().getUserInfo().getUserId());
                goalInfoBean.setUserAvatar(MvpAppliaction.getInstance().getUserInfo().getUserAvatar());
                goalInfoBean.setChallengeId(changeChallengeBean.getChallengeId());
                goalInfoBean.setTitle(changeChallengeBean.getTitle());
                goalInfoBean.setPayMoney(changeChallengeBean.getPayMoney());
                bundle.putParcelable("GoalInfoBean", goalInfoBean);
                startActivity(OnlookerYaoqingListActivity.class, bundle);
            } else {
                bundle.putInt("challenge_type", 2);
                bundle.putInt("groupChallengeId", changeChallengeBean.getGroupChallengeId());
                bundle.putInt("challengeId", changeChallengeBean.getChallengeId());
                bundle.putInt("userId", MvpAppliaction.getInstance().getUserInfo().getUserId());
                bundle.putInt("goalStatus", changeChallengeBean.getStatus());
                startActivity(OnlookerListActivity.class, bundle);
                // The badge is cleared in the holder and in the bean, so the row stays cleared
                // when it is rebound without a reload.
                if (changeChallengeBean.getNoSelectOnLookerCount() > 0) {
                    viewHolder.text_circusee_new.setText("");
                    viewHolder.ly_weiguan_icon.setVisibility(View.GONE);
                    viewHolder.text_circusee.setText("围观 " + UserInfoUtils.getOptimizeNum(changeChallengeBean.getZ_onLookerCount()));
                    changeChallengeBean.setNoSelectOnLookerCount(0);
                    changeChallengeBean.setOnlookerUserAvatars("");
                }
            }
        }
    }

    /**
     * Removes a row after two prompts: a confirmation that shows the sign-in days, then a note on
     * where to reopen the goal. postions is the row index captured at bind time.
     */
    private class OnGoalRemoveClick extends NoDoubleClickListener {
        int postions;
        int challengeId;
        int days;

        private OnGoalRemoveClick(int postion, int challengeId, int days) {
            this.postions = postion;
            this.challengeId = challengeId;
            this.days = days;
        }

        @Override
        public void onNoDoubleClick(View v) {
            promptDialog.showPromptDialog(true, false, true,
                    "是否暂时中止该目标",
                    "已经累计坚持了" + days + "天，确定要暂时中止吗？",
                    "暂时中止", "取消", R.drawable.bg_dialog_new_prompt_cancle_btn,
                    R.drawable.bg_dialog_new_prompt_cancle_btn,
                    new PromptDialog.OnPromptClickListener() {
                        @Override
                        public void onDetermine() {
                            promptDialog.showPromptDialog(true, true, false,
                                    "", "以后可以去个人中心->目标->成功/失败 中重新开启目标",
                                    "好的", "", new PromptDialog.OnPromptClickListener() {
                                        @Override
                                        public void onDetermine() {
                                            showLoading();
                                            // Success lowers the user's cgNum by one, removes the
                                            // row and posts AppShowBean(2), and the fragment's own
                                            // subscription answers that with a refresh.
                                            presenter.updateChallengeEndForIsAction(challengeId, new RetrofitManage.OnHttpResponse() {
                                                @Override
                                                public void httpSuccess(ResponseSuccessAction responseSuccessAction) {
                                                    MvpAppliaction.getInstance().getUserInfo().setCgNum(MvpAppliaction.getInstance().getUserInfo().getCgNum() - 1);
                                                    data.remove(postions);
                                                    notifyDataChange();
                                                    closeLoading();
                                                    RxBus.getDefault().post(new AppShowBean(2));
                                                }

                                                @Override
                                                public void httpFinal(ResponseFinalAction responseFinalAction) {
                                                    // Status 215 also removes the row locally, but does
                                                    // not change the count or post the event. Any other
                                                    // failure shows the server message and keeps the
                                                    // row.
                                                    if (responseFinalAction.getHttpBean().getStatusCode() == 215) {
                                                        data.remove(postions);
                                                        notifyDataChange();
                                                        closeLoading();
                                                    }else {
                                                        ToastUtils.INSTANCE.showErrorToast(activity,responseFinalAction.getHttpBean().getMessage());
                                                        closeLoading();
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    /**
     * Works out how many days to shift a calendar entry or the goal settings screen. Only running
     * challenges get a non-zero value.
     */
    private int getMoreDay(ChangeChallengeBean changeChallengeBean) {
        int moreDay = 0;
        if (changeChallengeBean.getStatus() == 0) {
            // If the challenge starts tomorrow, flag 3 gives 2 and anything else gives 1.
            if (changeChallengeBean.getIsTomStart() == 1) {
                if (changeChallengeBean.getIsTodaySign() == 3) {
                    moreDay = 2;
                } else {
                    moreDay = 1;
                }
            } else {
                // Otherwise today's flag 1 gives 0, 2 gives 1 and 3 gives 2. Any other flag keeps
                // 0, so a signed-in row with flag 2 gets 1.
                switch (changeChallengeBean.getIsTodaySign()) {
                    case 1:
                        moreDay = 0;
                        break;
                    case 2:
                        moreDay = 1;
                        break;
                    case 3:
                        moreDay = 2;
                        break;
                }
            }
        }
        return moreDay;
    }

    /**
     * Menu entries for OnShareClick. They are built once and shared by all rows, each as a title
     * plus a drawable id stored as a string.
     */
    private List<String[]> list;

    /**
     * Opens the per-row goal menu. The bean is read from data when the listener is built at bind
     * time, and each listener builds its popup on first use and keeps it.
     */
    private class OnShareClick extends NoDoubleClickListener {
        int position;
        ChangeChallengeBean changeChallengeBean;

        OnShareClick(int position) {
            this.position = position;
            changeChallengeBean = (ChangeChallengeBean) data.get(position);
        }

        GoalMenuPopupwindow goalMenuPopupwindow;

        @Override
        public void onNoDoubleClick(View v) {
            // A null bean does nothing, so the popup is never built for it.
            if (changeChallengeBean != null) {
                if (list == null) {
                    list = new ArrayList<>();
                    list.add(new String[]{"邀请围观", R.drawable.ic_goal_menu_wgyx + ""});
                    list.add(new String[]{"编辑目标", R.drawable.ic_goal_menu_bjmb + ""});
                    list.add(new String[]{"设置提醒", R.drawable.ic_goal_menu_sztx + ""});
                    list.add(new String[]{"兑换假期", R.drawable.ic_goal_menu_dhjq + ""});
                }
                if (goalMenuPopupwindow == null) {
                    goalMenuPopupwindow = new GoalMenuPopupwindow(getContext(), list, new GoalMenuPopupwindow.OnGoalMenuClickListener() {

                        @Override
                        public void onItem(String str) {
                            Bundle bundle = new Bundle();
                            // The switch matches the title strings in list, so a title changed
                            // there must be changed here too.
                            switch (str) {
                                case "邀请围观":
                                    GoalInfoBean goalInfoBean = new GoalInfoBean();
                                    goalInfoBean.setUserId(MvpAppliaction.getInstance().getUserInfo().getUserId());
                                    goalInfoBean.setUserAvatar(MvpAppliaction.getInstance().getUserInfo().getUserAvatar());
                                    goalInfoBean.setChallengeId(changeChallengeBean.getChallengeId());
                                    goalInfoBean.setTitle(changeChallengeBean.getTitle());
                                    goalInfoBean.setPayMoney(changeChallengeBean.getPayMoney());
                                    bundle.putParcelable("GoalInfoBean", goalInfoBean);
                                    startActivity(OnlookerYaoqingListActivity.class, bundle);
                                    break;
                                case "编辑目标":
                                    GoalRequestBean goalRequestBean = new GoalRequestBean();
                                    goalRequestBean.setChallengeId(changeChallengeBean.getChallengeId());
                                    goalRequestBean.setIsOpen(changeChallengeBean.getIsOpen());
                                    goalRequestBean.setIsSupervise(changeChallengeBean.getIsSupervise());
                                    goalRequestBean.setCommissionRate(changeChallengeBean.getCommissionRate());
                                    goalRequestBean.setPayMoney(changeChallengeBean.getRealPayMoney());
                                    goalRequestBean.setTitle(changeChallengeBean.getTitle());
                                    bundle.putParcelable("GoalRequestBean", goalRequestBean);
                                    // The settings screen gets the day offset from getMoreDay. Its
                                    // result comes back under gongkai_code at the saved
                                    // settingPosition.
                                    bundle.putInt("moreDay", getMoreDay(changeChallengeBean));
                                    startActivityForResult(GoalSettingsActivity.class, bundle, gongkai_code);
                                    settingPosition = position;
                                    break;
                                case "设置提醒":
                                    if (!AppUtils.setNaozhong(activity)) {
                                        ToastUtils.INSTANCE.showErrorToast(getContext(), "请自行在你手机自带的闹钟里设置闹钟提醒");
                                    }
                                    break;
                                case "兑换假期":
                                    bundle.putString("goal_title", changeChallengeBean.getTitle());
                                    bundle.putInt("challengeId", changeChallengeBean.getChallengeId());
                                    // A successful return from the exchange screen reloads the
                                    // whole list in onActivityResult.
                                    startActivityForResult(GoldJiaqiActivity.class, bundle, duihuan_jiaqi_code);
                                    break;
                                case "取消目标":
                                    EaseReceiveHelper.getInstance().startAdminEasechatActivity(getContext());
                                    break;
                            }
                        }

                        @Override
                        public void onMessage() {
                            Bundle bundle = new Bundle();
                            String title = "我在" + AppUtils.getAppName() + "用" + changeChallengeBean.getPayMoney() + "元定了个目标，失败我的钱就无偿给你！快来围观我吧！";
                            String content = "帮助越多，给你的钱越多";
                            UmengShareBean umengShareBean = new UmengShareBean();
                            umengShareBean.setUrl(changeChallengeBean.getShareUrl());
                            umengShareBean.setTitle(title);
                            umengShareBean.setContent(content);
                            umengShareBean.setMessage_type(1);
                            umengShareBean.setId(changeChallengeBean.getChallengeId());
                            umengShareBean.setImg(GlideUtils.checkImageUrl(MvpAppliaction.getInstance().getUserInfo().getUserAvatar(), true));
                            bundle.putParcelable("umengShareBean",umengShareBean);
                            startActivity(UserContactsActivity.class,bundle);
                        }

                        @Override
                        public void onSMS() {
                            AppUtils.sendSMS("我在" + AppUtils.getAppName() + "定了个目标，快来监督我，" + AppUtils.getAppName() + "下载地址http://a.app.qq.com/o/simple.jsp?pkgname=com.sybevik.jhqd");
                            ((ChangePresenter)presenter).shareRecord(6, 6);
                        }

                        @Override
                        public void onShare(SHARE_MEDIA share_media) {
                            UmengUtils.getInstance(activity).shareGoal(activity, share_media,
                                    MvpAppliaction.getInstance().getUserInfo().getUserId(),
                                    UserInfoUtils.getUserName(MvpAppliaction.getInstance().getUserInfo()),
                                    changeChallengeBean.getPayMoney(),
                                    MvpAppliaction.getInstance().getUserInfo().getUserAvatar(),
                                    changeChallengeBean.getShareUrl(),
                                    new UMShareListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {
                                            ((ChangePresenter) presenter).shareRecord(6, share_media);
                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA share_media) {

                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                            ToastUtils.INSTANCE.showLongToast(getContext(), throwable.getMessage());
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media) {

                                        }
                                    });
                        }
                    });
                }
                // The popup is anchored to the fragment's root view.
                goalMenuPopupwindow.show(root);
            }
        }
    }

    /**
     * Row index saved by the red-packet and edit-goal clicks just before startActivityForResult.
     * onActivityResult reads it back to know which row to update.
     */
    private int settingPosition;

    @Override
    public void onDestroy() {
        // Message listening and both bus subscriptions are released, so no callback reaches this
        // fragment after it is destroyed.
        super.onDestroy();
        removeMessageListener();
        if (appShowSubscription != null) appShowSubscription.unsubscribe();
        if (videoUploadSubscription != null) videoUploadSubscription.unsubscribe();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns change nothing in the list.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == gongkai_code) {
                if (data != null) {
                    // An is_give_goal of 1 marks the row as failed (-1) at once. Otherwise the
                    // edited fields from GoalRequestBean are copied onto the row, and an empty
                    // title keeps the old one.
                    int is_give_reset = data.getIntExtra("is_give_goal", 0);
                    if (is_give_reset == 1) {
                        ChangeChallengeBean changeChallengeBean = (ChangeChallengeBean) this.data.get(settingPosition);
                        changeChallengeBean.setStatus(-1);
                        notifyDataChange();
                    } else {
                        GoalRequestBean goalRequestBean = data.getParcelableExtra("GoalRequestBean");
                        if (goalRequestBean != null) {
                            ChangeChallengeBean changeChallengeBean = (ChangeChallengeBean) this.data.get(settingPosition);
                            if (!TextUtils.isEmpty(goalRequestBean.getTitle())) {
                                changeChallengeBean.setTitle(goalRequestBean.getTitle());
                            }
                            changeChallengeBean.setIsOpen(goalRequestBean.getIsOpen());
                            changeChallengeBean.setIsSupervise(goalRequestBean.getIsSupervise());
                            changeChallengeBean.setCommissionRate(goalRequestBean.getCommissionRate());
                            notifyDataChange();
                        }
                    }
                }
            } else if (requestCode == fenqian_code){
                // A split flag of 1 hides the red packet on the next bind. The success toast
                // follows 200 ms later.
                ChangeChallengeBean changeChallengeBean = (ChangeChallengeBean) this.data.get(settingPosition);
                changeChallengeBean.setFenCOunt(1);
                notifyDataChange();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.INSTANCE.showSuccessToast(getContext(),"分钱成功");
                    }
                },200);
            }else if (requestCode == duihuan_jiaqi_code){
                // The vacation count changed on the server, so the list reloads from page 1 with
                // the loading dialog shown.
                loadingDialog.showLoadingDialog();
                refresh();
            }
        }
    }

    /**
     * Set by any handler that opens a screen which may change the list, and read and cleared in
     * onResume.
     */
    private boolean isRefresh;

    @Override
    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position, long id) {

        // The row is looked up by the id argument, not by position.
        ChangeChallengeBean changeChallengeBean = (ChangeChallengeBean) this.data.get((int) id);
        // Running challenges open the goal content screen through the session. Every other status
        // opens GoalAllActivity with both ids in the extras.
        if (changeChallengeBean.getStatus() == 0) {
            GoalContentSession.getSession().put("challengeId", changeChallengeBean.getChallengeId());
            startActivity(GoalOtherContentActivity.class);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("challengeId", changeChallengeBean.getChallengeId());
            bundle.putInt("groupChallengeId", changeChallengeBean.getGroupChallengeId());
            startActivity(GoalAllActivity.class, bundle);
        }
        // The list reloads on return, since the opened screen can change the challenge.
        isRefresh = true;
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.rl_create_change:
            case R.id.rl_empty_goal:
                // With three or more allowed sign-ins, a warning dialog comes first, and both of
                // its paths still lead to goStartGoal if the user continues. Fewer than three goes
                // straight there.
                if (MvpAppliaction.getInstance().getUserInfo().getAllowSignNum() >= 3) {
                    promptDialog.showPromptDialog(true, false, false, "", "您已有超过3个进行中的目标了。据统计，同时进行的目标超过3个时失败率将会大幅提高。\n我们不希望你失败。", "继续设立", "暂不设立", R.drawable.bg_dialog_new_prompt_cancle_btn,
                            R.drawable.bg_dialog_new_prompt_cancle_btn, new PromptDialog.OnPromptClickListener() {
                                @Override
                                public void onDetermine() {
                                    goStartGoal();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                } else {
                    goStartGoal();
                }
                break;
        }
    }

    /**
     * Opens the web start screen and sets isRefresh, so the list reloads with the new goal on
     * return.
     */
    private void goStartGoal() {
        startActivity(GoalStartWebviewActivity.class);
        isRefresh = true;
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        // The base class handles the response first, and then the request type picks what this
        // fragment does.
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case selectChangeLunfan:
                // Banners are stored and applied through initLunfan, which skips the update if
                // they match what the carousel already shows.
                changeLunfanBeans = (List<ChangeLunfanBean>) success.getHttpBean().getObject();
                initLunfan();
                break;
            case myChallengesListForIng:
                loadingDialog.dismissLoadingDialog();
                List<ChangeChallengeBean> changeInfoBeans = (List<ChangeChallengeBean>) success.getHttpBean().getObject();
                // Any successful page hides the empty state. Page 1 clears old rows first, and
                // later pages are appended.
                rl_empty_goal.setVisibility(View.GONE);
                if (pageNum == 1) {
                    clearAll();
                }
                addAll(changeInfoBeans);
                loadSuccess();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        switch (finals.getRequestAction()) {
            case myChallengesListForIng:
                loadingDialog.dismissLoadingDialog();
                // Failures other than 205 step a later page back, end the loading state and clear
                // the counter text. The current rows stay as they are.
                if (finals.getHttpBean().getStatusCode() != 205) {
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    text_number.setText("");
                    loadSuccess();
                } else {
                    // A 205 on page 1 shows the empty state with its background and counter text,
                    // and makes it clickable like the create button.
                    if (pageNum == 1) {
                        rl_empty_goal.setVisibility(View.VISIBLE);
                        rl_empty_goal.setOnClickListener(this);
                        // The background bitmap is read through BitmapUtils each time the empty
                        // state is shown.
                        Drawable drawable = new BitmapDrawable(BitmapUtils.readBitMap(getContext(), R.drawable.ic_empty_goal_two));
                        rl_empty_goal.setBackgroundDrawable(drawable);
                        switch (2) {
                            case 0:
                                text_number.setVisibility(View.GONE);
                                break;
                            default:
                                text_number.setVisibility(View.VISIBLE);
                                try {
                                    long number = (1234567L + 99L * AppUtils.loginNumber());
                                    text_number.setText("已有" + number + "人在这里\n完成了自己的计划和目标");
                                } catch (Exception e) {
                                    text_number.setText("已超过数百万人人在这里完成了自己的计划和目标");
                                }
                                break;
                        }
                        loadSuccess();
                    } else {
                        // A 205 for a later page copies the current rows and writes calendar
                        // entries on a background thread. The copy keeps that thread off the
                        // adapter's own list.
                        riliRows = new ArrayList<Object>(data);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                checkRili();
                            }
                        }).start();
                    }
                }
                // The footer's more text is hidden after every failure of the list request.
                baseListView.footView.showMoreText(false);
                break;
        }
    }

    /**
     * Holds the row views that getItemData fills. The field text_name is bound to R.id.text_title,
     * and ly_onlooker to R.id.ly_circusee.
     */
    protected class ViewHolder extends BaseViewHolder {

        private TextView text_vacation, text_circusee_new, text_circusee, text_zan, btn_change;
        private AlwaysMarqueeTextView text_name;
        private ProgressBar pb_bar;
        private TextView text_time;
        private ImageView img_weiguan_icon_one, img_weiguan_icon_two, img_weiguan_icon_three, img_weiguan_icon_four,
                img_close_success_share, img_goal_status, img_hongbao;
        private ImageView img_close_success_final;
        private LinearLayout ly_weiguan_icon, ly_onlooker;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            img_hongbao = (ImageView) itemView.findViewById(R.id.img_hongbao);
            img_goal_status = (ImageView) itemView.findViewById(R.id.img_goal_status);
            text_name = (AlwaysMarqueeTextView) itemView.findViewById(R.id.text_title);
            text_vacation = (TextView) itemView.findViewById(R.id.text_vacation);
            text_circusee_new = (TextView) itemView.findViewById(R.id.text_circusee_new);
            text_circusee = (TextView) itemView.findViewById(R.id.text_circusee);
            text_zan = (TextView) itemView.findViewById(R.id.text_zan);
            btn_change = (TextView) itemView.findViewById(R.id.btn_change);
            pb_bar = (ProgressBar) itemView.findViewById(R.id.pb_bar);
            text_time = (TextView) itemView.findViewById(R.id.text_time);
            img_close_success_final = (ImageView) itemView.findViewById(R.id.img_close_success_final);
            ly_weiguan_icon = (LinearLayout) itemView.findViewById(R.id.ly_weiguan_icon);
            ly_onlooker = (LinearLayout) itemView.findViewById(R.id.ly_circusee);
            img_weiguan_icon_one = (ImageView) itemView.findViewById(R.id.img_weiguan_icon_one);
            img_weiguan_icon_two = (ImageView) itemView.findViewById(R.id.img_weiguan_icon_two);
            img_weiguan_icon_three = (ImageView) itemView.findViewById(R.id.img_weiguan_icon_three);
            img_weiguan_icon_four = (ImageView) itemView.findViewById(R.id.img_weiguan_icon_four);
            img_close_success_share = (ImageView) itemView.findViewById(R.id.img_close_success_share);
        }
    }

    /**
     * A touch that starts within the carousel's height calls setRefresh(false), and any ACTION_UP
     * calls setRefresh(true). It returns false, so the views keep handling the touch.
     */
    private class ImageOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (isTouchLunfan(event))
                        setRefresh(false);
                    break;
                case MotionEvent.ACTION_MOVE:

                    break;
                case MotionEvent.ACTION_UP:
                    setRefresh(true);
                    break;
            }
            return false;
        }
    }

    /**
     * Hides every given icon, then fades in the first at once, the second after 500 ms and the
     * third after 1000 ms, each over 500 ms. With two icons only the first two delays run, and any
     * icon after the third stays hidden.
     */
    private void showImageAdim(final ImageView... image_one) {
        for (ImageView imageView : image_one) {
            imageView.setVisibility(View.INVISIBLE);
        }
        final ImageView imageView = image_one[0];
        // A null first icon is skipped, and the later ones are still scheduled.
        if (imageView != null) {
            AlphaAnimation appearAnimation = new AlphaAnimation(0.0f, 1.0f);
            appearAnimation.setDuration(500);
            imageView.setVisibility(View.VISIBLE);
            imageView.clearAnimation();
            imageView.startAnimation(appearAnimation);
        }
        if (image_one.length > 1) {
            final ImageView imageView1 = image_one[1];
            // Each delayed fade uses a new Handler created on the calling thread, which is the
            // main thread during binding.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (imageView1 != null) {
                        AlphaAnimation appearAnimation = new AlphaAnimation(0.0f, 1.0f);
                        appearAnimation.setDuration(500);
                        imageView1.setVisibility(View.VISIBLE);
                        imageView1.clearAnimation();
                        imageView1.startAnimation(appearAnimation);
                    }
                }
            }, 500);
            if (image_one.length > 2) {
                final ImageView imageView2 = image_one[2];

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (imageView2 != null) {
                            AlphaAnimation appearAnimation = new AlphaAnimation(0.0f, 1.0f);
                            appearAnimation.setDuration(500);
                            imageView2.setVisibility(View.VISIBLE);
                            imageView2.clearAnimation();
                            imageView2.startAnimation(appearAnimation);
                        }
                    }
                }, 1000);
            }
        }
    }
}
