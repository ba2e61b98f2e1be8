/*
 * VIP purchase screen. Buying requires a signed-in user. A successful payment sets a local flag,
 * creates an order record, and makes the user VIP for the card's days, after which a toast shows
 * and the screen closes. An unfinished payment only shows a toast.
 */
package company.szkj.getphotoword;

import android.view.View;

import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.view.OnClick;

import company.szkj.getphotoword.base.ABaseActivity;

import pay.PayClient;

/** VIP purchase: the month card, paid through the payment service, makes the user VIP. */
public class PActivity extends ABaseActivity {
    /**
     * Price and length of the month card. Both go to createOrderId and toBeVip, so they must stay
     * in step.
     */
    private static final double MONTH_CARD_MONEY = 9;
    private static final int MONTH_CARD_DAYS = 31;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_p);
        initHeaderView();
        enableBack();
        setTitleBg(resources.getColor(R.color.theme_color));
        setTitle("开通VIP");
    }

    @OnClick({R.id.btnBuy})
    private void onClick(View v) {
        // Stops here when no user is signed in.
        if (!userSystemUtils.checkUserLoginStatus(mActivity)) return;
        PayClient.pay(mActivity, MONTH_CARD_MONEY, "VIP月卡", paid -> {
            if (!paid) {
                AlertUtil.showLong(mActivity, "支付未完成，VIP没有开通");
                return;
            }
            // Set before the server updates, so the flag is true even if creating the order or
            // making the user VIP doesn't complete.
            spUtils.putBoolean("pay_result_flag_draw", true);
            userSystemUtils.createOrderId(ApplicationLL.instance.getLoginUser(), "购买VIP月卡", MONTH_CARD_MONEY, MONTH_CARD_DAYS);
            userSystemUtils.toBeVip(MONTH_CARD_MONEY, MONTH_CARD_DAYS, () -> {
                AlertUtil.showLong(mActivity, "VIP开通成功");
                finish();
            });
        });
    }
}
