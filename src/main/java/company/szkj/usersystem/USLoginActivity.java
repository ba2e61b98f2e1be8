/*
 * Signs a user in to the Bmob backend, either with a typed account and password or through QQ
 * authorization, then records usage statistics on the user and closes. Saved preferences drive
 * startup: a stored account and password prefill the fields. When auto-login is on, that pair goes
 * straight to login without the agreement check. The QQ path runs loginQQ, then getQQInfo after
 * authorization, then signUp with the QQ openId, and signUp in turn calls login. onActivityResult
 * routes the SDK's result back into the shared listener field. Every backend username gets the
 * same "ptqz_" prefix, so login and both sign-up paths address the same account.
 */
package company.szkj.usersystem;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.DevicesUtil;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.utils.OnClickUtil;
import com.vellatec.platform.utils.PkgUtil;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.platform.widget.dailog.LProgressLoadingDialog;

import company.szkj.getphotoword.ApplicationLL;
import company.szkj.getphotoword.R;
import company.szkj.getphotoword.base.ABaseActivity;
import company.szkj.getphotoword.common.SystemConst;

import org.json.JSONException;
import org.json.JSONObject;

public class USLoginActivity extends ABaseActivity {

    /**
     * Longest saved account that is copied back into the input fields. A longer saved account, for
     * example one of 20 characters, leaves the fields empty but still reaches auto-login.
     */
    public static final int ACCOUNT_MAX_LENGTH   = 18;
    @ViewInject(R.id.etAccount)
    public EditText etAccount;          //账号
    @ViewInject(R.id.etPassword)
    public EditText etPassword;          //密码
    @ViewInject(R.id.tvAutoLogin)
    public TextView tvAutoLogin;          //自动登陆
    @ViewInject(R.id.tvUserLogin)
    public TextView tvUserLogin;          //登录选择
    /**
     * Mirrors the "is_auto_login" preference, which defaults to true when nothing is stored;
     * refreshAutoLogin draws its checkbox from this value.
     */
    private boolean isAutoLogin = true;
    /**
     * Must be ticked through tvUserLogin before either button path proceeds. It is not persisted,
     * so it starts false each time this screen is built.
     */
    boolean         isAgree  = false;     //是否同意协议
    /**
     * Recreated on each QQ button press; loginQQ, getQQInfo and the listener callbacks all read
     * this same instance.
     */
    private Tencent    mTencent;             //QQ接入授权
    private final String QQ_APP_ID            = "YOUR_QQ_APP_ID";
    /**
     * Shared password for every account created through QQ. Both signUp and the following login
     * use it, so only the openId differs between QQ users.
     */
    private final String QQ_AUTH_REGISTER_PWD = "YOUR_QQ_AUTH_PASSWORD";        //QQ授权登录的密码

