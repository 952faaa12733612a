/*
 * Wraps Android runtime permission checks and requests in a base activity that reports one of
 * three outcomes to a caller-supplied PermissionResult. askCompactPermission and
 * askCompactPermissions store the permission list and the listener in public fields, then hand the
 * list to internalRequestPermission. That method either reports success at once or asks the system
 * only for the missing permissions. The system's answer comes back through
 * onRequestPermissionsResult, which reads the stored listener. Because there is only one listener
 * field, a new request made before an earlier answer arrives replaces the listener that will
 * receive that answer.
 */
package com.android.permissionhelper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PermissionHelperActivity extends AppCompatActivity {
    /**
     * Request code sent with every system permission request; onRequestPermissionsResult acts only
     * on answers that carry this code.
     */
    public static final int KEY_PERMISSION = 200;

    /**
     * Listener for the most recent request; while it is null, outcomes are computed but nobody is
     * told.
     */
    public PermissionResult permissionResult;
    public String[] permissionsAsk;

    /**
     * Collects the permissions that are not yet granted and requests only those; for example, with
     * CAMERA already granted, {CAMERA, READ_EXTERNAL_STORAGE} asks only for the storage one. If
     * nothing is missing, including an empty input array, permissionGranted runs synchronously and
     * no system dialog appears.
     */
    private void internalRequestPermission(String[] permissionsCheck) {
        ArrayList<String> permissionSkipped = new ArrayList<>();
        for (String permission : permissionsCheck) {
            if (!isPermissionGranted(this, permission)) {
                permissionSkipped.add(permission);
            }
        }

        if (permissionSkipped.isEmpty()) {
            if (permissionResult != null) {
                permissionResult.permissionGranted();
            }
        } else {
            String[] permissionsAsk = new String[permissionSkipped.size()];
            permissionsAsk = permissionSkipped.toArray(permissionsAsk);
            // Returns immediately; the user's answer arrives later in onRequestPermissionsResult
            // under KEY_PERMISSION.
            ActivityCompat.requestPermissions(this, permissionsAsk, KEY_PERMISSION);
        }
    }

    public void askCompactPermission(String permission, PermissionResult permissionResult) {
        this.permissionsAsk = new String[]{permission};
        this.permissionResult = permissionResult;

        internalRequestPermission(permissionsAsk);
    }

    public void askCompactPermissions(String[] permissions, PermissionResult permissionResult) {
        this.permissionsAsk = permissions;
        this.permissionResult = permissionResult;

        internalRequestPermission(permissions);
    }

    /**
     * Below API 23 (M), permissions are granted at install time, so this returns true without
     * asking ContextCompat.
     */
    public boolean isPermissionGranted(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Uses the same API 23 rule for a whole array and returns false at the first permission not
     * granted; an empty array yields true.
     */
    public boolean isPermissionsGranted(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (!(ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case KEY_PERMISSION:
                // Starts true only when at least one result came back; any entry that is not
                // granted turns it false below.
                boolean isGranted = grantResults.length > 0;

                List<String> deniedPermissions = new LinkedList<>();
                // An empty grantResults (interrupted request) leaves isGranted false, so the listener sees it as denied.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // permissions and grantResults are parallel arrays, so index i names the
                        // permission that was refused.
                        deniedPermissions.add(permissions[i]);
                        isGranted = false;
                    }
                }

                if (permissionResult != null) {
                    if (isGranted) {
                        permissionResult.permissionGranted();
                    } else {
                        // After a denial, shouldShowRequestPermissionRationale returns false when
                        // the user has chosen not to be asked again. One such permission is enough
                        // to report permissionForeverDenied and return. If the system returned no
                        // results, deniedPermissions is empty and permissionDenied is reported.
                        for (String permission : deniedPermissions) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                                permissionResult.permissionForeverDenied();
                                return;
                            }
                        }
                        permissionResult.permissionDenied();
                    }
                }
        }
    }

    /**
     * Opens the system details screen for this app, identified by a "package:" URI, so the user
     * can grant a permission that can no longer be requested in-app; only the package name is
     * taken from context.
     */
    public void openSettingsApp(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Each answered request produces exactly one of these three calls, either from
     * internalRequestPermission or from onRequestPermissionsResult.
     */
    public interface PermissionResult {
        void permissionGranted();

        void permissionDenied();

        void permissionForeverDenied();
    }
}
