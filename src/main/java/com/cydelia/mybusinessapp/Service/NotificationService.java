/*
 * Each start queues a GET through AppController's shared Volley queue and returns at once; the
 * answer arrives in one of two listeners on the main thread. The success listener parses the body
 * and compares its size with the static NotificationsFragment.mNotNum shared with the list screen.
 * It also reads MainActivity.check() for the user's choice before building an alert that reopens
 * MainActivity.
 */
package com.cydelia.mybusinessapp.Service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cydelia.mybusinessapp.App.AppController;
import com.cydelia.mybusinessapp.App.MainActivity;
import com.cydelia.mybusinessapp.Fragment.NotificationsFragment;
import com.cydelia.mybusinessapp.Models.Notifications;
import com.cydelia.mybusinessapp.R;
import com.cydelia.mybusinessapp.Receiver.NotificationDataReceiver;
import com.cydelia.mybusinessapp.Utils.Const;
import com.cydelia.mybusinessapp.Utils.JSONParser;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the notification list on each start. When it has grown past the count last seen and
 * notifications are on, posts the newest entry and records the new count. Each answer releases the
 * wake lock that NotificationDataReceiver took for the start.
 */
public class NotificationService extends Service {
    /**
     * Also used as the request tag and as the notification channel id.
     */
    private static final String TAG = "NotificationService";
    /**
     * A fixed id makes each new alert replace the previous one rather than stack.
     */
    private static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                Const.NOTIFICATION_URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                ArrayList<Notifications> list = JSONParser.parseNotifications(jsonObject);
                // Example: with mNotNum at 1 and two entries, the service posts an alert for entry
                // 0 and sets mNotNum to 2. The same two entries next time give 2 > 2, which is
                // false, so nothing is posted. While notifications are off the count is not
                // advanced, so the first start after turning them on alerts on any growth from
                // meanwhile.
                if (list != null && list.size() > NotificationsFragment.mNotNum && MainActivity.check()) {
                    NotificationsFragment.mNotNum = list.size();
                    showNotification(list.get(0));
                }
                // Released on both paths; without it the wake lock taken by the receiver would
                // stay held.
                NotificationDataReceiver.completeWakefulIntent(intent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "----- Error: " + error.getMessage());
                NotificationDataReceiver.completeWakefulIntent(intent);
            }
        });
        AppController.getInstance().addToRequestQueue(request, TAG);
        // Not restarted if killed; the next broadcast starts it again.
        return START_NOT_STICKY;
    }

    /**
     * A tap opens MainActivity on the notifications list.
     */
    private void showNotification(Notifications notifications) {
        Intent open = new Intent(this, MainActivity.class);
        // The same extra that opens MainActivity on the notifications screen.
        open.putExtra("OpenFromNotification", "OpenFromNotification");
        // NEW_TASK is needed to start an activity from a service context; CLEAR_TOP reuses an
        // existing MainActivity and drops screens above it.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 is reused each time, and FLAG_UPDATE_CURRENT replaces the extras of any
        // pending intent already made.
        PendingIntent pending = PendingIntent.getActivity(this, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, TAG)
                .setSmallIcon(R.drawable.ic_menu_notification)
                .setContentTitle(notifications.getTitle())
                .setContentText(notifications.getContent())
                .setAutoCancel(true)
                .setContentIntent(pending);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
