/*
 * Checks user input for sign-up, login, password recovery, pay-password setup, and binding or
 * unbinding phone, email and third-party accounts, then hands it to a UserRegisterModel. Each
 * public method runs its checks in a fixed order. On the first failure it passes a message to the
 * view's checkData and stops, so the model is called only when every check passes. Phone numbers
 * must pass ValidateUtil.isPhoneNO, and when the country code is "86" they must also pass
 * isPhoneNOByChina. Most verification-code checks also reject codes shorter than 6 characters.
 * chechPwd is the one method that returns a result instead of calling the model.
 */
package com.sybevik.jhqd.presenter.user;

import android.text.TextUtils;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.model.user.UserRegisterModel;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.utils.ValidateUtil;
import com.sybevik.jhqd.view.interfaces.user.IUserRegisterView;

/**
 * 用户注册
 */

public class UserRegisterPresenter extends BasePresenter<IUserRegisterView, UserRegisterModel> {

    /**
     * super(mView) runs first, then the presenter creates and keeps its own model instance in the
     * inherited mModel field, which every other method relies on being non-null.
     */
    public UserRegisterPresenter(IUserRegisterView mView) {
        super(mView);
        this.mModel = new UserRegisterModel();
    }

    /**
     * Takes no input, so nothing is checked before the model call.
     */
    public void selectTel() {
        mModel.selectTel();
    }

    public void obtainRemoveEmailSMS() {
        mModel.obtainRemoveEmailSMS();
    }

    public void obtainRemoveEmailSMSByZfb() {
        mModel.obtainRemoveEmailSMSByZfb();
    }

