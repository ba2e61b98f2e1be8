package company.szkj.getphotoword;

import company.szkj.getphotoword.base.ABaseActivity;

/** Start screen: loads the server config, then opens the main screen. */
public class AppStartActivity extends ABaseActivity {
    @Override
    public void addViewIntoContent() {
        userSystemUtils.getServiceConfig(mActivity, () -> {
            goActivity(MainActivity.class);
            finish();
        });
    }
}
