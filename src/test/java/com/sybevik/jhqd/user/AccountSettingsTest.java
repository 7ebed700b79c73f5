/*
 * Exercises the settings of a logged-in account: binding a phone (including taking a number over
 * from another account), setting the account name, editing profile fields, avatar, referral code
 * and region, and logging out. Users are seeded in the backend and signed in through signIn, and
 * screens are chained with the login tests' follow, tap and type helpers. Results are checked in
 * backend state, read under its lock, and in what the app stores locally or holds in the
 * application object. Profile edits go through edit, which fires the field's focus listener before
 * typing.
 */
package com.sybevik.jhqd.user;

import static com.sybevik.jhqd.user.AccountLoginTest.follow;
import static com.sybevik.jhqd.user.AccountLoginTest.freshPhone;
import static com.sybevik.jhqd.user.AccountLoginTest.storedUserId;
import static com.sybevik.jhqd.user.AccountLoginTest.tap;
import static com.sybevik.jhqd.user.AccountLoginTest.type;
import static com.sybevik.jhqd.user.AccountLoginTest.waitForStart;
import static com.sybevik.jhqd.user.AccountLoginTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sybevik.jhqd.AppTestBase;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.host.DeviceCropScreen;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.address.AddressBean;
import com.sybevik.jhqd.bean.address.CountriesBean;
import com.sybevik.jhqd.bean.user.UserEditBean;
import com.sybevik.jhqd.db.dao.UserInfoDao;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.sign.SignInTest;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.view.activity.index.HomeActivityByJhqd;
import com.sybevik.jhqd.utils.SharedPreferencesUtils;
import com.sybevik.jhqd.view.activity.settings.SafetyContentActivity;
import com.sybevik.jhqd.view.activity.settings.SettingsActivity;
import com.sybevik.jhqd.view.activity.settings.UserAccountOperationActivity;
import com.sybevik.jhqd.view.activity.settings.UserSettingsDataActivity;
import com.sybevik.jhqd.view.activity.user.UserAddressActivity;
import com.sybevik.jhqd.view.activity.user.UserLoginActivity;
import com.sybevik.jhqd.view.activity.user.UserUpdateDataActivity;
import com.sybevik.jhqd.view.activity.user.register.UserPhoneLoginAccountActivity;
import com.sybevik.jhqd.view.activity.user.register.UserPhoneLoginCodeActivity;
import com.sybevik.jhqd.view.baseview.BaseListView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A6–A8 for a logged-in user: bind a phone, set the account name, edit the profile, log out. */
public class AccountSettingsTest extends AppTestBase {

    /** The user as the app holds it after a login: backend token, stored token and user, application user. */
    static State.User loggedIn(State.User u) {
        // Returns u itself, so a caller can seed and log in a user on one line.
        signIn(u);
        return u;
    }

    private static void confirmDialog() {
        // Confirms whichever dialog was shown last, so callers run it right after the action that
        // opens one.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_determine).performClick();
        idle(100);
    }

    @Test
    public void a6_bindAPhoneFromTheSafetySettings() {
        State.User u = newUser("abc123");
        u.email = "u" + u.id + "@example.com";
        // The seeded phone is removed before signIn, so the app logs in a user without one.
        u.phone = null;
        loggedIn(u);
        String phone = freshPhone();
        SettingsActivity settings = start(SettingsActivity.class, new Intent());
        tap(settings, R.id.ly_account);
        SafetyContentActivity safety = follow(settings, SafetyContentActivity.class);
        tap(safety, R.id.ly_tell);
        UserAccountOperationActivity op = follow(safety, UserAccountOperationActivity.class);
        tap(op, R.id.btn_binding);
        UserPhoneLoginAccountActivity account = follow(op, UserPhoneLoginAccountActivity.class);
        type(account, R.id.et_phone, phone);
        tap(account, R.id.btn_go);
        UserPhoneLoginCodeActivity codeScreen = follow(account, UserPhoneLoginCodeActivity.class);
        waitFor(() -> code(phone) != null);
        // An empty submit must be refused before the real code is typed.
        tap(codeScreen, R.id.btn_go);
        waitForToast("请输入验证码");
        type(codeScreen, R.id.et_code, code(phone));
        tap(codeScreen, R.id.btn_go);
        waitForToast("绑定手机成功");
        synchronized (backend.state) {
            // The backend user must now hold the number.
            assertEquals(phone, u.phone);
        }
        // The local login row is updated later, so it is polled.
        waitFor(() -> phone.equals(new UserInfoDao().queryUserLoginInfo().getPhone()));
    }

