/*
 * Walks from the personal centre into the settings screen and presses each row, checking the web
 * page, screen or store uri it starts. It also checks the account rows, consent withdrawal, the
 * authority screen and the personalized-ad switch. Settings state is read back from the
 * SP_DEFAULT_NAME preferences and from GlobalSetting.
 */
package company.szkj.getphotoword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.qq.e.comm.managers.setting.GlobalSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import company.szkj.getphotoword.base.H5WebActivity;
import company.szkj.usersystem.USAccountManageActivity;
import company.szkj.usersystem.USAdActivity;
import company.szkj.usersystem.USAuthorityManageActivity;
import company.szkj.usersystem.USFeedBackActivity;
import company.szkj.usersystem.USLoginActivity;
import company.szkj.usersystem.USSettingActivity;
import company.szkj.usersystem.UserSystemUtils;

/** Personal centre, settings with each of its rows, the authority screen and the ad switch. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends TestSupport {

    /**
     * Expects the nickname nick_setter, so callers sign in as setter first.
     */
    private USSettingActivity openSettings() {
        click(open(MainActivity.class), R.id.tvMyCenter);
        MeCenterActivity center = follow(MeCenterActivity.class);
        assertEquals("nick_setter", text(center, R.id.tvNickName));
        click(center, R.id.tvSetting);
        return follow(USSettingActivity.class);
    }

    @Test
    public void eachRowOpensItsScreenOrPage() {
        signIn("setter", false);
        USSettingActivity settings = openSettings();
        assertTrue(text(settings, R.id.tvVersionName).startsWith("版本号:"));
        // Each of these rows opens H5WebActivity with a URL ending in the matching entry of urls,
        // so the two arrays must stay in the same order.
        int[] pages = {R.id.tvSetting2, R.id.tvSetting3, R.id.llCompanyICP};
        String[] urls = {"ptqzAppYscl.html", "ptqzAppYhzcxy.html", "https://beian.miit.gov.cn"};
        for (int i = 0; i < pages.length; i++) {
            click(settings, pages[i]);
            assertTrue(started(H5WebActivity.class).getStringExtra(H5WebActivity.EXTRA_URL).endsWith(urls[i]));
        }
        // Same pairing rule: each row here starts the screen at the same index.
        int[] rows = {R.id.tvSetting1, R.id.appAgreeList, R.id.tvAccountOut};
        Class<?>[] screens = {USFeedBackActivity.class, USAuthorityManageActivity.class, USAccountManageActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(settings, rows[i]);
            assertTrue(wasStarted(screens[i]));
        }
        // The store row starts an intent whose data is the market details uri for this package.
        click(settings, R.id.tvSetting4);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=company.szkj.getphotoword", store.getDataString());
    }

    /**
     * Signed out, the log-out and account-deletion rows are hidden with GONE.
     */
    @Test
    public void signedOutHidesLogOutAndDeletion() {
        USSettingActivity settings = open(USSettingActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.llLoginOut).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.llAccountDelete).getVisibility());
    }

    /**
     * Confirming the system AlertDialog clears the signed-in user and starts login; idle lets the
     * confirm handler finish first.
     */
    @Test
    public void logOutClearsTheUserAndOpensLogin() {
        signIn("setter", false);
        USSettingActivity settings = openSettings();
        click(settings, R.id.tvLoginExit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(ApplicationLL.instance.getLoginUser());
        assertTrue(wasStarted(USLoginActivity.class));
    }

    /**
     * Confirming withdrawal sets IS_FIRST_SHOW, resets IS_CAN_SHOW to 0, starts AppStartActivity
     * and finishes settings. A freshly opened USFirstAlertActivity then stays open.
     */
    @Test
    public void withdrawingConsentResetsThePrompt() {
        USSettingActivity settings = open(USSettingActivity.class);
        click(settings, R.id.notAgreeNow);
        clickDialog(R.id.okView);
        SharedPreferences sp = app.getSharedPreferences(UserSystemUtils.SP_DEFAULT_NAME, 0);
        assertTrue(sp.getBoolean(USFirstAlertActivity.IS_FIRST_SHOW, false));
        assertEquals(0, sp.getInt(USFirstAlertActivity.IS_CAN_SHOW, -1));
        assertTrue(wasStarted(AppStartActivity.class));
        assertTrue(settings.isFinishing());
        assertFalse(open(USFirstAlertActivity.class).isFinishing());
    }

    /**
     * With no camera permission granted, the authority screen reads 未开启. The ad switch starts on,
     * and each press flips it. GlobalSetting's personalized state follows as 1 for off and 0 for
     * on. The off state survives reopening the screen, and turning the switch back on stores
     * IS_OPEN_ADG as true.
     */
    @Test
    public void authorityScreenListsPermissionsAndOpensTheAdSwitch() {
        USAuthorityManageActivity authority = open(USAuthorityManageActivity.class);
        assertEquals("未开启", text(authority, R.id.tvCameraState));
        click(authority, R.id.llAdManage);
        USAdActivity ad = follow(USAdActivity.class);
        assertEquals(R.drawable.us_switch_on, iconOf(ad));

        click(ad, R.id.goSetAd);
        assertEquals(R.drawable.us_switch_off, iconOf(ad));
        assertEquals(1, GlobalSetting.getPersonalizedState());
        ad = open(USAdActivity.class);
        assertEquals(R.drawable.us_switch_off, iconOf(ad));
        click(ad, R.id.goSetAd);
        assertEquals(0, GlobalSetting.getPersonalizedState());
        assertTrue(app.getSharedPreferences(UserSystemUtils.SP_DEFAULT_NAME, 0).getBoolean("IS_OPEN_ADG", false));
    }

    /**
     * Returns the drawable resource the switch image was created from, which tells on from off.
     */
    private static int iconOf(USAdActivity ad) {
        return shadowOf(((ImageView) ad.findViewById(R.id.goSetAd)).getDrawable()).getCreatedFromResId();
    }
}
