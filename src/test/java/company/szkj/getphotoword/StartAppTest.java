/*
 * Starts the app from its launcher intent, agrees to the consent prompt, and follows
 * AppStartActivity into MainActivity before checking the title and status line. A second test
 * checks how a saved ConfigInfo modelType appears in that status line.
 */
package company.szkj.getphotoword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import company.szkj.getphotoword.common.SystemConst;
import company.szkj.getphotoword.entity.ConfigInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a phone's launcher would, agrees to the consent prompt and prints what the
 * main screen shows. It is also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest extends TestSupport {

    /**
     * Resolves the launcher class by reflection from the launch intent's component and requires it
     * to be USFirstAlertActivity, so a change of launcher in the manifest fails here first.
     */
    private MainActivity launchAndAgree() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        assertEquals(USFirstAlertActivity.class, launcher);
        Activity prompt = open(launcher, launch);
        click(prompt, R.id.tvFirstAgree);
        follow(AppStartActivity.class);
        return follow(MainActivity.class);
    }

    @Test
    public void launcherAgreeOpensMainScreen() throws Exception {
        MainActivity main = launchAndAgree();
        List<String> texts = new ArrayList<>();
        collectTexts(main.findViewById(android.R.id.content), texts);
        System.out.println("Main screen shows: " + texts);
        assertEquals(main.getString(R.string.app_name), text(main, R.id.tvTitle));
        assertTrue(text(main, R.id.tvAppStatus).startsWith("今日幸运数字"));
    }

    /**
     * A saved config with the current CONFIG_VERSION and modelType 105 shows 105 after two digits
     * and before one more. Setting the live modelType to 111 makes a newly opened main screen show
     * 106 in that place.
     */
    @Test
    public void configModeIsShownAndClampedToTextRecognizers() throws Exception {
        ConfigInfo config = new ConfigInfo();
        config.version = SystemConst.CONFIG_VERSION;
        config.modelType = 105;
        save(config);
        assertTrue(text(launchAndAgree(), R.id.tvAppStatus).matches("今日幸运数字:\\d\\d105\\d"));

        ApplicationLL.instance.configInfo.modelType = 111;
        assertTrue(text(open(MainActivity.class), R.id.tvAppStatus).matches("今日幸运数字:\\d\\d106\\d"));
    }

    /**
     * Walks the view tree depth first in child order and keeps only non-empty TextView texts. Any
     * view that is not VISIBLE is skipped together with its whole subtree.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
