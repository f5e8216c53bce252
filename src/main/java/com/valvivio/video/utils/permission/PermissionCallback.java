package com.valvivio.video.utils.permission;

/**
 * Told whether all asked permissions were granted.
 */
public interface PermissionCallback {
    void onResult(boolean granted);
}
