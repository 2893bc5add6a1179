/*
 * Reads the denied value from MainActivity's preferences to choose between the settings page and a
 * new permission request. Both paths pass the activity's permissionRequestCode.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import voice.audio.call.music.record.MainActivity;

/**
 * OK of the permission dialog: asks for the permissions again. After "never ask again" (-1 under
 * the denied key) the system can no longer ask, so the app's settings page opens instead.
 */
public final class PermissionRetryClickListener implements DialogInterface.OnClickListener {
    private MainActivity activity;

    public PermissionRetryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any value other than -1, including the default 0 when the key was never stored, asks
        // again through checkPermissions.
        if (MainActivity.getPrefs(activity).getInt(MainActivity.getDeniedPrefKey(activity), 0) == -1) {
            Intent permissionIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            // The package URI points the settings screen at this app's own entry.
            permissionIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            // startActivityForResult makes the activity receive a result with this code when the
            // user comes back from settings.
            activity.startActivityForResult(permissionIntent, activity.permissionRequestCode);
        } else {
            MainActivity.checkPermissions(MainActivity.getActivity(activity), activity.permissionRequestCode);
        }
    }
}
