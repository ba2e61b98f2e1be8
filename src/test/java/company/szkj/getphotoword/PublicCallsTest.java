/*
 * Calls public helpers directly rather than through a screen: the ScanOther JSON parsers, the
 * FileBrowerManage listing filter, the channel lookup in AppMetaDataUtil, and the UserSystemUtils
 * calls that change points, VIP state and the head image. Back-end calls are read back through
 * table and stored, with idle letting their callbacks run before each read.
 */
package company.szkj.getphotoword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.vellatec.platform.utils.AppMetaDataUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import company.szkj.getphotoword.myscan.local.FileBrowerManage;
import company.szkj.getphotoword.ocr.ScanOther;
import company.szkj.usersystem.LoginUser;
import company.szkj.usersystem.UserSystemUtils;

import java.io.File;

/** Public calls that no screen reaches: the OCR parsers, the file filter, the channel and the points calls. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest extends TestSupport {

    @Test
    public void parsersReadSamplesAndFallBackOnBrokenJson() throws Exception {
        // Builds one words entry per company key, each valued v plus the key's length, along with
        // the expected key:value lines joined by newlines.
        JSONObject company = new JSONObject();
        StringBuilder lines = new StringBuilder(), fallback = new StringBuilder();
        for (String key : ScanOther.oneKeyWordsCompany) {
            company.put(key, new JSONObject().put("words", "v" + key.length()));
            lines.append(lines.length() == 0 ? "" : "\n").append(key).append(":v").append(key.length());
            // On unreadable JSON the company parser prints each key as its own value, giving
            // key:key lines in the same order.
            fallback.append(fallback.length() == 0 ? "" : "\n").append(key).append(":").append(key);
        }
        ScanOther parser = ScanOther.Instance();
        assertEquals(lines.toString(), parser.getCompanyAllContent(new JSONObject().put("words_result", company).toString()));
        assertEquals(fallback.toString(), parser.getCompanyAllContent("{broken"));
        // Removing only the first key makes just that line fall back to key:key, while the other
        // lines keep their parsed values.
        String missing = ScanOther.oneKeyWordsCompany[0];
        company.remove(missing);
        assertTrue(parser.getCompanyAllContent(new JSONObject().put("words_result", company).toString())
                .startsWith(missing + ":" + missing + "\n"));

        // Bank fields come out as card number, validity date, then bank name, one per line with no
        // trailing newline. The plate and common parsers join their fields the same way.
        assertEquals("6222 0000\n12/30\n工商银行", parser.getBankAllContent(
                "{\"result\":{\"bank_card_number\":\"6222 0000\",\"valid_date\":\"12/30\",\"bank_name\":\"工商银行\"}}"));
        assertEquals("京A12345\nblue", parser.getCarNumberAllContent("{\"words_result\":{\"number\":\"京A12345\",\"color\":\"blue\"}}"));
        assertEquals("ab\ncd", parser.getCommonAllContent("{\"words_result\":[{\"words\":\"ab\"},{\"words\":\"cd\"}]}"));
        // The bank, plate and common parsers return an empty string on broken JSON rather than a
        // fallback.
        assertEquals("", parser.getBankAllContent("{broken"));
        assertEquals("", parser.getCarNumberAllContent("{broken"));
        assertEquals("", parser.getCommonAllContent("{broken"));
    }

    /**
     * The three-argument getFileList stores its filter flag, and the two-argument form reuses the
     * last one. With the flag off, the folder yields two entries; with it on, only one. The later
     * two-argument call still returns a.DOC first, so an upper-case .DOC passes the filter.
     */
    @Test
    public void fileFilterSwitchHoldsForLaterCalls() throws Exception {
        File dir = new File(app.getCacheDir(), "files");
        new File(dir, "folder").mkdirs();
        new File(dir, "a.DOC").createNewFile();
        new File(dir, "b.txt").createNewFile();
        assertEquals(2, FileBrowerManage.getFileList(dir.getPath(), "", false).size());
        assertEquals(2, FileBrowerManage.getFileList(dir.getPath(), "").size());
        assertEquals(1, FileBrowerManage.getFileList(dir.getPath(), "", true).size());
        assertEquals("a.DOC", FileBrowerManage.getFileList(dir.getPath(), "").get(0).name);
    }

    @Test
    public void channelComesFromTheManifestOrTheDefault() throws Exception {
        // With no UMENG_CHANNEL meta-data the lookup returns DEFAULT_VERSION. Putting the key into
        // the shadowed application info makes later lookups return its value.
        assertEquals(AppMetaDataUtil.DEFAULT_VERSION, AppMetaDataUtil.getYMChannel(app));
        Bundle metaData = new Bundle();
        metaData.putString("UMENG_CHANNEL", "store7");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        assertEquals("store7", AppMetaDataUtil.getYMChannel(app));
    }

    /**
     * Points, experience and VIP changes are checked through the stored _User row after idle.
     */
    @Test
    public void pointsAndVipCallsReachTheBackEnd() throws Exception {
        LoginUser user = signIn("points", false);
        UserSystemUtils utils = new UserSystemUtils();
        utils.updateUserIntegral(60f, null);
        utils.updateUserScore(false, 5);
        utils.updateUserScore(true, 5);
        idle();
        assertEquals(60, stored().get("integral").getAsFloat(), 0);
        assertEquals(65, stored().get("experience").getAsFloat(), 0);
        // verificationUser returns true while integral is 60 and false after that. After idle the
        // row shows 10, so the successful check spent 50.
        assertTrue(utils.verificationUser());
        assertFalse(utils.verificationUser());
        idle();
        assertEquals(10, stored().get("integral").getAsFloat(), 0);

        // toBeVip with 9 and 31 sets isVip, records 31 remaining days and 9 spent, and raises
        // integral from 10 to 110.
        utils.toBeVip(9, 31, null);
        idle();
        assertTrue(stored().get("isVip").getAsBoolean());
        assertEquals(110, stored().get("integral").getAsFloat(), 0);
        assertEquals(31, stored().get("remainUseDay").getAsInt());
        assertEquals(9, stored().get("spentMoney").getAsDouble(), 0);

        // The task reward writes an OrderInfo row for one VIP day whose imei field holds the
        // user's object id.
        utils.toBeVipTask(null);
        idle();
        JsonObject order = table("OrderInfo").get(0);
        assertEquals("任务奖励天卡", order.get("descript").getAsString());
        assertEquals(1, order.get("buyVipDay").getAsInt());
        assertEquals(user.getObjectId(), order.get("imei").getAsString());

        utils.updateUserHead(app, "http://head.example/1.png", null);
        idle();
        assertEquals("http://head.example/1.png", stored().get("headImageUrl").getAsString());
        assertEquals("更新头像成功!", ShadowToast.getTextOfLatestToast());

        // Worked example: for abcdef the code has nine characters, with def reversed at positions
        // 1 to 3 and abc reversed at positions 5 to 7.
        String code = utils.getSafeCodeString("abcdef");
        assertEquals(9, code.length());
        assertEquals("fed", code.substring(1, 4));
        assertEquals("cba", code.substring(5, 8));
    }

    /**
     * Reads the first row of the _User table, which in these tests is the signed-in user.
     */
    private static JsonObject stored() throws Exception {
        return table("_User").get(0);
    }
}
