/*
 * Exercises the two recognition entries on the main screen. The camera path starts CameraActivity
 * for a result and recognizes the saved shot; the picture path starts a GET_CONTENT picker and
 * recognizes the returned uri. Tests grant or refuse permissions, drain the intents started for a
 * result, hand results back to MainActivity, then read the result screen, alert or dialog. Quota
 * checks count presses: a camera start means a use was granted, and null is paired with a check of
 * the dialog shown instead.
 */
package company.szkj.getphotoword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.baidu.ocr.ui.camera.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import company.szkj.getphotoword.ocr.FileUtil;

import java.io.File;

/** 通用文字识别 from the camera and 单图文转文字 from a picked picture, with their quotas and refusals. */
@RunWith(RobolectricTestRunner.class)
public class RecognitionTest extends TestSupport {

    /**
     * Signs in as reader and grants only the listed permissions before opening the main screen, so
     * an empty list leaves camera and storage ungranted.
     */
    private MainActivity signedInMain(boolean vip, String... granted) {
        signIn("reader", vip);
        shadowOf(app).grantPermissions(granted);
        return open(MainActivity.class);
    }

    /** The camera started since the last call, or null; other started screens are passed over. */
    private ShadowActivity.IntentForResult startedCamera(MainActivity main) {
        // Drains queued starts-for-result up to the first camera start, so any intents skipped
        // here are lost to later calls. That camera start must write into FileUtil's save file.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            if (next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(CameraActivity.class.getName())) {
                assertEquals(FileUtil.getSaveFile(app).getAbsolutePath(), next.intent.getStringExtra("outputFilePath"));
                return next;
            }
        }
        return null;
    }

    /** Presses 通用文字识别; the camera's request code when the camera was started, else null. */
    private Integer pressCamera(MainActivity main) {
        click(main, R.id.llGeneralWordRead);
        ShadowActivity.IntentForResult camera = startedCamera(main);
        return camera == null ? null : camera.requestCode;
    }

    /**
     * A non-VIP's first camera press starts CameraActivity with request code 106. The shot is
     * saved, recognized and shown with a newline after each line. A second press opens the VIP
     * dialog instead.
     */
    @Test
    public void cameraShotIsRecognizedThenDailyQuotaAsksForVip() throws Exception {
        MainActivity main = signedInMain(false, Manifest.permission.CAMERA);
        click(main, R.id.llGeneralWordRead);
        ShadowActivity.IntentForResult camera = startedCamera(main);
        assertEquals(106, camera.requestCode);

        // Writes the test image to the save file before the camera screen runs, so recognition has
        // a picture to read.
        picture("text.png", FileUtil.getSaveFile(app));
        Activity shot = open(CameraActivity.class, camera.intent);
        assertEquals(Activity.RESULT_OK, shadowOf(shot).getResultCode());
        // Hands the camera result to MainActivity with the original request intent, which is what
        // sets off recognition here.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        awaitProgress();
        ScanResultActivity result = follow(ScanResultActivity.class);
        assertEquals("Hello photo text\nSecond line 2026\n", text(result, R.id.result_text_show));

        assertNull(pressCamera(main));
        assertEquals("开通Vip", dialogText(R.id.okView));
    }

    /**
     * A VIP gets three camera uses. On the fourth press the dialog's cancel button offers one
     * extra use, which works exactly once. After that, the same button reads plain 取消.
     */
    @Test
    public void vipDrawsThreeUsesThenOneFromTheMiniProgram() {
        MainActivity main = signedInMain(true, Manifest.permission.CAMERA);
        for (int i = 0; i < 3; i++) assertEquals(Integer.valueOf(106), pressCamera(main));
        assertNull(pressCamera(main));
        assertEquals("打开小程序得次数", dialogText(R.id.cancleView));
        clickDialog(R.id.cancleView);
        assertEquals("恭喜你获得1次机会!", ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(106), pressCamera(main));
        assertNull(pressCamera(main));
        assertEquals("取消", dialogText(R.id.cancleView));
    }

    @Test
    public void cameraWaitsForTokenAndForPermission() {
        signIn("reader", false);
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        // The first press comes before idle has run, so the screen is still initializing and only
        // shows a toast.
        main.findViewById(R.id.llGeneralWordRead).performClick();
        assertEquals("正在初始化，请稍后再试...", ShadowToast.getTextOfLatestToast());
        assertNull(startedCamera(main));

        // After idle, initialization is done, but with no camera permission granted the press
        // shows the rationale dialog first.
        idle();
        click(main, R.id.llGeneralWordRead);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("为了App能正常使用相机进行拍图识别，我们需要您授予以下权限", shadowOf(ask).getMessage().toString());
        refuseRequestedPermission(main, ask);
        assertNull(startedCamera(main));
    }

    /**
     * Accepts the rationale dialog and lets the permission request go out. It then answers that
     * request by hand with a single DENIED result through onRequestPermissionsResult.
     */
    private static void refuseRequestedPermission(Activity activity, AlertDialog ask) {
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
    }

    /**
     * With storage refused, no GET_CONTENT intent is started for a result; other started screens
     * are allowed.
     */
    @Test
    public void storageRefusedOpensNoPicker() {
        MainActivity main = signedInMain(false);
        click(main, R.id.llSingleImageToWord);
        refuseRequestedPermission(main, ShadowAlertDialog.getLatestAlertDialog());
        for (ShadowActivity.IntentForResult next; (next = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            assertTrue(!Intent.ACTION_GET_CONTENT.equals(next.intent.getAction()));
        }
    }

    /** Picks a picture (a file or content uri) through 单图文转文字 and waits for what follows. */
    private void pick(MainActivity main, Uri picture) {
        // Expects the picker to be the next start-for-result, so nothing else may be queued before
        // this press.
        click(main, R.id.llSingleImageToWord);
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picture));
        awaitProgress();
    }

    @Test
    public void pickedPictureIsRecognized() throws Exception {
        MainActivity main = signedInMain(true, Manifest.permission.READ_EXTERNAL_STORAGE);
        Uri gallery = Uri.parse("content://media/external/images/media/7");
        // Registers the bundled text.png under a media content uri, so the picked picture is read
        // through the content resolver rather than from a file path.
        shadowOf(app.getContentResolver()).registerInputStream(gallery, getClass().getResourceAsStream("/text.png"));
        pick(main, gallery);
        assertEquals("Hello photo text\nSecond line 2026\n", text(follow(ScanResultActivity.class), R.id.result_text_show));
    }

    /**
     * A picture with no text gives the no-text alert. A file named .png that holds plain bytes
     * gives the server-busy alert instead.
     */
    @Test
    public void blankPictureAndNonPictureGetTheirAlerts() throws Exception {
        MainActivity main = signedInMain(true, Manifest.permission.READ_EXTERNAL_STORAGE);
        ApplicationLL.instance.getLoginUser().spentMoney = 9; // a paying VIP: no daily quota
        pick(main, Uri.fromFile(picture("blank.png", new File(app.getCacheDir(), "blank.png"))));
        assertEquals("扫描的东西上没有发现一个我认识的文字噢-。-", alertMessage());

        File notPicture = new File(app.getCacheDir(), "note.png");
        java.nio.file.Files.write(notPicture.toPath(), "no picture".getBytes());
        pick(main, Uri.fromFile(notPicture));
        assertEquals("文字识别服务器拥挤，请稍后再试一次...", alertMessage());
    }
}
