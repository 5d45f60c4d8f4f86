/*
 * Robolectric tests of the notification path against a local HTTP server from TestUtil. They cover
 * the list screen opened as from an alert, its refresh and error handling, the entry dialog, the
 * push receiver and NotificationService. The server's status, body and request count live in
 * atomics that each test changes while the server answers on its own thread. setUp points
 * Const.NOTIFICATION_URL at the server and clears the static NotificationsFragment list and count,
 * which would otherwise carry over between tests; tearDown stops the server.
 */
package com.cydelia.mybusinessapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydelia.mybusinessapp.App.MainActivity;
import com.cydelia.mybusinessapp.Fragment.NotificationsFragment;
import com.cydelia.mybusinessapp.Service.NotificationService;
import com.cydelia.mybusinessapp.Utils.Const;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * Two entries in server order; entry 0, Sale, is the one the service alerts.
     */
    private static final String TWO = "{\"notifications\":["
            + "{\"headings\":{\"en\":\"Sale\"},\"contents\":{\"en\":\"All week\"}},"
            + "{\"headings\":{\"en\":\"Open\"},\"contents\":{\"en\":\"We opened\"}}]}";
    /**
     * Atomic because the server thread reads these while the test thread sets them.
     */
    private final AtomicInteger status = new AtomicInteger(200);
    private final AtomicReference<String> body = new AtomicReference<>(TWO);
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestUtil.serve(status, body, requests);
        Const.NOTIFICATION_URL = TestUtil.url(server);
        NotificationsFragment.notList.clear();
        NotificationsFragment.mNotNum = 0;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private ActivityController<MainActivity> fromNotification() {
        // The same extra the service's alert puts on its intent, so the activity opens on the
        // notifications screen.
        Intent intent = new Intent(app, MainActivity.class).putExtra("OpenFromNotification", "OpenFromNotification");
        return Robolectric.buildActivity(MainActivity.class, intent);
    }

    private MainActivity openFromNotification() {
        return fromNotification().setup().get();
    }

    /** Waits until the server has answered n requests and the answer has reached the screen. */
    private static void awaitAnswer(final AtomicInteger requests, final int n, final MainActivity main) throws Exception {
        final SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_layout_not);
        // All three must hold: the request was answered, the refresh spinner stopped and the
        // progress bar is hidden. Together they mean the answer has been applied and not merely
        // sent.
        TestUtil.waitFor(() -> requests.get() >= n && !swipe.isRefreshing()
                && main.findViewById(R.id.progressBar_loading_not).getVisibility() != View.VISIBLE);
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // Needs the row to be laid out; otherwise the holder lookup gives null.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static String snackbar(MainActivity main) {
        TextView snack = main.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        // Null when no snackbar is shown.
        return snack == null ? null : snack.getText().toString();
    }

    @Test
    public void listShowsEntriesInOrderAndRefreshDoesNotDuplicate() throws Exception {
        MainActivity main = openFromNotification();
        assertEquals(Const.Item2, ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(MainActivity.NOTIFICATION_FRAGMENT,
                main.getSupportFragmentManager().findFragmentById(R.id.fragment_place).getTag());
        awaitAnswer(requests, 1, main);
        RecyclerView list = main.findViewById(R.id.recycler_view_not);
        // Idling the main looper lets the list bind its rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Sale", rowText(list, 0, R.id.not_title));
        assertEquals("All week", rowText(list, 0, R.id.not_content));
        assertEquals("Open", rowText(list, 1, R.id.not_title));
        assertEquals("We opened", rowText(list, 1, R.id.not_content));

        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_layout_not);
        // Set to refreshing first so awaitAnswer waits for the spinner to turn off after this
        // fetch.
        swipe.setRefreshing(true);
        TestUtil.pullToRefresh(swipe);
        awaitAnswer(requests, 2, main);
        // Still two rows and a count of two: a refresh replaces the list rather than appending to
        // it.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, NotificationsFragment.mNotNum);
    }

    @Test
    public void serverErrorAndRejectedAnswerKeepTheList() throws Exception {
        MainActivity main = openFromNotification();
        awaitAnswer(requests, 1, main);
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_layout_not);
        RecyclerView list = main.findViewById(R.id.recycler_view_not);

        // An answer without "notifications" is rejected by JSONParser.
        body.set("{\"error\":\"no key\"}");
        swipe.setRefreshing(true);
        TestUtil.pullToRefresh(swipe);
        awaitAnswer(requests, 2, main);
        // The rejected answer leaves the old rows and shows no message.
        assertEquals(2, list.getAdapter().getItemCount());
        assertNull(snackbar(main));

        // A 500 status reaches the error path: a snackbar with error_load_posts and the spinner
        // stopped, with the rows kept.
        status.set(500);
        swipe.setRefreshing(true);
        TestUtil.pullToRefresh(swipe);
        TestUtil.waitFor(() -> snackbar(main) != null);
        assertEquals(main.getString(R.string.error_load_posts), snackbar(main));
        assertFalse(swipe.isRefreshing());
        assertEquals(2, list.getAdapter().getItemCount());

        // Leaving the screen before a failing fetch answers does not crash the app.
        NotificationsFragment.notList.clear();
        // Created and started only, with the static list cleared so the screen begins a fresh
        // fetch while the status is still 500.
        MainActivity left = fromNotification().create().start().get();
        final View progress = left.findViewById(R.id.progressBar_loading_not);
        left.onBackPressed();
        left.getSupportFragmentManager().executePendingTransactions();
        assertEquals(MainActivity.MAIN_FRAGMENT, left.getSupportFragmentManager().findFragmentById(R.id.fragment_place).getTag());
        // Passes once the late error answer hides the progress bar of the screen already left.
        TestUtil.waitFor(() -> progress.getVisibility() != View.VISIBLE);
    }

    @Test
    public void tapOpensDialogWithEntryAndCloseClosesIt() throws Exception {
        MainActivity main = openFromNotification();
        awaitAnswer(requests, 1, main);
        RecyclerView list = main.findViewById(R.id.recycler_view_not);
        // Tapping row 1 opens a dialog for the second entry.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("We opened", ((TextView) dialog.findViewById(R.id.contentNot)).getText().toString());
        ArrayList<View> titles = new ArrayList<>();
        // findViewsWithText matches any view containing the text, ignoring case, so each match is
        // compared exactly.
        dialog.getWindow().getDecorView().findViewsWithText(titles, "Open", View.FIND_VIEWS_WITH_TEXT);
        boolean titled = false;
        for (View title : titles)
            titled |= "Open".equals(((TextView) title).getText().toString());
        assertTrue(titled);
        dialog.findViewById(R.id.close).performClick();
        // Idling lets the dismiss take effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pushBroadcastStartsServiceUnlessTurnedOff() throws Exception {
        // A push broadcast as the platform delivers it, addressed to this package.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver answers by starting NotificationService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        // The device stays awake until the service has its answer.
        final PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock != null && lock.isHeld());
        // Robolectric does not run started services, so the service is built and given a start
        // command here.
        Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
        TestUtil.waitFor(() -> !lock.isHeld());

        // commit writes synchronously, so the receiver sees the flag off on the next broadcast.
        app.getSharedPreferences("NotPref", Context.MODE_PRIVATE).edit().putBoolean("NotKey", false).commit();
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        // With NotKey false, no service is started.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void serviceAlertsNewestEntryOnlyWhenCountGrows() throws Exception {
        // check() holds the choice read by the last MainActivity start: on by default.
        Robolectric.setupActivity(MainActivity.class);
        // A count of 1 makes the two served entries count as growth.
        NotificationsFragment.mNotNum = 1;
        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        // Exactly one alert once the answer is handled.
        TestUtil.waitFor(() -> shadowOf(manager).size() == 1);
        Notification alert = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Sale", alert.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("All week", alert.extras.getString(Notification.EXTRA_TEXT));
        // The service records the new count.
        assertEquals(2, NotificationsFragment.mNotNum);
        // getSavedIntent gives the intent inside the alert's PendingIntent.
        Intent open = shadowOf(alert.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("OpenFromNotification", open.getStringExtra("OpenFromNotification"));

        // The same two entries again: no new count, no alert.
        manager.cancelAll();
        // A second start command on the same service, with start id 2.
        service.startCommand(0, 2);
        TestUtil.waitFor(() -> requests.get() == 2);
        // An absence cannot be awaited, so the main looper is idled for one second to let any late
        // answer post an alert before checking.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(0, shadowOf(manager).size());
    }
}