    /**
     * Only the code is checked, and bindFlag is passed through unchecked. This overload sends
     * receiveType 0 to the model; use the three-argument form to choose another value.
     */
    public void obtainRemoveAccount(String yzm, int bindFlag) {
        if (TextUtils.isEmpty(yzm)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_code_empty));
            return;
        }
        mModel.obtainRemoveAccount(yzm, bindFlag,0);
    }

    public void obtainRemoveAccount(String yzm, int bindFlag, int receiveType) {
        if (TextUtils.isEmpty(yzm)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_code_empty));
            return;
        }
        mModel.obtainRemoveAccount(yzm, bindFlag, receiveType);
    }

    /**
     * Only emptiness of the code is checked here, with no minimum length, unlike the login and
     * reset flows below.
     */
    public void doUserUnbindWechatByEmail(String yzm) {
        if (TextUtils.isEmpty(yzm)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_code_empty));
            return;
        }
        mModel.doUserUnbindWechatByEmail(yzm);
    }

    public void doUserUnbindZfbByEmail(String yzm) {
        if (TextUtils.isEmpty(yzm)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_code_empty));
            return;
        }
        mModel.doUserUnbindZfbByEmail(yzm);
    }

    /**
     * The code is checked before the account, so a user who left both empty sees the code message
     * first.
     */
    public void obtainAddAccount(String account, String yzm, int accountType) {
        if (TextUtils.isEmpty(yzm)) {
            mView.checkData("请输入验证码");
            return;
        }
        // Type 1 is checked as a phone and type 2 as an email. Any other type skips the account
        // checks completely and reaches the model with only a non-empty code.
        if (accountType == 1) {
            if (TextUtils.isEmpty(account)) {
                mView.checkData("请输入手机号");
                return;
            }
            if (!ValidateUtil.isPhoneNO(account)) {
                mView.checkData("手机号不合法");
                return;
            }
        } else if (accountType == 2) {
            if (TextUtils.isEmpty(account)) {
                mView.checkData("请输入邮箱");
                return;
            }
            if (!ValidateUtil.isEmailNO(account)) {
                mView.checkData("邮箱不合法");
                return;
            }
        }

        mModel.obtainAddAccount(account, yzm, accountType);
    }

    /**
     * Checks run in the order code, empty number, China rule, general rule, so only one message is
     * shown per call.
     */
    public void doUserBindPhoneNo(String account, String yzm, String nationCode, int isAddAccount) {
        if (TextUtils.isEmpty(yzm)) {
            mView.checkData("请输入验证码");
        } else if (TextUtils.isEmpty(account)) {
            mView.checkData("请输入手机号");
        } else if ("86".equals(nationCode) && !ValidateUtil.isPhoneNOByChina(account)) {
            mView.checkData("手机号不合法");
        } else if (!ValidateUtil.isPhoneNO(account)) {
            mView.checkData("手机号不合法");
        } else {
            mModel.doUserBindPhoneNo(account, yzm, nationCode, isAddAccount);
        }
    }

    /**
     * bindFlag is forwarded as given, with no range check.
     */
    public void obtainRemoveSMS(int bindFlag) {
        mModel.obtainRemoveSMS(bindFlag);
    }

    /**
     * Invalid input returns without calling checkData, so the view gets no feedback and the model
     * is not called.
     */
    public void obtainAddSMS(int bindFlag, String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        // Flag 1 requires a phone and flag 2 an email. Other flags pass on any non-empty account.
        if (bindFlag == 1) {
            if (!ValidateUtil.isPhoneNO(account)) {
                return;
            }
        } else if (bindFlag == 2) {
            if (!ValidateUtil.isEmailNO(account)) {
                return;
            }
        }
        mModel.obtainAddSMS(bindFlag, account);
    }

    /**
     * Like obtainAddSMS, this fails silently; an empty or invalid number simply means no model
     * call and no message.
     */
    public void userSendYzmForBindPhoneNo(String account, String nationCode) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        // A number passing the China check still falls through to isPhoneNO below, so both must
        // accept it.
        if ("86".equals(nationCode) && !ValidateUtil.isPhoneNOByChina(account)) {
            return;
        }
        if (!ValidateUtil.isPhoneNO(account)) {
            return;
        }
        mModel.userSendYzmForBindPhoneNo(account, nationCode);
    }

    /**
     * Neither bindFlag nor account is checked here; the model receives them as given.
     */
    public void obtainUpdateSMS(int bindFlag, String account) {
        mModel.obtainUpdateSMS(bindFlag, account);
    }

    /**
     * Only the code is required; thirdId may be empty or null.
     */
    public void loginAppByWX(String code, String thirdId) {
        if (TextUtils.isEmpty(code)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_openid_empty));
            return;
        }
        mModel.loginAppByWX(code, thirdId);
    }

    /**
     * An empty number gets the str_phone_empty message, while either format failure gets
     * str_phone_error.
     */
    public void registerPhoneByCode(String phoneNo, String nationCode) {
        if (TextUtils.isEmpty(phoneNo)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_phone_empty));
            return;
        }
        if ("86".equals(nationCode) && !ValidateUtil.isPhoneNOByChina(phoneNo)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_phone_error));
            return;
        }

        if (!ValidateUtil.isPhoneNO(phoneNo)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_phone_error));
            return;
        }
        mModel.registerPhoneByCode(phoneNo, nationCode);
    }

    /**
     * Empty and malformed addresses get separate resource messages, with emptiness tested first.
     */
    public void registerEmailByCode(String email) {
        if (TextUtils.isEmpty(email)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_email_empty));
            return;
        }

        if (!ValidateUtil.isEmailNO(email)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_email_error));
            return;
        }

        mModel.registerEmailByCode(email);
    }

    /**
     * The code is only checked for emptiness, and that check comes before the phone format checks,
     * so an empty code hides a malformed number.
     */
    public void checkPhoneIsBindUser(String phoneNo, String code, String nationCode) {
        if (TextUtils.isEmpty(phoneNo)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_phone_empty));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_code_empty));
            return;
        }
        if ("86".equals(nationCode) && !ValidateUtil.isPhoneNOByChina(phoneNo)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_phone_error));
            return;
        }
        if (!ValidateUtil.isPhoneNO(phoneNo)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_phone_error));
            return;
        }

        mModel.checkPhoneIsBindUser(phoneNo, code, nationCode);
    }

    /**
     * The value may be a phone or an email, so only emptiness is checked and format is left to the
     * model.
     */
    public void userSendYzmForLogin(String phoneOrEmail) {
        if (TextUtils.isEmpty(phoneOrEmail)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_phone_email_empty));
            return;
        }
        mModel.userSendYzmForLogin(phoneOrEmail);
    }

    /**
     * Same phone rules as registerPhoneByCode, but it calls the two-argument model variant that
     * also carries nationCode.
     */
    public void userSendYzmForLogin(String phone, String nationCode) {
        if (TextUtils.isEmpty(phone)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_phone_empty));
            return;
        }
        if ("86".equals(nationCode) && !ValidateUtil.isPhoneNOByChina(phone)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_phone_error));
            return;
        }
        if (!ValidateUtil.isPhoneNO(phone)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_phone_error));
            return;
        }
        mModel.userSendYzmForLogin(phone, nationCode);
    }

    /**
     * An empty number uses a resource message, but format errors use a literal string.
     */
    public void sendYzmForBindInSetPaypwd(String account, String nationCode) {
        if (TextUtils.isEmpty(account)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_phone_empty));
            return;
        }
        if ("86".equals(nationCode) && !ValidateUtil.isPhoneNOByChina(account)) {
            mView.checkData("手机号不合法");
        } else if (!ValidateUtil.isPhoneNO(account)) {
            mView.checkData("手机号不合法");
        } else {
            mModel.sendYzmForBindInSetPaypwd(account, nationCode);
        }
    }

    /**
     * bindFlag 1 validates a phone and bindFlag 2 an email. Any other value makes the method do
     * nothing, with no message.
     */
    public void userLoginForYzm(int bindFlag, String account, String yzm, String nationCode) {
        if (bindFlag == 1) {
            if (TextUtils.isEmpty(account)) {
                mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_phone_empty));
                return;
            }
            if ("86".equals(nationCode) && !ValidateUtil.isPhoneNOByChina(account)) {
                mView.checkData("手机号不合法");
                return;
            }
            if (!ValidateUtil.isPhoneNO(account)) {
                mView.checkData("手机号不合法");
                return;
            }
            if (TextUtils.isEmpty(yzm)) {
                mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_code_empty));
                return;
            }
            // The length test sets only a lower bound: "12345" is rejected, while "123456" or
            // longer passes.
            if (yzm.length() < 6) {
                mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_code_error));
                return;
            }
            mModel.userLoginForYzm(account, yzm, nationCode);
        } else if (bindFlag == 2) {
            if (TextUtils.isEmpty(account)) {
                mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_email_empty));
                return;
            }
            if (!ValidateUtil.isEmailNO(account)) {
                mView.checkData("邮箱格式不合法");
                return;
            }
            if (TextUtils.isEmpty(yzm)) {
                mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_code_empty));
                return;
            }
            if (yzm.length() < 6) {
                mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_code_error));
                return;
            }
            mModel.userLoginForYzm(account, yzm, nationCode);
        }
    }

    /**
     * The number is validated before the password, and the password is only required to be
     * non-empty; the 6–16 length rule lives in chechPwd.
     */
    public void loginAppByPhonePwd(String user, String pwd, String nationCode) {
        if (TextUtils.isEmpty(user)) {
            mView.checkData("请输入手机号");
            return;
        }
        if ("86".equals(nationCode) && !ValidateUtil.isPhoneNOByChina(user)) {
            mView.checkData("手机号不合法");
            return;
        }
        if (!ValidateUtil.isPhoneNO(user)) {
            mView.checkData("手机号不合法");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            mView.checkData("请输入密码");
            return;
        }
        mModel.loginAppByPhonePwd(user, pwd, nationCode);
    }

    /**
     * The code's presence and length are checked before the phone format, the reverse of
     * doUserRegist(String, String, String).
     */
    public void doUserBindInSetPaypwd(String account, String nationCode, String yzm) {
        if (TextUtils.isEmpty(account)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_phone_empty));
            return;
        }
        if (TextUtils.isEmpty(yzm)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_code_empty));
            return;
        }
        if (yzm.length() < 6) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_code_error));
            return;
        }
        if ("86".equals(nationCode) && !ValidateUtil.isPhoneNOByChina(account)) {
            mView.checkData("手机号不合法");
        } else if (!ValidateUtil.isPhoneNO(account)) {
            mView.checkData("手机号不合法");
        } else {
            mModel.doUserBindInSetPaypwd(account, nationCode, yzm);
        }
    }

    /**
     * After these checks it calls the model's registerEmailByValidation, not a model method of the
     * same name.
     */
    public void checkEmailIsBindUser(String email, String code) {
        if (TextUtils.isEmpty(email)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_email_empty));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_code_empty));
            return;
        }
        // Code length is checked before the email format, so a short code is reported even when
        // the address is also malformed.
        if (code.length() < 6) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_code_error));
            return;
        }
        if (!ValidateUtil.isEmailNO(email)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_email_error));
            return;
        }

        mModel.registerEmailByValidation(email, code);
    }

    /**
     * No check at all; an empty or null name goes straight to the model.
     */
    public void checkUserName(String user) {
        mModel.checkUserName(user);
    }

    /**
     * Only emptiness is checked, since the value may be a user name, phone or email.
     */
    public void checkAccount(String user, String nationCode) {
        if (TextUtils.isEmpty(user)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_name_phone_email_error));
            return;
        }
        mModel.checkAccount(user, nationCode);
    }

    /**
     * Passes a null nationCode to the model, so it behaves like the two-argument form called with
     * null.
     */
    public void checkAccount(String user) {
        if (TextUtils.isEmpty(user)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_name_phone_email_error));
            return;
        }
        mModel.checkAccount(user, null);
    }

    /**
     * The empty-input message here is str_username_empty, while the two-argument form uses
     * str_phone_empty and also enforces phone rules.
     */
    public void checkPwdAccount(String user) {
        if (TextUtils.isEmpty(user)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_username_empty));
            return;
        }
        mModel.checkPwdAccount(user, null);
    }

    /**
     * With a nationCode given, the input must be a valid phone. Without one, the overload above
     * accepts any non-empty value.
     */
    public void checkPwdAccount(String user, String nationCode) {
        if (TextUtils.isEmpty(user)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_phone_empty));
            return;
        }
        if ("86".equals(nationCode) && !ValidateUtil.isPhoneNOByChina(user)) {
            mView.checkData("手机号不合法");
        } else if (!ValidateUtil.isPhoneNO(user)) {
            mView.checkData("手机号不合法");
        } else {
            mModel.checkPwdAccount(user, nationCode);
        }
    }

    /**
     * Only emptiness is checked; the address format is not validated here.
     */
    public void getWxCodeByEmail(String user) {
        if (TextUtils.isEmpty(user)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_email_empty));
            return;
        }

        mModel.getWxCodeByEmail(user);
    }

    /**
     * Reports str_username_empty rather than an email message when the value is empty.
     */
    public void getPwdByEmail(String user) {
        if (TextUtils.isEmpty(user)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_username_empty));
            return;
        }

        mModel.getPwdByEmail(user);
    }

    /**
     * Delegates with a null nationCode, so all checks live in the six-argument form.
     */
    public void getBindingAccount(String openid, String openNick, String openpwd, String code, String thirdId) {
        getBindingAccount(openid, openNick, openpwd, code, null, thirdId);
    }

    /**
     * openid, openNick, openpwd and the code are required, in that order, and the code must be at
     * least 6 characters. nationCode and thirdId are passed through unchecked.
     */
    public void getBindingAccount(String openid, String openNick, String openpwd, String code, String nationCode, String thirdId) {
        if (TextUtils.isEmpty(openid)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_openid_empty));
            return;
        }
        if (TextUtils.isEmpty(openNick)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_account_email_error));
            return;
        }
        if (TextUtils.isEmpty(openpwd)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_openid_empty));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_code_empty));
            return;
        }
        if (code.length() < 6) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_code_error));
            return;
        }
        mModel.getBindingAccount(openid, openNick, openpwd, code, nationCode, thirdId);
    }

    /**
     * The user is checked before the code. nationCode is forwarded without any phone validation.
     */
    public void userFindPwdSubYzm(String code, String user, String nationCode) {
        if (TextUtils.isEmpty(user)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_username_empty));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_code_empty));
            return;
        }
        if (code.length() < 6) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_code_error));
            return;
        }
        mModel.userFindPwdSubYzm(code, user, nationCode);
    }

    /**
     * userType is not checked; only the code's presence and minimum length are.
     */
    public void userSetPaypwdSubYzm(int userType, String code) {
        if (TextUtils.isEmpty(code)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_code_empty));
            return;
        }
        if (code.length() < 6) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_code_error));
            return;
        }

        mModel.userSetPaypwdSubYzm(userType, code);
    }

    /**
     * Same checks as userFindPwdSubYzm, but calls the model variant with no nationCode.
     */
    public void userFindEmailPwdSubYzm(String code, String user) {
        if (TextUtils.isEmpty(user)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_username_empty));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_code_empty));
            return;
        }
        if (code.length() < 6) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_code_error));
            return;
        }

        mModel.userFindEmailPwdSubYzm(code, user);
    }


    /**
     * Only the code's presence is checked; the user object and code length are not.
     */
    public void doUserRegist(UserInfoBeanNew user, String code) {
        if (TextUtils.isEmpty(code)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_code_empty));
            return;
        }
        mModel.registerUserInfo(user, code);
    }

    /**
     * Phone checks come before code checks, and the code must be at least 6 characters, unlike the
     * bean-based overload.
     */
    public void doUserRegist(String phone, String code, String nationCode) {
        if (TextUtils.isEmpty(phone)) {
            mView.checkData("请输入手机号");
            return;
        }
        if ("86".equals(nationCode) && !ValidateUtil.isPhoneNOByChina(phone)) {
            mView.checkData("手机号不合法");
        } else if (!ValidateUtil.isPhoneNO(phone)) {
            mView.checkData("手机号不合法");
        } else if (TextUtils.isEmpty(code)) {
            mView.checkData("请输入验证码");
        } else if (code.length() < 6) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_code_error));
        } else {
            mModel.registerUserInfo(phone, code, nationCode);
        }
    }

    /**
     * The bean is forwarded without checks.
     */
    public void userRegisterForThird(UserInfoBeanNew user) {
        mModel.userRegisterForThird(user);
    }

    /**
     * The user bean is not checked; only the code's presence and length are.
     */
    public void doUserFindPwd(UserInfoBeanNew user, String code) {
        if (TextUtils.isEmpty(code)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_code_empty));
            return;
        }
        if (code.length() < 6) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_code_error));
            return;
        }
        mModel.doUserFindPwd(user, code);
    }

    /**
     * pwd and userName are not validated here; call chechPwd first if the password rules must
     * apply.
     */
    public void doUserResetPwd(String pwd, String code, String userName) {
        if (TextUtils.isEmpty(code)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_code_empty));
            return;
        }
        if (code.length() < 6) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_code_error));
            return;
        }
        mModel.doUserResetPwd(pwd, code, userName);
    }

    /**
     * Only the code is checked; pwd reaches the model as given.
     */
    public void doUserResetPaypwd(String pwd, String code) {
        if (TextUtils.isEmpty(code)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_code_empty));
            return;
        }
        if (code.length() < 6) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_code_error));
            return;
        }
        mModel.doUserResetPaypwd(pwd, code);
    }

    /**
     * Returns true only when pwd is 6 to 16 characters long and exactly equals pwdTo. Otherwise it
     * reports the first failing rule and returns false.
     */
    public boolean chechPwd(String pwd, String pwdTo) {
        boolean flag = true;
        if (TextUtils.isEmpty(pwd)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_pwd_empty));
            flag = false;
        } else if (pwd.length() < 6) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_pwd_error));
            flag = false;
        } else if (pwd.length() > 16) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_pwd_error_two));
            flag = false;
        } else if (TextUtils.isEmpty(pwdTo)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_pwd_empty_too));
            flag = false;
        } else if (!pwd.equals(pwdTo)) {
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_pwd_not_fit));
            flag = false;
        }
        return flag;
    }

    /**
     * Both arguments are forwarded without checks.
     */
    public void userCancelSendYzm(String type, String checkCode) {
        mModel.userCancelSendYzm(type, checkCode);
    }
}
