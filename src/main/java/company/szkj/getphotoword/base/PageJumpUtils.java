package company.szkj.getphotoword.base;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import com.vellatec.platform.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PageJumpUtils {
    private final Activity activity;

    public PageJumpUtils(Activity activity) {
        this.activity = activity;
    }

    /** Opens the in-app web page screen on url. */
    public void jumpToH5Web(String url, String title) {
        activity.startActivity(new Intent(activity, H5WebActivity.class)
                .putExtra(H5WebActivity.EXTRA_URL, url).putExtra(H5WebActivity.EXTRA_TITLE, title));
    }

    /** Opens the system picture picker; the picked file comes back to ABaseActivity.onFileSelected. */
    public void selectedImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /** A readable path for the picked uri: a file uri as it is, a content uri copied into the cache. */
    String getFilePath(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        File copy = new File(activity.getCacheDir(), "picked_image");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return copy.getAbsolutePath();
        } catch (IOException | NullPointerException e) {
            LogUtil.e("PageJumpUtils", e.getMessage(), e);
            return null;
        }
    }
}