    @Override
    public void addViewIntoContent() {
        addView(R.layout.us_activity_login);
        // Without preferences there is nothing to restore: refreshAutoLogin is skipped, no fields
        // are prefilled and isAutoLogin stays true.
        if(spUtils == null){
            return;
        }
        isAutoLogin = spUtils.getBoolean("is_auto_login", true);
        refreshAutoLogin();
        String account = spUtils.getString("login_account");
        String password = spUtils.getString("login_password");
        if(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)){
            // Only the prefill depends on this length; the auto-login below runs for any non-empty
            // saved pair.
            if(account.length() <= ACCOUNT_MAX_LENGTH){
                etAccount.setText(account);
                etPassword.setText(spUtils.getString("login_password"));
            }
            //判断是否需要自动登陆
            if(isAutoLogin){
                // Runs before the user can tick the agreement box, so a saved pair signs in
                // straight away.
                login(account, spUtils.getString("login_password"));
            }
        }
    }

    @OnClick({R.id.btnSubmit,R.id.btnSubmitQQ, R.id.ivClose, R.id.tvAutoLogin, R.id.tvRegisterNew,
                      R.id.tvUserLogin, R.id.tvUserRegisterWord, R.id.tvUserRegisterYSWord})
    private void onClick(View view) {
        switch (view.getId()) {
            // Checks run in order and stop at the first failure: agreement, then emptiness, then
            // trimmed length.
            case R.id.btnSubmit:          //登录
                //1.判断用户是否同意用户协议和隐私政策
                if (!isAgree) {
                    AlertUtil.showDialogAlert(mActivity, "请先阅读并同意隐私政策与用户协议!");
                    return;
                }
                //2.判断用户账号和密码是否为空
                String account = etAccount.getText()
                                          .toString();
                String password = etPassword.getText()
                                            .toString();
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    AlertUtil.showLong(mActivity, "账号密码不能为空噢!");
                    return;
                }
                //3.判断账号和密码的长度
                account = account.trim();
                password = password.trim();
                if (account.length() < 6) {
                    AlertUtil.showLong(mActivity, "账号至少6位!");
                    return;
                }
                if (password.length() < 6) {
                    AlertUtil.showLong(mActivity, "密码至少6位!");
                    return;
                }
                //4.用户登录
                login(account, password);
                break;
            case R.id.btnSubmitQQ:        //QQ授权登陆
                // Ignores a tap that arrives too soon after the previous one, so authorization is
                // not started twice.
                if (OnClickUtil.isTooFast()) return;
                //1.判断用户是否同意用户协议和隐私政策
                if (!isAgree) {
                    AlertUtil.showDialogAlert(mActivity, "请先阅读并同意隐私政策与用户协议!");
                    return;
                }
                //2.QQ授权登陆
                mTencent = Tencent.createInstance(QQ_APP_ID, this);
                // When the new instance already reports a valid session, this press does nothing
                // further.
                if (!mTencent.isSessionValid()) {
                    loginQQ();
                }
                break;
            case R.id.ivClose:            //关闭
                finish();
                break;
            case R.id.tvAutoLogin:        //是否自动登陆
                // Persisted at once, so the next launch of this screen reads the new choice in
                // addViewIntoContent.
                isAutoLogin = !isAutoLogin;
                refreshAutoLogin();
                if(spUtils != null){
                    spUtils.putBoolean("is_auto_login", isAutoLogin);
                }
                break;
            case R.id.tvRegisterNew:      //注册账号
                goActivity(USRegisterActivity.class);
                break;
            case R.id.tvUserLogin:        //是否同意隐私政策
                isAgree = !isAgree;
                if (isAgree) {
                    tvUserLogin.setCompoundDrawablesWithIntrinsicBounds(
                            resources.getDrawable(R.drawable.us_check_box1), null, null, null);
                } else {
                    tvUserLogin.setCompoundDrawablesWithIntrinsicBounds(
                            resources.getDrawable(R.drawable.us_check_box0), null, null, null);
                }
                break;
            case R.id.tvUserRegisterWord: //用户协议
                pageJumpUtils.jumpToH5Web("http://www.app-pages.example/AppHtml/ptqzAppYhzcxy.html", "用户注册协议");
                break;
            case R.id.tvUserRegisterYSWord: //隐私政策
                pageJumpUtils.jumpToH5Web("http://www.app-pages.example/AppHtml/ptqzAppYscl.html", "隐私政策");
                break;
        }
    }

    /**
     * Shows us_check_box1 when auto-login is on and us_check_box0 when it is off; the agreement
     * toggle uses the same pair of drawables.
     */
    private void refreshAutoLogin() {
        if (isAutoLogin) {
            tvAutoLogin.setCompoundDrawablesWithIntrinsicBounds(
                    resources.getDrawable(R.drawable.us_check_box1), null, null, null);
        } else {
            tvAutoLogin.setCompoundDrawablesWithIntrinsicBounds(
                    resources.getDrawable(R.drawable.us_check_box0), null, null, null);
        }
    }

    //用户登录
    private void login(final String username, final String password) {
        // Opens the progress dialog that the callbacks below close, either on login failure or
        // inside the update callback.
        LProgressLoadingDialog.initProgressLoadingDialog(mActivity,
                resources.getString(R.string.login_loading));
        final LoginUser loginUser = new LoginUser();
        // The "ptqz_" prefix matches the one signUp adds, so callers pass the bare account.
        loginUser.setUsername("ptqz_" + username);
        loginUser.setPassword(password);
        loginUser.login(new SaveListener<LoginUser>() {
            @Override
            public void done(LoginUser bmobUser, BmobException e) {
                // Credentials are saved only after the backend accepts the pair, so a rejected
                // password never overwrites the stored one.
                if (e == null) {
                    //保存账号和密码
                    if(spUtils != null){
                        spUtils.putString("login_account", username);
                        spUtils.putString("login_password", password);
                    }
                    //修改统计数据
                    final LoginUser user = LoginUser.getCurrentUser(LoginUser.class);
                    // Increments the stored count, so 4 becomes 5 on this login.
                    user.useCounts = user.useCounts + 1;    //使用app的统计次数
                    user.downloadChannel =
                            SystemConst.CONFIG_VERSION + "_vi"; //下载渠道
                    user.currentVersion = PkgUtil.getAppVersionName(mActivity);//当前版本号
                    user.mobileName = DevicesUtil.getPhoneName() + "_" +
                                      DevicesUtil.getPhoneType(); //手机型号和名称
                    // The callback does not inspect its exception, so the user is stored in
                    // ApplicationLL and the screen closes whether or not the statistics update
                    // succeeds.
                    user.update(new UpdateListener() {
                        @Override
                        public void done(BmobException e) {
                            LProgressLoadingDialog.closeDialog();
                            //关闭软键盘
                            DevicesUtil.closeSoftKeyBoard(mActivity);
                            //保存用户信息
                            ApplicationLL.instance.setLoginUser(user);
                            //保存提示框显示标识
                            spUtils.putBoolean("isFirstShow", false);
                            // Turns auto-login back on after any successful sign-in, including one
                            // made while the box was unticked.
                            spUtils.putBoolean("is_auto_login", true);
                            //登陆成功 关闭界面
                            finish();
                            AlertUtil.showLong(mActivity, "登录成功");
                        }
                    });
                } else {
                    LProgressLoadingDialog.closeDialog();
                    AlertUtil.showLong(mActivity, "登录失败，请检查账号密码是否正确！");
                }
            }
        });
    }

    //使用QQ登录
    private IUiListener listener;

    private void loginQQ() {
        // Kept in a field because onActivityResult must hand the SDK's result to this same
        // listener.
        listener = new IUiListener() {
            // 用户通过授权后的回调会走到这里
            // object就是用户授权后的数据包
            @Override
            public void onComplete(Object object) {
                LogUtil.e("USLoginActivity", "登录成功");
                // Expects a JSONObject carrying access_token, expires_in and openid. A missing key
                // jumps to the catch, and the QQ flow ends there without any message.
                JSONObject jsonObject = (JSONObject) object;
                try {
                    String token = jsonObject.getString("access_token");
                    String expires = jsonObject.getString("expires_in");
                    String openId = jsonObject.getString("openid");
                    // The token and openId are set first so that getQQInfo can build its QQToken
                    // from this instance.
                    mTencent.setAccessToken(token, expires);
                    mTencent.setOpenId(openId);
                    getQQInfo();
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(UiError error) {
                LogUtil.e("USLoginActivity", "登录失败" + error.errorDetail);
                LogUtil.e("USLoginActivity", "登录失败" + error.errorMessage);
                LogUtil.e("USLoginActivity", "登录失败" + error.errorCode);
            }

            @Override
            public void onCancel() {
                LogUtil.e("USLoginActivity", "登录取消");
            }

            @Override
            public void onWarning(int i) {
            }
        };
        // "all" is the permission scope requested from the SDK; the outcome arrives through
        // listener, partly via onActivityResult.
        mTencent.login(this, "all", listener);
    }

    //获取QQ用户信息，成功后用openId注册并登录
    private void getQQInfo() {
        QQToken mQQToken = mTencent.getQQToken();
        UserInfo info = new UserInfo(this, mQQToken);
        info.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                try {
                    LogUtil.e("USLoginActivity", "个人信息：" + o.toString());
                    String logo = ((JSONObject) o).getString("figureurl_qq");
                    String nickname = ((JSONObject) o).getString("nickname");
                    // Captured before logout, so signUp receives the openId of the session that
                    // was just authorized.
                    String openID = mTencent.getOpenId();
                    mTencent.logout(mActivity);
                    // The openId becomes the account, so the same QQ user maps to the same backend
                    // username on every visit.
                    signUp(openID, QQ_AUTH_REGISTER_PWD, nickname, logo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(UiError uiError) {
                AlertUtil.showLong(mActivity, "授权登录失败，请稍后再试！");
            }

            @Override
            public void onCancel() {
                //取消授权
            }

            @Override
            public void onWarning(int i) {

            }
        });
    }

    /**
     * Creates a backend account for a QQ user, then logs in whether the account is new or already
     * exists. No progress dialog shows until login opens one.
     */
    private void signUp(final String account, final String password, String nickName, String headImageUrl){
        //生成安全码
        String safeCodeString = new UserSystemUtils().getSafeCodeString(password);
        LoginUser user = new LoginUser();
        user.setUsername("ptqz_" + account);
        user.setPassword(password);
        user.setSafeCode(safeCodeString);
        user.setNickName(nickName);
        user.setHeadImageUrl(headImageUrl);
        user.signUp(new SaveListener<LoginUser>() {
            @Override
            public void done(LoginUser user, BmobException e) {
                if (e == null) {
                    if(spUtils != null){
                        spUtils.putBoolean("is_auto_login", true);//注册成功，直接登陆
                    }
                    login(account, password);   //登陆
                    LogUtil.e("USLoginActivity","注册成功，快去登录体验吧！");
                } else {
                    // Only this code falls through to login; any other error shows the
                    // authorization failure message.
                    if (e.getErrorCode() == 202) {
                        //此账号已经注册过，直接登陆
                        if(spUtils != null){
                            spUtils.putBoolean("is_auto_login", true);
                        }
                        login(account, password); //登陆
                    }else {
                        AlertUtil.showLong(mActivity, "授权登录失败，请稍后再试！");
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the SDK with the saved listener, so the IUiListener callbacks
        // fire after the QQ screen returns.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        // handleResultData also runs, but only for this one pair of request and result codes.
        if (requestCode == 10100) {
            if (resultCode == 11101) {
                Tencent.handleResultData(data, listener);
            }
        }
    }
}
