/*
 * Checks a list of permissions, then either finishes at once or shows an explanation dialog before
 * asking the system. The builder methods only store settings, so they must all run before
 * checkMutiPermission. Confirming the dialog calls request, which registers a one-time result
 * launcher under a fresh key and launches it for the permissions still missing. The result
 * callback reports each asked permission by its index in items, then calls onFinish if all were
 * granted and onClose otherwise. Cancelling the dialog goes straight to onClose. The context must
 * be a ComponentActivity, because request casts it to one.
 */
package com.framework.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Asks for permissions: when all are granted it finishes at once; otherwise it shows title and
 * msg, asks the system for the rest, reports each one, then finishes or closes.
 */
public class AIPermission {
    /**
     * Shared across instances so each registry key is unique, for example "AIPermission1", then
     * "AIPermission2".
     */
    private static final AtomicInteger requests = new AtomicInteger();
    private final Context context;
    /**
     * With an empty list nothing is missing, so checkMutiPermission calls onFinish without any
     * dialog.
     */
    private List<PermissionItem> items = new ArrayList<>();
    private String title;
    private String msg;
    /**
     * Passed as the AlertDialog theme; left at 0 unless style() is called.
     */
    private int style;

    private AIPermission(Context context) {
        this.context = context;
    }

    public static AIPermission create(Context context) {
        return new AIPermission(context);
    }

    public AIPermission permissions(List<PermissionItem> items) {
        this.items = items;
        return this;
    }

    public AIPermission title(String title) {
        this.title = title;
        return this;
    }

    public AIPermission msg(String msg) {
        this.msg = msg;
        return this;
    }

    public AIPermission style(int style) {
        this.style = style;
        return this;
    }

    public void checkMutiPermission(final PermissionCallback callback) {
        final List<String> missing = new ArrayList<>();
        for (PermissionItem item : items) {
            if (ContextCompat.checkSelfPermission(context, item.permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(item.permission);
            }
        }
        // Everything is already granted, so there is no dialog and no per-permission onGuarantee
        // calls.
        if (missing.isEmpty()) {
            callback.onFinish();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, style).setTitle(title).setMessage(msg)
                .setPositiveButton("确定", (dialog, which) -> request(missing, callback))
                .setNegativeButton("取消", (dialog, which) -> callback.onClose());
        // Only the first item's icon is used. items is non-empty here, because missing is
        // non-empty.
        if (items.get(0).permissionIconRes != 0) builder.setIcon(items.get(0).permissionIconRes);
        // Not cancelable, so the dialog can only be left through its two buttons and exactly one
        // of the callback paths follows.
        builder.setCancelable(false).show();
    }

    private void request(List<String> missing, final PermissionCallback callback) {
        final AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
        // Registered without a lifecycle owner, so the launcher has to be unregistered by hand.
        // The AtomicReference lets the result lambda reach the launcher it belongs to.
        launcher.set(((ComponentActivity) context).getActivityResultRegistry().register(
                "AIPermission" + requests.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> results) -> {
                    // Unregistering first frees the key, so each launcher is used exactly once.
                    launcher.get().unregister();
                    boolean all = true;
                    // Position i is the index in items, not in missing. For example, with items
                    // [A, B] and only B missing, B is reported with position 1.
                    for (int i = 0; i < items.size(); i++) {
                        String permission = items.get(i).permission;
                        // Permissions that were already granted were not asked for, so they get
                        // neither onGuarantee nor onDeny.
                        if (!results.containsKey(permission)) continue;
                        if (Boolean.TRUE.equals(results.get(permission))) {
                            callback.onGuarantee(permission, i);
                        } else {
                            all = false;
                            callback.onDeny(permission, i);
                        }
                    }
                    // all is false if any asked permission came back refused.
                    if (all) callback.onFinish();
                    else callback.onClose();
                }));
        launcher.get().launch(missing.toArray(new String[0]));
    }
}
