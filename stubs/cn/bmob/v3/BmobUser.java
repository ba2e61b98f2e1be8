/*
 * Checks names and passwords against the local _User table rather than the service; getCurrentUser
 * builds a new object from the stored row on each call.
 */
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Local replacement for the back end's user: users live in the table _User; a login remembers the
 * user's objectId in bmob/_current, which getCurrentUser reads back.
 */
public class BmobUser extends BmobObject {
    private String username;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** Refuses a taken username with error 202. */
    @SuppressWarnings("unchecked")
    public <T> void signUp(final SaveListener<T> listener) {
        boolean taken;
        synchronized (LOCK) {
            taken = find(readTable("_User"), "username", username) != null;
            if (!taken) insert();
        }
        if (taken) {
            post(() -> listener.done(null, new BmobException(202, "username '" + username + "' already taken.")));
        } else {
            post(() -> listener.done((T) this, null));
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void login(final SaveListener<T> listener) {
        JsonObject row;
        synchronized (LOCK) {
            row = find(readTable("_User"), "username", username);
            if (row != null && row.has("password") && row.get("password").getAsString().equals(password)) {
                setCurrent(row.get("objectId").getAsString());
            } else {
                row = null;
            }
        }
        if (row == null) {
            post(() -> listener.done(null, new BmobException(101, "username or password incorrect.")));
        } else {
            final T user = (T) GSON.fromJson(row, getClass());
            post(() -> listener.done(user, null));
        }
    }

    @Override
    public void delete(UpdateListener listener) {
        synchronized (LOCK) {
            if (getObjectId() != null && getObjectId().equals(readCurrent())) setCurrent("");
        }
        super.delete(listener);
    }

    public static <T> T getCurrentUser(Class<T> type) {
        synchronized (LOCK) {
            List<JsonObject> rows = readTable("_User");
            JsonObject row = find(rows, "objectId", readCurrent());
            return row == null ? null : GSON.fromJson(row, type);
        }
    }

    private static String readCurrent() {
        try {
            return file("_current").exists() ? new String(Files.readAllBytes(file("_current").toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setCurrent(String objectId) {
        try {
            Files.write(file("_current").toPath(), objectId.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
