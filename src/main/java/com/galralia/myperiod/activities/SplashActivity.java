/*
 * A splash activity that shows its layout and finishes itself after a 1.5 second delay on a
 * Handler.
 */
package com.galralia.myperiod.activities;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.galralia.myperiod.R;

/**
 * Shown over MainActivity at start; closes itself after a moment.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The no-argument Handler uses the calling thread's looper, here the main thread, so
        // finish runs on the UI thread.
        new Handler().postDelayed(new CloseRunnable(), 1500);
    }

    class CloseRunnable implements Runnable {
        @Override
        public void run() {
            finish();
        }
    }
}
