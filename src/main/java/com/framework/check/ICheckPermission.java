/*
 * Shared single instance that asks AIPermission for read-storage access, with a fixed title and
 * the caller's reason as the message. The listener's loadSuccess runs only through onFinish. That
 * happens at once, with no dialog, when storage is already granted, or after the system request
 * when every requested permission comes back granted. On cancel or refusal nothing is called, so
 * the caller gets no signal in those cases.
 */
package com.framework.check;

import android.Manifest;
import android.app.Activity;

import com.framework.callback.OnLoadDataListener;
import com.framework.permission.AIPermission;
import com.framework.permission.PermissionCallback;
import com.framework.permission.PermissionItem;

import java.util.Collections;

/** Goes on (loadSuccess) once storage reading is granted, asking for it with the given reason when needed. */
public class ICheckPermission {
    private static final ICheckPermission instance = new ICheckPermission();

    public static ICheckPermission Ins() {
        return instance;
    }

    public void checkStorage(Activity activity, String why, final OnLoadDataListener listener) {
        // The item's icon resource is 0, so AIPermission shows its dialog without an icon.
        AIPermission.create(activity)
                .permissions(Collections.singletonList(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, "存储", 0)))
                .title("温馨提示")
                .msg(why)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onFinish() {
                        listener.loadSuccess();
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                    }
                });
    }
}
