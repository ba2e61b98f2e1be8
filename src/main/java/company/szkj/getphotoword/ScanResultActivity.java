/*
 * Shows recognized text on a screen that switches between a read-only view and an editable field,
 * and lets a logged-in VIP user copy the text or store it as a ScanResultInfo record. The text
 * comes either from a ScanWords OCR result under the scan_word_tag extra or from an already stored
 * ScanResultInfo under scan_word_result. The first is saved as a new record and the second is
 * updated. The content field holds the current text: it is filled at start-up, kept in step with
 * the editor by a TextWatcher, and read by the copy and create paths. Every button press passes
 * the checks in onClick before doAfterLogin acts on it.
 */
package company.szkj.getphotoword;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;

import company.szkj.getphotoword.base.ABaseActivity;
import company.szkj.getphotoword.common.SystemConst;
import company.szkj.getphotoword.dialog.SelectedGetChanceDialog;
import company.szkj.getphotoword.entity.ScanResultInfo;
import company.szkj.getphotoword.ocr.ScanWords;
import company.szkj.usersystem.LoginUser;
import company.szkj.usersystem.UserSystemUtils;

public class ScanResultActivity extends ABaseActivity {
    @ViewInject(R.id.result_text)
    private EditText result_text;
    @ViewInject(R.id.result_text_show)
    private TextView result_text_show;
    @ViewInject(R.id.tvSave)
    private TextView tvSave;

    //是否在编辑状态
    private boolean isEdit=false;

    /**
     * Non-null only while the screen holds an OCR result that has not been stored yet; the save
     * callback clears it, which moves later saves onto the update path.
     */
    private ScanWords scanWords;
    /**
     * The record being edited: either passed in by the caller or built on the first save of a new
     * scan; it stays null when neither extra was supplied.
     */
    private ScanResultInfo scanResultInfo;

    /**
     * Starts empty so the loop below can append each recognized line to it.
     */
    String content="";

