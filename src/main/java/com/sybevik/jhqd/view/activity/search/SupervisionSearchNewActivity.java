/*
 * Lets the user find people to invite to watch or supervise a goal, across three pager pages
 * labelled recommended, following and fans. initView reads the GoalInfoBean before it creates the
 * fragments, because each one receives it through getInstance. It also adds the fragments in the
 * order that getPageNumber indexes. The keyboard search action and the search button both read the
 * box and send the text to the current page's fragment, and a banner shows two per-goal counts
 * read from local DAOs.
 */
package com.sybevik.jhqd.view.activity.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.presenter.supervision.SupervisionPresenter;
import com.sybevik.jhqd.view.activity.base.BaseViewPagerActivity;
import com.sybevik.jhqd.view.fragment.user.UserAttentionFragment;
import com.sybevik.jhqd.view.fragment.user.UserYaoqingFragment;
import com.sybevik.jhqd.view.interfaces.supervision.ISupervisionView;

public class SupervisionSearchNewActivity extends BaseViewPagerActivity<SupervisionPresenter> implements ISupervisionView, TextWatcher {

    private TextView btn_yaoqing, text_search;
    private ImageView img_back;
    private LinearLayout ly_search_title_root;
    private EditText et_content;
    /**
     * Read from the launch extras in initView; showYaoqing and onWindowFocusChanged call
     * getChallengeId on it, so it must be present.
     */
    public GoalInfoBean goalInfoBean;
    public String searchName;
    private UserYaoqingFragment userYaoqingFragment;
    private UserAttentionFragment userAttentionFragment;
    /**
     * The third page reuses UserYaoqingFragment, built with the same int argument, 1, as the
     * following page.
     */
    private UserYaoqingFragment userFansFragment;
    /**
     * Turns true once the window gains focus while the supervise count is zero; after that the
     * focus check is skipped.
     */
    private boolean isShowActivity;

    @Override
    protected SupervisionPresenter initPresenter() {
        return new SupervisionPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_search_supervision_new;
    }

    @Override
    protected String setTitleText() {
        return null;
    }


    @Override
    protected void initView() {
        super.initView();
        ly_search_title_root = (LinearLayout) findViewById(R.id.ly_search_title_root);
        btn_yaoqing = (TextView) findViewById(R.id.btn_yaoqing);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ly_search_title_root.getLayoutParams();
        layoutParams.topMargin = MvpAppliaction.getInstance().titleBarHeight;
        et_content = (EditText)findViewById(R.id.et_content);
        et_content.setHint("账号/手机号/邮箱，精确搜索");
        text_search = (TextView)findViewById(R.id.text_search);
        img_back = (ImageView)findViewById(R.id.img_back);
        text_search.setOnClickListener(this);
        img_back.setOnClickListener(this);
        et_content.addTextChangedListener(this);
        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled and consumed; other actions return false
                // and get the editor's default handling. The text is sent even when it is empty.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftInputFromWindow(et_content);
                    searchName = et_content.getText().toString();
                    // The page index picks the fragment: page 0 calls searchUser, page 1 calls
                    // searchAttention, and page 2 calls searchUser on the second
                    // UserYaoqingFragment.
                    if (getPageNumber() == 0) {
                        userYaoqingFragment.searchUser(searchName);
                    } else if (getPageNumber() == 1) {
                        userAttentionFragment.searchAttention(searchName);
                    } else if (getPageNumber() == 2) {
                        userFansFragment.searchUser(searchName);
                    }
                    return true;
                }
                return false;
            }
        });
        goalInfoBean = (GoalInfoBean) getParcelable("GoalInfoBean");
        // getInstance is called on a freshly built instance; the recommended page gets 0 and the
        // other two get 1.
        userYaoqingFragment = new UserYaoqingFragment().getInstance(0, goalInfoBean);
        userAttentionFragment = new UserAttentionFragment().getInstance(1, goalInfoBean);
        userFansFragment = new UserYaoqingFragment().getInstance(1, goalInfoBean);
        mViewList.add(userYaoqingFragment);
        mViewList.add(userAttentionFragment);
        mViewList.add(userFansFragment);
    }

    @Override
    protected void initData() {
        super.initData();
        showYaoqing();


    }

    @Override
    public void checkError(String srror) {

    }


    public void showYaoqing() {
        // Both counts are looked up by challenge id in app-wide DAOs at the moment this runs;
        // initData calls it once, so the text does not refresh by itself.
        btn_yaoqing.setText("今天还可以邀请" + MvpAppliaction.getInstance().goalYaoqingDao.queryGoalYaoqingNumber(goalInfoBean.getChallengeId())
                + "人围观," + MvpAppliaction.getInstance().goalJianduDao.queryGoalJianduNumber(goalInfoBean.getChallengeId())
                + "人监督");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !isShowActivity) {
            // While the flag is false, the supervise count is queried again on each focus gain
            // until it is found to be zero.
            if (MvpAppliaction.getInstance().goalJianduDao.queryGoalJianduNumber(goalInfoBean.getChallengeId()) == 0) {
                isShowActivity = true;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // hindBar on the following page runs on every scroll callback, whichever page is moving.
        if (userAttentionFragment != null) {
            userAttentionFragment.hindBar();
        }
    }

    @Override
    protected View setTabView(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.base_viewpager_tab_item, container, false);
        TextView viewpager_tab_text = (TextView) view.findViewById(R.id.viewpager_tab_text);
        switch (position) {
            case 0:
                viewpager_tab_text.setText("推荐");
                break;
            case 1:
                viewpager_tab_text.setText("关注");
                break;
            case 2:
                viewpager_tab_text.setText("粉丝");
                break;
        }
        return view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.text_search:
                // Uses the same routing as the keyboard search action, also with no empty-text
                // check.
                searchName = et_content.getText().toString();
                if (getPageNumber() == 0) {
                    userYaoqingFragment.searchUser(searchName);
                } else if (getPageNumber() == 1) {
                    userAttentionFragment.searchAttention(searchName);
                } else if (getPageNumber() == 2) {
                    userFansFragment.searchUser(searchName);
                }
                break;
        }
    }
}