    @Test
    public void bindingAPhoneHeldByAnIdleAccountMovesItAfterConfirming() {
        State.User old = newUser("abc123");
        String phone = old.phone;
        State.User u = newUser("abc123");
        u.phone = null;
        loggedIn(u);
        // The code screen is started directly with phoneLoginType 6 and the other account's
        // number.
        Intent i = new Intent().putExtra("Phone", phone).putExtra("nationCode", "86").putExtra("phoneLoginType", 6);
        UserPhoneLoginCodeActivity codeScreen = start(UserPhoneLoginCodeActivity.class, i);
        // A dialog must be showing on the screen before any code exists for the number.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNull(code(phone)); // 220: nothing sent before the user agrees
        confirmDialog();
        waitFor(() -> code(phone) != null);
        type(codeScreen, R.id.et_code, code(phone));
        tap(codeScreen, R.id.btn_go);
        waitForToast("注销旧账号并绑定手机到新账号成功");
        synchronized (backend.state) {
            assertEquals(phone, u.phone);
            // The number must be gone from the old account.
            assertNull(old.phone);
        }
    }

    @Test
    public void a6_accountNameIsSetOnceAndMustBeFree() {
        State.User other = newUser("abc123");
        // Another user already holds this name, so saving it must be refused.
        other.userName = "taken" + other.id;
        State.User u = loggedIn(newUser("abc123"));
        SafetyContentActivity safety = start(SafetyContentActivity.class, new Intent());
        tap(safety, R.id.ly_account);
        UserSettingsDataActivity name = follow(safety, UserSettingsDataActivity.class);
        // An empty name is saved first, expecting the enter-content toast.
        tap(name, R.id.btn_save);
        waitForToast("请输入内容");
        type(name, R.id.et_content, other.userName);
        tap(name, R.id.btn_save);
        waitForToast("用户名已存在");
        type(name, R.id.et_content, "mine" + u.id);
        tap(name, R.id.btn_save);
        waitForToast("设置成功");
        synchronized (backend.state) {
            assertEquals("mine" + u.id, u.userName);
        }
        // A successful save finishes the screen.
        assertTrue(name.isFinishing());
    }

    @Test
    public void a7_editTheProfileNickJobAndAvatar() throws Exception {
        State.User u = loggedIn(newUser("abc123"));
        UserUpdateDataActivity edit = start(UserUpdateDataActivity.class, new Intent());
        // An empty nick must block the save.
        edit(edit, R.id.edit_user_nick, "");
        tap(edit, R.id.text_title_right_menu);
        waitForToast("昵称不能为空");
        edit(edit, R.id.edit_user_nick, "新昵称");
        edit(edit, R.id.edit_user_job, "工程师");
        // a new avatar from the album, cropped by the device's crop screen
        tap(edit, R.id.img_user_icon);
        // The avatar choice is the application's latest popup window, and its ly_image entry
        // starts the album for a result.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ly_image).performClick();
        File picked = new File(AppConstant.CACHE_IMG_PATH, "picked" + u.id + ".jpg");
        picked.getParentFile().mkdirs();
        // A photo made by SignInTest.photo is copied into the image cache as the picked file.
        Files.copy(Paths.get(SignInTest.photo("avatar", 0xffffff00)), picked.toPath());
        // The album result is delivered by hand with the picked path under select_result, after
        // which the screen starts a crop for a result.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(picked.getPath()))));
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The crop screen runs on a copy of the crop intent, and its result code and intent are
        // fed back to edit under the original request.
        DeviceCropScreen cropScreen = start(DeviceCropScreen.class, new Intent(crop));
        shadowOf(edit).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        start(HomeActivityByJhqd.class, new Intent()); // home sets up the upload (OSS) client
        // The save waits until home has asked for the upload configuration.
        waitFor(() -> requested("selectOssUploadConfig"));
        tap(edit, R.id.text_title_right_menu);
        waitForToast("资料修改成功");
        synchronized (backend.state) {
            assertEquals("新昵称", u.nick);
            assertEquals("工程师", u.job);
            // The avatar key must sit under the avatar prefix, and the key doubles as the
            // assertion message.
            assertTrue(u.avatar, u.avatar.startsWith("smalltarget/app/image/avatar/"));
        }
        // The file must also have been uploaded under that key.
        assertTrue(u.avatar, uploaded(u.avatar));
        // The application's in-memory user must also carry the new nick.
        assertEquals("新昵称", MvpAppliaction.getInstance().getUserInfo().getUserNick());
    }

