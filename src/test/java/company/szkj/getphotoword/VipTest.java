/*
 * Drives the VIP flows against the local back end. A user signed in through TestSupport opens the
 * buying or main screen, and each click runs with the main looper idled. Results are read from
 * toasts, dialogs, the signed-in user object and the JSON tables the back end writes. Expiry cases
 * are built by backdating each order's createdAt before the main screen opens.
 */
package company.szkj.getphotoword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import company.szkj.getphotoword.entity.ConfigInfo;
import company.szkj.getphotoword.entity.OrderInfo;
import company.szkj.usersystem.LoginUser;

import java.util.List;

import pay.PayClient;

/** Buying the VIP month card, the VIP check on the main screen's resume, and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class VipTest extends TestSupport {

    @Test
    public void buyingNeedsAPaymentThenMakesTheUserVip() throws Exception {
        LoginUser user = signIn("buyer", false);
        PActivity buy = open(PActivity.class);
        click(buy, R.id.btnBuy);
        // Payment is not marked as done yet, so the click only toasts: no order row is written and
        // the user stays non-VIP.
        assertEquals("支付未完成，VIP没有开通", ShadowToast.getTextOfLatestToast());
        assertFalse(user.isVip);
        assertEquals(0, table("OrderInfo").size());

        PayClient.setPaidForTest(true);
        try {
            // The finally resets the paid flag even if the click throws, so later tests still
            // start unpaid.
            click(buy, R.id.btnBuy);
        } finally {
            PayClient.setPaidForTest(false);
        }
        // get(0) assumes the buyer is the table's first row.
        assertTrue(table("_User").get(0).get("isVip").getAsBoolean());
        JsonObject order = table("OrderInfo").get(0);
        assertEquals(31, order.get("buyVipDay").getAsInt());
        // Money is stored as a JSON number and compared as a double with zero tolerance.
        assertEquals(9, order.get("money").getAsDouble(), 0);
        // The order's imei field holds the user's objectId.
        assertEquals(user.getObjectId(), order.get("imei").getAsString());
        assertTrue(buy.isFinishing());
    }

    /** A VIP with orders of 31 days made the given days ago opens the main screen. */
    private MainActivity vipWithOrders(int... daysAgo) throws Exception {
        LoginUser user = signIn("member", true);
        for (int days : daysAgo) {
            OrderInfo order = new OrderInfo();
            order.buyVipDay = 31;
            order.imei = user.getObjectId();
            // Only the insert happens inside save; its listener answers later. The objectId is
            // already set when save returns, so backdate can rewrite that row at once.
            backdate("OrderInfo", save(order).getObjectId(), days);
        }
        // The VIP check runs when the main screen resumes, so every order must be stored and
        // backdated before it opens.
        return open(MainActivity.class);
    }

    @Test
    public void vipAboutToEndIsWarned() throws Exception {
        // One 31-day order from 29 days ago leaves 2 days, which gives the warning toast.
        vipWithOrders(29);
        assertEquals("会员快要到期了，为了不影响您的使用请尽快续费!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void endedVipIsClosedAndLogged() throws Exception {
        // At 40 days the 31 bought are past. VIP is switched off on the user object and in _User,
        // and one VipDueInfo row is logged; the dialog's ok then leads to the buying screen.
        vipWithOrders(40);
        assertEquals("会员已到期，为了不影响您的使用请尽快续费!", dialogText(R.id.tvDialogMessage));
        assertFalse(ApplicationLL.instance.getLoginUser().isVip);
        assertFalse(table("_User").get(0).get("isVip").getAsBoolean());
        List<JsonObject> logs = table("VipDueInfo");
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).get("isCloseVip").getAsBoolean());
        clickDialog(R.id.okView);
        assertTrue(wasStarted(PActivity.class));
    }

    @Test
    public void severalOrdersAddUp() throws Exception {
        // Together the orders cover 62 days, more than the 40 since the older one. The user
        // therefore stays VIP, with no log row and no toast.
        vipWithOrders(40, 20);
        assertTrue(ApplicationLL.instance.getLoginUser().isVip);
        assertEquals(0, table("VipDueInfo").size());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backKeyOpensTheExitDialogWhoseCancelExits() {
        signIn("leaver", false);
        // configInfo is set non-null so the later assertNull shows that cancel clears it.
        ApplicationLL.instance.configInfo = new ConfigInfo();
        MainActivity main = open(MainActivity.class);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // okView only dismisses the dialog; the screen keeps running.
        clickDialog(R.id.okView);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(main.isFinishing());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The cancel view carries the exit text. Clicking it signs out, drops the config and
        // finishes the screen.
        assertEquals(main.getString(R.string.exit_cancel), dialogText(R.id.cancleView));
        clickDialog(R.id.cancleView);
        assertNull(ApplicationLL.instance.getLoginUser());
        assertNull(ApplicationLL.instance.configInfo);
        assertTrue(main.isFinishing());
    }
}
