/*
 * Checks the typed text, then saves a FeedBackInfo asynchronously and reports the outcome in a
 * toast. The screen closes only after a successful save.
 */
package company.szkj.usersystem;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;

import company.szkj.getphotoword.ApplicationLL;
import company.szkj.getphotoword.R;
import company.szkj.getphotoword.base.ABaseActivity;
import company.szkj.getphotoword.entity.FeedBackInfo;

/** Feedback: the text and the user's id are saved as one record. */
public class USFeedBackActivity extends ABaseActivity {
    @ViewInject(R.id.etFeedBack)
    private EditText etFeedBack;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.us_activity_feedback);
        initHeaderView();
        enableBack();
        setTitle("意见反馈");
    }

    @OnClick({R.id.btnSend})
    private void onClick(View v) {
        // The text is trimmed first, so text of only spaces counts as empty and is refused before
        // any request is sent.
        String content = etFeedBack.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            AlertUtil.showShort(mActivity, "请先写下您的意见");
            return;
        }
        LoginUser user = ApplicationLL.instance.getLoginUser();
        FeedBackInfo info = new FeedBackInfo();
        info.content = content;
        // Without a signed-in user the record is still saved, with an empty userID.
        info.userID = user == null ? "" : user.getObjectId();
        info.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                AlertUtil.showLong(mActivity, e == null ? "感谢您的反馈!" : "提交失败，请稍后再试");
                // On failure the screen stays open with the text kept, so the user can send again.
                if (e == null) finish();
            }
        });
    }
}
