/*
 * Shows the settings screen with the app version and links to feedback, policy pages, rating,
 * authority management and the ICP lookup. It also offers logout, account cancellation and
 * withdrawal of privacy consent. The account rows are hidden when ApplicationLL holds no logged-in
 * user. Withdrawing consent resets the first-show preferences and restarts at AppStartActivity.
 * Logout is handed to userSystemUtils after a confirmation popup.
 */
package company.szkj.usersystem;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.vellatec.platform.utils.AppInstallationUtil;
import com.vellatec.platform.utils.AppManager;
import com.vellatec.platform.utils.AppUtils;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.platform.widget.dailog.LDialog;

import company.szkj.getphotoword.AppStartActivity;
import company.szkj.getphotoword.ApplicationLL;
import company.szkj.getphotoword.R;
import company.szkj.getphotoword.base.ABaseActivity;

public class USSettingActivity extends ABaseActivity {

    @ViewInject(R.id.tvVersionName)
    public TextView   tvVersionName;

    @ViewInject(R.id.llAccountDelete)
    public LinearLayout llAccountDelete;

    @ViewInject(R.id.llLoginOut)
    public LinearLayout llLoginOut;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.us_activity_setting);
        initHeaderView();
        enableBack();
        setTitle("设置");

        // Read from the installed package info each time the screen is built.
        tvVersionName.setText("版本号:" + AppUtils.getAppInfo(mActivity).getVersionName());

        // Checked only when the screen is built, so a login made while this screen stays open does
        // not reveal the rows until it is reopened.
        if (ApplicationLL.instance.getLoginUser() == null) {
            llAccountDelete.setVisibility(View.GONE);
            llLoginOut.setVisibility(View.GONE);
        }

        //跳转到ICP备案查询
        findViewById(R.id.llCompanyICP).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageJumpUtils.jumpToH5Web("https://beian.miit.gov.cn", "ICP/IP地址/域名信息备案管理系统");
            }
        });
    }

    @OnClick({R.id.tvSetting1, R.id.tvSetting2, R.id.tvSetting3, R.id.tvSetting4, R.id
            .appAgreeList, R.id.notAgreeNow, R.id.tvLoginExit, R.id.tvAccountOut})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSetting1:           //意见反馈
                goActivity(USFeedBackActivity.class);
                break;
            case R.id.tvSetting2:
                pageJumpUtils.jumpToH5Web("http://www.app-pages.example/AppHtml/ptqzAppYscl.html", "隐私政策");
                break;
            case R.id.tvSetting3:
                pageJumpUtils.jumpToH5Web("http://www.app-pages.example/AppHtml/ptqzAppYhzcxy.html", "用户注册协议");
                break;
            case R.id.tvSetting4:
                AppInstallationUtil.pingjiaMyApp(mActivity);
                break;
            case R.id.appAgreeList:
                goActivity(USAuthorityManageActivity.class);
                break;
            case R.id.notAgreeNow:
                // One listener serves both dialog buttons and tells them apart by view id.
                LDialog.openMessageDialog("确认撤回","取消","撤回隐私政策授权", "确认撤回隐私政策授权？撤回后您将无法体验App所有功能！", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.cancleView) {
                            LDialog.closeLDialog();
                        } else if (id == R.id.okView) {
                            LDialog.closeLDialog();
                            //跳转到app开始页面
                            spUtils.putBoolean("isFirstShow", true);
                            spUtils.putInt("isCanShow", 0);
                            goActivity(AppStartActivity.class);
                            // The start screen is requested first, then every activity tracked by
                            // AppManager is finished.
                            AppManager.getAppManager(). finishAllActivity();
                        }
                    }
                },mActivity);
                break;
            case R.id.tvLoginExit:          //登陆/退出
                // Nothing changes until the user confirms the popup.
                new XPopup.Builder(mActivity)
                        .asConfirm("温馨提示", "确定要退出当前的账号吗？", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Clearing the session is left to userSystemUtils; this screen
                                // only closes after that call returns.
                                userSystemUtils.needLoginAgain(mActivity);
                                finish();
                            }
                        }).show();
                break;
            case R.id.tvAccountOut:         //账号注销
                goActivity(USAccountManageActivity.class);
                break;
        }
    }
}
