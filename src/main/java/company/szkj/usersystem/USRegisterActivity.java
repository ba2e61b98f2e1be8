/*
 * Registers a new backend account from an account, a password and a repeated password, once the
 * user has ticked the agreement box. The submit path validates agreement, then emptiness, then
 * trimmed lengths, then that the two passwords match. It stops with a message at the first
 * failure. signUp then creates the user with the same "ptqz_" prefix the login screen uses. On
 * success it closes without signing in, so the user goes back to log in.
 */
package company.szkj.usersystem;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.DevicesUtil;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.platform.widget.dailog.LProgressLoadingDialog;

import company.szkj.getphotoword.R;
import company.szkj.getphotoword.base.ABaseActivity;
import company.szkj.getphotoword.common.NameData;

public class USRegisterActivity extends ABaseActivity {

    @ViewInject(R.id.etAccount)
    public EditText etAccount;          //账号
    @ViewInject(R.id.etPassword)
    public EditText etPassword;          //密码
    @ViewInject(R.id.etPasswordAgain)
    public EditText etPasswordAgain;          //再次输入密码
    @ViewInject(R.id.tvUserRegister)
    public TextView tvUserRegister;          //注册选择

    /**
     * Starts false each time this screen is built; only the tvUserRegister toggle changes it.
     */
    boolean isAgree = false;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.us_activity_register);
    }

    @OnClick({R.id.btnSubmit, R.id.ivClose, R.id.tvUserRegister, R.id.tvUserRegisterWord, R.id
            .tvUserRegisterYSWord})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:            //注册
                //1.判断用户是否选择用户协议和隐私政策
                if (!isAgree) {
                    AlertUtil.showDialogAlert(mActivity, "请先阅读并同意隐私政策与用户协议!");
                    return;
                }
                //2.判断用户账号和密码是否为空
                String account = etAccount.getText()
                                          .toString();
                String password = etPassword.getText()
                                            .toString();
                String passwordAgain = etPasswordAgain.getText()
                                                      .toString();
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    AlertUtil.showLong(mActivity, "账号密码不能为空噢!");
                    return;
                }
                //3.判断账号和密码的长度
                account = account.trim();
                password = password.trim();
                passwordAgain = passwordAgain.trim();
                if (account.length() < 6) {
                    AlertUtil.showLong(mActivity, "账号至少6位!");
                    return;
                }
                if (password.length() < 6) {
                    AlertUtil.showLong(mActivity, "密码至少6位!");
                    return;
                }
                // Compared after trimming, so "secret1" and "secret1 " count as the same password.
                if (!password.equals(passwordAgain)) {
                    AlertUtil.showLong(mActivity, "两次输入的密码不一致!");
                    return;

                }
                //4.用户注册
                signUp(account, password);
                break;
            case R.id.ivClose:              //返回
                finish();
                break;
            case R.id.tvUserRegister:       //是否同意协议
                isAgree = !isAgree;
                if (isAgree) {
                    tvUserRegister.setCompoundDrawablesWithIntrinsicBounds(
                            resources.getDrawable(R.drawable.us_check_box1), null, null, null);
                } else {
                    tvUserRegister.setCompoundDrawablesWithIntrinsicBounds(
                            resources.getDrawable(R.drawable.us_check_box0), null, null, null);
                }
                break;
            case R.id.tvUserRegisterWord:   //用户协议
                pageJumpUtils.jumpToH5Web("http://www.app-pages.example/AppHtml/ptqzAppYhzcxy.html", "用户协议");
                break;
            case R.id.tvUserRegisterYSWord: //隐私政策
                pageJumpUtils.jumpToH5Web("http://www.app-pages.example/AppHtml/ptqzAppYscl.html", "隐私政策");
                break;
        }
    }

    //注册新账号
    private void signUp(final String username, final String password) {
        // Opened here and closed first thing in the callback, for both success and failure.
        LProgressLoadingDialog.initProgressLoadingDialog(mActivity,
                resources.getString(R.string.register_loading));
        //生成安全码
        String safeCodeString = new UserSystemUtils().getSafeCodeString(password);
        LoginUser user = new LoginUser();
        user.setUsername("ptqz_" + username);
        user.setPassword(password);
        user.setSafeCode(safeCodeString);
        //设置默认昵称
        if (TextUtils.isEmpty(user.nickName)) {
            user.nickName = NameData.getInstance()
                                    .getRandomName();
        }
        user.signUp(new SaveListener<LoginUser>() {
            @Override
            public void done(final LoginUser user, BmobException e) {
                LProgressLoadingDialog.closeDialog();
                //关闭软键盘
                DevicesUtil.closeSoftKeyBoard(mActivity);
                // Success only shows a message and closes. No credentials are written to
                // preferences, so this registration does not prefill the login screen.
                if (e == null) {
                    AlertUtil.showLong(mActivity, "注册成功，快去登录体验吧！");
                    finish();
                } else {
                    // Any backend error, not only a taken name, produces this message.
                    AlertUtil.showLong(mActivity, "注册失败,账号有可能被占用！");
                }
            }
        });
    }
}
