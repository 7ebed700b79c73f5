/*
 * Runs a three-page search screen, with one query box above a pager that holds the combined, user
 * and goal search fragments. initView fills mViewList in page order, so the index from
 * getPageNumber picks both the tab label in setTabView and the fragment that searchContent sends
 * the query to. The search button and the Enter key both go through searchContent. The back button
 * and onDestroy hide the soft keyboard before the screen goes away.
 */
package com.sybevik.jhqd.view.activity.search;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.presenter.base.DefaultPresenter;
import com.sybevik.jhqd.view.activity.base.BaseViewPagerActivity;
import com.sybevik.jhqd.view.fragment.search.IndexSearchByGoalFragment;
import com.sybevik.jhqd.view.fragment.search.IndexSearchByUserFragment;
import com.sybevik.jhqd.view.fragment.search.IndexSearchFragment;
import com.sybevik.jhqd.view.interfaces.base.IBaseView;

public class IndexViewPagerSearchActivity extends BaseViewPagerActivity<DefaultPresenter> implements IBaseView {

    private ImageView img_back;
    private EditText et_content;
    private TextView text_search;
    /**
     * Mirrors the query box after every edit and is set to an empty string when the box is
     * cleared, so it never keeps deleted text.
     */
    public String content;
    private IndexSearchFragment indexSearchFragment;
    private IndexSearchByUserFragment indexSearchByUserFragment;
    private IndexSearchByGoalFragment indexSearchByGoalFragment;

    private LinearLayout ly_search_title_root;


    @Override
    protected DefaultPresenter initPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_index_search_view_pager;
    }

    @Override
    protected String setTitleText() {
        return null;
    }


    @Override
    protected View setTabView(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.base_viewpager_tab_item, container, false);
        TextView viewpager_tab_text = (TextView) view.findViewById(R.id.viewpager_tab_text);
        // Positions other than 0 to 2 keep the default text of the inflated tab layout.
        switch (position) {
            case 0:
                viewpager_tab_text.setText("综合");
                break;
            case 1:
                viewpager_tab_text.setText("用户");
                break;
            case 2:
                viewpager_tab_text.setText("目标");
                break;
        }
        return view;
    }

    @Override
    protected void initView() {
        super.initView();
        // The order of the adds fixes the page indexes: 0 is combined, 1 is user and 2 is goal;
        // setTabView and searchContent both rely on this order.
        indexSearchFragment = new IndexSearchFragment();
        indexSearchByUserFragment = new IndexSearchByUserFragment();
        indexSearchByGoalFragment = new IndexSearchByGoalFragment();
        mViewList.add(indexSearchFragment);
        mViewList.add(indexSearchByUserFragment);
        mViewList.add(indexSearchByGoalFragment);
        // The pager starts on the combined page.
        setPageNumber(0);
    }

    @Override
    protected void initData() {
        super.initData();
        img_back = (ImageView) findViewById(R.id.img_back);
        et_content = (EditText) findViewById(R.id.et_content);
        text_search = (TextView) findViewById(R.id.text_search);
        ly_search_title_root = (LinearLayout) findViewById(R.id.ly_search_title_root);
        // Pushes the search bar down by the app-wide title bar height; the cast needs the bar's
        // parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ly_search_title_root.getLayoutParams();
        layoutParams.topMargin = MvpAppliaction.getInstance().titleBarHeight;
        img_back.setOnClickListener(this);
        text_search.setOnClickListener(this);
        et_content.setOnClickListener(this);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the page 0 fragment is told when the box is emptied, through isEmpty; the
                // user and goal pages keep whatever they showed.
                if (TextUtils.isEmpty(s) && indexSearchFragment != null) {
                    indexSearchFragment.isEmpty();
                    content = "";
                } else {
                    content = s.toString();
                }
            }
        });

        // Opens the keyboard on the query box 500 ms after setup, posted through a Handler on the
        // thread that runs initData.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInputFromWindow(et_content);
            }
        }, 500);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled;
        // Only the key-down of Enter is consumed, so each press searches once; the key-up and all
        // other keys go to the default dispatch. This catches any Enter that reaches the activity,
        // not only Enter typed into the query box.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            hideSoftInputFromWindow(et_content);
            searchContent();
            handled = true;
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                hideSoftInputFromWindow(et_content);
                finish();
                break;
            case R.id.et_content:
                showSoftInputFromWindow(et_content);
                // A tap on the box re-enables focus and touch focus, so typing works even if focus
                // was turned off on the box.
                et_content.setFocusable(true);
                et_content.setFocusableInTouchMode(true);
                break;
            case R.id.text_search:
                searchContent();
                break;
        }
    }

    public void searchContent() {
        // An empty box shows a toast and sends nothing. Otherwise only the current page's fragment
        // gets the text: on the user tab, page 1, only indexSearchByUserFragment.updateContent
        // runs, and the other pages keep their earlier results.
        if (TextUtils.isEmpty(et_content.getText())) {
            showLongToast("请输入搜索条件");
        } else {
            if (getPageNumber() == 0) {
                indexSearchFragment.updateContent(et_content.getText().toString());
            } else if (getPageNumber() == 1){
                indexSearchByUserFragment.updateContent(et_content.getText().toString());
            } else if (getPageNumber() == 2){
                indexSearchByGoalFragment.updateContent(et_content.getText().toString());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // et_content is assigned in initData; the null check covers a destroy that happens before
        // initData has run.
        if (et_content != null) {
            hideSoftInputFromWindow(et_content);
        }
        super.onDestroy();
    }
}
