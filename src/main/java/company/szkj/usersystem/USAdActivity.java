/*
 * Settings screen with one switch image that turns personalized ads on or off. addViewIntoContent
 * inflates the layout, reads the saved flag from spUtils (true by default) and shows the matching
 * image. Each tap flips the flag, swaps the image, passes the new state to GlobalSetting and saves
 * it again.
 */
package company.szkj.usersystem;

import android.view.View;
import android.widget.ImageView;

import com.qq.e.comm.managers.setting.GlobalSetting;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;

import company.szkj.getphotoword.R;
import company.szkj.getphotoword.base.ABaseActivity;

public class USAdActivity extends ABaseActivity {

    @ViewInject(R.id.goSetAd)
    public ImageView goSetAd;

    @OnClick({R.id.goSetAd})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.goSetAd:
                isOpenAdG = !isOpenAdG;
                if (isOpenAdG) {
                    goSetAd.setImageResource(R.drawable.us_switch_on);
                    // Switch on maps to personalized state 0 and switch off maps to 1.
                    GlobalSetting.setPersonalizedState(0);
                } else {
                    goSetAd.setImageResource(R.drawable.us_switch_off);
                    GlobalSetting.setPersonalizedState(1);

                }
                // Saving on every tap lets addViewIntoContent restore the same switch position
                // when the screen next opens.
                spUtils.putBoolean(IS_OPEN_ADG, isOpenAdG);
                break;
        }
    }

    /**
     * addViewIntoContent overwrites this initial value with the saved preference before any tap.
     */
    private boolean isOpenAdG = true;

    private final String IS_OPEN_ADG = "IS_OPEN_ADG";

    @Override
    public void addViewIntoContent() {
        addView(R.layout.us_activity_ad_set);
        initHeaderView();
        enableBack();
        setTitle("管理个性化推荐内容");
        // On first launch nothing is stored, so the switch starts on, matching the field's initial
        // value.
        isOpenAdG = spUtils.getBoolean(IS_OPEN_ADG, true);
        if (isOpenAdG) {
            goSetAd.setImageResource(R.drawable.us_switch_on);
        } else {
            goSetAd.setImageResource(R.drawable.us_switch_off);
        }
    }
}
