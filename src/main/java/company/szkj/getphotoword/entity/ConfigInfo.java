package company.szkj.getphotoword.entity;

import cn.bmob.v3.BmobObject;

/** The server config row of one app version. */
public class ConfigInfo extends BmobObject {
    public String version;
    /** The OCR mode, used as the camera request code. */
    public int modelType;
    /** The newest app version code, with its download address. */
    public int newVersionCode;
    public String downloadUrl;
}
