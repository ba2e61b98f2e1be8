/*
 * Decides at start-up whether to show the consent layout or go straight on to AppStartActivity,
 * using two preference keys: the boolean IS_FIRST_SHOW and the int IS_CAN_SHOW, which holds the
 * day of the last decline. addViewIntoContent reads both keys, and the buttons write them through
 * agreeToStart and notAgreeThis before moving on; the cancel button instead finishes every
 * activity AppManager tracks.
 */
package company.szkj.getphotoword;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vellatec.platform.utils.AppManager;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;

import company.szkj.getphotoword.base.ABaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Consent prompt shown before AppStartActivity. Agreeing skips it for good. "Only look" skips it
 * for the rest of that day.
 */
public class USFirstAlertActivity extends ABaseActivity {

    @ViewInject(R.id.llAgreeView)
    public LinearLayout llAgreeView;
    @ViewInject(R.id.tvFirstAgree)
    public Button tvFirstAgree;

    /**
     * Preference key for the boolean that keeps the prompt showing; it reads as true when unset.
     */
    public static final String IS_FIRST_SHOW="isFirstShow";
    /**
     * Preference key for the getTime value that notAgreeThis stores.
     */
    public static final String IS_CAN_SHOW="isCanShow";

    private boolean isFirstShow=true;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.app_first_open_alert);

        // Without preferences no choice can be read or stored, so the prompt is skipped.
        if(spUtils==null){
            goActivity(AppStartActivity.class);
            finish();
        }else{
            // getTime returns the date as yyyyMMdd, or 0 if parsing fails. A stored 0 means no
            // decline was recorded.
            int time=getTime();
            int oldTime=spUtils.getInt(IS_CAN_SHOW,0);
            LogUtil.e("FirstAlert","time"+time+";oldTime"+oldTime);

            isFirstShow=spUtils.getBoolean(IS_FIRST_SHOW,true);

            // A matching nonzero day suppresses the prompt; on a later day getTime returns a
            // larger number, the values differ and the stored true brings the prompt back.
            if(oldTime!=0&&time==oldTime){
                isFirstShow=false;
            }

            if(!isFirstShow){
                goActivity(AppStartActivity.class);
                finish();
            }

        }

    }

    /**
     * 获取时间
     * @return
     */
    private int getTime(){
        int time=0;

        try{
            SimpleDateFormat formatter   =   new SimpleDateFormat("yyyyMMdd");
            Date curDate    =   new Date(System.currentTimeMillis());//获取当前时间
            String strNowTime  =   formatter.format(curDate);
            // The eight-digit result fits in an int and is larger for each later day.
            time=Integer.parseInt(strNowTime);
        }catch(Exception e){
            e.printStackTrace();
        }
        return time;
    }

    @OnClick({R.id.tvFirstAgreeCancel,R.id.tvFirstAgree,R.id.tvFirstAgreeZCXY,R.id.tvFirstAgreeYSZC,R.id.tvFirstAgreeCancelOnlyLook})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.tvFirstAgreeCancel:
                // Finishes every activity held by AppManager instead of moving on to
                // AppStartActivity.
                AppManager.getAppManager().finishAllActivity();
                break;
            case R.id.tvFirstAgree:
                agreeToStart();
                break;
            case R.id.tvFirstAgreeCancelOnlyLook:
                notAgreeThis();
                break;
            case R.id.tvFirstAgreeZCXY:
                // Opens the agreement page through pageJumpUtils without finishing this screen.
                pageJumpUtils.jumpToH5Web("http://www.app-docs.example/AppHtml/ptqzAppYhzcxy.html","注册协议");
                break;
            case R.id.tvFirstAgreeYSZC:
                pageJumpUtils.jumpToH5Web("http://www.app-docs.example/AppHtml/ptqzAppYscl.html","隐私政策");
                break;
        }
    }

    /**
     * 本地记录不让弹窗
     */
    private void notAgreeThis(){
        // Keeps the prompt enabled so that it returns on a later day.
        spUtils.putBoolean(IS_FIRST_SHOW,true);
        spUtils.putInt(IS_CAN_SHOW,getTime());
        goActivity(AppStartActivity.class);
        finish();
    }

    public void agreeToStart(){
        // Once this is false, addViewIntoContent skips the prompt whatever day is stored.
        spUtils.putBoolean(IS_FIRST_SHOW,false);
        goActivity(AppStartActivity.class);
        finish();
    }
}
