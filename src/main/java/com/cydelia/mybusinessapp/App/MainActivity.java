/*
 * Hosts a single fragment container and swaps it among the main, notifications, about and contact
 * fragments in response to drawer clicks, back presses or a launch intent. A notification on/off
 * flag is stored as "checkpref" in the activity's private preferences and copied into the
 * "NotPref" file under NotificationKey. That flag also decides whether NotificationService runs
 * and whether the OneSignal subscription is on. A WebView registered through setWebView takes part
 * in back handling. Selecting a notification from the list opens a sized dialog showing its title
 * and content.
 */
package com.cydelia.mybusinessapp.App;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydelia.mybusinessapp.Adapter.DrawerAdapter;
import com.cydelia.mybusinessapp.Fragment.AboutFragment;
import com.cydelia.mybusinessapp.Fragment.ContactFragment;
import com.cydelia.mybusinessapp.Fragment.MainFragment;
import com.cydelia.mybusinessapp.Fragment.NotificationsFragment;
import com.cydelia.mybusinessapp.Models.DrawerItem;
import com.cydelia.mybusinessapp.Models.Notifications;
import com.cydelia.mybusinessapp.R;
import com.cydelia.mybusinessapp.Service.NotificationService;
import com.cydelia.mybusinessapp.Utils.Const;
import com.onesignal.OneSignal;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements NotificationsFragment.NotListListener{
    /**
     * These tags are given to each replace call, and onBackPressed reads the current fragment's
     * tag to decide whether to return to the main fragment.
     */
    public static final String MAIN_FRAGMENT ="MainFragment" ;
    public static final String NOTIFICATION_FRAGMENT = "NotificationsFragment";
    public static final String ABOUT_FRAGMENT ="AboutFragment" ,CONTACT_FRAGMENT ="ContactFragment";
    protected Boolean RequestNotification ;
    protected static final String NotificationKey = "NotKey";
    private FragmentManager fm = null;
    private WebView web;
    /**
     * Holds the time of the last exit prompt in milliseconds. A second back press within
     * TIME_INTERVAL of it closes the activity.
     */
    private long mBackPressed;
    private static final int TIME_INTERVAL = 2000;
    private ArrayList<DrawerItem> mDrawerItemList;
    private RecyclerView Drawer_RecyclerView;
    private MainFragment mf;
    private NotificationsFragment nf;
    private AboutFragment af;
    private ContactFragment cf;
    private Typeface RM;
    private Typeface RL;
    Button close;
    TextView ToolbarTitle;
    DrawerLayout drawer;
    ScrollView scroll;
    SharedPreferences preferences ;
    float dpHeight,dpWidth;
    /**
     * This is loaded from "checkpref" in onCreate and returned by check(). The drawer switch
     * writes the preference without touching this field, so check() reports the value read at the
     * last onCreate.
     */
    private static boolean checkswitch = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        ToolbarTitle = toolbar.findViewById(R.id.toolbar_title);

        // This activity-private preference file is separate from the "NotPref" file written below.
        preferences=getPreferences(MODE_PRIVATE);
        RM = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        RL = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        setTitle("");
        // The default is true, so notifications start enabled when nothing has been saved yet.
        checkswitch =preferences.getBoolean("checkpref",true);
        // Both branches write the same flag to "NotPref", then bring the service and the OneSignal
        // subscription into line with it. The drawer switch listener repeats these same steps.
        if(checkswitch) {
            //request Notification
            RequestNotification = true;
            String MyPREFERENCES = "NotPref";
            SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES,MODE_PRIVATE);
            SharedPreferences.Editor editor1 = sharedpreferences.edit();
            editor1.putBoolean(NotificationKey,RequestNotification );
            editor1.apply();

            //Start Notification Service
            if(!isMyServiceRunning(NotificationService.class)){
                Intent i = new Intent(this, NotificationService.class);
                startService(i);}
            OneSignal.setSubscription(true);

        }
        else {
            RequestNotification = false;
            String MyPREFERENCES = "NotPref";
            SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES,MODE_PRIVATE);
            SharedPreferences.Editor editor1 = sharedpreferences.edit();
            editor1.putBoolean(NotificationKey,RequestNotification);
            editor1.apply();

            if(isMyServiceRunning(NotificationService.class)) {
                Intent i = new Intent(this, NotificationService.class);
                stopService(i);}

            OneSignal.setSubscription(false);

        }
        //Fragment Manage
        fm = getSupportFragmentManager();
        // Each fragment is created once here and reused by every later replace, including the ones
        // made from the drawer and from onBackPressed.
        mf = new MainFragment();
        nf = new NotificationsFragment();
        af=new AboutFragment();
        cf=new ContactFragment();

        // Drawer Manage
        initDrawer();

        //Start Activity
        String OpenFromNotification = null;
        Bundle args = getIntent().getExtras();
        if(args != null)
            if(!args.isEmpty())
                OpenFromNotification = args.getString("OpenFromNotification");
        // A launch whose extras carry the string "OpenFromNotification" opens straight to the
        // notifications fragment. Any other launch, or one with no extras, opens the main
        // fragment.
        if(OpenFromNotification != null && OpenFromNotification.equals("OpenFromNotification")){

            ToolbarTitle.setText(Const.Item2);
            ToolbarTitle.setTypeface(RL);
            // The static notification list is emptied before the fragment is shown, the same as on
            // the drawer path.
            NotificationsFragment.notList.clear();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragment_place,nf,NOTIFICATION_FRAGMENT);
            ft.commit();

        }else{

            ToolbarTitle.setText(Const.Item1);
            ToolbarTitle.setTypeface(RL);
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragment_place,mf,MAIN_FRAGMENT);
            ft.commit();

        }

        // Navigation Icon
        ActionBarDrawerToggle toggle =
                new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // With the toggle's indicator turned off, the toolbar shows the custom icon below. Because
        // of that, the click listener further down has to open the drawer itself.
        toggle.setDrawerIndicatorEnabled(false);
        Drawable navigationIcon;
        // On API 23 and above the icon and color come through ContextCompat. Older versions use
        // the Resources getters directly.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_menu_left);
            navigationIcon.setColorFilter(ContextCompat.getColor(this, R.color.Toolbar_NavigationIcon_Color), PorterDuff.Mode.MULTIPLY);
        } else {
            navigationIcon = getResources().getDrawable(R.drawable.ic_menu_left);
            navigationIcon.setColorFilter(getResources().getColor(R.color.Toolbar_NavigationIcon_Color), PorterDuff.Mode.MULTIPLY);
        }
        toolbar.setNavigationIcon(navigationIcon);

        //Drawer
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        drawer.addDrawerListener(toggle);
        // syncState aligns the toggle with the drawer's current open or closed state after it is
        // registered as a listener.
        toggle.syncState();

    }
    /**
     * onBackPressed calls canGoBack on this view whenever the main fragment is showing, so it must
     * be set before that happens.
     */
    public void setWebView(WebView web){
        this.web=web;
    }
    @Override
    public void onBackPressed() {
        // The checks run in a fixed order: close an open drawer, then return any other fragment to
        // the main one, then step back through the WebView history, and finally use the two-press
        // exit.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        Fragment fragment_byID =  fm.findFragmentById(R.id.fragment_place);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);}
        else {
            if (!fragment_byID.getTag().equals(MAIN_FRAGMENT)) {
                ToolbarTitle.setText(Const.Item1);
                ToolbarTitle.setTypeface(RL);
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.fragment_place, mf, MAIN_FRAGMENT);
                ft.commit();
            } else {
                // A press that goes back in the page does not count toward the exit check below.
                if (web.canGoBack())
                    web.goBack();
                else if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis())
                    super.onBackPressed();
                else {

                    Snackbar snackbar = Snackbar.make(drawer, R.string.exit_msg, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        snackBarView.setBackgroundColor(ContextCompat.getColor(this,R.color.colorPrimary));}
                    else{
                        snackBarView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    }
                    TextView textView = snackBarView.findViewById(R.id.snackbar_text);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        // The two-argument getColorStateList with a theme exists only from API 23,
                        // so older versions use getColor.
                        textView.setTextColor(getResources().getColorStateList(R.color.SnackBar_Text_Color, null));}
                    else {
                       textView.setTextColor(getResources().getColor(R.color.SnackBar_Text_Color));}
                    textView.setGravity(Gravity.CENTER);
                    textView.setTypeface(RM);
                    snackbar.show();
                    // Only a press that shows the prompt records a time, so the exit window is
                    // always measured from the last prompt.
                    mBackPressed = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * Index 0 is a header with only an icon, and indices 1 to 5 hold the five entries. The click
     * listener below relies on these positions.
     */
    private void initDrawer() {
        mDrawerItemList = new ArrayList<>();
        DrawerItem item_title = new DrawerItem();
        item_title.setIcon(R.drawable.header);
        mDrawerItemList.add(item_title);

        DrawerItem item = new DrawerItem();
        item.setIcon(Const.Icon1);
        item.setTitle(Const.Item1);
        mDrawerItemList.add(item);
        DrawerItem item1 = new DrawerItem();
        item1.setIcon(Const.Icon2);
        item1.setTitle(Const.Item2);
        mDrawerItemList.add(item1);
        DrawerItem item2 = new DrawerItem();
        item2.setIcon(Const.Icon3);
        item2.setTitle(Const.Item3);
        mDrawerItemList.add(item2);
        DrawerItem item3 = new DrawerItem();
        item3.setIcon(Const.Icon4);
        item3.setTitle(Const.Item4);
        mDrawerItemList.add(item3);
        DrawerItem item4 = new DrawerItem();
        item4.setIcon(Const.Icon5);
        item4.setTitle(Const.Item5);
        mDrawerItemList.add(item4);
        Drawer_RecyclerView=findViewById(R.id.drawerRecyclerView);
        DrawerAdapter adapter = new DrawerAdapter(mDrawerItemList);
        Drawer_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        Drawer_RecyclerView.setAdapter(adapter);
        // The switch persists its state to "checkpref", mirrors it into "NotPref", and starts or
        // stops the service and the OneSignal subscription, the same way onCreate does.
        adapter.setOnPositionSelectListener(new DrawerAdapter.OnPositionChangedListener() {
            // This is the same activity-private file that onCreate reads "checkpref" from.
            SharedPreferences preferences=getPreferences(MODE_PRIVATE);
            @Override
            public void onPositionChanged(CompoundButton buttonView,boolean isChecked) {
                if (isChecked){
                    SharedPreferences.Editor editor=preferences.edit();
                    editor.putBoolean("checkpref",true);
                    editor.apply();
                    //request Notification
                    RequestNotification = true;
                    String MyPREFERENCES = "NotPref";
                    SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES,MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = sharedpreferences.edit();
                    editor1.putBoolean(NotificationKey,RequestNotification );
                    editor1.apply();

                    //Start Notification Service
                    if(!isMyServiceRunning(NotificationService.class)){
                        Intent i = new Intent(MainActivity.this, NotificationService.class);
                        startService(i);}
                    OneSignal.setSubscription(true);

                }
                else{
                    SharedPreferences.Editor editor=preferences.edit();
                    editor.putBoolean("checkpref",false);
                    editor.apply();

                    RequestNotification = false;
                    String MyPREFERENCES = "NotPref";
                    SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES,MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = sharedpreferences.edit();
                    editor1.putBoolean(NotificationKey,RequestNotification);
                    editor1.apply();
                    if(isMyServiceRunning(NotificationService.class)) {
                        Intent i = new Intent(MainActivity.this, NotificationService.class);
                        stopService(i);}
                    OneSignal.setSubscription(false);
                }

            }
        });
        adapter.setOnItemClickListener(new DrawerAdapter.OnItemSelecteListener() {
            @Override
            public void onItemSelected(View v, int position) {
                // Positions 1 to 4 replace the container with the matching fragment and set the
                // toolbar title from Const.
                if (position == 1){
                    ToolbarTitle.setText(Const.Item1);
                    ToolbarTitle.setTypeface(RL);
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.fragment_place,mf,MAIN_FRAGMENT);
                    ft.commit();}
                else if (position == 2){
                    NotificationsFragment.notList.clear();
                    ToolbarTitle.setText(Const.Item2);
                    ToolbarTitle.setTypeface(RL);
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.fragment_place,nf,NOTIFICATION_FRAGMENT);
                    ft.commit();}
                else if (position == 3){
                    ToolbarTitle.setText(Const.Item3);
                    ToolbarTitle.setTypeface(RL);
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.fragment_place,af,ABOUT_FRAGMENT);
                    ft.commit();}
                else if (position == 4){
                    ToolbarTitle.setText(Const.Item4);
                    ToolbarTitle.setTypeface(RL);
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.fragment_place,cf,CONTACT_FRAGMENT);
                    ft.commit();}
                else if(position == 5){
                    // The share text is the app name, a newline, and a Play Store link built from
                    // this app's package name.
                    final String appPackageName = getPackageName();
                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                    String url = "https://play.google.com/store/apps/details?id=" + appPackageName;
                    String title = getString(R.string.app_name);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_TEXT, title + "\n" + url);
                    startActivity(i);

                }
                // The drawer closes after every click, including a click on the header at position
                // 0, which has no branch.
                drawer.closeDrawer(Gravity.START);
            }
        });

    }
    /**
     * Builds the notification dialog: a custom centered title view, the content in a scroll view,
     * and a close button that cancels the dialog.
     */
    @Override
    public void onNotSelected(Notifications notifications) {

        AlertDialog.Builder ab =new AlertDialog.Builder(this,R.style.MyDialogTheme);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v= inflater.inflate(R.layout.popup_not,null);
        scroll=v.findViewById(R.id.scroll);
        TextView notContent1 = v.findViewById(R.id.contentNot);
        close = v.findViewById(R.id.close);
        close.setTypeface(RM);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int pxWidth = displayMetrics.widthPixels;
        // Dividing pixels by density gives the screen size in dp. convertDpToPixel then turns that
        // back into pixels.
        dpWidth = pxWidth / displayMetrics.density;
        int pxHeight = displayMetrics.heightPixels;
         dpHeight = pxHeight / displayMetrics.density;

        // convertDpToPixel multiplies by densityDpi/160, which undoes the division above and gives
        // roughly the pixel height again. Example: a 1920 px tall screen gives a scroll height of
        // about 1920/1.56 ≈ 1230 px.
        scroll.getLayoutParams().height= (int) ((int) convertDpToPixel(dpHeight)/1.56);

        // Example: on a 1080 by 1920 px screen the dialog comes to about 1028 px wide and 1600 px
        // tall. The inner int cast drops any fraction before the division.
        int h= (int) ((int) convertDpToPixel(dpHeight)/1.20);
        int w= (int) ((int) convertDpToPixel(dpWidth)/1.05);

        ab.setView(v);

        TextView title = new TextView(this);
        title.setText(notifications.getTitle());
        title.setPadding(10, 20, 10, 20);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(20);
        title.setTypeface(RM);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            title.setTextColor(getResources().getColorStateList(R.color.Notification_Title_Color, null));}
        else {
            title.setTextColor(getResources().getColorStateList(R.color.Notification_Title_Color));}
        ab.setCustomTitle(title);
        notContent1.setText(notifications.getContent());
        notContent1.setTypeface(RL);
        final AlertDialog ad = ab.show();
        // The window size is set after show(), once the dialog's window exists.
        ad.getWindow().setLayout(w,h);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ad.cancel();
            }
        });
        ab.create();
    }
    /**
     * Example: 100 dp at 480 dpi gives 100 × 480/160 = 300 px.
     */
    public float convertDpToPixel(float dp){
        Resources resources = this.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }
    public static boolean check(){
        return checkswitch;
    }

    /**
     * Scans every running service that ActivityManager reports and matches on the fully qualified
     * class name. It returns false if none match.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
