/*
 * Title-less screen with two text buttons. One opens the store page for the package id held in the
 * package_name string resource and closes the screen, while the other just closes it.
 */
package com.galralia.myperiod.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galralia.myperiod.R;

public class Activity_error extends AppCompatActivity {

    public TextView laterButton;
    public TextView nowButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, since window features must be set before content is
        // added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_error);
        nowButton = findViewById(R.id.now);
        laterButton = findViewById(R.id.later);
        nowButton.setOnClickListener(new OpenStoreListener());
        laterButton.setOnClickListener(new DismissListener());
    }

    class DismissListener implements View.OnClickListener {
        public DismissListener() {}

        @Override
        public void onClick(View view) {
            finish();
        }
    }

    class OpenStoreListener implements View.OnClickListener {
        public OpenStoreListener() {}

        @Override
        public void onClick(View view) {
            // The id comes from a string resource rather than getPackageName, so the page opened
            // follows that resource. finish runs after startActivity so this screen does not stay
            // behind the store page.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(new StringBuilder("https://play.google.com/store/apps/details?id=")
                            .append(getResources().getString(R.string.package_name))
                            .toString())
                    )
            );
            finish();
        }
    }
}
