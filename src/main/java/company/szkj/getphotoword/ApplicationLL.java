package company.szkj.getphotoword;

import android.app.Application;
import android.content.Context;

import cn.bmob.v3.Bmob;

import com.vellatec.platform.photopicker.ApplicationCache;

import company.szkj.getphotoword.entity.ConfigInfo;
import company.szkj.usersystem.LoginUser;

import java.util.ArrayList;
import java.util.List;

public class ApplicationLL extends Application {
    public static ApplicationLL instance;
    /** The server config, null until AppStartActivity has loaded it. */
    public ConfigInfo configInfo;
    private LoginUser loginUser;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Bmob.initialize(this, "YOUR_BMOB_APP_KEY");
        ApplicationCache.init(this);
    }

    public static Context getContext() {
        return instance;
    }

    public LoginUser getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(LoginUser loginUser) {
        this.loginUser = loginUser;
    }

    /** The user ids whose records belong to the signed-in user: its objectId, none when signed out. */
    public List<String> getCompatibleUserIds() {
        List<String> ids = new ArrayList<>();
        if (loginUser != null) ids.add(loginUser.getObjectId());
        return ids;
    }
}
