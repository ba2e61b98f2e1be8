/*
 * Personal centre screen. It sets up its layout and header once, then reads the signed-in user
 * from ApplicationLL each time it resumes. It shows the nickname, VIP status, points, and a
 * sign-in link only when no one is signed in. Clicks go to sign-in, VIP purchase or settings.
 */
package company.szkj.getphotoword;

import android.view.View;
import android.widget.TextView;

import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;

import company.szkj.getphotoword.base.ABaseActivity;
import company.szkj.usersystem.LoginUser;
import company.szkj.usersystem.USLoginActivity;
import company.szkj.usersystem.USSettingActivity;

/** Personal centre: who is signed in, or a way to sign in; entries to VIP and settings. */
public class MeCenterActivity extends ABaseActivity {
    @ViewInject(R.id.tvNickName)
    private TextView tvNickName;
    @ViewInject(R.id.tvVipStatus)
    private TextView tvVipStatus;
    @ViewInject(R.id.tvIntegral)
    private TextView tvIntegral;
    @ViewInject(R.id.tvLogin)
    private TextView tvLogin;

    @Override
    public void addViewIntoContent() {
        // Must run before onResume, because addView injects the TextViews that onResume writes to.
        addView(R.layout.activity_me_center);
        // Has to precede enableBack, setTitleBg and setTitle, which all use the header it creates.
        initHeaderView();
        enableBack();
        setTitleBg(resources.getColor(R.color.theme_color));
        setTitle("个人中心");
    }

    @Override
    protected void onResume() {
        // Refreshing here, not once at creation, means returning from sign-in or a purchase shows
        // the new state.
        super.onResume();
        LoginUser user = ApplicationLL.instance.getLoginUser();
        tvLogin.setVisibility(user == null ? View.VISIBLE : View.GONE);
        tvNickName.setText(user == null ? "未登录" : user.nickName);
        tvVipStatus.setText(user != null && user.isVip ? "VIP会员" : "普通用户");
        // The int cast drops the fraction: 12.9 points show as 12.
        tvIntegral.setText("积分:" + (user == null ? 0 : (int) user.integral));
    }

    /**
     * Private, but called through reflection, as bound by ViewUtils.inject in addView.
     */
    @OnClick({R.id.tvLogin, R.id.tvOpenVip, R.id.tvSetting})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLogin:
                goActivity(USLoginActivity.class);
                break;
            case R.id.tvOpenVip:
                goActivity(PActivity.class);
                break;
            case R.id.tvSetting:
                goActivity(USSettingActivity.class);
                break;
        }
    }
}
