/*
 * Robolectric tests of the message list and push handling. Each test signs up a fresh account
 * through signUp, which also registers a launcher receiver for the badge action so that badge()
 * can read the last count broadcast. The first test seeds 13 messages and checks the unread count
 * kept in SpUtil under MessageCount, the home icon and the badge. It then pages 12 per page with a
 * failing and then retried page 2, and opens a detail that lowers the count by one. The second
 * checks the uploaded token, marks everything read, and then sends pushes through push() to
 * DSFirebaseMessagingService.
 */
package com.sysalor.drawshowlite;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshowlite.activity.MainActivity;
import com.sysalor.drawshowlite.activity.MessageActivity;
import com.sysalor.drawshowlite.activity.OfficialMessageDetailActivity;
import com.sysalor.drawshowlite.api.DsApi;
import com.sysalor.drawshowlite.api.SubscriberCallBack;
import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.bean.MessageBean;
import com.sysalor.drawshowlite.bean.RegistResultBean;
import com.sysalor.drawshowlite.service.DSFirebaseMessagingService;
import com.sysalor.drawshowlite.util.SpUtil;
import com.sysalor.drawshowlite.util.TimeUtil;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: the message list from the home screen's message icon, and push messages. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Test
    public void messagesPageOpenAndMarkRead() throws Exception {
        // nanoTime makes the mail unique per run so sign-up does not collide with an earlier
        // account.
        int cust = signUp("m" + System.nanoTime() + "@example.com");
        for (int i = 1; i <= 13; i++) AppHost.server.addMessage(cust, "Note " + i, "Body " + i);
        Activity main = AppHost.home();
        int unread = SpUtil.read(App.getInstance().mContext, "MessageCount", 0);
        // Only a lower bound is asserted; later checks compare against unread itself.
        assertTrue(unread >= 13);
        assertEquals(R.mipmap.icon_has_msg, icon(main));
        assertEquals(unread, badge());

        AppHost.click(main.findViewById(R.id.NIVMessage));
        Activity list = AppHost.next(main);
        assertTrue(list instanceof MessageActivity);
        RecyclerView rows = list.findViewById(R.id.RecyclerView);
        // The first page holds 12 messages, newest first, so Note 13 is on top.
        assertEquals(12, messages(rows).size());
        assertEquals("Note 13", messages(rows).get(0).getTitle());
        assertEquals(R.mipmap.sys_msg_icon_unread, drawn((ImageView) rows.getChildAt(0).findViewById(R.id.system)));
        // The next page fails without the network: the footer offers a retry, which loads that page.
        AppHost.server.down(true);
        // The first scroll asks for page 2 while the server is down. After the server is back, the
        // second scroll brings the footer into view, and the assert below shows it does not retry
        // on its own.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        AppHost.settle();
        AppHost.server.down(false);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        AppHost.settle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.load_more_fail).getVisibility());
        // Clicking the footer's parent retries the failed page.
        AppHost.click((View) list.findViewById(R.id.load_more_fail).getParent());
        // Two scroll-and-settle rounds load the remaining pages until the end footer shows.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        AppHost.settle();
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        AppHost.settle();
        // With every page loaded, the list size equals the unread count.
        assertEquals(unread, messages(rows).size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.load_more_end).getVisibility());
        rows.scrollToPosition(0);
        ((MessageActivity) list).onRefresh();
        AppHost.settle();
        // Refresh resets the list to the first 12.
        assertEquals(12, messages(rows).size());

        SearchTest.tap(rows, 0);
        Activity detail = AppHost.next(list);
        assertTrue(detail instanceof OfficialMessageDetailActivity);
        assertEquals("Note 13", text(detail, R.id.title));
        // The detail adds leading spaces to the body and puts two newlines before the date
        // formatted by TimeUtil.TimeFormating2.
        assertEquals("      Body 13", text(detail, R.id.content));
        assertEquals("\n\n" + TimeUtil.TimeFormating2(messages(rows).get(0).getCreateTime()), text(detail, R.id.date));
        // A pause and resume makes the list redraw row 0 with its read icon after the detail
        // opened it.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(list);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(list);
        AppHost.settle();
        assertEquals(R.mipmap.sys_msg_icon_read, drawn((ImageView) rows.getChildAt(0).findViewById(R.id.system)));

        SearchTest.home(list);
        Activity home = AppHost.next(list);
        assertTrue(home instanceof MainActivity);
        // Back on home, the stored count and the badge are each one lower.
        assertEquals(unread - 1, SpUtil.read(App.getInstance().mContext, "MessageCount", 0));
        assertEquals(unread - 1, badge());
    }

    @Test
    public void pushNotifiesCountsAndLightsTheIcon() throws Exception {
        int cust = signUp("p" + System.nanoTime() + "@example.com");
        Activity main = AppHost.home();
        boolean uploaded = false;
        // The server keeps each uploaded token as a map; the keys are used as the server stores
        // them.
        for (Map<String, String> t : AppHost.server.kept("token")) {
            uploaded |= t.get("custId").equals("" + cust) && t.get("tocken").equals(FirebaseInstanceId.getInstance().getToken());
        }
        assertTrue(uploaded);

        AppHost.click(main.findViewById(R.id.NIVMessage));
        Activity list = AppHost.next(main);
        RecyclerView rows = list.findViewById(R.id.RecyclerView);
        StringBuilder ids = new StringBuilder();
        for (MessageBean.ListBean m : messages(rows)) ids.append(ids.length() == 0 ? "" : ",").append(m.getId());
        // Marks every listed message read through DsApi directly, so home then shows no unread.
        DsApi.getInstance().markMessageIsRead(null, cust, ids.toString());
        AppHost.settle();
        SearchTest.home(list);
        main = AppHost.next(list);
        assertEquals(R.mipmap.icon_msg, icon(main));
        assertEquals(0, badge());

        ShadowNotificationManager notices = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
        // An empty title with a body posts one notification. Its big view shows the app title and
        // the body, its content intent opens MessageActivity, and the count becomes 1.
        push("", "Three new lessons");
        assertEquals(1, notices.size());
        Notification n = notices.getAllNotifications().get(0);
        View shown = n.bigContentView.apply(App.getInstance(), null);
        assertEquals("DrawShow", ((TextView) shown.findViewById(R.id.title)).getText().toString());
        assertEquals("Three new lessons", ((TextView) shown.findViewById(R.id.content)).getText().toString());
        assertEquals(MessageActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(1, SpUtil.read(App.getInstance().mContext, "MessageCount", 0));
        assertEquals(1, badge());
        assertEquals(R.mipmap.icon_has_msg, icon(main));

        ((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // A title with an empty body posts no notification, but the count still rises to 2.
        push("server sync", "");
        assertEquals(0, notices.size());
        assertEquals(2, badge());
        // A data-only message, with no notification part, counts as well.
        push(null, null);
        assertEquals(3, badge());
    }

    /** A new account made through the app's own sign-up call; the app is then signed in as it. */
    private static int signUp(String mail) throws Exception {
        AppHost.home();
        // Settling lets the sign-up request finish and the app store the signed-in user.
        DsApi.getInstance().regist(null, "Eve", mail, "drawing5", new SubscriberCallBack<RegistResultBean>());
        AppHost.settle();
        // A resolvable receiver for the badge-update action lets the app find a launcher and send
        // badge broadcasts.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "com.example.launcher.BadgeReceiver";
        shadowOf(App.getInstance().getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"), launcher);
        return App.getInstance().getsUser().getCustId();
    }

    /** Firebase finds the app's messaging service by its action and hands it a message. */
    private static void push(String title, String body) throws Exception {
        // The service is found the way Firebase finds it, by action within the app package, and
        // must be DSFirebaseMessagingService. Null title or body extras model a data-only message;
        // startCommand runs it.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(App.getInstance().getPackageName());
        ServiceInfo found = App.getInstance().getPackageManager().resolveService(message, 0).serviceInfo;
        assertEquals(DSFirebaseMessagingService.class.getName(), found.name);
        message.setClassName(found.packageName, found.name).putExtra("title", title).putExtra("body", body);
        Robolectric.buildService(DSFirebaseMessagingService.class, message).create().startCommand(0, 1);
        AppHost.settle();
    }

    /** The count on the launcher's badge, as last sent to it. */
    private static int badge() {
        // Scans the broadcasts newest first for one carrying badge_count; -1 when none was sent.
        List<Intent> sent = shadowOf(App.getInstance()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).hasExtra("badge_count")) return sent.get(i).getIntExtra("badge_count", -1);
        }
        return -1;
    }

    private static int icon(Activity main) {
        return drawn((ImageView) main.findViewById(R.id.NIVMessage));
    }

    /**
     * The resource id the shadowed drawable was created from, compared against mipmap ids.
     */
    private static int drawn(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The loop stops when getItem returns null past the last data item, so header and footer rows
     * are not counted.
     */
    private static List<MessageBean.ListBean> messages(RecyclerView rows) {
        List<MessageBean.ListBean> all = new ArrayList<>();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        for (int i = 0; adapter.getItem(i) != null; i++) all.add((MessageBean.ListBean) adapter.getItem(i));
        return all;
    }
}
