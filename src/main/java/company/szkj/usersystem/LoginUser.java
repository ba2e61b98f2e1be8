/*
 * Extends the back end user with counters, VIP state, money, profile and channel fields. The
 * fields are public, and each of the four setters only assigns its matching field.
 */
package company.szkj.usersystem;

import cn.bmob.v3.BmobUser;

/** The back end's user with this app's fields. */
public class LoginUser extends BmobUser {
    /**
     * AccountTest expects this to be 1 after the first login and 2 after a later auto login.
     */
    public int useCounts;
    public String downloadChannel;
    public String currentVersion;
    public String mobileName;
    public float integral;
    public float experience;
    public boolean isVip;
    public int remainUseDay;
    public double spentMoney;
    public String headImageUrl;
    public String nickName;
    public String safeCode;

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSafeCode(String safeCode) {
        this.safeCode = safeCode;
    }
}
