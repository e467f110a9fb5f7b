// Stand-in for com.nabinbhandari.android.permissions.PermissionHandler of the nabinbhandari Permissions
// library (not served). The callbacks the app overrides.
package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

public abstract class PermissionHandler {

    public abstract void onGranted();

    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
    }
}
