/*
 * Confirmation dialog shown over an activity, with yes and no buttons whose click handling lives
 * in two listener classes that are each given this dialog. An optional native ad passed in at
 * construction is shown in a template view, and the template is hidden when none is supplied.
 */
package com.galralia.myperiod.activities;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.callbacks.ExitDismissClickListener;
import app.callbacks.ExitFinishClickListener;

import com.galralia.myperiod.R;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class ExitDialog extends Dialog {
    public Activity activity;
    public UnifiedNativeAd nativeAd;

    public ExitDialog(Activity activity, UnifiedNativeAd unifiedNativeAd) {
        super(activity);
        this.activity = activity;
        this.nativeAd = unifiedNativeAd;
    }

    /**
     * Static accessor for the owning activity, for code that holds only the dialog instance.
     */
    public static Activity getActivity(ExitDialog dialog) {
        return dialog.activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, since the window feature must be requested before content
        // is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_exit_dialog);
        TextView yes = findViewById(R.id.btn_yes);
        TextView no = findViewById(R.id.btn_no);
        yes.setOnClickListener(new ExitFinishClickListener(this));
        no.setOnClickListener(new ExitDismissClickListener(this));
        TemplateView templateView = findViewById(R.id.ad_template);
        // With no ad the template is set to GONE, so it takes no space in the layout.
        if (nativeAd == null) {
            templateView.setVisibility(View.GONE);
        } else {
            templateView.setVisibility(View.VISIBLE);
            templateView.setNativeAd(nativeAd);
        }
    }
}
