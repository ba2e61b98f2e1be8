package company.szkj.getphotoword.entity;

import cn.bmob.v3.BmobObject;

/** A VIP purchase; imei holds the buyer's user objectId. */
public class OrderInfo extends BmobObject {
    public String oderId;
    public String orderStatus;
    public double money;
    public int buyVipDay;
    public boolean isZfb;
    public String descript;
    public String downloadChannel;
    public String nickName;
    public String imei;
}
