/*
 * Keeps the app's per-user state for login, VIP membership, points and daily free-use quotas,
 * using an SPUtils preference store and Bmob cloud objects. Quota keys get a prefix from
 * MoneyUtils.getCurTimeInt() once, when the class loads, so a new prefix value starts the counters
 * again from their defaults. Server changes go through the LoginUser held by ApplicationLL: a
 * method edits its fields, calls update, and stores it back with setLoginUser, often before the
 * async callback runs. queryVipStatus sums purchased days from OrderInfo records, and
 * showThisTimeVip turns them into a due date, which can log a VipDueInfo and clear VIP through
 * createVipDueLog.
 */
package company.szkj.usersystem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import company.szkj.getphotoword.R;
import com.framework.callback.OnLoadDataListener;
import com.framework.check.ICheckPermission;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.DevicesUtil;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.utils.MoneyUtils;
import com.vellatec.platform.utils.PkgUtil;
import com.vellatec.platform.utils.SPUtils;
import com.vellatec.platform.utils.TimeUtils;
import com.vellatec.platform.widget.dailog.LDialog;

import company.szkj.getphotoword.ApplicationLL;
import company.szkj.getphotoword.USFirstAlertActivity;
import company.szkj.getphotoword.common.IConstant;
import company.szkj.getphotoword.common.NameData;
import company.szkj.getphotoword.common.SystemConst;
import company.szkj.getphotoword.entity.ConfigInfo;
import company.szkj.getphotoword.entity.OrderInfo;
import company.szkj.getphotoword.entity.VipDueInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserSystemUtils implements IConstant {
    public static final String TAG = "USLoginActivity";
    /**
     * Checked before createVipDueLog builds a record and set to true in that save callback,
     * whatever the save result. It is per instance, so each new UserSystemUtils can log again.
     */
    private boolean isCreateVipDue = false;

    /**
     * Rebuilds the store only if the field is null. The field is set at construction, so this
     * normally returns that object; some methods use the field directly instead.
     */
    public SPUtils getSpUtils() {
        if (spUtils == null) {
            spUtils = new SPUtils(ApplicationLL.getContext(), SP_DEFAULT_NAME);
        }
        return spUtils;
    }

    /**
     * Built when the instance is created, so ApplicationLL.getContext() must already return a
     * usable context at that point.
     */
    private SPUtils spUtils = new SPUtils(ApplicationLL.getContext(), SP_DEFAULT_NAME);

    //每天免费次数
    public static final int FREE_LIMIT_DEFAULT = 1;
    public static final int FREE_VIP_LIMIT_DEFAULT = 3;
    /**
     * These key strings are fixed once per process when the class initializes, not on every read.
     */
    public static final String FREE_VIP_LIMIT = MoneyUtils.getCurTimeInt() + "_free_vip_limit";
    public static final String FREE_VIP_OPEN_WX = MoneyUtils.getCurTimeInt() + "_free_vip_open_wx";
    public static final String FREE_LIMIT = MoneyUtils.getCurTimeInt() + "_free_limit";
    //获取体验次数，
    public static final String TASK_TAG_VIDEO = MoneyUtils.getCurTimeInt() + "_look_video";
    /**
     * autoLogin puts this prefix before the saved account to form the Bmob username, so
     * LOGIN_ACCOUNT holds the account without it.
     */
    public static final String LOGIN_ACCOUNT_KEY = "ptqz_";
    public static final String LOGIN_ACCOUNT = "login_account";
    public static final String LOGIN_PASSWORD = "login_password";
    public static final String IS_AUTO_LOGIN = "is_auto_login";

    public static final String NO_AGREE_TIP = "你没有同意相关协议和使用读取存储和保存图片相关的权限所以无法进行这项操作，如需使用请重新打开软件先同意相关协议和权限...";
    public static final String NO_AGREE_OK = "马上去同意";
    public static final String NO_AGREE_CANCEL = "不同意";

    public static final String APP_VIP_URL = "http://www.app-docs.example/AppHtml/ptqzVipxy.html";

    public static final String APP_USER_URL = "http://www.app-docs.example/AppHtml/ptqzAppYhzcxy.html";

    public static final String APP_PRIVACY_URL = "http://www.app-docs.example/AppHtml/ptqzAppYscl.html";

    public static final String SP_DEFAULT_NAME = "ptqz_data";


    /**
     * Returns FREE_LIMIT_DEFAULT when nothing is stored yet under the current prefixed key.
     */
    public int getLimitCount() {
        return getSpUtils().getInt(FREE_LIMIT, FREE_LIMIT_DEFAULT);
    }

    /**
     * Takes one use and reports whether one was left. Example: stored 1 gives a write of 0 and
     * true, and the next call returns false without writing.
     */
    public boolean spentLimitCount() {
        int limitCount = getSpUtils().getInt(FREE_LIMIT, FREE_LIMIT_DEFAULT);
        if (limitCount < 1) {
            return false;
        } else {
            //如果还有次数就扣掉
            getSpUtils().putInt(FREE_LIMIT, --limitCount);
            return true;
        }
    }

    public int getVipLimitCount() {
        return getSpUtils().getInt(FREE_VIP_LIMIT, FREE_VIP_LIMIT_DEFAULT);
    }

    /**
     * Sets the VIP quota to exactly 1 instead of adding 1, so remaining 0 and remaining 3 both end
     * at 1. Writing false to FREE_VIP_OPEN_WX marks this bonus as used for the current key prefix.
     */
    public void openWxGetVipCount() {
        getSpUtils().putInt(FREE_VIP_LIMIT, 1);
        getSpUtils().putBoolean(FREE_VIP_OPEN_WX, false);
        AlertUtil.showLong(ApplicationLL.getContext(), "恭喜你获得" + 1 + "次机会!");
    }

    /**
     * Stays true until openWxGetVipCount has run under the current prefixed key.
     */
    public boolean openWxGetVipCountIsHas() {
        //默认是true 的 是可以用的
        return getSpUtils().getBoolean(FREE_VIP_OPEN_WX, true);
    }

    /**
     * Same consume-one logic as spentLimitCount, but with the VIP counter and its default of 3.
     */
    public boolean spentVipLimitCount() {
        int limitCount = getSpUtils().getInt(FREE_VIP_LIMIT, FREE_VIP_LIMIT_DEFAULT);
        if (limitCount < 1) {
            return false;
        } else {
            //如果还有次数就扣掉
            getSpUtils().putInt(FREE_VIP_LIMIT, --limitCount);
            return true;
        }
    }


    /**
     * Reverses code, adds one random character after the first three reversed characters, and
     * wraps the result in two more random characters. Example: "abcdef" gives h1 + "fed" + h2 +
     * "cba" + h3. Codes shorter than three characters get no middle character, and an empty code
     * gives only h1 + h3. Each index must fall in 0..63, or charAt throws.
     */
    public String getSafeCodeString(String code) {
        int count1 = NameData.getInstance().getRandomNumber(64);
        int count2 = NameData.getInstance().getRandomNumber(64);
        int count3 = NameData.getInstance().getRandomNumber(64);
        String holdStr1 = "";
        String holdStr2 = "";
        String holdStr3 = "";
        String codeBefore = "";
        // The length check in the loop below only matches once, because adding holdStr2 moves the
        // length from 3 to 4.
        holdStr1 += "0123456789abcdefghigklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@.".charAt(count1);
        holdStr2 += "0123456789abcdefghigklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@.".charAt(count2);
        holdStr3 += "0123456789abcdefghigklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@.".charAt(count3);
        for (int i = code.length() - 1; i >= 0; i--) {
            codeBefore = codeBefore + code.charAt(i);
            if (codeBefore.length() == 3) {
                codeBefore += holdStr2;
            }
        }

        return holdStr1 + codeBefore + holdStr3;
    }

    /**
     * 修改用户积分
     *
     * @param score
     */
    public void updateUserIntegral(final float score, final OnLoadDataListener onLoadDataListener) {
        // Adds score to both integral and experience. The local user is stored right away, and the
        // listener runs when the update finishes even if it failed.
        LoginUser user = ApplicationLL.instance.getLoginUser();
        if (user != null) {
            user.integral += score;
            user.experience += score;
            user.update(user.getObjectId(), new UpdateListener() {
                @Override
                public void done(BmobException e) {
                    LogUtil.e("Face", "用户签名币变动!" + score);
                    if (onLoadDataListener != null) {
                        onLoadDataListener.loadSuccess();
                    }
                }
            });
            ApplicationLL.instance.setLoginUser(user);
        }
    }

    /**
     * 兑换vip花费用户积分
     */
    public void spentUserIntegral() {
        // Always takes a fixed 50 points. The local change is kept whatever the server update
        // returns.
        LoginUser user = ApplicationLL.instance.getLoginUser();
        if (user != null) {
            user.integral -= 50;
            user.update(user.getObjectId(), new UpdateListener() {
                @Override
                public void done(BmobException e) {
                    LogUtil.e("Face", "用户币变动!");
                }
            });
            ApplicationLL.instance.setLoginUser(user);
        }
    }


    /**
     * 用户成功成为vip
     *
     * @param money 用户花费
     */
    public void toBeVip(final double money, int vipUseDay, final OnLoadDataListener onLoadDataListener) {
        // Bonus points depend on money: above 10 gives 500, so 19.9 gives 500, while 10 or 9.9
        // gives 100. The listener runs whether or not the update succeeded.
        final LoginUser user = ApplicationLL.instance.getLoginUser();
        if (user != null) {
            user.setVip(true);
            if (money > 10) {
                user.integral += 500;
            } else {
                user.integral += 100;
            }
            //可以使用的天数
            user.remainUseDay += vipUseDay;
            user.spentMoney += money;
            user.update(user.getObjectId(), new UpdateListener() {
                @Override
                public void done(BmobException e) {
                    ApplicationLL.instance.setLoginUser(user);
                    LogUtil.e("Face", "用户成功成为Vip,花费!" + money);
                    if (onLoadDataListener != null) {
                        onLoadDataListener.loadSuccess();
                    }
                }
            });
            ApplicationLL.instance.setLoginUser(user);
        }
    }

    /**
     * 更新头像
     */
    public void updateUserHead(final Context mContext, final String headUri, final OnUpdateHeadListener onUpdateHeadListener) {
        // Does nothing when the URI equals the stored one. A null headUri throws on equals. The
        // user is stored locally even if the server update later fails, and onUpdateHeadListener
        // is called only on success.
        LoginUser user = ApplicationLL.instance.getLoginUser();
        if (user != null) {
            if (!headUri.equals(user.headImageUrl)) {
                user.headImageUrl = headUri;
                user.update(user.getObjectId(), new UpdateListener() {
                    @Override
                    public void done(BmobException e) {
                        if (e != null) {
                            AlertUtil.showLong(mContext, "更新头像失败，请稍后再试！");
                            return;
                        }
                        AlertUtil.showLong(mContext, "更新头像成功!");
                        LogUtil.e("Face", "用户成功更新头像");
                        if (onUpdateHeadListener != null) {
                            onUpdateHeadListener.success();
                        }
                    }
                });
                ApplicationLL.instance.setLoginUser(user);
            }
        }
    }

    /**
     * Saves an OrderInfo with a fixed id and a status of "成功兑换". imei holds the user's objectId,
     * which is the value queryVipStatus matches orders on. The save result is ignored. user must
     * not be null.
     */
    public void createOrderId(LoginUser user, String comeDescript, double money, int buyVipDay) {
        OrderInfo info = new OrderInfo();
        info.oderId = "2222222222222";
        info.orderStatus = "成功兑换";
        info.money = money;
        info.buyVipDay = buyVipDay;
        info.isZfb = true;

        info.descript = comeDescript;
        info.downloadChannel = SystemConst.CONFIG_VERSION + "_vi";
        info.nickName = user.nickName != null ? user.nickName : NameData.getInstance().getRandomName();
        info.imei = user.getObjectId();
        info.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {

            }
        });
    }

    /**
     * 用户成功成为vip
     */
    public void toBeVipTask(final OnLoadDataListener onLoadDataListener) {
        // Sets VIP and, once the update returns, records a 1-day order worth 0.5. That order is
        // what queryVipStatus later counts toward the due date; remainUseDay is not changed here.
        final LoginUser user = ApplicationLL.instance.getLoginUser();
        if (user != null) {
            user.setVip(true);
            user.update(user.getObjectId(), new UpdateListener() {
                @Override
                public void done(BmobException e) {
                    ApplicationLL.instance.setLoginUser(user);
                    //成功兑换消息生成
                    createOrderId(user, "任务奖励天卡", 0.5, 1);
                    LogUtil.e("Face", "用户兑换成功成为Vip!");
                    if (onLoadDataListener != null) {
                        onLoadDataListener.loadSuccess();
                    }
                }
            });
            ApplicationLL.instance.setLoginUser(user);
        }
    }

    /**
     * 修改用户积分
     */
    public void updateUserScore(boolean isAdd, int score) {
        // Subtracting changes integral only, while adding also raises experience. Unlike
        // updateUserIntegral, this does not call setLoginUser.
        LoginUser user = ApplicationLL.instance.getLoginUser();
        if (user != null) {
            if (isAdd) {
                user.integral += score;
                user.experience += score;
            } else {
                user.integral -= score;
            }
            user.update(user.getObjectId(), new UpdateListener() {
                @Override
                public void done(BmobException e) {
                    LogUtil.e("Face", "更新成功:");
                }
            });
        }
    }

    /**
     * 兑换vip花费用户积分
     */
    public boolean verificationUser() {
        // Throws if no user is logged in. VIP users pass for free. Others need more than 50 points
        // and are charged 50, so 51 passes and leaves 1, while 50 fails.
        LoginUser user = ApplicationLL.instance.getLoginUser();
        if (!user.isVip && !(user.integral > 50))
            return false;
        if (!user.isVip) {
            spentUserIntegral();
        }
        return true;
    }

    /**
     * 检测是否是vip
     */
    public boolean checkIsVip() {
        LoginUser user = ApplicationLL.instance.getLoginUser();
        return user != null && user.isVip;
    }

    /**
     * A user counts as an old VIP once spentMoney reaches 7.
     */
    public boolean checkIsOpenVipOld() {
        return ApplicationLL.instance.getLoginUser() != null && ApplicationLL.instance.getLoginUser().spentMoney >= 7;
    }

    /**
     * If the stored payment flag is set but the user is not VIP, restores VIP, adds 9 to
     * spentMoney and, after the update, records a 31-day order so queryVipStatus can compute a due
     * date. Otherwise it writes the flag back to false.
     */
    public void sysCheckVipIsLost(final LoginUser currentLoginUser, SPUtils spUtils) {
        if (spUtils != null && currentLoginUser != null) {
            boolean isOpenVip = spUtils.getBoolean("pay_result_flag_draw", false);
            if (isOpenVip && !currentLoginUser.isVip) {
                currentLoginUser.isVip = true;
                currentLoginUser.spentMoney += 9;
                currentLoginUser.update(new UpdateListener() {
                    @Override
                    public void done(BmobException e) {
                        createOrderId(currentLoginUser, "微信掉单暂补月卡", 9, 31);
                    }
                });
            } else {
                spUtils.putBoolean("pay_result_flag_draw", false);
            }
        }
    }

    /**
     * 自动登陆，默认
     *
     * @param context 上下文
     * @param spUtils sp控制器吧
     */
    public void autoLogin(final Context context, SPUtils spUtils) {
        // Acts only when nobody is logged in and both account and password are saved. The
        // auto-login flag defaults to true, and needLoginAgain sets it to false.
        LoginUser currentLoginUser = ApplicationLL.instance.getLoginUser();
        if (spUtils != null) {
            if (currentLoginUser == null) {
                boolean isAutoLogin = spUtils.getBoolean(IS_AUTO_LOGIN, true);
                String account = spUtils.getString(LOGIN_ACCOUNT);
                String password = spUtils.getString(LOGIN_PASSWORD);
                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password) && isAutoLogin) {
                    final LoginUser user = new LoginUser();
                    user.setUsername(LOGIN_ACCOUNT_KEY + account);
                    user.setPassword(password);
                    user.login(new SaveListener<LoginUser>() {
                        @Override
                        public void done(LoginUser bmobUser, BmobException e) {
                            if (e == null) {
                                // Reads the SDK's cached current user rather than the callback's
                                // bmobUser, then records use count, channel, version and device.
                                // The user is stored only when that second update returns, whether
                                // or not it succeeded.
                                final LoginUser user = LoginUser.getCurrentUser(LoginUser.class);
                                user.useCounts++;
                                user.downloadChannel = SystemConst.CONFIG_VERSION + "_vi";
                                user.currentVersion = PkgUtil.getAppVersionName(context);
                                user.mobileName = DevicesUtil.getPhoneName() + "_" + DevicesUtil.getPhoneType();
                                user.update(new UpdateListener() {
                                    @Override
                                    public void done(BmobException e) {
                                        ApplicationLL.instance.setLoginUser(user);
                                        LogUtil.e("Face", "自动登录成功");
                                    }
                                });
                            } else {
                                LogUtil.e("Face", "自动登录失败，请检查账号密码是否正确！");
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 调为登录的智能登录界面
     *
     * @param context 上下文
     */
    public void needLoginAgain(Context context) {
        // Clears the user and turns off auto-login so autoLogin won't sign back in. NEW_TASK is
        // needed because context may not be an Activity.
        ApplicationLL.instance.setLoginUser(null);
        SPUtils sp = new SPUtils(context, SP_DEFAULT_NAME);
        sp.putBoolean(IS_AUTO_LOGIN, false);
        Intent intent = new Intent(context, USLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 调为登录的智能登录界面
     *
     * @param context 上下文
     */
    public void needLogin(Context context) {
        Intent intent = new Intent(context, USLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 检测用户的登录情况
     *
     * @param context 上下文
     */
    public boolean checkUserLoginStatus(final Context context) {
        // Opens the login screen and shows a hint as a side effect whenever it returns false.
        if (ApplicationLL.instance.getLoginUser() == null) {
            needLogin(context);
            AlertUtil.showLong(context, "使用需要先登录噢，快去登录吧！(选择QQ授权登录只需一键操作很快的哦)");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 查询vip状态
     *
     * @param onQueryVipListener 回调
     */
    public void queryVipStatus(final OnQueryVipListener onQueryVipListener) {
        // Nothing is reported when there is no user, when use is forbidden, when the user is not
        // VIP, or when the query fails. Orders are matched on imei against every compatible user
        // id and sorted by createdAt, oldest first.
        final LoginUser user = ApplicationLL.instance.getLoginUser();
        if (user == null) return;

        if (!SystemConst.isForBidUse) {
            if (user.isVip) {
                BmobQuery<OrderInfo> query = new BmobQuery<>();
                query.addWhereContainedIn("imei", ApplicationLL.instance.getCompatibleUserIds());
                query.order("createdAt");
                // 执行查询方法
                query.findObjects(new FindListener<OrderInfo>() {
                    @Override
                    public void done(List<OrderInfo> object, BmobException e) {
                        if (e == null) {
                            if (object != null && object.size() > 0) {
                                // With one order, the due date is counted from its creation time
                                // for its buyVipDay days.
                                if (object.size() == 1) {
                                    OrderInfo info = object.get(0);
                                    String createTime = info.getCreatedAt();
                                    int buyDays = info.buyVipDay;
                                    showThisTimeVip(createTime, buyDays, user, onQueryVipListener);
                                } else {
                                    //多次购买vip
                                    long totalBuyDay = 0;
                                    int len = object.size();
                                    for (int i = 0; i < len; i++) {
                                        long buyDay = 0;
                                        OrderInfo firstTime = object.get(i);
                                        if (i + 1 < len) {
                                            OrderInfo twoTime = object.get(i + 1);
                                            String firstCreateTime = firstTime.getCreatedAt();
                                            String twoCreateTime = twoTime.getCreatedAt();
                                            //求差计算天数
                                            long timeOne = TimeUtils.string2Milliseconds(firstCreateTime);
                                            long timeTwo = TimeUtils.string2Milliseconds(twoCreateTime);
                                            // Integer division drops partial days, so 10.9 elapsed
                                            // days counts as 10.
                                            long result = (timeTwo - timeOne) / (1000 * 60 * 60 * 24);
                                            buyDay = firstTime.buyVipDay - result;
                                            if (buyDay < 0) {
                                                buyDay = 0;
                                            }
                                            totalBuyDay += buyDay;
                                        }
                                    }
                                    OrderInfo lastTime = object.get(len - 1);
                                    totalBuyDay += lastTime.buyVipDay;
                                    showThisTimeVip(lastTime.getCreatedAt(), (int) totalBuyDay, user, onQueryVipListener);
                                }
                            } else {
                                if (onQueryVipListener != null) onQueryVipListener.onVipNotNormal();
                            }

                        }
                    }
                });
            }
        }
    }

    /**
     * 查询vip详细情况
     *
     * @param time               创建时间
     * @param days               现在还可以使用的天数
     * @param loginUser          登录账号
     * @param onQueryVipListener 回调
     */
    private void showThisTimeVip(String time, int days, LoginUser loginUser, OnQueryVipListener onQueryVipListener) {
        LogUtil.e("time", "" + time);
        Date parseDate = TimeUtils.string2Date(time);
        // A zero or negative day count skips the date maths and reports onVipNotNormal.
        if (days > 0) {
            Calendar cl = Calendar.getInstance();
            cl.setTime(parseDate);
            // The due date is creation day + days + 1. Calendar rolls overflowing day numbers into
            // later months.
            cl.set(Calendar.DATE, cl.get(Calendar.DATE) + (days + 1));
            String dueTime = TimeUtils.milliseconds2StringOnlyDay(cl.getTimeInMillis());
            if (!TextUtils.isEmpty(dueTime)) {
                // Both instants are midnight of their days, and rounding absorbs a daylight-saving
                // hour. Example: due on day D+32 and today D+29 gives 3, which counts as due soon.
                long timeNowLong = TimeUtils.string2Milliseconds(TimeUtils.milliseconds2StringOnlyDay(System.currentTimeMillis()) + " 00:00:00");
                long dueTimeLong = TimeUtils.string2Milliseconds(dueTime + " 00:00:00");
                long remainDays = Math.round((dueTimeLong - timeNowLong) / (1000.0 * 60 * 60 * 24));
                // 2 to 4 days left means due soon, below 1 means expired and VIP is cleared, and
                // exactly 1 or 5 and more counts as normal.
                if (remainDays > 1 && remainDays < 5) {
                    //提醒到期
                    createVipDueLog("会员还有" + remainDays + "天到期", false, loginUser);
                    if (onQueryVipListener != null) {
                        onQueryVipListener.onVipDueSoon(dueTime);
                    }
                } else if (remainDays < 1) {
                    //已经到期,清除vip,关闭自动使用
                    createVipDueLog("会员已到期", true, loginUser);
                    if (onQueryVipListener != null) {
                        onQueryVipListener.onVipDue(dueTime);
                    }
                } else {
                    //正常
                    if (onQueryVipListener != null) {
                        onQueryVipListener.onVipNormal(dueTime);
                    }
                }
            }
        } else {
            if (onQueryVipListener != null) onQueryVipListener.onVipNotNormal();
        }

    }

    /**
     * 创建一个逻辑流程，用户即将过期
     */
    public void createVipDueLog(String date, boolean isClose, LoginUser loginUser) {
        // When isClose is true, also sets isVip to false and pushes that to the server, whatever
        // the log save returns.
        if (loginUser != null && !isCreateVipDue && loginUser.spentMoney >= 0) {
            VipDueInfo info = new VipDueInfo();
            info.imei = loginUser.getObjectId();
            info.descript = date;
            info.nickName = loginUser != null ? loginUser.nickName : "";
            info.buyVipDay = loginUser != null ? loginUser.remainUseDay : 0;
            info.money = loginUser != null ? loginUser.spentMoney : 0;
            info.isCloseVip = isClose;
            info.save(new SaveListener<String>() {
                @Override
                public void done(String objectId, BmobException e) {
                    //避免多次创建
                    isCreateVipDue = true;
                }
            });

            //关闭vip
            if (isClose) {
                if (loginUser != null) {
                    loginUser.isVip = false;
                    loginUser.update(new UpdateListener() {
                        @Override
                        public void done(BmobException e) {

                        }
                    });
                }
            }

        }
    }


    /**
     * Callbacks from queryVipStatus. dueTime is the date-only due string, and onVipNotNormal means
     * no orders were found or no days were left.
     */
    public interface OnQueryVipListener {
        //开通中
        void onVipNormal(String dueTime);

        //快到期
        void onVipDueSoon(String dueTime);

        //到期
        void onVipDue(String dueTime);

        //不是vip
        void onVipNotNormal();
    }

    /**
     * 更新用户头像
     */
    public interface OnUpdateHeadListener {
        /**
         * Called only after the head-image update succeeds on the server.
         */
        void success();
    }


    /**
     * 检测是否不同意这些协议
     *
     * @param mActivity 上下文
     */
    public boolean checkIsFirstShow(final Activity mActivity) {
        // Returns true, and shows the agreement dialog, when the stored "isFirstShow" flag is
        // true; callers then stop. The OK button writes 0 to "isCanShow" and opens
        // USFirstAlertActivity.
        boolean isFirstShow = getSpUtils().getBoolean("isFirstShow", false);
        if (isFirstShow) {
            LDialog.openMessageDialog(NO_AGREE_OK, NO_AGREE_CANCEL, "温馨提示", NO_AGREE_TIP, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.cancleView) {
                        LDialog.closeLDialog();
                    } else if (id == R.id.okView) {
                        //跳转到拒绝授权界面
                        LDialog.closeLDialog();
                        spUtils.putInt("isCanShow", 0);
                        Intent userIntent = new Intent(mActivity, USFirstAlertActivity.class);
                        userIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mActivity.startActivity(userIntent);
                    }
                }
            }, mActivity);
            return true;
        }
        return false;
    }


    /**
     * 获取服务的配置信息
     */
    public void getServiceConfig(Context mContext, final OnLoadDataListener onLoadDataListener) {
        // The first ConfigInfo matching CONFIG_VERSION is cached in ApplicationLL, so later calls
        // skip the query. loadSuccess is called on every path, including errors and empty results,
        // so callers always go on.
        if (ApplicationLL.instance.configInfo == null) {
            //是否还在等待评价
            SystemConst.IS_PINGJIA_THIS = spUtils.getBoolean("is_pingjia", false);
            BmobQuery<ConfigInfo> bmobQuery = new BmobQuery<>();
            bmobQuery.addWhereEqualTo("version",SystemConst.CONFIG_VERSION);
            bmobQuery.findObjects(new FindListener<ConfigInfo>() {
                @Override
                public void done(List<ConfigInfo> object, BmobException e) {
                    if (e == null) {
                        LogUtil.i("Face", "查询成功：" + "共" + object.size() + "条数据。");
                        if (object != null && object.size() > 0) {
                            ConfigInfo info = object.get(0);
                            ApplicationLL.instance.configInfo = info;
                            if (onLoadDataListener != null) {
                                onLoadDataListener.loadSuccess();
                            }


                        } else {
                            if (onLoadDataListener != null) {
                                onLoadDataListener.loadSuccess();
                            }
                        }

                    } else {
                        LogUtil.i("Face", "getServiceConfig->失败");
                        if (onLoadDataListener != null) {
                            onLoadDataListener.loadSuccess();
                        }
                    }
                }
            });
        } else {
            if (onLoadDataListener != null) {
                onLoadDataListener.loadSuccess();
            }
        }
    }


    /**
     * 检测存储权限
     */
    public void checkStorage(final Activity mActivity, OnLoadDataListener onLoadDataListener) {
        // Stops quietly if the activity is gone or the agreement dialog was shown; otherwise it
        // hands the permission check, with its reason text, to ICheckPermission.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (checkIsFirstShow(mActivity)) return;
        ICheckPermission.Ins().checkStorage(mActivity, "需要读取图片文件进行识别提取处理", onLoadDataListener);
    }

}
