package app.device;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.platform.PlatformFacade;

/**
 * Posts the game's status-bar notifications; tapping one opens the game.
 */
public final class Notifier {

    /** The channel the game's notifications are posted on (Android 8 and later). */
    public static final String CHANNEL_ID = "GameClient";

    private Notifier() {
    }

    /**
     * Shows the notification under the id, replacing one shown before under the same id; the
     * priority is the notification's priority (e.g. Notification.PRIORITY_DEFAULT).
     */
    @SuppressWarnings("deprecation")
    public static void showNotification(final Context context, final PlatformFacade facade, final String title, final String message, final int id, final int priority) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
            }
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
            builder.setPriority(priority);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(id, builder.build());
    }
}
