/*
 * Tracks the VPN connection state and keeps a foreground notification in step with it. Callers
 * report progress through onVpnStarted, onStateUpdated, onTrafficUpdate and onVpnStopped. Each
 * state change goes through updateState, which records the connect time and tells VpnStateHolder
 * about connects and disconnects. Traffic reports rebuild the notification text with speeds, total
 * traffic and elapsed time. The notification builder and its big-text style are created lazily and
 * together, and nothing is posted until onVpnStarted supplies the Service that owns the foreground
 * notification.
 */
package com.ralvovio.connect;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.core.app.NotificationCompat;

import com.ralvovio.demo.ArrayUtils;
import com.ralvovio.demo.DurationFormatter;
import com.ralvovio.demo.Logger;
import com.ralvovio.demo.R;

import java.math.BigDecimal;

public abstract class VpnServiceController implements ConnectionConfig {

    private VpnState state = VpnState.Idle;
    private String profileName = "";
    private long startTime;
    private long totalTraffic;
    private Service service;

    private Context context;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationCompat.BigTextStyle notificationStyle;

    protected VpnServiceController(Context context) {
        this.context = context;
    }

    private void updateTraffic(TrafficInfo traffic) {
        // The total counts bytes in both directions. Elapsed seconds are measured from the
        // Connected time, and abs keeps the value non-negative if the clock moves back.
        totalTraffic = traffic.getReadByteTotal() + traffic.getWriteByteTotal();
        long seconds = Math.abs(currentTimeSeconds() - startTime);

        String down = Formatter.formatFileSize(context, traffic.getDownload()) + "/s";
        String up = Formatter.formatFileSize(context, traffic.getUpload()) + "/s";
        String content = context.getString(R.string.notification_vpn_connect_content_traffic, down, up, formatTraffic(), DurationFormatter.format(seconds));

        // getNotificationBuilder must run before notificationStyle is used, because its first call
        // creates both of them.
        getNotificationBuilder().setContentText(content);
        // The formatted text uses || as a separator, and the expanded view shows each part on its
        // own line.
        notificationStyle.bigText(TextUtils.join("\n", content.split("\\|\\|")));
        updateNotification();
    }

    private String formatTraffic() {
        // For example, 1,572,864 bytes is 1.5 MB and shows as 1.50M. 2,147,483,648 bytes is 2048
        // MB, which is at least 1024, so it shows as 2.00G.
        float total = totalTraffic / 1024.0f / 1024.0f; // b -> mb
        if (total < 1024) {
            return new BigDecimal(total).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "M";
        } else {
            total = total / 1024.0f;
            return new BigDecimal(total).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "G";
        }
    }

    private String getAppName() {
        try {
            return context.getApplicationContext().getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {
            return "";
        }
    }

    private long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    private String getProfileName() {
        return ArrayUtils.lookup(VpnManager.INSTANCE.getLineNameOrEmpty(), profileName, "");
    }

    private boolean isConnected() {
        return state == VpnState.Connected;
    }

    private void updateState(VpnState state) {
        Logger.log("VC:checkedStateChanged " + state.toString());
        // The state is stored before the switch so that updateNotification sees the new state
        // through isConnected.
        this.state = state;
        switch (state) {
            case Connected:
                try {
                    // startTime is reset on every Connected report, so the shown duration counts
                    // from the latest one.
                    startTime = currentTimeSeconds();
                    VpnStateHolder.INSTANCE.onVpnConnected();
                    updateNotification();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case Stopped:
            case Stopping:
            case Idle:
                // Stopping is handled like Stopped and Idle, so VpnStateHolder hears of the
                // disconnect as soon as stopping begins.
                onCleanup();
                VpnStateHolder.INSTANCE.onVpnDisconnected();
                break;
            case Connecting:
                break;
        }
    }

    private void onCleanup() {
    }

    private void updateNotification() {
        getNotificationBuilder().setContentTitle(isConnected() ? context.getString(R.string.notification_vpn_connected_title, getProfileName()) : context.getString(R.string.notification_vpn_idle_title));
        // When not connected, the idle text replaces any traffic text and the expanded text is
        // cleared.
        if (!isConnected()) {
            notificationBuilder.setContentText(context.getString(R.string.notification_vpn_idle_content, getAppName()));
            notificationStyle.bigText("");
        }
        startForegroundNotification(service);
    }

    public NotificationCompat.Builder getNotificationBuilder() {
        if (notificationBuilder == null) {
            // Android 8.0 and later need a channel. It is created on the first build with low
            // importance, no lights and no vibration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                NotificationChannel notificationChannel =
                        new NotificationChannel("pluto.vpn", "pluto.vpn",
                                NotificationManager.IMPORTANCE_LOW);
                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(false);
                notificationChannel.setVibrationPattern(new long[]{0});
                notificationChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                notificationChannel.canShowBadge();
                notificationChannel.getGroup();
                notificationChannel.setBypassDnd(true);
                manager.createNotificationChannel(notificationChannel);
                notificationBuilder = new NotificationCompat.Builder(context, "pluto.vpn");
            } else {
                // pre 8.0
                notificationBuilder = new NotificationCompat.Builder(context);
            }
            notificationBuilder.setVibrate(null);
            notificationBuilder.setVibrate(new long[]{0});
            notificationBuilder.setSound(null);
            notificationBuilder.setWhen(0L);
            notificationBuilder.setContentIntent(getContentIntent());
            notificationBuilder.setTicker(getAppName());
            notificationBuilder.setLargeIcon(getLargeIcon());
            notificationBuilder.setSmallIcon(getSmallIcon());
            notificationBuilder.setAutoCancel(false);
            // The style is bound to this builder, so calling bigText on it changes the next
            // notification built.
            notificationStyle = new NotificationCompat.BigTextStyle(notificationBuilder);
        }
        return notificationBuilder;
    }

    public void onVpnStarted(Service service, String line) {
        this.service = service;
        this.profileName = line;
        updateState(VpnState.Connected);
    }

    public void onVpnStopped() {
        onCleanup();
    }

    public void onStateUpdated(VpnState state, String desc, String line) {
        // The line is passed to ArrayUtils.orDefault with the stored profile name as the default.
        this.profileName = ArrayUtils.orDefault(line, profileName);
        updateState(state);
    }

    public void startForegroundNotification(Service service) {
        if (service != null) {
            // The fixed id makes each call replace the same foreground notification instead of
            // adding a new one. Before a service is set, nothing is posted.
            service.startForeground(10022, getNotificationBuilder().build());
        }
    }

    public void onTrafficUpdate(Long timeStamp, TrafficInfo traffic) {
        updateTraffic(traffic);
    }
}
