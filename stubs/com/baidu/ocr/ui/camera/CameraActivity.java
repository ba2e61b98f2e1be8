package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.os.Bundle;

import java.io.File;

/**
 * Stand-in for the OCR SDK's camera screen (there is no camera here): a picture already lying at
 * the "outputFilePath" extra stands for the shot and the screen answers RESULT_OK; with none it
 * answers RESULT_CANCELED.
 */
public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("outputFilePath");
        boolean shot = path != null && new File(path).length() > 0;
        setResult(shot ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
