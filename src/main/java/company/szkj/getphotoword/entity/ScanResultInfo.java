package company.szkj.getphotoword.entity;

import cn.bmob.v3.BmobObject;

/** A saved recognition result of one user. */
public class ScanResultInfo extends BmobObject {
    public String scanContent;
    public String userID;
}
