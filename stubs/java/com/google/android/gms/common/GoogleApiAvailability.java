// Stand-in for Play services' GoogleApiAvailability: user-resolvable errors, their notification and dialogs,
// and a callback when the Play services app has been updated.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import com.google.android.gms.common.api.internal.LifecycleFragment;
import com.google.android.gms.common.api.internal.zabw;

public class GoogleApiAvailability extends GoogleApiAvailabilityLight {

    /** Whether the user can resolve this availability error. */
    public boolean OooOOO0(int errorCode) {
        return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 18;
    }

    /** Shows the error notification for an availability error. */
    public void OooOOo(Context context, int errorCode) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(PACKAGE, "Google Play services", NotificationManager.IMPORTANCE_DEFAULT));
        Notification.Builder builder = new Notification.Builder(context, PACKAGE)
                .setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle("Google Play services error " + errorCode)
                .setAutoCancel(true);
        Intent intent = OooO0Oo(context, errorCode, "n");
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    /** Shows the error dialog; its button starts the resolution for the given request code. */
    public boolean OooOoO0(Activity activity, LifecycleFragment fragment, int errorCode, int requestCode, DialogInterface.OnCancelListener cancelListener) {
        Intent intent = OooO0Oo(activity, errorCode, "d");
        new AlertDialog.Builder(activity)
                .setMessage("Google Play services error " + errorCode)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (intent != null) {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                })
                .setOnCancelListener(cancelListener)
                .show();
        return true;
    }

    /** Shows the "updating" dialog (code 18). */
    public Dialog OooOo00(Activity activity, DialogInterface.OnCancelListener cancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage("Google Play services is updating")
                .setOnCancelListener(cancelListener)
                .create();
        dialog.show();
        return dialog;
    }

    /** Calls back once when the Play services package has been replaced or added. */
    public void OooOo0(Context context, zabw callback) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getData() != null && PACKAGE.equals(intent.getData().getSchemeSpecificPart())) {
                    c.unregisterReceiver(this);
                    callback.OooO00o();
                }
            }
        }, filter, Context.RECEIVER_EXPORTED);
    }
}
