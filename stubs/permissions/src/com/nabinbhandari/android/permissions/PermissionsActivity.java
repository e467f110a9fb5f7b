// Stand-in for com.nabinbhandari.android.permissions.PermissionsActivity of the nabinbhandari Permissions
// library (not served): a window-less activity that asks the framework for the permissions and answers the
// pending handler.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;

public class PermissionsActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 6739;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null || permissions.length == 0) {
            finish();
            return;
        }
        requestPermissions(permissions, REQUEST_CODE);
    }

    /**
     * Every refusal goes to onDenied here, with no check for permissions blocked for good, which
     * the library reports through its own blocked callbacks.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHandler handler = Permissions.pendingHandler;
        Permissions.pendingHandler = null;
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (handler != null) {
            if (denied.isEmpty()) handler.onGranted();
            else handler.onDenied(getApplicationContext(), denied);
        }
        finish();
    }
}