    @Test
    public void a7_aRecentTargetTypedAloneIsSaved() {
        State.User u = loggedIn(newUser("abc123"));
        UserUpdateDataActivity edit = start(UserUpdateDataActivity.class, new Intent());
        edit(edit, R.id.edit_user_target, "每天跑五公里");
        tap(edit, R.id.text_title_right_menu);
        waitForToast("资料修改成功");
        synchronized (backend.state) {
            assertEquals("每天跑五公里", u.recentTarget);
        }
    }

    @Test
    public void a7_anAgeTypedWithAWordKeepsOnlyItsDigits() {
        State.User u = loggedIn(newUser("abc123"));
        UserUpdateDataActivity edit = start(UserUpdateDataActivity.class, new Intent());
        edit(edit, R.id.edit_user_age, "");
        // the keyboard's input goes into the field's text, as typing does
        ((android.widget.EditText) edit.findViewById(R.id.edit_user_age)).getText().append("26岁");
        tap(edit, R.id.text_title_right_menu);
        waitForToast("资料修改成功");
        synchronized (backend.state) {
            // The typed 26岁 must be stored as the age 26.
            assertEquals(26, u.age);
        }
    }

    @Test
    public void a7_aReferralCodeTypedInTheProfileSetsTheReferee() {
        State.User referee = newUser("abc123");
        State.User u = loggedIn(newUser("abc123"));
        start(HomeActivityByJhqd.class, new Intent()); // the app takes the user (isTuijian 1) from myUserInfo
        // The editor is opened only after the application user reports isTuijian 1.
        waitFor(() -> MvpAppliaction.getInstance().getUserInfo().getIsTuijian() == 1);
        UserUpdateDataActivity edit = start(UserUpdateDataActivity.class, new Intent());
        // the code as UserInviteActivity shows it to the referee: the user id in hex
        type(edit, R.id.edit_user_tuijian, Integer.toHexString(referee.id));
        tap(edit, R.id.text_title_right_menu);
        // The application user's referee id is awaited before the backend value is checked.
        waitFor(() -> MvpAppliaction.getInstance().getUserInfo().getRefereeUserId() == referee.id);
        synchronized (backend.state) {
            assertEquals(referee.id, u.refereeUserId);
        }
    }

    @Test
    public void a7_aRefusedReferralCodeIsNotKeptForTheNextSave() {
        loggedIn(newUser("abc123"));
        start(HomeActivityByJhqd.class, new Intent());
        waitFor(() -> MvpAppliaction.getInstance().getUserInfo().getIsTuijian() == 1);
        UserUpdateDataActivity edit = start(UserUpdateDataActivity.class, new Intent());
        type(edit, R.id.edit_user_tuijian, "abcdef"); // a code no user has
        tap(edit, R.id.text_title_right_menu);
        waitForToast("推荐码不存在");
        // saving again, now with a new nick, must not take the refused code
        ShadowToast.reset();
        edit(edit, R.id.edit_user_nick, "新昵称");
        tap(edit, R.id.text_title_right_menu);
        // Either toast ends the wait; what this test checks is that the referee id stays 0.
        waitFor(() -> ShadowToast.showedToast("推荐码不存在") || ShadowToast.showedToast("资料修改成功"));
        assertEquals(0, MvpAppliaction.getInstance().getUserInfo().getRefereeUserId());
    }

