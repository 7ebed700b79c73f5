/*
 * Lets the user set a goal's target amount, either by tapping one of seven fixed tiers or by
 * typing a custom figure, and returns it to the calling screen. initData reads the passed
 * GoalRequestBean, derives the minimum allowed amount from its days and builds the tier rows. Tier
 * clicks and the text watcher both write the shared money field, and each clears the other's
 * choice. The confirm button checks money against minMoney and finishes with it as the result.
 */
package com.sybevik.jhqd.view.activity.goal.advanced;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.goal.GoalRequestBean;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.goal.GoalPresenter;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.interfaces.goal.IGoalView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GoalStartMoneyMenuActivity extends BaseActivity<GoalPresenter> implements IGoalView {

  // 界面控件
  private EditText edit_money_custom;
  private LinearLayout ly_money_type;
  private TextView btn_goal_confirm;
  /**
   * Formats with at most two decimals and no trailing zeros, so 2.8 shows as "2.8" and 3.0 as "3".
   */
  private DecimalFormat df;
  // 额度列表
  private List<MoneyBean> moneyBeanList;
  private PromptDialog promptDialog;
  // 设置的目标金额
  private double money;
  private double minMoney = 0;

  public GoalStartMoneyMenuActivity() {
    df = new DecimalFormat("0.##");
  }

  @Override
  protected GoalPresenter initPresenter() {
    return new GoalPresenter(this);
  }

  @Override
  protected int setContentView() {
    return R.layout.activity_goal_start_money_menu;
  }

  @Override
  protected String setTitleText() {
    return "设置金额";
  }

  @Override
  protected void initView() {
    edit_money_custom = findViewById(R.id.edit_money_custom);
    ly_money_type = findViewById(R.id.ly_money_type);
    btn_goal_confirm = findViewById(R.id.btn_goal_confirm);
    btn_goal_confirm.setOnClickListener(this);
  }

  @Override
  protected void initData() {
    GoalRequestBean request = (GoalRequestBean) getParcelable("GoalRequestBean");
    // Dividing by 10.0 keeps the fraction, e.g. 30 target days minus 2 holiday days gives 28 /
    // 10.0 = 2.8 as the minimum.
    minMoney = (request.getTargetDays() - request.getHolidayDays()) / 10.0;
    // The hint carries the minimum, and confirm reuses it as the error toast text.
    edit_money_custom.setHint("目标" + request.getTargetDays() + "天，最低金额"
        + df.format(minMoney) + "元");
    initMoneyListView();
  }

  /**
   * 初始化固定金额
   */
  private void initMoneyListView() {
    // 初始化数据集
    initMoneyList();
    // 添加VIEW
    for (MoneyBean moneyBean : moneyBeanList) {
      View itemView = View.inflate(this, R.layout.item_goal_start_money_menu, null);
      LinearLayout ly_root = itemView.findViewById(R.id.ly_root);
      TextView text_money = itemView.findViewById(R.id.text_money);
      TextView text_tips = itemView.findViewById(R.id.text_tips);
      ImageView img_check = itemView.findViewById(R.id.img_check);
      text_money.setText(moneyBean.money + "元");
      text_tips.setText(moneyBean.tips);
      // The 100 tier starts selected and money starts at 100, so confirming without touching
      // anything returns 100 when the minimum allows it.
      img_check.setSelected(moneyBean.money == 100);
      if (moneyBean.money == 100) money = moneyBean.money;
      // Each row's listener keeps its own check image and amount.
      ly_root.setOnClickListener(new OnItemClick(img_check, moneyBean.money));
      ly_money_type.addView(itemView);
    }
    edit_money_custom.addTextChangedListener(new OnTextChange());
  }

  /**
   * 判断是否已选择固定金额
   */
  private boolean isCheckMoney() {
    boolean isCheckMoney = false;
    // Returns true as soon as any row's check image is selected; every added row must contain
    // img_check.
    for (int i = 0; i < ly_money_type.getChildCount(); i++) {
      ImageView img_check = ly_money_type.getChildAt(i).findViewById(R.id.img_check);
      if (img_check.isSelected()) {
        isCheckMoney = true;
        break;
      }
    }
    return isCheckMoney;
  }

  /**
   * 清除固定金额的选择状态
   */
  private void setMoneyLayoutSelected() {
    for (int i = 0; i < ly_money_type.getChildCount(); i++) {
      ImageView img_check = ly_money_type.getChildAt(i).findViewById(R.id.img_check);
      img_check.setSelected(false);
    }
  }

  /**
   * 初始化选择金额集合
   */
  private void initMoneyList() {
    if (moneyBeanList == null) {
      moneyBeanList = new ArrayList<>();
    }
    MoneyBean money_10 = new MoneyBean(0, 10, "牛刀小试");
    moneyBeanList.add(money_10);
    MoneyBean money_50 = new MoneyBean(1, 50, "闻鸡起舞");
    moneyBeanList.add(money_50);
    MoneyBean money_100 = new MoneyBean(2, 100, "力争上游");
    moneyBeanList.add(money_100);
    MoneyBean money_200 = new MoneyBean(3, 200, "奋发图强");
    moneyBeanList.add(money_200);
    MoneyBean money_500 = new MoneyBean(4, 500, "悬梁刺股");
    moneyBeanList.add(money_500);
    MoneyBean money_1000 = new MoneyBean(5, 1000, "金石为开");
    moneyBeanList.add(money_1000);
    MoneyBean money_5000 = new MoneyBean(6, 5000, "破釜沉舟");
    moneyBeanList.add(money_5000);
  }

  /**
   * 获取提示对话框
   */
  private PromptDialog getPromptDialog() {
    if (promptDialog == null) {
      promptDialog = new PromptDialog(this);
    }
    return promptDialog;
  }

  /************************************** 监听器 **************************************/

  @Override
  public void onNoDoubleClick(View v) {
    switch (v.getId()) {
      case R.id.btn_goal_confirm:
        // Example: with minimum 2.8, a typed 2 shows the hint as an error and the screen stays
        // open.
        if (money < minMoney) {
          ToastUtils.INSTANCE.showErrorToast(this, edit_money_custom.getHint().toString());
        } else {
          Intent intent = new Intent();
          // Returns the amount as a double under the "goal_new_money" key.
          intent.putExtra("goal_new_money", money);
          setResult(RESULT_OK, intent);
          this.finish();
        }
        break;
    }
  }

  private class OnItemClick extends NoDoubleClickListener {

    private ImageView img_check;
    private double price;

    private OnItemClick(ImageView img_check, double price) {
      this.img_check = img_check;
      this.price = price;
    }

    @Override
    public void onNoDoubleClick(View v) {
      // Clears every row first so only the tapped tier remains selected.
      setMoneyLayoutSelected();
      img_check.setSelected(true);
      money = price;
      // Must run after the row is selected: clearing the text fires afterTextChanged with empty
      // input, and isCheckMoney then finds the selection and keeps money at this price instead of
      // resetting it to 0.
      edit_money_custom.setText("");
    }
  }

  private class OnTextChange implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      if (!TextUtils.isEmpty(s)) {
        try {
          // A partial entry such as "." fails to parse and sets money to 0, which then fails the
          // minimum check unless the minimum is 0 or less.
          money = Double.parseDouble(s.toString());
        } catch (NumberFormatException e) {
          // 输入尚不是有效数字（如只有"."）
          money = 0;
        }
        // Typed text takes over from any tier, so the tier highlights are cleared.
        setMoneyLayoutSelected();// 清除金额序列的选择状态
      } else {
        // An emptied field with no tier selected sets money to 0; when a tier is selected, money
        // is left at that tier's amount.
        if (!isCheckMoney()) {
          money = 0;
        }
      }
    }
  }

  /**
   * Only money and tips are read here, for each row's amount label and caption.
   */
  private class MoneyBean {

    private int index;
    private int money;
    private String tips;
    private boolean isCheck;

    private MoneyBean(int index, int money, String tips) {
      this.index = index;
      this.money = money;
      this.tips = tips;
    }
  }

  /**
   * 请求成功
   * @param payload 请求成功返回体
   */
  @Override
  protected void onRequestSuccess(ResponseSuccessAction payload) {
    super.onRequestSuccess(payload);
    // Passes the payload to the base handling first; the switch has no action cases, so no request
    // result changes this screen.
    switch (payload.getRequestAction()) {
      default:
        break;
    }
  }

  /**
   * 请求结束
   * @param payload 请求结束返回体
   */
  @Override
  protected void onRequestFinal(ResponseFinalAction payload) {
    super.onRequestFinal(payload);
    // Like the success handler, this only defers to the base class, because no request action has
    // its own case.
    switch (payload.getRequestAction()) {
      default:
        break;
    }
  }

}