    @Override
    public void addViewIntoContent() {
        addView(R.layout.result_pop);

        initHeaderView();
        enableBack();
        setTitleBg(resources.getColor(R.color.theme_color));
        setTitle("识别结果");
        // Runs before the intent is read, so with isEdit false the editor starts hidden and the
        // read-only view shown.
        refreshEditStatus();

        Intent intent=getIntent();

        // The OCR extra wins; scan_word_result is read only when scan_word_tag is absent.
        scanWords= (ScanWords) intent.getSerializableExtra("scan_word_tag");
        if(scanWords!=null){
            for (int i = 0; i < scanWords.words_result.size(); i++) {
                // Each line gets a newline after it, so lines "ab" and "cd" give "ab\ncd\n", with
                // a trailing newline.
                content+=scanWords.words_result.get(i).words+"\n";
            }
        }else{
            scanResultInfo= (ScanResultInfo) intent.getSerializableExtra("scan_word_result");

            if(scanResultInfo!=null){
                // Relabels the save button because this path updates an existing record instead of
                // creating one.
                tvSave.setText("更新文档");
                content=scanResultInfo.scanContent;
            }
        }

        // Both views start with the same text; the watcher is attached only afterwards, so this
        // setText does not run afterTextChanged.
        result_text.setText(content);
        result_text_show.setText(content);

        result_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps content and the read-only view equal to every edit, so copy and create see
                // the edited text even while the editor is open.
                if(s!=null){
                    content=s.toString();
                    result_text_show.setText(content);
                }
            }
        });


    }

    @OnClick({R.id.tvCopy,R.id.tvRight,R.id.tvSave})
    private void onClick(View view){
        // The three checks run in order and each returns early, so even the edit toggle needs a
        // logged-in VIP user while use is not forbidden.
        if(!userSystemUtils.checkUserLoginStatus(mActivity)){
            //未登录;
            return;
        }
        if(SystemConst.isForBidUse){
           AlertUtil.showDialogAlert(mActivity,resources.getString(R.string.vip_service_error_tip));
            return;
        }
        if(!userSystemUtils.checkIsVip()){
            //非会员
            showNeedVipDialog();
            return;
        }

        doAfterLogin(view);
    }

    private void doAfterLogin(View view){
        switch (view.getId()){
            case R.id.tvCopy:
                // Copies the shared content, which already includes any edits.
                pasteToClip(content,mActivity);
                break;
            case R.id.tvRight:
                // Only swaps which view is visible; the text is untouched because both views are
                // kept in step.
                isEdit=!isEdit;
                refreshEditStatus();

                break;
            case R.id.tvSave:
                // The signed-in user's object id is written into the record on both create and
                // update.
                LoginUser loginUser=ApplicationLL.instance.getLoginUser();
                // A fresh scan creates a new record once; after it is stored, further presses
                // update that record.
                if(scanWords!=null){
                    // A failed save leaves scanWords set, so the next press builds another new
                    // object rather than reusing this one.
                    scanResultInfo=new ScanResultInfo();
                    scanResultInfo.scanContent=content;
                    scanResultInfo.userID=loginUser.getObjectId();

                    scanResultInfo.save(new SaveListener<String>() {
                        @Override
                        public void done(String s, BmobException e) {
                            if(e==null){
                                scanWords=null;
                                AlertUtil.showDialogAlert(mActivity,"保存成功!");
                            }else{
                                AlertUtil.showDialogAlert(mActivity,"保存失败，请稍后再试！");
                            }
                        }
                    });
                }else{

                    if(scanResultInfo!=null){
                        // Compares against the editor text, which the watcher keeps equal to
                        // content; unchanged text skips the network call.
                        if(scanResultInfo.scanContent.equals(result_text.getText().toString())){
                            AlertUtil.showDialogAlert(mActivity,"文档没有更新!");
                        }else{
                            // Kept for rollback: without it a failed update would leave the record
                            // equal to the editor text, and the next press would report no change.
                            final String oldContent=scanResultInfo.scanContent;
                            scanResultInfo.scanContent=result_text.getText().toString();
                            scanResultInfo.userID=loginUser.getObjectId();

                            scanResultInfo.update(new UpdateListener() {
                                @Override
                                public void done(BmobException e) {
                                    if(e==null){
                                        AlertUtil.showDialogAlert(mActivity,"更新成功!");
                                    }else{
                                        // Restored, so the next press tries the update again.
                                        scanResultInfo.scanContent=oldContent;
                                        AlertUtil.showDialogAlert(mActivity,"更新失败，请稍后再试！");
                                    }
                                }
                            });
                        }
                    }else{
                        // Reached only when the screen was opened with neither extra, since a
                        // successful save sets scanResultInfo before scanWords is cleared.
                        AlertUtil.showDialogAlert(mActivity,"这个文档已经保存过了哦!");
                    }

                }
                break;
        }
    }

    /**
     * 文字粘贴至剪贴板
     * @param content
     * @param context
     */
    public static void pasteToClip(String content, Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);//得到剪贴板管理器
        if (!TextUtils.isEmpty(content)) {
            // Removes every <P> and </P> before copying, so "<P>ab</P>" is copied as "ab"; null or
            // empty text copies nothing and shows no toast.
            cmb.setPrimaryClip(ClipData.newPlainText("simple text", "" + content.replace("<P>", "").replace("</P>", "")));
            AlertUtil.showShort(context,""+context.getResources().getString(R.string.copy_tip));
        }
        return;
    }

    private void refreshEditStatus(){
        // INVISIBLE rather than GONE keeps the hidden view's space reserved in the layout.
        result_text.setVisibility(isEdit?View.VISIBLE:View.INVISIBLE);
        result_text_show.setVisibility(isEdit?View.INVISIBLE:View.VISIBLE);
        setRightTitle(isEdit?"取消编辑":"编辑");
    }

    /**
     * 未成为会员时弹出此对话框
     */
    public void showNeedVipDialog(){

        boolean show_video=spUtils.getBoolean(UserSystemUtils.TASK_TAG_VIDEO,false);

        // Picks one of two tip strings depending on checkIsOpenVipOld.
        String showText=resources.getString(userSystemUtils.checkIsOpenVipOld()? R.string.vip_service_open_again_tip : R.string.vip_service_open_tip);

        SelectedGetChanceDialog selectedGetChanceDialog=new SelectedGetChanceDialog();
        selectedGetChanceDialog.setOnSelectedMode(new SelectedGetChanceDialog.OnSelectedMode() {
            @Override
            public void setMode(int mode) {
                // Only mode 0 opens PActivity; any other mode does nothing here.
                if(mode==0){
                    goActivity(PActivity.class);
                }
            }
        });
        selectedGetChanceDialog.showDialog(mActivity,showText,1);
        selectedGetChanceDialog.setCancelable(true);
    }
}
