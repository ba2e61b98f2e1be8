/*
 * Base activity for the app's screens. onCreate sets up shared helpers, registers the activity
 * with AppManager, and then calls addViewIntoContent, where each subclass builds its views.
 * Subclasses usually call addView, then initHeaderView, then the header setters, in that order.
 * onActivityResult turns a returned content Uri into a file path and hands it to onFileSelected.
 */
package company.szkj.getphotoword.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.vellatec.platform.utils.AppManager;
import com.vellatec.platform.utils.SPUtils;
import com.vellatec.platform.view.ViewUtils;

import company.szkj.usersystem.UserSystemUtils;

public abstract class ABaseActivity extends FragmentActivity {
    protected Activity mActivity;
    protected Resources resources;
    protected SPUtils spUtils;
    protected UserSystemUtils userSystemUtils;
    protected PageJumpUtils pageJumpUtils;
    /**
     * Stays null until initHeaderView runs; setTitle, setTitleBg, enableBack and setRightTitle all
     * use it.
     */
    private Header header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        resources = getResources();
        // All screens share the one preferences file named by UserSystemUtils.SP_DEFAULT_NAME.
        spUtils = new SPUtils(this, UserSystemUtils.SP_DEFAULT_NAME);
        userSystemUtils = new UserSystemUtils();
        pageJumpUtils = new PageJumpUtils(this);
        // Paired with removal in onDestroy, so the shared stack holds only activities not yet
        // destroyed.
        AppManager.getAppManager().addActivity(this);
        // Runs last, after every helper field is set, so subclasses can use them while building
        // views.
        addViewIntoContent();
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    public abstract void addViewIntoContent();

    /** Sets the layout as content and injects its @ViewInject fields and @OnClick methods. */
    public void addView(int layoutId) {
        setContentView(layoutId);
        // The decor view holds the whole window, so ids anywhere in the layout are found.
        ViewUtils.inject(this, getWindow().getDecorView());
    }

    public void initHeaderView() {
        // Must run after the layout is set, because Header is built from the decor view.
        header = new Header(getWindow().getDecorView());
    }

    public void setTitle(String title) {
        header.setTitle(title);
    }

    public void setTitleBg(int color) {
        header.setBackground(color);
    }

    public void enableBack() {
        // The back control just finishes this activity.
        header.enableBack(this::finish);
    }

    public void setRightTitle(String title) {
        header.setRightTitle(title);
    }

    public void goActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void goActivity(Class<?> cls, String key, Integer value) {
        startActivity(new Intent(this, cls).putExtra(key, value));
    }

    /** Called with the picked picture's file path when the picker started by pageJumpUtils returns. */
    public void onFileSelected(int requestCode, String path) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, and results without data or without a Uri, are ignored.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = pageJumpUtils.getFilePath(data.getData());
            // onFileSelected runs only when a path could be resolved.
            if (path != null) onFileSelected(requestCode, path);
        }
    }
}
