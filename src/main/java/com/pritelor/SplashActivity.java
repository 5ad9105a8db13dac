package com.pritelor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

public class SplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds before the splash hands over to the login screen; 5000 ms is five
     * seconds.
     */
    private final int SPLASH_DISPLAY_LENGTH = 5000;
    public static String TAG = SplashActivity.class.getSimpleName();

    ImageView imageView_Splash;
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        init();

        Picasso.get().load(R.drawable.logo)
                .into(imageView_Splash);

        /* New Handler to start the Login-Activity
         * and close this Splash-Screen after some seconds.*/
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                /* Create an Intent that will start the Login-Activity. */
                Intent mainIntent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(mainIntent);
                // Finishing removes the splash from the back stack, so Back on the login screen
                // does not return here.
                finish();
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    private void init() {
        imageView_Splash = findViewById(R.id.imageView_Splash);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before the five seconds pass opens nothing afterwards.
        mHandler.removeCallbacksAndMessages(null);
    }

}
