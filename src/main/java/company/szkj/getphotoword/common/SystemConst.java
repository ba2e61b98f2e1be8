package company.szkj.getphotoword.common;

import com.vellatec.platform.utils.AppMetaDataUtil;

public class SystemConst {
    /** Blocks the paid services when set; nothing sets it in this version. */
    public static boolean isForBidUse = false;
    /** The version of the server config row, also the prefix of the download channel. */
    public static final String CONFIG_VERSION = AppMetaDataUtil.DEFAULT_VERSION;
    /** Whether the user is still asked to rate the app. */
    public static boolean IS_PINGJIA_THIS = false;
}
