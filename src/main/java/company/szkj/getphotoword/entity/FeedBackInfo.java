package company.szkj.getphotoword.entity;

import cn.bmob.v3.BmobObject;

/** A feedback text and its sender's user id. */
public class FeedBackInfo extends BmobObject {
    public String content;
    public String userID;
}
