/*
 * Robolectric tests that drive a started MainActivity as a user would: opening the drawer and
 * tapping its rows, pressing Back, and flipping the notifications switch. They then check the
 * toolbar title, the tag of the fragment in fragment_place, started or stopped services, and saved
 * preferences. setUp runs before each test and must set Const.NOTIFICATION_URL before the activity
 * starts, since that static value is read by the fetch. The helpers share the activity and its
 * drawer, and tapDrawerRow always ends with settle so the drawer's close animation finishes before
 * assertions.
 */
package com.cydelia.mybusinessapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelia.mybusinessapp.App.MainActivity;
import com.cydelia.mybusinessapp.Service.NotificationService;
import com.cydelia.mybusinessapp.Utils.Const;
import com.cydelia.mybusinessapp.Utils.DividerItemDecoration;
import com.onesignal.OneSignal;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;
    private DrawerLayout drawer;

    @Before
    public void setUp() {
        // Nothing listens here: the Notifications screen's fetch fails at once.
        Const.NOTIFICATION_URL = "http://127.0.0.1:1/app/one-signal-api.php";
        // setupActivity takes the activity through create, start and resume and makes it visible,
        // so the drawer list is laid out and its holders exist.
        main = Robolectric.setupActivity(MainActivity.class);
        drawer = main.findViewById(R.id.drawer_layout);
    }

    private RecyclerView.ViewHolder drawerRow(int position) {
        RecyclerView list = main.findViewById(R.id.drawerRecyclerView);
        // Gives null for a row that is not laid out.
        return list.findViewHolderForAdapterPosition(position);
    }

    private void tapDrawerRow(int position) {
        // Opened without animation so the tap lands on an open drawer; the tap's own close
        // animates, hence settle.
        drawer.openDrawer(GravityCompat.START, false);
        drawerRow(position).itemView.performClick();
        settle();
    }

    /** Runs the drawer's animation to its end: Robolectric draws no frames, which would step it. */
    private void settle() {
        // Twenty steps of 50 ms advance one second of main-looper time, with computeScroll after
        // each step moving the drawer's scroller.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    private String title() {
        return ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private String shownTag() {
        // Screens are told apart by the tag they were added with.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_place).getTag();
    }

    @Test
    public void navigationIconOpensDrawerWhoseRowsShowScreens() {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The navigation icon is found by type among the toolbar's children.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton)
                toolbar.getChildAt(i).performClick();
        settle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        View header = drawerRow(0).itemView;
        // getCreatedFromResId names the resource a drawable was loaded from, so icons are checked
        // by id rather than by pixels.
        assertEquals(R.drawable.header, shadowOf(((ImageView) header.findViewById(R.id.drawer_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(Const.logo_drawer, shadowOf(((ImageView) header.findViewById(R.id.drawer_logo)).getDrawable()).getCreatedFromResId());
        String[] titles = {Const.Item1, Const.Item2, Const.Item3, Const.Item4, Const.Item5};
        int[] icons = {Const.Icon1, Const.Icon2, Const.Icon3, Const.Icon4, Const.Icon5};
        // Row i uses index i - 1 because row 0 is the header.
        for (int i = 1; i <= 5; i++) {
            View row = drawerRow(i).itemView;
            assertEquals(titles[i - 1], ((TextView) row.findViewById(R.id.drawer_title)).getText().toString());
            assertEquals(icons[i - 1], shadowOf(((ImageView) row.findViewById(R.id.drawer_icon)).getDrawable()).getCreatedFromResId());
        }

        String[] tags = {MainActivity.MAIN_FRAGMENT, MainActivity.NOTIFICATION_FRAGMENT,
                MainActivity.ABOUT_FRAGMENT, MainActivity.CONTACT_FRAGMENT};
        // Row 5 shares and opens no fragment, so only rows 1 to 4 appear. Row 1 comes last so the
        // return to home is checked after leaving it.
        for (int position : new int[]{2, 3, 4, 1}) {
            tapDrawerRow(position);
            assertEquals(titles[position - 1], title());
            assertEquals(tags[position - 1], shownTag());
            // Each row tap also closes the drawer.
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
    }

    @Test
    public void shareRowSendsStoreLink() {
        tapDrawerRow(5);
        // The send intent itself is started, not wrapped in a chooser, since its action is
        // ACTION_SEND.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Expected text: the app name, a newline, then the store page for this package.
        assertEquals(main.getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id=com.cydelia.mybusinessapp",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutShowsConfiguredCompany() {
        tapDrawerRow(3);
        assertEquals(Const.About_As_Logo, shadowOf(((ImageView) main.findViewById(R.id.About_Logo)).getDrawable()).getCreatedFromResId());
        assertEquals(Const.COMPANY_NAME, ((TextView) main.findViewById(R.id.About_Name)).getText().toString());
        assertEquals(Const.ABOUT_CONTENT, ((TextView) main.findViewById(R.id.About_Content)).getText().toString());
    }

    @Test
    public void contactShowsFiveRowsAndNoteWithDividers() {
        tapDrawerRow(4);
        RecyclerView list = main.findViewById(R.id.Contact_RecyclerView);
        // Laid out by hand at 480 by 4000 pixels, tall enough that all six rows get holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Five contact rows plus a final note row with its own layout.
        assertEquals(6, list.getAdapter().getItemCount());
        String[] titles = {Const.Contact_Us_Title1, Const.Contact_Us_Title2, Const.Contact_Us_Title3, Const.Contact_Us_Title4, Const.Contact_Us_Title5};
        String[] contents = {Const.Contact_Us_Content1, Const.Contact_Us_Content2, Const.Contact_Us_Content3, Const.Contact_Us_Content4, Const.Contact_Us_Content5};
        int[] icons = {Const.Contact_Us_Icon1, Const.Contact_Us_Icon2, Const.Contact_Us_Icon3, Const.Contact_Us_Icon4, Const.Contact_Us_Icon5};
        for (int i = 0; i < 5; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.Contact_Title)).getText().toString());
            assertEquals(contents[i], ((TextView) row.findViewById(R.id.Contact_Content)).getText().toString());
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.Contact_Icon)).getDrawable()).getCreatedFromResId());
        }
        View note = list.findViewHolderForAdapterPosition(5).itemView;
        assertEquals(Const.Contact_Us_Title6, ((TextView) note.findViewById(R.id.textView_Title_Note)).getText().toString());
        assertEquals(Const.Contact_Us_Content6, ((TextView) note.findViewById(R.id.textView_Content_Note)).getText().toString());

        assertEquals(1, list.getItemDecorationCount());
        assertTrue(list.getItemDecorationAt(0) instanceof DividerItemDecoration);
        // Each row leaves room below it for the divider's height.
        Rect offsets = new Rect();
        // The note row is passed, but the offsets depend only on the drawable's height.
        list.getItemDecorationAt(0).getItemOffsets(offsets, note, list, new RecyclerView.State());
        assertEquals(main.getResources().getDrawable(R.drawable.divider).getIntrinsicHeight(), offsets.bottom);
        // Guards against a zero-height divider, which would make the equality above pass
        // trivially.
        assertTrue(offsets.bottom > 0);
    }

    @Test
    public void backClosesDrawerReturnsHomeThenLeavesOnSecondPress() {
        // The first Back only closes the open drawer.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        tapDrawerRow(3);
        // From any other screen, Back returns home without finishing.
        main.onBackPressed();
        settle();
        assertEquals(MainActivity.MAIN_FRAGMENT, shownTag());
        assertEquals(Const.Item1, title());
        assertFalse(main.isFinishing());

        // With page history, Back steps back in the page and does not count toward leaving.
        WebView web = main.findViewById(R.id.main_WebView);
        // Two entries, so the page can go back.
        shadowOf(web).pushEntryToHistory(Const.URL_TO_LOAD);
        shadowOf(web).pushEntryToHistory("file:///android_asset/html/index.html#more");
        main.onBackPressed();
        settle();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertNull(main.getWindow().getDecorView().findViewById(R.id.snackbar_text));

        // Now Back counts toward leaving: this press shows the exit message and the activity
        // stays.
        main.onBackPressed();
        settle();
        TextView snack = main.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertEquals(main.getString(R.string.exit_msg), snack.getText().toString());
        assertFalse(main.isFinishing());
        // No time passes between the two presses; the second one finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void notificationSwitchSavesChoiceForNextStart() {
        Context app = RuntimeEnvironment.getApplication();
        // NotPref's NotKey is the flag the push receiver reads; checkpref in the activity's own
        // preferences is the choice check() returns after the next start.
        SharedPreferences notPref = app.getSharedPreferences("NotPref", Context.MODE_PRIVATE);
        ComponentName service = new ComponentName(app, NotificationService.class);
        // Starting the activity with notifications on starts the service.
        assertEquals(service, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent());
        assertTrue(OneSignal.isSubscribed());
        SwitchCompat toggle = drawerRow(0).itemView.findViewById(R.id.drawer_switch);
        assertTrue(toggle.isChecked());

        // The service runs, as it would on a device after the start above.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = service;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // Fires the header switch's listener; the asserts below show it saves both flags as false,
        // stops the service and unsubscribes.
        toggle.setChecked(false);
        // Defaults opposite to the expected value make a missing key fail.
        assertFalse(main.getPreferences(Context.MODE_PRIVATE).getBoolean("checkpref", true));
        assertFalse(notPref.getBoolean("NotKey", true));
        assertEquals(service, shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent());
        assertFalse(OneSignal.isSubscribed());

        // A fresh start reads the saved choice into check() and binds the switch from it.
        MainActivity next = Robolectric.setupActivity(MainActivity.class);
        assertFalse(MainActivity.check());
        RecyclerView list = next.findViewById(R.id.drawerRecyclerView);
        toggle = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.drawer_switch);
        assertFalse(toggle.isChecked());
        assertFalse(OneSignal.isSubscribed());

        // With no service listed as running, turning notifications back on is expected to start
        // it.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.<ActivityManager.RunningServiceInfo>emptyList());
        toggle.setChecked(true);
        assertTrue(next.getPreferences(Context.MODE_PRIVATE).getBoolean("checkpref", false));
        assertTrue(notPref.getBoolean("NotKey", false));
        assertEquals(service, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent());
        assertTrue(OneSignal.isSubscribed());
    }
}
