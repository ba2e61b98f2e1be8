/*
 * Drives the text-to-document feature and the local documents screen through Robolectric, using
 * the screen helpers inherited from TestSupport. Tests sign in, seed records or cache files, open
 * an activity and press views by id. They then check started intents, dialogs, list counts and the
 * files written to the app cache path. The two private helpers lay out a screen's PtrRecyclerView
 * and reach into one bound row, so list assertions call rows again after anything that reloads the
 * adapter.
 */
package company.szkj.getphotoword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.vellatec.platform.photopicker.ApplicationCache;
import com.vellatec.platform.widget.recyclerview.PtrRecyclerView;

import org.apache.poi.hwpf.HWPFDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import company.szkj.getphotoword.entity.ScanResultInfo;
import company.szkj.getphotoword.myscan.local.LocalDocListActivity;
import company.szkj.getphotoword.myscan.select.SelectedResultListActivity;
import company.szkj.getphotoword.myscan.select.SelectedResultListFragment;
import company.szkj.usersystem.LoginUser;

import java.io.File;
import java.io.FileInputStream;

/** 文字转文档 (its quota, the list, the Word file) and the local documents screen. */
@RunWith(RobolectricTestRunner.class)
public class DocumentTest extends TestSupport {

    /**
     * Measures and lays the list out at 480 by 4000 pixels so that view holders are bound, with a
     * tall height that leaves room for many rows. Without a layout,
     * findViewHolderForAdapterPosition returns null and row would fail.
     */
    private static RecyclerView rows(View screen) {
        RecyclerView rows = ((PtrRecyclerView) screen.findViewById(R.id.ptrRecyclerView)).getRefreshableView();
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 4000);
        return rows;
    }

    /**
     * Throws a NullPointerException when the position has no bound view holder, so callers lay the
     * list out through rows first.
     */
    private static View row(RecyclerView rows, int position, int id) {
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * A signed-in non-VIP's first press reaches the selection list with type 872. The second press
     * shows the dialog whose OK button reads 开通Vip, and that button starts PActivity.
     */
    @Test
    public void wordToDocumentSpendsTheDailyUseThenOffersVip() {
        signIn("writer", false);
        MainActivity main = open(MainActivity.class);
        click(main, R.id.llWordToDocument);
        assertEquals(872, started(SelectedResultListActivity.class).getIntExtra("scan_result_done_type", 0));
        click(main, R.id.llWordToDocument);
        assertEquals("开通Vip", dialogText(R.id.okView));
        clickDialog(R.id.okView);
        assertTrue(wasStarted(PActivity.class));
    }

    /**
     * Twelve stored results load ten at a time, newest first, so result 11 heads the list and a
     * pull-up brings the count to 12. Ticking the top two rows (result 11 and result 10) and
     * creating writes exactly one .doc file. That file holds both results and no leftover
     * $Content$ marker.
     */
    @Test
    public void tickedResultsBecomeOneWordDocument() throws Exception {
        LoginUser user = signIn("writer", true);
        // Results are saved in order 0 to 11, so index 11 is the newest and is expected at
        // position 0.
        for (int i = 0; i < 12; i++) {
            ScanResultInfo info = new ScanResultInfo();
            info.scanContent = "result " + i;
            info.userID = user.getObjectId();
            save(info);
        }
        SelectedResultListActivity screen = open(SelectedResultListActivity.class,
                new Intent(app, SelectedResultListActivity.class).putExtra("scan_result_done_type", 872));
        View content = screen.findViewById(R.id.container);
        assertEquals(10, rows(content).getAdapter().getItemCount());
        assertEquals("result 11", ((TextView) row(rows(content), 0, R.id.tvScanContent)).getText().toString());
        ((SelectedResultListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container)).onPullUpToRefresh();
        idle();
        assertEquals(12, rows(content).getAdapter().getItemCount());

        // Pressing create with nothing ticked only raises an alert.
        click(screen, R.id.tvStartCreate);
        assertEquals("请先选择你需要转成文档的内容!", alertMessage());
        RecyclerView rows = rows(content);
        View first = row(rows, 0, R.id.rlContentCheck), second = row(rows, 1, R.id.rlContentCheck);
        first.performClick();
        second.performClick();
        click(screen, R.id.tvStartCreate);
        // awaitProgress waits out the document build, and after the OK click on the following
        // dialog the screen is finishing.
        awaitProgress();
        clickDialog(R.id.okView);
        assertTrue(screen.isFinishing());

        // The count of one holds only if the cache folder held nothing else before this test.
        File[] made = new File(ApplicationCache.getAppCachePath()).listFiles();
        assertEquals(1, made.length);
        assertTrue(made[0].getName().endsWith("_scanResult.doc"));
        // HWPFDocument parses the Word 97 binary format, so this also checks that the file is a
        // real .doc and not text with a .doc name.
        String text = new HWPFDocument(new FileInputStream(made[0])).getRange().text();
        assertTrue(text.contains("result 11") && text.contains("result 10") && !text.contains("$Content$"));
        LocalDocListActivity docs = follow(LocalDocListActivity.class);
        assertEquals(1, rows(docs.findViewById(R.id.container)).getAdapter().getItemCount());
    }

    /**
     * Four files go into the cache but only three are listed, and typing in the search box narrows
     * the list by name without any button press. Sharing a row must start a chooser around an
     * intent whose stream is a content uri under the app's FileProvider authority.
     */
    @Test
    public void localDocumentsAreListedSearchedAndShared() throws Exception {
        for (String name : new String[]{"plan.doc", "report.docx", "scan.pdf", "notes.txt"}) {
            new File(ApplicationCache.getAppCachePath(), name).createNewFile();
        }
        click(open(MainActivity.class), R.id.llLocalWord);
        LocalDocListActivity docs = follow(LocalDocListActivity.class);
        View content = docs.findViewById(R.id.container);
        assertEquals(3, rows(content).getAdapter().getItemCount());
        EditText search = docs.findViewById(R.id.etSearchMusic);
        search.setText("report");
        assertEquals(1, rows(content).getAdapter().getItemCount());
        String shown = ((TextView) row(rows(content), 0, R.id.tvDesignItemName)).getText().toString();
        // Each row shows the file name, a newline, then a four-digit year, month and day, followed
        // by hours and minutes.
        assertTrue(shown.matches("report\\.docx\\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        search.setText("");
        assertEquals(3, rows(content).getAdapter().getItemCount());

        // The package was removed for the signing check; a phone has the app's FileProvider installed.
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "company.szkj.getphotoword.gdt.fileprovider";
        provider.name = FileProvider.class.getName();
        provider.packageName = app.getPackageName();
        provider.applicationInfo = app.getApplicationInfo();
        provider.metaData = new Bundle();
        provider.metaData.putInt("android.support.FILE_PROVIDER_PATHS", R.xml.file_paths);
        // Registers the provider with the shadow package manager so FileProvider can resolve the
        // authority and the file_paths XML when the row builds its share uri.
        shadowOf(app.getPackageManager()).addOrUpdateProvider(provider);
        row(rows(content), 0, R.id.tvDesignItemBtn).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        assertEquals("company.szkj.getphotoword.gdt.fileprovider", shared.getAuthority());
    }

    /**
     * With no documents in the cache, the empty view is visible, and clicking it finishes the
     * activity.
     */
    @Test
    public void emptyFolderShowsTheEmptyViewWhichCloses() {
        LocalDocListActivity docs = open(LocalDocListActivity.class);
        View empty = docs.findViewById(R.id.llEmpty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        empty.performClick();
        assertTrue(docs.isFinishing());
    }
}
