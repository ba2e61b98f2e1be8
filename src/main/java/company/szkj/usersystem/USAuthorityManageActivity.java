/*
 * Shows whether the camera and storage-read permissions are granted and refreshes them on every
 * resume. Tapping either permission row opens this app's system details page, where the user can
 * grant or revoke them; the ads row opens USAdActivity.
 */
package company.szkj.usersystem;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;

import company.szkj.getphotoword.R;
import company.szkj.getphotoword.base.ABaseActivity;

/** The app's permissions with whether each is granted, and the personalised-ads setting. */
public class USAuthorityManageActivity extends ABaseActivity {
    @ViewInject(R.id.tvCameraState)
    private TextView tvCameraState;
    @ViewInject(R.id.tvStorageState)
    private TextView tvStorageState;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.us_activity_authority);
        initHeaderView();
        enableBack();
        setTitle("权限管理");
    }

    @Override
    protected void onResume() {
        super.onResume();
        tvCameraState.setText(stateOf(Manifest.permission.CAMERA));
        tvStorageState.setText(stateOf(Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    private String stateOf(String permission) {
        // Only PERMISSION_GRANTED counts as on; any other result gives the off label.
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED ? "已开启" : "未开启";
    }

    @OnClick({R.id.llCamera, R.id.llStorage, R.id.llAdManage})
    private void onClick(View v) {
        if (v.getId() == R.id.llAdManage) {
            goActivity(USAdActivity.class);
        } else {
            // A package URI with this app's name makes the settings screen open on this app's own
            // page.
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
        }
    }
}
