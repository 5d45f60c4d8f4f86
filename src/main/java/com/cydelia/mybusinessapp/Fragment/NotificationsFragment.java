/*
 * Fetches a notification list as JSON over Volley and parses it through JSONParser into a static
 * list shared by all instances. The list is shown in a RecyclerView with pull-to-refresh.
 * onActivityCreated calls loadFirstPage, which requests data only when the shared list is empty,
 * and each swipe calls loadNotifications directly. Row taps go to the host activity, which
 * onAttach requires to implement NotListListener.
 */
package com.cydelia.mybusinessapp.Fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cydelia.mybusinessapp.Adapter.NotificationsAdapter;
import com.cydelia.mybusinessapp.App.AppController;
import com.cydelia.mybusinessapp.Models.Notifications;
import com.cydelia.mybusinessapp.R;
import com.cydelia.mybusinessapp.Utils.Const;
import com.cydelia.mybusinessapp.Utils.JSONParser;

import java.util.ArrayList;

import org.json.JSONObject;

public  class   NotificationsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Argument keys read in onCreate; when a key is absent, mCatId defaults to -1 and mQuery to
     * empty.
     */
    protected static final String QUERY = "query";
    protected static final String CAT_ID = "id";
    /**
     * Serves both as the log tag and as the tag attached to the Volley request when it is queued.
     */
    private static final String TAG = "PageFragment";

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mProgressLoading;
    private RecyclerView mRecyclerView;
    private NotificationsAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private NotListListener mListener;
    /**
     * Static, so it outlives any one fragment. It is set to the list size after every successful
     * response, including one whose parse returned null.
     */
    public static int mNotNum;

    private int mVisibleItemCount;
    private int mPastVisibleItems;

    private boolean isLoading = false;

    private int mCatId;
    private String mQuery = "";

    /**
     * Static, so fetched items survive fragment recreation; loadFirstPage uses its emptiness to
     * decide whether to fetch.
     */
    public static ArrayList<Notifications> notList = new ArrayList<Notifications>();

    Typeface RL;
    Typeface RM;
    Activity activity;

    /**
     * Implemented by the host activity and checked in onAttach; it receives the Notifications item
     * behind a tapped row.
     */
    public interface NotListListener {
        public void onNotSelected(Notifications nt);
    }

    public NotificationsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mCatId = getArguments().getInt(CAT_ID, -1);
            mQuery = getArguments().getString(QUERY, "");
        }
        // Loading the fonts needs the activity's assets, so the activity is captured first; RM
        // later styles the Snackbar text.
        activity = getActivity();
        // Get custom fonts From Assets
        RL = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Light.ttf");
        RM = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Medium.ttf");

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the progress bar and RecyclerView that loadFirstPage and
        // loadNotifications touch already exist.
        loadFirstPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.notification_fragment, container, false);
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout_not);
        mProgressLoading = rootView.findViewById(R.id.progressBar_loading_not);
        mRecyclerView = rootView.findViewById(R.id.recycler_view_not);
        mLayoutManager = new LinearLayoutManager(getActivity());

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        // The click callback reads mListener when a row is tapped; onAttach has set it by then,
        // since attachment comes before view creation.
        mAdapter = new NotificationsAdapter(notList, new NotificationsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Notifications notifications) {
                mListener.onNotSelected(notifications);
            }
        });

        mProgressLoading.setVisibility(View.INVISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recomputed on each scroll event: the number of rows currently laid out and the
                // adapter position of the topmost visible one.
                mVisibleItemCount = mLayoutManager.getChildCount();
                mPastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
            }
        });

        return rootView;
    }


    private void loadNotifications() {
        isLoading = true;
        String url = Const.NOTIFICATION_URL;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Clearing before addAll replaces the list, so repeated refreshes do not duplicate
                // items. mNotNum mirrors the new size. A rejected answer keeps the current list.
                ArrayList<Notifications> parsed = JSONParser.parseNotifications(jsonObject);
                if (parsed != null) {
                    notList.clear();
                    notList.addAll(parsed);
                }
                mNotNum = notList.size();
                Log.d(TAG, "Number of posts: " + mNotNum);
                mAdapter.notifyDataSetChanged();
                isLoading = false;
                mSwipeRefreshLayout.setRefreshing(false);
                mProgressLoading.setVisibility(View.INVISIBLE);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the loading flag and both spinners are cleared first, so the user can
                // swipe again; the list stays unchanged.
                isLoading = false;
                mProgressLoading.setVisibility(View.INVISIBLE);
                mSwipeRefreshLayout.setRefreshing(false);
                error.printStackTrace();
                Log.d(TAG, "----- Error: " + error.getMessage());
                Snackbar snackbar = Snackbar
                        .make(mRecyclerView, R.string.error_load_posts, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                // From API 23 the ContextCompat color lookup is used; older versions fall back to
                // the Resources getColor overload without a theme.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    snackBarView.setBackgroundColor(ContextCompat.getColor(activity
                            , R.color.colorPrimary));
                } else {
                    snackBarView.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
                }
                TextView textView = snackBarView.findViewById(R.id.snackbar_text);
                // The getColorStateList overload that takes a theme exists only from API 23, hence
                // the same version split for the text color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    textView.setTextColor((activity.getResources()
                            .getColorStateList(R.color.SnackBar_Text_Color, null)));
                } else {
                    textView.setTextColor((activity.getResources()
                            .getColor(R.color.SnackBar_Text_Color)));
                }
                textView.setGravity(Gravity.CENTER);
                textView.setTypeface(RM);
                snackbar.show();
            }

        });
        // Sets a 10000 ms initial timeout, one retry and a backoff multiplier of 1.0, so the retry
        // also gets 10000 ms and a failing request gives up after about 20 seconds.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }


    public void loadFirstPage() {
        // An empty shared list triggers a fetch with the progress bar visible; otherwise the items
        // already held are shown as they are and no request is made.
        if (notList.isEmpty()) {
            mProgressLoading.setVisibility(View.VISIBLE);
            loadNotifications();
        } else {
            mProgressLoading.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        loadNotifications();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails at attachment, rethrown with a message naming the activity, rather than
        // later at the first row tap.
        try {
            mListener = (NotListListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement NotListListener");
        }
    }

}
