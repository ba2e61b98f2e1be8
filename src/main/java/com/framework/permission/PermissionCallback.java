package com.framework.permission;

public interface PermissionCallback {
    /** Some permission stayed refused. */
    void onClose();

    /** Every permission is granted. */
    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}
