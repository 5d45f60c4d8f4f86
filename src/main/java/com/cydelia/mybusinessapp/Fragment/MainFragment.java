/*
 * Loads a web page into an embedded WebView with JavaScript and DOM storage on and caching off,
 * and reloads it on a pull-to-refresh gesture. The first load in onCreateView and every refresh
 * both go through setWebView. MyWebViewClient stops the spinner, hides the progress bar and stores
 * the finished URL in the shared static Const.URL_TO_LOAD, so the next refresh targets the last
 * page reached. onStart hands the WebView to the host, which must be a MainActivity.
 */
package com.cydelia.mybusinessapp.Fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cydelia.mybusinessapp.App.MainActivity;
import com.cydelia.mybusinessapp.R;
import com.cydelia.mybusinessapp.Utils.Const;

/**
 * Shows the site from Const.URL_TO_LOAD in a WebView with pull-to-refresh.
 */
public class MainFragment extends Fragment {

    private WebView MainWebView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar pb;

    public MainFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_fragment, container, false);

        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        pb = rootView.findViewById(R.id.progress_Loading);
        MainWebView = rootView.findViewById(R.id.main_WebView);

        // The views found above must be assigned first, because setWebView uses pb and MainWebView
        // right away.
        setWebView();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setWebView();
            }
        });

        return rootView;
    }

    @Override
    public void onStart() {
        // After this the WebView is handed to the host. The cast throws ClassCastException if the
        // fragment sits in any other activity.
        super.onStart();
        ((MainActivity)getActivity()).setWebView(MainWebView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setWebView(){
        pb.setVisibility(View.VISIBLE);
        // A new client is attached on every call and replaces the previous one.
        MainWebView.setWebViewClient(new MyWebViewClient());
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            MainWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        }
        // LOAD_NO_CACHE fetches each load from the network, so a refresh shows current content
        // rather than a cached copy.
        MainWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        MainWebView.getSettings().setDomStorageEnabled(true);
        MainWebView.getSettings().setJavaScriptEnabled(true);
        MainWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        MainWebView.setVerticalScrollBarEnabled(true);
        MainWebView.setHorizontalScrollBarEnabled(false);
        MainWebView.loadUrl(Const.URL_TO_LOAD);

    }

    public class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            mSwipeRefreshLayout.setRefreshing(false);
            pb.setVisibility(View.GONE);
            // Remember the last loaded page so a refresh reloads it
            Const.URL_TO_LOAD = url;

            super.onPageFinished(view, url);
        }

    }
}
