package company.szkj.getphotoword;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import company.szkj.usersystem.LoginUser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Shared steps: open screens behind the signing check, sign a user in, seed rows, click. */
public abstract class TestSupport {
    protected Application app;

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Runs the main thread until the progress dialog that background work opened has closed (30 s at most). */
    public static void awaitProgress() {
        long end = System.currentTimeMillis() + 30000;
        do {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()
                && System.currentTimeMillis() < end);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = start(type, intent);
        idle();
        return activity;
    }

    /** Starts the screen without letting delayed answers (such as the OCR token) arrive. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // Robolectric's PackageInfo has no signatures, so every screen begins behind the signing check
        // through the app's own failed-lookup branch. Building registers the package again: remove it after.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).removePackage(app.getPackageName());
        return controller.setup().get();
    }

    /** Builds the next screen of this class that the app started, passing over others. */
    public <T extends Activity> T follow(Class<T> type) {
        return open(type, started(type));
    }

    /** The next intent the app started for this class; fails when there is none. */
    public Intent started(Class<?> type) {
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) return next;
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** Whether the app started a screen of this class since the last look. */
    public boolean wasStarted(Class<?> type) {
        try {
            started(type);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The newest dialog's view with this id, clicked. */
    public static void clickDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog.findViewById(id);
        view.performClick();
        idle();
    }

    /** The message of the newest alert dialog. */
    public static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    public static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    public static <T extends BmobObject> T save(T row) {
        row.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
            }
        });
        idle();
        return row;
    }

    /** The rows of a back-end table, as the replacement stores them. */
    public static List<JsonObject> table(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bmob/" + name + ".json");
        List<JsonObject> rows = new ArrayList<>();
        if (!file.exists()) return rows;
        for (JsonElement row : JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray()) {
            rows.add(row.getAsJsonObject());
        }
        return rows;
    }

    /** Moves a stored row's creation time the given days into the past. */
    public static void backdate(String name, String objectId, int days) throws IOException {
        List<JsonObject> rows = table(name);
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            if (row.get("objectId").getAsString().equals(objectId)) {
                row.addProperty("createdAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(new Date(System.currentTimeMillis() - days * 86400000L)));
            }
            array.add(row);
        }
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "bmob/" + name + ".json").toPath(),
                array.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Copies a picture of the test resources to a file. */
    public static File picture(String resource, File to) throws IOException {
        try (InputStream in = TestSupport.class.getResourceAsStream("/" + resource)) {
            Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return to;
    }

    /** Registers and signs in a user through the back-end replacement. */
    public static LoginUser signIn(String account, boolean vip) {
        LoginUser user = new LoginUser();
        user.setUsername("ptqz_" + account);
        user.setPassword("secret1");
        user.nickName = "nick_" + account;
        user.isVip = vip;
        user.signUp(new SaveListener<LoginUser>() {
            @Override
            public void done(LoginUser result, BmobException e) {
            }
        });
        idle();
        ApplicationLL.instance.setLoginUser(user);
        return user;
    }
}
