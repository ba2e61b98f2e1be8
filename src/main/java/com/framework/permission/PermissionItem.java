/*
 * Plain holder for one permission to ask for: the system permission string, a display name and an
 * icon resource, where 0 means no icon.
 */
package com.framework.permission;

public class PermissionItem {
    public String permission;
    public String permissionName;
    public int permissionIconRes;

    public PermissionItem(String permission, String permissionName, int permissionIconRes) {
        this.permission = permission;
        this.permissionName = permissionName;
        this.permissionIconRes = permissionIconRes;
    }
}
