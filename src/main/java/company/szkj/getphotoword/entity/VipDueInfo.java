package company.szkj.getphotoword.entity;

import cn.bmob.v3.BmobObject;

/** A log row written when a user's VIP is about to end or has ended. */
public class VipDueInfo extends BmobObject {
    public String imei;
    public String descript;
    public String nickName;
    public int buyVipDay;
    public double money;
    public boolean isCloseVip;
}