    @Test
    public void a7_anotherCountryPickedAfterAProvinceDropsTheProvince() {
        loggedIn(newUser("abc123"));
        UserUpdateDataActivity edit = start(UserUpdateDataActivity.class, new Intent());
        tap(edit, R.id.text_user_address);
        // The region screen is started from the intent edit fired for a result.
        UserAddressActivity area = start(UserAddressActivity.class, shadowOf(edit).getNextStartedActivityForResult().intent);
        tapRow(area, "中国");
        tapRow(area, "广东");
        // Waiting for the 广州 row confirms the province level has loaded before switching back.
        waitFor(() -> rowOf(area, "广州") >= 0);
        // back to the countries, and another one
        tap(area, R.id.text_countries);
        tapRow(area, "美国");
        // The result intent is read right after the pick; it must name 美国 as the area with the
        // province reset to 0.
        UserEditBean picked = shadowOf(area).getResultIntent().getParcelableExtra("user_edit");
        assertEquals("美国", picked.getAreaStr());
        assertEquals(0, picked.getProvince());
    }

    /** The row of a country or place list whose name is given, -1 while the list lacks it. */
    private static int rowOf(Activity a, String name) {
        // Rows live in the inner list of BaseListView, and header rows are skipped.
        ListView l = ((BaseListView) a.findViewById(R.id.default_list_view)).listView;
        for (int i = l.getHeaderViewsCount(); i < l.getCount(); i++) {
            Object o = l.getItemAtPosition(i);
            // Country lists hold CountriesBean items and place lists hold AddressBean items; any
            // other item type fails the cast.
            if (name.equals(o instanceof CountriesBean ? ((CountriesBean) o).getChName() : ((AddressBean) o).getAddName()))
                return i;
        }
        return -1;
    }

    private static void tapRow(Activity a, String name) {
        idle(510);
        // Waits for the row because the list fills after the screen starts.
        waitFor(() -> rowOf(a, name) >= 0);
        ListView l = ((BaseListView) a.findViewById(R.id.default_list_view)).listView;
        int row = rowOf(a, name);
        // The item click is performed with a null view, passing only the row and its id.
        l.performItemClick(null, row, l.getItemIdAtPosition(row));
        idle(100);
    }

    private static void edit(android.app.Activity a, int id, String text) {
        View v = a.findViewById(id);
        // The field's focus listener is called by hand before typing; a field with no listener
        // throws NullPointerException here.
        v.getOnFocusChangeListener().onFocusChange(v, true);
        type(a, id, text);
    }

    @Test
    public void a8_logOutClearsTheStoredUserAndShowsTheLoginScreen() {
        loggedIn(newUser("abc123"));
        SettingsActivity settings = start(SettingsActivity.class, new Intent());
        tap(settings, R.id.btn_login_out);
        confirmDialog();
        waitForStart(settings, UserLoginActivity.class);
        // The token is expected as an empty string in both the preferences and the application,
        // not as absent.
        assertEquals("", new SharedPreferencesUtils().getString("token", null));
        assertEquals("", MvpAppliaction.getInstance().token);
        // Neither a login row nor a user row may remain.
        assertEquals(0, storedUserId());
        assertNull(new UserInfoDao().queryUserInfo());
    }

    private static String code(String to) {
        // Returns the last code the backend sent to that number, or null, read under the state
        // lock, as in the login tests.
        synchronized (backend.state) {
            return backend.state.lastCode(to);
        }
    }
}
