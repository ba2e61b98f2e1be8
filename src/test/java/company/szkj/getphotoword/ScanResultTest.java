/*
 * Covers ScanResultActivity both for a fresh scan passed in the intent and for a stored record
 * opened from MyScanListActivity, plus that list itself. The signed-in account decides what copy,
 * edit and save do: signed out they start login, for a non-VIP they show the VIP chance dialog,
 * and for a VIP they act. Saves and updates are checked in the ScanResultInfo table. Back-end
 * failures are forced by making or deleting that table's file under bmob.
 */
package company.szkj.getphotoword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.vellatec.platform.widget.recyclerview.PtrRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import company.szkj.getphotoword.entity.ScanResultInfo;
import company.szkj.getphotoword.myscan.MyScanListActivity;
import company.szkj.getphotoword.ocr.ScanWord;
import company.szkj.getphotoword.ocr.ScanWords;
import company.szkj.usersystem.LoginUser;
import company.szkj.usersystem.USLoginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The result screen for a fresh scan and for a stored record, and the list of my scans. */
@RunWith(RobolectricTestRunner.class)
public class ScanResultTest extends TestSupport {

    /**
     * Wraps each line as one ScanWord inside ScanWords and passes it under scan_word_tag. The
     * screen shows every line followed by a newline, so a and b read a\nb\n.
     */
    private ScanResultActivity freshScan(String... lines) {
        ScanWords words = new ScanWords();
        words.words_result = new ArrayList<>();
        for (String line : lines) {
            ScanWord word = new ScanWord();
            word.words = line;
            words.words_result.add(word);
        }
        return open(ScanResultActivity.class, new Intent(app, ScanResultActivity.class).putExtra("scan_word_tag", words));
    }

    /**
     * Signed out, pressing copy starts the login screen.
     */
    @Test
    public void signedOutButtonsOpenLogin() {
        ScanResultActivity result = freshScan("a", "b");
        assertEquals("a\nb\n", text(result, R.id.result_text_show));
        click(result, R.id.tvCopy);
        assertTrue(wasStarted(USLoginActivity.class));
    }

    /**
     * For a non-VIP, each of copy, edit and save shows the SelectedGetChanceDialog fragment with
     * the VIP text, and its open button starts PActivity. idle runs before the check so the start
     * is recorded.
     */
    @Test
    public void nonVipButtonsOfferVip() {
        signIn("plain", false);
        ScanResultActivity result = freshScan("a");
        for (int id : new int[]{R.id.tvCopy, R.id.tvRight, R.id.tvSave}) {
            click(result, id);
            DialogFragment chance = (DialogFragment) result.getSupportFragmentManager().findFragmentByTag("SelectedGetChanceDialog");
            assertEquals(result.getString(R.string.vip_service_open_tip), text(chance.getDialog(), R.id.tvChanceText));
            chance.getDialog().findViewById(R.id.tvOpenVip).performClick();
            idle();
            assertTrue(wasStarted(PActivity.class));
        }
    }

    /**
     * Dialog form of text, reading a TextView inside the dialog's own view tree.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The edit button reveals the EditText and relabels itself. Copy strips the P tags, giving
     * a\nb\n, while save keeps the raw <P>a</P> text together with the user's object id.
     */
    @Test
    public void vipEditsCopiesAndSaves() throws Exception {
        LoginUser user = signIn("member", true);
        ScanResultActivity result = freshScan("<P>a</P>", "b");
        click(result, R.id.tvRight);
        assertEquals(View.VISIBLE, result.findViewById(R.id.result_text).getVisibility());
        assertEquals("取消编辑", text(result, R.id.tvRight));

        click(result, R.id.tvCopy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("a\nb\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        File store = new File(app.getFilesDir(), "bmob/ScanResultInfo.json");
        store.mkdirs(); // the back end can't store the table, so the save fails
        click(result, R.id.tvSave);
        assertEquals("保存失败，请稍后再试！", alertMessage());
        // Removing the directory restores the store, so the same press now saves.
        store.delete();
        click(result, R.id.tvSave);
        assertEquals("保存成功!", alertMessage());
        JsonObject row = table("ScanResultInfo").get(0);
        assertEquals("<P>a</P>\nb\n", row.get("scanContent").getAsString());
        assertEquals(user.getObjectId(), row.get("userID").getAsString());
    }

    /**
     * Only the signed-in user's two records are listed, newest first, and opening one turns save
     * into update. Update refuses unchanged text and replaces the record's content in place. It
     * keeps failing while the table file is gone.
     */
    @Test
    public void myScansListsOwnResultsNewestFirstAndUpdatesOne() throws Exception {
        LoginUser user = signIn("member", true);
        for (String content : new String[]{"older", "newer"}) {
            ScanResultInfo info = new ScanResultInfo();
            info.scanContent = content;
            info.userID = user.getObjectId();
            save(info);
        }
        ScanResultInfo other = new ScanResultInfo();
        other.scanContent = "someone else's";
        other.userID = "another";
        save(other);

        click(open(MainActivity.class), R.id.tvMyScanWords);
        MyScanListActivity list = follow(MyScanListActivity.class);
        RecyclerView rows = ((PtrRecyclerView) list.findViewById(R.id.ptrRecyclerView)).getRefreshableView();
        assertEquals(2, rows.getAdapter().getItemCount());
        // Lays the list out so the first row's view holder is bound before it is read.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder first = rows.findViewHolderForAdapterPosition(0);
        assertEquals("newer", ((TextView) first.itemView.findViewById(R.id.tvScanContent)).getText().toString());

        first.itemView.performClick();
        ScanResultActivity result = follow(ScanResultActivity.class);
        assertEquals("更新文档", text(result, R.id.tvSave));
        click(result, R.id.tvSave);
        assertEquals("文档没有更新!", alertMessage());
        ((EditText) result.findViewById(R.id.result_text)).setText("newest text");
        click(result, R.id.tvSave);
        assertEquals("更新成功!", alertMessage());
        List<String> contents = new ArrayList<>();
        for (JsonObject row : table("ScanResultInfo")) contents.add(row.get("scanContent").getAsString());
        assertTrue(contents.contains("newest text"));
        // The old text is gone from every row, so the update overwrote the record rather than
        // adding a new one.
        assertFalse(contents.contains("newer"));

        new File(app.getFilesDir(), "bmob/ScanResultInfo.json").delete(); // the record is gone from the back end
        ((EditText) result.findViewById(R.id.result_text)).setText("lost text");
        click(result, R.id.tvSave);
        assertEquals("更新失败，请稍后再试！", alertMessage());
        // A repeated press fails the same way while the record is missing.
        click(result, R.id.tvSave);
        assertEquals("更新失败，请稍后再试！", alertMessage());
    }
}
