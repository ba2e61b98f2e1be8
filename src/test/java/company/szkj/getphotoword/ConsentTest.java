/*
 * Exercises the first-run consent prompt through its buttons and the stored IS_CAN_SHOW value.
 * Only-look must start AppStartActivity and make a second prompt finish at once. Decline must
 * finish activities opened earlier. Main-screen buttons must then ask again through a dialog.
 */
package company.szkj.getphotoword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import company.szkj.usersystem.UserSystemUtils;

/** The consent prompt: only-look for today, decline, and the guard on the main screen's buttons. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest extends TestSupport {

    @Test
    public void onlyLookSuppressesThePromptForTodayOnly() {
        click(open(USFirstAlertActivity.class), R.id.tvFirstAgreeCancelOnlyLook);
        assertTrue(wasStarted(AppStartActivity.class));
        assertTrue(open(USFirstAlertActivity.class).isFinishing());

        SharedPreferences sp = app.getSharedPreferences(UserSystemUtils.SP_DEFAULT_NAME, 0);
        // Lowering the stored IS_CAN_SHOW value by one moves it off the value only-look wrote, so
        // the next prompt must stay open.
        sp.edit().putInt(USFirstAlertActivity.IS_CAN_SHOW, sp.getInt(USFirstAlertActivity.IS_CAN_SHOW, 0) - 1).commit();
        assertFalse(open(USFirstAlertActivity.class).isFinishing());
    }

    @Test
    public void declineFinishesEveryActivity() {
        MainActivity main = open(MainActivity.class);
        Activity prompt = open(USFirstAlertActivity.class);
        click(prompt, R.id.tvFirstAgreeCancel);
        // Decline must finish the MainActivity opened before it, not only the prompt.
        assertTrue(main.isFinishing());
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void afterOnlyLookMainButtonsAskForConsentAgain() {
        click(open(USFirstAlertActivity.class), R.id.tvFirstAgreeCancelOnlyLook);
        MainActivity main = open(MainActivity.class);
        click(main, R.id.llWordToDocument);
        // The guard shows NO_AGREE_TIP, and OK leads to a new prompt that must stay open.
        assertEquals(UserSystemUtils.NO_AGREE_TIP, dialogText(R.id.tvDialogMessage));
        clickDialog(R.id.okView);
        assertFalse(follow(USFirstAlertActivity.class).isFinishing());
    }
}
