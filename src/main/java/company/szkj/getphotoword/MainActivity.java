/*
 * Home screen activity that puts every OCR feature behind a shared chain of checks, then sends
 * captured or picked images to recognition. On creation it lays out the page, checks the signing
 * certificate digest, starts the asynchronous OCR token fetch and reads the recognition mode from
 * the loaded config. Button taps pass through token, first-show, login, forbid-flag and VIP or
 * quota checks before opening the camera, an image picker or a result list. The camera returns
 * through onActivityResult with the mode as request code, and RecognizeService results become a
 * ScanWords object for ScanResultActivity. hasGotToken, useOcrMode and isShowTip are the state
 * these paths share.
 */
package company.szkj.getphotoword;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.framework.callback.OnLoadDataListener;
import com.framework.permission.AIPermission;
import com.framework.permission.PermissionCallback;
import com.framework.permission.PermissionItem;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.AppInstallationUtil;
import com.vellatec.platform.utils.AppManager;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.platform.widget.dailog.LDialog;
import com.vellatec.platform.widget.dailog.LProgressLoadingDialog;

import company.szkj.getphotoword.base.ABaseActivity;
import company.szkj.getphotoword.common.NameData;
import company.szkj.getphotoword.common.SystemConst;
import company.szkj.getphotoword.dialog.AppUpdateDialog;
import company.szkj.getphotoword.myscan.MyScanListActivity;
import company.szkj.getphotoword.myscan.local.LocalDocListActivity;
import company.szkj.getphotoword.myscan.select.SelectedResultListActivity;
import company.szkj.getphotoword.ocr.FileUtil;
import company.szkj.getphotoword.ocr.RecognizeService;
import company.szkj.getphotoword.ocr.ScanOther;
import company.szkj.getphotoword.ocr.ScanWord;
import company.szkj.getphotoword.ocr.ScanWords;
import company.szkj.usersystem.UserSystemUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class MainActivity extends ABaseActivity {

    // 是否已获取OCR鉴权token
    private boolean hasGotToken = false;
    /**
     * Request codes double as recognition-mode identifiers: toOcrNormal starts the camera with
     * useOcrMode as its request code, and onActivityResult picks the RecognizeService call by
     * matching the same value. loadSystemConfig keeps only modes from 104 to 110, so toOcrNormal
     * never produces the codes from 111 upward that onActivityResult also matches.
     */
    private static final int REQUEST_CODE_GENERAL = 105;
    private static final int REQUEST_CODE_HANDWRITING = 104;
    private static final int REQUEST_CODE_GENERAL_BASIC = 106;
    private static final int REQUEST_CODE_ACCURATE_BASIC = 107;
    private static final int REQUEST_CODE_ACCURATE = 108;
    private static final int REQUEST_CODE_GENERAL_ENHANCED = 109;
    private static final int REQUEST_CODE_GENERAL_WEBIMAGE = 110;
    private static final int REQUEST_CODE_BANKCARD = 111;
    private static final int REQUEST_CODE_LICENSE_PLATE = 122;
    private static final int REQUEST_CODE_BUSINESS_LICENSE = 123;
    private static final int REQUEST_CODE_RECEIPT = 124;
    private static final int REQUEST_CODE_NUMBERS = 126;//数字字母


    /**
     * The layout is added before the header and title are set up. initWidget only starts the token
     * request, which finishes asynchronously and sets hasGotToken; until then the OCR buttons
     * refuse to run.
     */
    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_main);
        userSystemUtils.autoLogin(ApplicationLL.getContext(), spUtils);
        initHeaderView();
        setTitle(resources.getString(R.string.app_name));
        setTitleBg(resources.getColor(R.color.theme_color));
        initWidget();
        // The MD5 hex of the first signing certificate must begin and end with the two literal
        // fragments, or the whole process exits. An empty digest, returned when the package lookup
        // or MD5 fails, skips the check instead of exiting.
        String sMd5Str = getSMd5Str();
        if (!TextUtils.isEmpty(sMd5Str)) {
            if (!(sMd5Str.startsWith("5d16") && sMd5Str.endsWith("3b8a"))) {
                System.exit(0);
            }
        }
        // Refreshes the VIP state of the cached login user at startup; the same call is repeated
        // before the personal center opens.
        if (ApplicationLL.instance != null) {
            userSystemUtils.sysCheckVipIsLost(ApplicationLL.instance.getLoginUser(), spUtils);
        }
        loadSystemConfig();
    }

    /**
     * Picks the recognition mode that becomes the camera request code. With no config the mode is
     * 106.
     */
    private void loadSystemConfig() {
        if (ApplicationLL.instance.configInfo != null)
            useOcrMode = ApplicationLL.instance.configInfo.modelType;
        else
            useOcrMode = REQUEST_CODE_GENERAL_BASIC;
        // Any modelType outside 104..110 falls back to 106: modelType 124 becomes 106, while 108
        // is kept.
        if (useOcrMode > 110 || useOcrMode < 104) useOcrMode = REQUEST_CODE_GENERAL_BASIC;
        LogUtil.e("读取OcrMode", "-->" + useOcrMode + "isMainThread()" + isMainThread());
        // The status label is only set on the main thread because it updates a view. The shown
        // value is string concatenation, not a sum: a first random of 3 is raised to 13, so with
        // mode 106 and a second random of 7 the text ends with "131067".
        if (isMainThread()){
            int randomNumber = NameData.getInstance().getRandomNumber(100);
            if (randomNumber<10)
                randomNumber = randomNumber + 10;
            int num=NameData.getInstance().getRandomNumber(10);
            tvAppStatus.setText("今日幸运数字:"+randomNumber+useOcrMode+num);
        }
        AppUpdateDialog.checkThisAppVersion(mActivity);
    }

    /**
     * Compares the main looper's thread with the calling thread, so it is true only on the UI
     * thread.
     */
    public boolean isMainThread(){
        return Looper.getMainLooper().getThread()== Thread.currentThread();
    }

    @ViewInject(R.id.tvAppStatus)
    private TextView tvAppStatus;

    @ViewInject(R.id.tvMyCenter)
    private TextView tvMyCenter;

    /**
     * Stops the VIP status query from repeating. It becomes true only after the due-soon toast or
     * after the user confirms the expiry dialog, so until then every onResume queries again.
     */
    private boolean isShowTip = false;
    @Override
    protected void onResume() {
        super.onResume();
        if (!isShowTip) {
            userSystemUtils.queryVipStatus(new UserSystemUtils.OnQueryVipListener() {
                @Override
                public void onVipNormal(String endTimes) {
                }

                @Override
                public void onVipDueSoon(String endTimes) {
                    AlertUtil.showLong(mActivity, "会员快要到期了，为了不影响您的使用请尽快续费!");
                    isShowTip = true;
                }

                @Override
                public void onVipNotNormal() {

                }

                @Override
                public void onVipDue(String endTimes) {
                    LDialog.openMessageDialog(false, "购买Vip", "温馨提示", "会员已到期，为了不影响您的使用请尽快续费!", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the ok button sets isShowTip and opens PActivity. Any other
                            // view leaves the flag false, so the dialog comes back on the next
                            // resume.
                            if (v.getId() == R.id.okView) {
                                isShowTip = true;
                                LDialog.closeLDialog();
                                goActivity(PActivity.class);
                            }
                        }
                    }, mActivity);
                }
            });
        }
    }

    private void initWidget() {
        initBDAccessToken();
    }

    /**
     * Returns the flag set by resultListener. While the token is pending or has failed, it shows a
     * wait toast and the caller returns without opening anything.
     */
    private  boolean checkTokenStatus() {
        if (!hasGotToken) AlertUtil.showLong(mActivity, "正在初始化，请稍后再试...");
        return hasGotToken;
    }

    /**
     * The outcome arrives only through resultListener. This runs at creation and again after a
     * permission request is granted.
     */
    private void initBDAccessToken() {
        OCR.getInstance(getApplicationContext()).initAccessToken(resultListener, getApplicationContext());
    }

    /**
     * OCR鉴权结果回调
     */
    private OnResultListener<AccessToken> resultListener = new OnResultListener<AccessToken>() {
        // On success only the flag is set. The returned token string is read but not stored here.
        @Override
        public void onResult(AccessToken result) {
            result.getAccessToken();
            hasGotToken = true;
            Log.e("Face", "BD获取TK成功");
        }

        @Override
        public void onError(OCRError error) {
            Log.e("Face", "BD获取TK失败");
            // The failure is posted as message 0 to toastHandler, so the alert is shown from that
            // handler's thread rather than from the callback's thread.
            toastHandler.sendEmptyMessage(0);
            if (error != null) {
                error.printStackTrace();
                Log.e("BD获取token失败", error.getMessage());
            }
        }
    };
    /**
     * The current recognition mode, set by loadSystemConfig and used as the camera request code.
     * After loadSystemConfig runs it is always within 104..110.
     */
    private int useOcrMode = REQUEST_CODE_GENERAL_BASIC;


    /**
     * 信息弹出
     *
     * @param result
     */
    private void infoPopText(final String result) {
        // Handles the results of every text-style mode, closing the progress dialog first. The
        // JSON is parsed into ScanWords. At least one words_result entry opens ScanResultActivity
        // with it under "scan_word_tag". An empty or missing list shows the nothing-found alert,
        // and malformed JSON or any other exception shows the server-busy alert.
        LProgressLoadingDialog.closeDialog();
        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            try {
                ScanWords scanWords = gson.fromJson(result, ScanWords.class);
                // A null object, a null list and an empty list all count as nothing recognised.
                if (scanWords != null && scanWords.words_result != null && scanWords.words_result.size() > 0) {
                    Intent intent = new Intent(mActivity, ScanResultActivity.class);
                    intent.putExtra("scan_word_tag", scanWords);
                    startActivity(intent);
                } else {
                    AlertUtil.showDialogAlert(mActivity, "扫描的东西上没有发现一个我认识的文字噢-。-");
                }
            } catch (Exception e) {
                AlertUtil.showDialogAlert(mActivity, "文字识别服务器拥挤，请稍后再试一次...");
            }
        } else AlertUtil.showDialogAlert(mActivity, "扫描的东西上没有发现一个我认识的文字噢-。-3");
    }

    /**
     * 信息弹出
     *
     * @param result
     */
    private void makeCarInfo(final String result) {
        // Wraps the plate result in the same ScanWords shape that infoPopText passes on. It holds
        // a single entry whose text comes from ScanOther.getCarNumberAllContent, so
        // ScanResultActivity gets one format for every mode.
        LProgressLoadingDialog.closeDialog();
        if (!TextUtils.isEmpty(result)) {
            try {
                ScanWords scanWords = new ScanWords();
                ArrayList<ScanWord> scanWordArray = new ArrayList<>();
                ScanWord wordInfo = new ScanWord();
                // Any exception thrown by this extraction is caught below and shown as the
                // server-busy alert.
                wordInfo.words = ScanOther.Instance().getCarNumberAllContent(result);
                scanWordArray.add(wordInfo);
                scanWords.words_result = scanWordArray;
                Intent intent = new Intent(mActivity, ScanResultActivity.class);
                intent.putExtra("scan_word_tag", scanWords);
                startActivity(intent);
            } catch (Exception e) {
                AlertUtil.showDialogAlert(mActivity, "文字识别服务器拥挤，请稍后再试一次...");
            }
        } else AlertUtil.showDialogAlert(mActivity, "扫描的东西上没有发现一个我认识的文字噢-。-3");
    }

    /**
     * 信息弹出
     *
     * @param result
     */
    private void makeBankInfo(final String result) {
        // Works like makeCarInfo, but the raw result string becomes the single entry's text with
        // no extraction.
        LProgressLoadingDialog.closeDialog();
        if (!TextUtils.isEmpty(result)) {
            try {
                ScanWords scanWords = new ScanWords();
                ArrayList<ScanWord> scanWordArray = new ArrayList<>();
                ScanWord wordInfo = new ScanWord();
                wordInfo.words = result;
                scanWordArray.add(wordInfo);
                scanWords.words_result = scanWordArray;
                Intent intent = new Intent(mActivity, ScanResultActivity.class);
                intent.putExtra("scan_word_tag", scanWords);
                startActivity(intent);
            } catch (Exception e) {
                AlertUtil.showDialogAlert(mActivity, "文字识别服务器拥挤，请稍后再试一次...");
            }
        } else AlertUtil.showDialogAlert(mActivity, "扫描的东西上没有发现一个我认识的文字噢-。-3");
    }

    /**
     * 信息弹出
     *
     * @param result
     */
    private void makeCompanyInfo(final String result) {
        // Works like makeCarInfo, but the single entry's text comes from
        // ScanOther.getCompanyAllContent applied to the license result.
        LProgressLoadingDialog.closeDialog();
        if (!TextUtils.isEmpty(result)) {
            try {
                ScanWords scanWords = new ScanWords();
                ArrayList<ScanWord> scanWordArray = new ArrayList<>();
                ScanWord wordInfo = new ScanWord();
                wordInfo.words = ScanOther.Instance().getCompanyAllContent(result);
                scanWordArray.add(wordInfo);
                scanWords.words_result = scanWordArray;
                Intent intent = new Intent(mActivity, ScanResultActivity.class);
                intent.putExtra("scan_word_tag", scanWords);
                startActivity(intent);
            } catch (Exception e) {
                AlertUtil.showDialogAlert(mActivity, "文字识别服务器拥挤，请稍后再试一次...");
            }
        } else AlertUtil.showDialogAlert(mActivity, "扫描的东西上没有发现一个我认识的文字噢-。-3");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. If that permission is granted the token fetch is
        // retried; anything else, including an empty result array, is only logged.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initBDAccessToken();
        } else
            LogUtil.e("XA", "需要android.permission.READ_PHONE_STATE");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs before any request code is checked, so returning from any launched activity
        // turns the torch off on devices above API 29.
        lightSwitch(true);
        // The blocks are independent ifs, and each code matches at most one of them. A result code
        // other than RESULT_OK skips them all. Each block reads the image from the fixed save file
        // that toOcrNormal passed to the camera as outputFilePath.
        if (requestCode == REQUEST_CODE_GENERAL && resultCode == Activity.RESULT_OK) {
            LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在努力识别中请稍等...");
            RecognizeService.recGeneral(getApplicationContext(), FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            infoPopText(result);
                        }
                    });
        }
        if (requestCode == REQUEST_CODE_ACCURATE && resultCode == Activity.RESULT_OK) {
            LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在努力识别中请稍等...");
            RecognizeService.recAccurate(getApplicationContext(), FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            infoPopText(result);
                        }
                    });
        }
        if (requestCode == REQUEST_CODE_GENERAL_BASIC && resultCode == Activity.RESULT_OK) {
            LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在努力识别中请稍等...");
            RecognizeService.recGeneralBasic(getApplicationContext(), FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            infoPopText(result);
                        }
                    });
        }
        if (requestCode == REQUEST_CODE_ACCURATE_BASIC && resultCode == Activity.RESULT_OK) {
            LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在努力识别中请稍等...");
            RecognizeService.recAccurateBasic(getApplicationContext(), FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            infoPopText(result);
                        }
                    });
        }
        if (requestCode == REQUEST_CODE_GENERAL_ENHANCED && resultCode == Activity.RESULT_OK) {
            LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在努力识别中请稍等...");
            RecognizeService.recGeneralEnhanced(getApplicationContext(), FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            infoPopText(result);
                        }
                    });
        }
        if (requestCode == REQUEST_CODE_GENERAL_WEBIMAGE && resultCode == Activity.RESULT_OK) {
            LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在努力识别中请稍等...");
            RecognizeService.recWebimage(getApplicationContext(), FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            infoPopText(result);
                        }
                    });
        }
        // The bank-card result goes to makeBankInfo, which keeps the raw text instead of parsing
        // JSON.
        if (requestCode == REQUEST_CODE_BANKCARD && resultCode == Activity.RESULT_OK) {
            RecognizeService.recBankCard(getApplicationContext(), FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            makeBankInfo(result);
                        }
                    });
        }
        // Plate and business-license results go through makeCarInfo and makeCompanyInfo instead of
        // JSON parsing.
        if (requestCode == REQUEST_CODE_LICENSE_PLATE && resultCode == Activity.RESULT_OK) {
            LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在努力识别中请稍等...");
            RecognizeService.recLicensePlate(getApplicationContext(), FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            makeCarInfo(result);
                        }
                    });
        }
        if (requestCode == REQUEST_CODE_BUSINESS_LICENSE && resultCode == Activity.RESULT_OK) {
            LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在努力识别中请稍等...");
            RecognizeService.recBusinessLicense(getApplicationContext(), FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            makeCompanyInfo(result);
                        }
                    });
        }
        if (requestCode == REQUEST_CODE_RECEIPT && resultCode == Activity.RESULT_OK) {
            LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在努力识别中请稍等...");
            RecognizeService.recReceipt(getApplicationContext(), FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            infoPopText(result);
                        }
                    });
        }
        if (requestCode == REQUEST_CODE_NUMBERS && resultCode == Activity.RESULT_OK) {
            RecognizeService.recNumbers(getApplicationContext(), FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            infoPopText(result);
                        }
                    });
        }
        if (requestCode == REQUEST_CODE_HANDWRITING && resultCode == Activity.RESULT_OK) {
            LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在努力识别中请稍等...");
            RecognizeService.recHandwriting(getApplicationContext(), FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            infoPopText(result);
                        }
                    });
        }

    }

    /**
     * Each feature button repeats its own gate sequence. Any check can show a prompt and return,
     * so a later check runs only after all earlier ones pass.
     */
    @OnClick({R.id.llGeneralWordRead, //通用文字识别
            R.id.llSingleImageToWord,//单图文转文字
            R.id.llWordToDocument,//文字转文档
            R.id.llLocalWord, //本地结果集
            R.id.tvMyCenter,//个人中心
            R.id.tvMyScanWords//我的采集
    })
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.llGeneralWordRead://通用文字识别
                // The token is checked first, so no quota is spent when recognition cannot start.
                if (!checkTokenStatus()) {
                    return;
                }
                // checkIsFirstShow is called on a new UserSystemUtils instance, not on the field.
                // A true result ends the click here.
                if (new UserSystemUtils().checkIsFirstShow(mActivity)) return;
                if (userSystemUtils.checkUserLoginStatus(mActivity)) {
                    if (SystemConst.isForBidUse) {
                        AlertUtil.showDialogAlert(mActivity, resources.getString(R.string.vip_service_error_tip));
                        return;
                    }
                    // When both checks are true, the camera opens with no counting. Otherwise a
                    // VIP goes through spentVipLimitCount and a non-VIP through spentLimitCount:
                    // true opens the camera, and false shows the upgrade dialog.
                    if (userSystemUtils.checkIsOpenVipOld() && userSystemUtils.checkIsVip()) {
                        toOcrNormal();
                    } else {
                        if (userSystemUtils.checkIsVip()) {
                            if (userSystemUtils.spentVipLimitCount())
                                toOcrNormal();
                            else {
                                boolean isCanOpenWx = userSystemUtils.openWxGetVipCountIsHas();
                                // When isCanOpenWx is true, the cancel button is labelled for the
                                // mini program. Tapping it launches the release build and calls
                                // openWxGetVipCount. Otherwise that button only closes the dialog.
                                LDialog.openMessageDialog("开通Vip", isCanOpenWx?"打开小程序得次数":"取消", "温馨提示", "每日免费Vip赠送次数已使用完了,今天如果还需使用请开通付费Vip享受尊贵无限制特权！", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        switch (v.getId()) {
                                            case R.id.okView:
                                                LDialog.closeLDialog();
                                                goActivity(PActivity.class);
                                                break;
                                            case R.id.cancleView:
                                                LDialog.closeLDialog();
                                                if (isCanOpenWx){
                                                    IWXAPI api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID");
                                                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                                    req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                                                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                                                    api.sendReq(req);
                                                    userSystemUtils.openWxGetVipCount();
                                                }
                                                break;
                                        }
                                    }
                                }, mActivity);
                            }
                        } else {
                            if (userSystemUtils.spentLimitCount())
                                toOcrNormal();
                            else {
                                LDialog.openMessageDialog(true, "开通Vip", "温馨提示", "每日普通用户体验次数已使用完了,今天如果还需使用请开通付费Vip享受尊贵无限制特权！", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        switch (v.getId()) {
                                            case R.id.okView:
                                                LDialog.closeLDialog();
                                                goActivity(PActivity.class);
                                                break;
                                        }
                                    }
                                }, mActivity);
                            }
                        }
                    }
                }
                break;

            case R.id.llSingleImageToWord://单图文转文字的

                if (!checkTokenStatus()) {
                    return;
                }
                if (new UserSystemUtils().checkIsFirstShow(mActivity)) return;
                if (userSystemUtils.checkUserLoginStatus(mActivity)) {
                    if (SystemConst.isForBidUse) {
                        AlertUtil.showDialogAlert(mActivity, resources.getString(R.string.vip_service_error_tip));
                        return;
                    }
                    // The storage check comes last. needVipCheck, and with it the quota check,
                    // runs only from its success callback.
                    userSystemUtils.checkStorage(mActivity, new OnLoadDataListener() {
                        @Override
                        public void loadSuccess() {
                            needVipCheck();
                        }
                    });
                }
                break;

            // Unlike the two OCR buttons, this path does not wait for the OCR token.
            case R.id.llWordToDocument://文字转文档
                if (new UserSystemUtils().checkIsFirstShow(mActivity)) return;
                if (userSystemUtils.checkUserLoginStatus(mActivity)) {
                    if (SystemConst.isForBidUse) {
                        AlertUtil.showDialogAlert(mActivity, resources.getString(R.string.vip_service_error_tip));
                        return;
                    }
                    contentToDocNeedVipCheck();
                }
                break;

            // Local documents are gated only by the forbid flag, with no token, first-show or
            // login check.
            case R.id.llLocalWord://本地文档

                if (SystemConst.isForBidUse) {
                    AlertUtil.showDialogAlert(mActivity, resources.getString(R.string.vip_service_error_tip));
                    return;
                }
                goActivity(LocalDocListActivity.class);
                break;

            case R.id.tvMyCenter:
                // Refreshes the VIP state before the profile screen opens, the same call made at
                // creation.
                if (ApplicationLL.instance != null) {
                    userSystemUtils.sysCheckVipIsLost(ApplicationLL.instance.getLoginUser(), spUtils);
                }
                goActivity(MeCenterActivity.class);
                break;

            case R.id.tvMyScanWords://我的采集
                if (new UserSystemUtils().checkIsFirstShow(mActivity)) return;
                if (userSystemUtils.checkUserLoginStatus(mActivity)) {
                    if (SystemConst.isForBidUse) {
                        AlertUtil.showDialogAlert(mActivity, resources.getString(R.string.vip_service_error_tip));
                        return;
                    }
                    goActivity(MyScanListActivity.class);
                }
                break;
        }
    }

    /**
     * The camera permission is requested through AIPermission. Only onFinish launches
     * CameraActivity, and closing or denying does nothing here.
     */
    private void toOcrNormal() {
        List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, getString(R.string.permission_camera), R.drawable.permission_ic_camera));
        AIPermission.create(mActivity)
                .permissions(permissionItems)
                .title("温馨提示")
                .msg("为了App能正常使用相机进行拍图识别，我们需要您授予以下权限")
                .style(R.style.PermissionDefaultNormalStyle)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onFinish() {
                        Intent intent = new Intent(MainActivity.this, CameraActivity.class);
                        intent.putExtra("outputFilePath",
                                FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                        intent.putExtra("contentType", "general");
                        // The photo goes to the shared save file that onActivityResult later
                        // reads, and useOcrMode decides which recognizer handles it.
                        startActivityForResult(intent, useOcrMode);
                    }

                    @Override
                    public void onDeny(String permission, int position) {

                    }

                    @Override
                    public void onGuarantee(String permission, int position) {

                    }
                });
    }


    /**
     * Applies the same paid-VIP-or-quota rule as the general button, but success opens the image
     * picker with request code 10069. onFileSelected in this class recognises any picked path.
     */
    public void needVipCheck() {
        if (userSystemUtils.checkIsOpenVipOld() && userSystemUtils.checkIsVip()) {
            //付费Vip
            pageJumpUtils.selectedImage(mActivity, 10069);
        } else {
            if (userSystemUtils.spentLimitCount()) {
                //消费体验次数，单图转文字
                pageJumpUtils.selectedImage(mActivity, 10069);
            } else {
                LDialog.openMessageDialog(true, "开通Vip", "温馨提示", "每日普通用户体验次数已使用完了,今天如果还需使用请开通付费Vip享受尊贵无限制特权！", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.okView:
                                LDialog.closeLDialog();
                                goActivity(PActivity.class);
                                break;
                        }
                    }
                }, mActivity);
            }
        }
    }


    /**
     * Applies the same rule. Success opens SelectedResultListActivity with the boxed value 872
     * under "scan_result_done_type".
     */
    public void contentToDocNeedVipCheck() {
        Integer doneType = 872;
        if (userSystemUtils.checkIsOpenVipOld() && userSystemUtils.checkIsVip()) {
            goActivity(SelectedResultListActivity.class, "scan_result_done_type", doneType);
        } else {
            if (userSystemUtils.spentLimitCount()) {
                //消费文字转文档
                goActivity(SelectedResultListActivity.class, "scan_result_done_type", doneType);
            } else {
                LDialog.openMessageDialog(true, "开通Vip", "温馨提示", "每日普通用户体验次数已使用完了,今天如果还需使用请开通付费Vip享受尊贵无限制特权！", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.okView:
                                LDialog.closeLDialog();
                                goActivity(PActivity.class);
                                break;
                        }
                    }
                }, mActivity);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the OCR SDK. A NullPointerException during release is only logged, so
        // destruction continues.
        try {
            // 释放内存资源
            OCR.getInstance(getApplicationContext()).release();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the activity is not finished directly. Leaving
        // goes through the exit dialog instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitDialog() {
        //弹出选择对话框
        String okTitle = resources.getString(R.string.exit_ok);
        String descInfo = resources.getString(R.string.exit_tip);
        String cancelTitle = resources.getString(R.string.exit_cancel);
        LDialog.openMessageDialog(okTitle, cancelTitle, "温馨提示", descInfo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // okView only closes the dialog, and the app stays open.
                    case R.id.okView:
                        LDialog.closeLDialog();
                        boolean isGood = false;
                        if (isGood) {
                            AppInstallationUtil.pingjiaMyApp(mActivity);
                        }
                        break;
                    // cancleView is the button that quits. It clears the cached login user and
                    // config, then finishes every activity through AppManager.
                    case R.id.cancleView:
                        LDialog.closeLDialog();
                        if (ApplicationLL.instance != null) {
                            ApplicationLL.instance.setLoginUser(null);
                            ApplicationLL.instance.configInfo = null;
                        }
                        AppManager.getAppManager().finishAllActivity();
                        break;
                }
            }
        }, mActivity);
    }


    /**
     * Returns the MD5 hex of the first signature, or an empty string if the package lookup fails.
     * addViewIntoContent treats the empty string as a reason to skip the check.
     */
    public String getSMd5Str() {
        String data = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            byte[] cert = signatures[0].toByteArray();
            data = encryptionMD5(cert);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return data;
    }

    /***
     * MD5加码 生成32位md5码
     */
    public static String encryptionMD5(byte[] byteStr) {
        // Hex-encodes the 16-byte digest into 32 lowercase characters, padding each byte to two
        // digits. Byte 0x0A gives "a" from toHexString and is written as "0a". Byte -1 is masked
        // with 0xFF to 255 and written as "ff". If MD5 is unavailable, the empty buffer gives "".
        MessageDigest messageDigest;
        StringBuffer md5StrBuff = new StringBuffer();
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(byteStr);
            byte[] byteArray = messageDigest.digest();
            for (int i = 0; i < byteArray.length; i++) {
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                    md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
                } else {
                    md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5StrBuff.toString();
    }

    @Override
    public void onFileSelected(int requestCode, String path) {
        // requestCode is ignored: every selected path is recognised with the general basic mode
        // and shown through infoPopText.
        LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在努力识别中请稍等...");
        RecognizeService.recGeneralBasic(getApplicationContext(), path,
                new RecognizeService.ServiceListener() {
                    @Override
                    public void onResult(String result) {
                        infoPopText(result);
                    }
                });
    }

    /**
     * OCR鉴权失败提示
     */
    private Handler toastHandler = new Handler() {
        // The handler is created on the thread that builds this activity, the main thread, so
        // messages posted from the OCR error callback are handled there. The destroyed check keeps
        // the alert off a finished activity.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != mActivity && !mActivity.isDestroyed())
                AlertUtil.showDialogAlert(mActivity, "初始化失败，请重新打开软件!请保证网络畅通！!");
        }
    };

   /**
    * true turns the torch off and false turns it on, both on camera id "0", and only on API levels
    * above 29. Exceptions are only logged. This class only ever calls it with true.
    */
   private void lightSwitch(boolean status){
       if (Build.VERSION.SDK_INT>29){
           if (manager==null) {
               manager= (CameraManager) getSystemService(CAMERA_SERVICE);
           }
           if (status){
               try {
                   manager.setTorchMode("0",false);
               } catch (Exception e) {
                   e.printStackTrace();
               }
           }else {
               try {
                   manager.setTorchMode("0",true);
               } catch (Exception e) {
                   e.printStackTrace();
               }
           }

       }
   }

    /**
     * Created lazily on the first lightSwitch call on API levels above 29.
     */
    private CameraManager manager;
}
