package com.cydelia.mybusinessapp.App;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelia.mybusinessapp.R;
import com.cydelia.mybusinessapp.Utils.Const;

public class SplashActivity extends AppCompatActivity {
    private Typeface RL ;
    private TextView COPYRIGHT;
    private ImageView Logo;
    private View mDecorView;
    private Handler handel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        RL = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Light.ttf");
        COPYRIGHT = findViewById(R.id.CopyRight);
        Logo = findViewById(R.id.Logo);
        mDecorView = getWindow().getDecorView();
        Logo.setImageResource(Const.logo_Splash);
        COPYRIGHT.setTypeface(RL);
        COPYRIGHT.setText(Const.COPYRIGHT);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            Logo.setColorFilter(ContextCompat.getColor(this,R.color.Logo_Color));}
        else{
            // Before API 23 the color comes from Resources.getColor. Newer versions use
            // ContextCompat.
            Logo.setColorFilter(getResources().getColor(R.color.Logo_Color));}
        hideSystemUI();


        // The runnable is posted to this activity's Handler, so onDestroy can remove it by passing
        // null to clear all callbacks and messages.
        handel = new Handler();
        handel.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent loadSplash = new Intent(SplashActivity.this,MainActivity.class);
                startActivity(loadSplash);
               // Finishing here means pressing back in MainActivity does not return to the splash.
               finish();
            }
        },3000);
    }

    /**
     * A splash screen closed before the delay ends opens nothing later.
     */
    @Override
    protected void onDestroy() {
        handel.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    /**
     * The layout flags let content draw behind the system bars, and the hide flags remove the
     * status and navigation bars. IMMERSIVE keeps them hidden until the user swipes from an edge.
     */
    private void hideSystemUI() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

}
