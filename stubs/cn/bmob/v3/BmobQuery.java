/*
 * Filters, sorts and pages rows read from the local JSON table during this call, under the shared
 * lock, instead of asking the service; the result still arrives later on the main thread.
 */
package cn.bmob.v3;

import cn.bmob.v3.listener.FindListener;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Local replacement for the back end's query: reads the table of the listener's record class,
 * keeps the rows that match every condition, sorts ("-" before a field for descending; equal
 * values keep the order they were saved in), then skips and limits.
 */
public class BmobQuery<T> {
    private final Map<String, List<JsonElement>> conditions = new LinkedHashMap<>();
    private String order;
    private int limit = -1;
    private int skip;

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        conditions.put(key, Collections.singletonList(BmobObject.GSON.toJsonTree(value)));
        return this;
    }

    public BmobQuery<T> addWhereContainedIn(String key, Collection<?> values) {
        List<JsonElement> allowed = new ArrayList<>();
        for (Object value : values) allowed.add(BmobObject.GSON.toJsonTree(value));
        conditions.put(key, allowed);
        return this;
    }

    public BmobQuery<T> order(String order) {
        this.order = order;
        return this;
    }

    public BmobQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public BmobQuery<T> setSkip(int skip) {
        this.skip = skip;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void findObjects(final FindListener<T> listener) {
        Class<T> type = (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        List<JsonObject> rows = new ArrayList<>();
        synchronized (BmobObject.LOCK) {
            for (JsonObject row : BmobObject.readTable(BmobObject.tableOf(type))) {
                if (matches(row)) rows.add(row);
            }
        }
        if (order != null) {
            final String key = order.startsWith("-") ? order.substring(1) : order;
            rows.sort((a, b) -> compare(a.get(key), b.get(key)));
            if (order.startsWith("-")) Collections.reverse(rows);
        }
        final List<T> result = new ArrayList<>();
        for (int i = skip; i < rows.size() && (limit < 0 || result.size() < limit); i++) {
            result.add(BmobObject.GSON.fromJson(rows.get(i), type));
        }
        BmobObject.post(() -> listener.done(result, null));
    }

    private boolean matches(JsonObject row) {
        for (Map.Entry<String, List<JsonElement>> condition : conditions.entrySet()) {
            if (!condition.getValue().contains(row.get(condition.getKey()))) return false;
        }
        return true;
    }

    private static int compare(JsonElement a, JsonElement b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        JsonPrimitive x = a.getAsJsonPrimitive(), y = b.getAsJsonPrimitive();
        if (x.isNumber() && y.isNumber()) return Double.compare(x.getAsDouble(), y.getAsDouble());
        return x.getAsString().compareTo(y.getAsString());
    }
}
