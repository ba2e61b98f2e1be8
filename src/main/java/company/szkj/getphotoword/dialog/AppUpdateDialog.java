/*
 * Compares the newest version code in the loaded server config with the installed app's. When the
 * config's code is higher, it asks the user to update, and the OK choice opens the download
 * address through ACTION_VIEW.
 */
package company.szkj.getphotoword.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.widget.dailog.LDialog;

import company.szkj.getphotoword.ApplicationLL;
import company.szkj.getphotoword.R;
import company.szkj.getphotoword.entity.ConfigInfo;

public class AppUpdateDialog {
    /** Offers the update when the loaded config names a newer version than this app's. */
    public static void checkThisAppVersion(final Activity activity) {
        final ConfigInfo info = ApplicationLL.instance.configInfo;
        // With no config loaded yet or no download address there is nothing to offer, so the check
        // ends without a dialog.
        if (info == null || TextUtils.isEmpty(info.downloadUrl)) return;
        int versionCode;
        try {
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("AppUpdateDialog", e.getMessage(), e);
            return;
        }
        // An equal or lower config code ends the check. For example, config 12 against installed
        // 11 shows the dialog, while 11 against 11 does not.
        if (info.newVersionCode <= versionCode) return;
        LDialog.openMessageDialog("马上更新", "以后再说", "发现新版本", "有新的版本可以更新了，是否马上下载？", v -> {
            LDialog.closeLDialog();
            if (v.getId() == R.id.okView) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl)));
            }
        }, activity);
    }
}
