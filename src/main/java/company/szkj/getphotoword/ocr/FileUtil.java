package company.szkj.getphotoword.ocr;

import android.content.Context;

import java.io.File;

public class FileUtil {
    /** The one file the camera writes the photo to and the result handlers read back. */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
