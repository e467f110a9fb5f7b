package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.melvadex.innisfreeapp.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * 권한 확인
     */
    public static String[] filterDeniedPermissions(Context ctx, String[] permissions) {
        // Returns null rather than an empty array when every permission is granted, so callers
        // must null-check the result.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(ctx, permission) != PackageManager.PERMISSION_GRANTED) {
                // 거부 상태의 권한
                denied.add(permission);
            }
        }
        int deniedSize = denied.size();
        if (deniedSize > 0) {
            return denied.toArray(new String[deniedSize]);
        } else {
            return null;
        }
    }

    /**
     * Appends one text per recognised denied permission, in input order, then always the closing
     * message. Unrecognised permissions add nothing, duplicates repeat their text, and a null
     * array throws.
     */
    public static String buildPermissionMessage(String[] denied) {
        StringBuilder msg = new StringBuilder();
        String location = AppUtil.getString(R.string.popup_permission_location);
        String camera = AppUtil.getString(R.string.popup_permission_camera);
        String storage = AppUtil.getString(R.string.popup_permission_storage);
        String push = AppUtil.getString(R.string.popup_permission_push);
        String closing = AppUtil.getString(R.string.popup_permission_message);
        for (String permission : denied) {
            if (permission.equalsIgnoreCase(Manifest.permission.POST_NOTIFICATIONS)) {
                msg.append(push);
            }
            if (permission.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
                msg.append(location);
            }
            if (permission.equalsIgnoreCase(Manifest.permission.CAMERA)) {
                msg.append(camera);
            }
            if (permission.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                msg.append(storage);
            }
        }
        msg.append(closing);
        return msg.toString();
    }

}
