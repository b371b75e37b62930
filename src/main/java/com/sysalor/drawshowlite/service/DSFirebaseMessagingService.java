/*
 * Turns each incoming Firebase message into a custom-layout notification that opens
 * MessageActivity, raises a persisted unread counter and the launcher badge, and posts
 * HasUnreadMessage on EventBus. The notification is only posted to the system when the app is not
 * in China mode and the title does not start with "server". In the other cases it is still built,
 * and on Xiaomi devices it is still handed to the badge library.
 */
package com.sysalor.drawshowlite.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.activity.MessageActivity;
import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.util.SpUtil;
import com.sysalor.drawshowlite.util.TimeUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;

public class DSFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Builds the notification but does not show it. The same RemoteViews is used as the collapsed
     * content and, on API 16 and later, as the expanded view.
     */
    private Notification createNotifacation(String title, String content) {
        Intent targetIntent = new Intent(this, MessageActivity.class);
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_ONE_SHOT means the tap intent can fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, targetIntent, PendingIntent.FLAG_ONE_SHOT);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_remoteview);
        remoteViews.setImageViewResource(R.id.icon_notication, R.mipmap.icon);
        remoteViews.setTextViewText(R.id.title, title);
        remoteViews.setTextViewText(R.id.content, content);
        // The time label is fixed when the message arrives, not when it is read.
        remoteViews.setTextViewText(R.id.time, TimeUtil.current(0));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContent(remoteViews)
                .setSmallIcon(R.mipmap.icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon))
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setContentIntent(pendingIntent);
        Notification notification = builder.build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.bigContentView = remoteViews;
        } else {
            notification.contentView = remoteViews;
        }
        return notification;
    }

    private void showNotafication(Notification notification) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification uses id 0, so each new one replaces the previous one instead of
        // stacking.
        notificationManager.notify(0, notification);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String title;
        // A data-only message has no notification part: it gets the default title and no body.
        RemoteMessage.Notification notice = remoteMessage.getNotification();
        if (notice == null || TextUtils.isEmpty(notice.getTitle())) {
            title = "DrawShow";
        } else {
            title = notice.getTitle();
        }
        Notification notification = createNotifacation(title, notice == null ? null : notice.getBody());
        // Reads the stored count and adds one in whichever branch runs, then writes it back. For
        // example, a stored 3 becomes a badge of 4 and a saved 4.
        int num = SpUtil.read(App.getInstance().mContext, "MessageCount", 0);
        // On Xiaomi the badge count is attached to the notification object itself; other makers
        // get a plain count.
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            ShortcutBadger.applyNotification(App.getInstance().mContext, notification, ++num);
        } else {
            ShortcutBadger.applyCount(App.getInstance().mContext, ++num);
        }
        SpUtil.write(App.getInstance().mContext, "MessageCount", num);
        EventBus.getDefault().post(new Events.HasUnreadMessage(true));
        // For example, a title of "server update" is never shown, but the counter and badge above
        // have already been raised.
        if (!App.inChina && !title.startsWith("server")) {
            // FCM push message
            showNotafication(notification);
        }
    }
}
