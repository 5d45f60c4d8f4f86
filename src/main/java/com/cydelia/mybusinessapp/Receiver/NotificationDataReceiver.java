package com.cydelia.mybusinessapp.Receiver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.cydelia.mybusinessapp.Service.NotificationService;

/**
 * Starts NotificationService on each broadcast unless the user has turned notifications off. The
 * device stays awake until the service has its answer.
 */
public class NotificationDataReceiver extends WakefulBroadcastReceiver {

    protected static final String NotificationKey = "NotKey";
    protected Boolean RequestNotification ;

    @Override
    public void onReceive(Context context, Intent intent) {

        String MyPREFERENCES = "NotPref";
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Defaults to true, so notifications stay on until the "NotKey" preference is explicitly
        // saved as false.
        RequestNotification = sharedpreferences.getBoolean(NotificationKey,true);

        if (RequestNotification) {
            Intent service = new Intent(context, NotificationService.class);
            startWakefulService(context, service);
        }




    }
}
