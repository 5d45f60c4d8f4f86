/*
 * Turns a JSON object holding a "notifications" array into a list of Notifications, taking each
 * entry's English heading and content.
 */
package com.cydelia.mybusinessapp.Utils;

import android.util.Log;

import com.cydelia.mybusinessapp.Models.Notifications;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    private static final String TAG = "JSONParser";


    /*
         Parser Notifications Retrieving
         */
    public static ArrayList<Notifications> parseNotifications(JSONObject jobject) {

        ArrayList<Notifications> posts = new ArrayList<>();
        Notifications mNotifications ;

        try {
            JSONArray jarray = jobject.getJSONArray("notifications");

            for (int i = 0; i < jarray.length(); i++) {

                JSONObject object = jarray.getJSONObject(i);

                mNotifications = new Notifications();
                // A missing "en" key yields "N/A", but a missing "headings" or "contents" object
                // throws and aborts the whole parse.
                mNotifications.setTitle(object.getJSONObject("headings").optString("en","N/A"));
                mNotifications.setContent(object.getJSONObject("contents").optString("en","N/A"));

                posts.add(mNotifications);

            }

        } catch (JSONException e) {
            Log.d(TAG, "----------------- Json Exception");
            Log.d(TAG, e.getMessage());
            // Any parse error discards entries already read and returns null, whereas an empty
            // array returns an empty list.
            posts = null;
        }

        return posts;

    }







}
