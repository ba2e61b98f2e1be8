/*
 * Keeps records in local JSON files instead of sending them to the service, and writes each record
 * before the call returns, so a saved row is already in its table when save hands back; its
 * listener still answers later on the main thread.
 */
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Local replacement for the cloud back end's record: each record class is one table, a JSON array
 * in the app's files folder (bmob/NAME.json), so records outlive a restart. Answers come back on
 * the main thread after the call has returned, as the service's do.
 */
public class BmobObject implements Serializable {
    static final Gson GSON = new Gson();
    static final Object LOCK = new Object();

    private String objectId;
    private String createdAt;
    private String updatedAt;

    public String getObjectId() {
        return objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /** A table that can't be read or written answers with an error, as the service does when it fails. */
    public void save(final SaveListener<String> listener) {
        try {
            insert();
        } catch (IllegalStateException e) {
            post(() -> listener.done(null, new BmobException(9015, e.getMessage())));
            return;
        }
        post(() -> listener.done(objectId, null));
    }

    public void update(String objectId, UpdateListener listener) {
        this.objectId = objectId;
        update(listener);
    }

    /** Writes this record's non-null fields over the stored row with the same objectId. */
    public void update(final UpdateListener listener) {
        BmobException error = null;
        synchronized (LOCK) {
            String table = tableOf(getClass());
            List<JsonObject> rows = readTable(table);
            JsonObject row = find(rows, "objectId", objectId);
            if (row == null) {
                error = new BmobException(101, "object not found for " + objectId);
            } else {
                for (Map.Entry<String, JsonElement> field : GSON.toJsonTree(this).getAsJsonObject().entrySet()) {
                    if (!field.getKey().equals("createdAt")) row.add(field.getKey(), field.getValue());
                }
                row.addProperty("updatedAt", now());
                writeTable(table, rows);
            }
        }
        final BmobException result = error;
        post(() -> listener.done(result));
    }

    public void delete(final UpdateListener listener) {
        BmobException error = null;
        synchronized (LOCK) {
            String table = tableOf(getClass());
            List<JsonObject> rows = readTable(table);
            if (!rows.remove(find(rows, "objectId", objectId))) {
                error = new BmobException(101, "object not found for " + objectId);
            }
            writeTable(table, rows);
        }
        final BmobException result = error;
        post(() -> listener.done(result));
    }

    void insert() {
        synchronized (LOCK) {
            // The id and both timestamps are made here from a random UUID and the device clock,
            // where the service assigns them on its server.
            objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
            createdAt = updatedAt = now();
            String table = tableOf(getClass());
            List<JsonObject> rows = readTable(table);
            rows.add(GSON.toJsonTree(this).getAsJsonObject());
            writeTable(table, rows);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String tableOf(Class<?> type) {
        return BmobUser.class.isAssignableFrom(type) ? "_User" : type.getSimpleName();
    }

    static JsonObject find(List<JsonObject> rows, String key, String value) {
        for (JsonObject row : rows) {
            if (row.has(key) && row.get(key).getAsString().equals(value)) return row;
        }
        return null;
    }

    static File file(String name) {
        File dir = new File(Bmob.context.getFilesDir(), "bmob");
        dir.mkdirs();
        return new File(dir, name);
    }

    static List<JsonObject> readTable(String table) {
        List<JsonObject> rows = new ArrayList<>();
        File f = file(table + ".json");
        if (!f.exists()) return rows;
        try {
            JsonArray array = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
            for (JsonElement row : array) rows.add(row.getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    static void writeTable(String table, List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) array.add(row);
        try {
            Files.write(file(table + ".json").toPath(), array.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
