/*
 * Drives the account screens under Robolectric, using helpers from TestSupport to open activities,
 * tap views and read stored tables. Outcomes are read from toasts, SharedPreferences and the login
 * user held by ApplicationLL. The register and login helpers open a new screen, tap its register
 * or login switch, fill the fields and submit. The tests cover validation order, duplicate
 * registration, the saved account name, use counting on auto login, a single QQ sign-up, deletion
 * and feedback storage.
 */
package company.szkj.getphotoword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.EditText;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import company.szkj.usersystem.LoginUser;
import company.szkj.usersystem.USAccountManageActivity;
import company.szkj.usersystem.USFeedBackActivity;
import company.szkj.usersystem.USLoginActivity;
import company.szkj.usersystem.USRegisterActivity;
import company.szkj.usersystem.UserSystemUtils;

import java.util.List;

/** Registration, login (own account, QQ, auto), account deletion and feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends TestSupport {

    /**
     * Sets the field's text directly rather than through key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String register(String account, String password, String again) {
        USRegisterActivity register = open(USRegisterActivity.class);
        click(register, R.id.tvUserRegister);
        type(register, R.id.etAccount, account);
        type(register, R.id.etPassword, password);
        type(register, R.id.etPasswordAgain, again);
        click(register, R.id.btnSubmit);
        // Returns the newest toast, so each call sees the message its own submit produced; a
        // submit that shows no toast would return the previous one.
        return ShadowToast.getTextOfLatestToast();
    }

    private static USLoginActivity login(String account, String password) {
        USLoginActivity login = open(USLoginActivity.class);
        click(login, R.id.tvUserLogin);
        type(login, R.id.etAccount, account);
        type(login, R.id.etPassword, password);
        click(login, R.id.btnSubmit);
        // Returns the activity so callers can check whether it is finishing, which marks a
        // successful login.
        return login;
    }

    @Test
    public void registerRefusesBadInputThenLogsIn() {
        USRegisterActivity register = open(USRegisterActivity.class);
        // Submitting before accepting the agreement shows an alert dialog, read through
        // alertMessage, rather than a toast.
        click(register, R.id.btnSubmit);
        assertEquals("请先阅读并同意隐私政策与用户协议!", alertMessage());
        // Each rule is hit in turn: a 3-character account, a 3-character password, a mismatched
        // repeat, then a success. A second identical registration must then fail as a duplicate.
        assertEquals("账号至少6位!", register("abc", "secret1", "secret1"));
        assertEquals("密码至少6位!", register("account1", "abc", "abc"));
        assertEquals("两次输入的密码不一致!", register("account1", "secret1", "secret2"));
        assertEquals("注册成功，快去登录体验吧！", register("account1", "secret1", "secret1"));
        assertEquals("注册失败,账号有可能被占用！", register("account1", "secret1", "secret1"));

        assertTrue(login("account1", "secret1").isFinishing());
        LoginUser user = ApplicationLL.instance.getLoginUser();
        assertEquals(1, user.useCounts);
        SharedPreferences sp = app.getSharedPreferences(UserSystemUtils.SP_DEFAULT_NAME, 0);
        // A successful login stores the account name under LOGIN_ACCOUNT.
        assertEquals("account1", sp.getString(UserSystemUtils.LOGIN_ACCOUNT, ""));

        // Clearing the user and turning auto login off makes the wrong-password attempt start
        // signed out and stay so.
        ApplicationLL.instance.setLoginUser(null);
        sp.edit().putBoolean(UserSystemUtils.IS_AUTO_LOGIN, false).commit();
        login("account1", "wrong12");
        assertEquals("登录失败，请检查账号密码是否正确！", ShadowToast.getTextOfLatestToast());
        assertNull(ApplicationLL.instance.getLoginUser());

        // With auto login on, opening MainActivity restores the same user and raises useCounts
        // from 1 to 2.
        sp.edit().putBoolean(UserSystemUtils.IS_AUTO_LOGIN, true).commit();
        open(MainActivity.class);
        assertEquals(user.getObjectId(), ApplicationLL.instance.getLoginUser().getObjectId());
        assertEquals(2, ApplicationLL.instance.getLoginUser().useCounts);
    }

    @Test
    public void qqLoginSignsUpOnceAndLogsInAgain() throws Exception {
        // Two rounds: the first creates the user and the second must reuse it, so the user table
        // ends with one row.
        for (int i = 0; i < 2; i++) {
            USLoginActivity login = open(USLoginActivity.class);
            click(login, R.id.tvUserLogin);
            click(login, R.id.btnSubmitQQ);
            assertTrue(login.isFinishing());
        }
        String openId = app.getSharedPreferences("qq_stand_in", 0).getString("openid", null);
        List<JsonObject> users = table("_User");
        assertEquals(1, users.size());
        // The username is the ptqz_ prefix plus the openid saved in preferences by the QQ path.
        assertEquals("ptqz_" + openId, users.get(0).get("username").getAsString());
        assertEquals(users.get(0).get("objectId").getAsString(), ApplicationLL.instance.getLoginUser().getObjectId());
    }

    @Test
    public void deletedAccountCanNoLongerLogIn() throws Exception {
        signIn("leaving", false);
        USAccountManageActivity account = open(USAccountManageActivity.class);
        click(account, R.id.btnAccountDelete);
        // OK in the confirm dialog sends the delete request.
        clickDialog(R.id.okView);
        assertNull(ApplicationLL.instance.getLoginUser());
        assertTrue(wasStarted(USLoginActivity.class));
        assertEquals(0, table("_User").size());

        // A direct login under the deleted name must fail. idle lets the pending callback run so
        // that error[0] gets set.
        LoginUser user = new LoginUser();
        user.setUsername("ptqz_leaving");
        user.setPassword("secret1");
        final BmobException[] error = new BmobException[1];
        user.login(new SaveListener<LoginUser>() {
            @Override
            public void done(LoginUser result, BmobException e) {
                error[0] = e;
            }
        });
        idle();
        assertNotNull(error[0]);
    }

    @Test
    public void feedbackRefusesEmptyTextAndStoresTheRest() throws Exception {
        LoginUser user = signIn("writer", false);
        USFeedBackActivity feedback = open(USFeedBackActivity.class);
        // Empty text is refused with a toast and stores nothing.
        click(feedback, R.id.btnSend);
        assertEquals("请先写下您的意见", ShadowToast.getTextOfLatestToast());
        assertEquals(0, table("FeedBackInfo").size());

        type(feedback, R.id.etFeedBack, "识别很准");
        click(feedback, R.id.btnSend);
        JsonObject row = table("FeedBackInfo").get(0);
        assertEquals("识别很准", row.get("content").getAsString());
        // userID is the signed-in user's objectId.
        assertEquals(user.getObjectId(), row.get("userID").getAsString());
        assertTrue(feedback.isFinishing());
    }
}
