/*
 * Shows the deletion screen under a header with back enabled. The button opens a confirm dialog,
 * and only OK with a signed-in user sends the delete. On success the session is cleared through
 * needLoginAgain, a toast confirms it and the screen closes; on failure a toast shows and the
 * screen stays.
 */
package company.szkj.usersystem;

import android.view.View;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.widget.dailog.LDialog;

import company.szkj.getphotoword.ApplicationLL;
import company.szkj.getphotoword.R;
import company.szkj.getphotoword.base.ABaseActivity;

/** Account deletion: after a confirmation the signed-in user is removed from the back end. */
public class USAccountManageActivity extends ABaseActivity {
    @Override
    public void addViewIntoContent() {
        addView(R.layout.us_activity_account);
        initHeaderView();
        enableBack();
        setTitle("账号注销");
    }

    @OnClick({R.id.btnAccountDelete})
    private void onClick(View view) {
        LDialog.openMessageDialog("确认注销", "取消", "账号注销", "注销后账号将被删除，无法再登录和找回，确认注销吗？", v -> {
            // The dialog closes before the choice is read, so both buttons dismiss it.
            LDialog.closeLDialog();
            LoginUser user = ApplicationLL.instance.getLoginUser();
            // Cancel, or no signed-in user, ends here without any request.
            if (v.getId() != R.id.okView || user == null) return;
            user.delete(new UpdateListener() {
                @Override
                public void done(BmobException e) {
                    if (e != null) {
                        AlertUtil.showLong(mActivity, "注销失败，请稍后再试");
                        return;
                    }
                    // The session is cleared before finishing. AccountTest expects the login user
                    // to become null and the login screen to start.
                    userSystemUtils.needLoginAgain(mActivity);
                    AlertUtil.showLong(mActivity, "账号已注销");
                    finish();
                }
            });
        }, mActivity);
    }
}
