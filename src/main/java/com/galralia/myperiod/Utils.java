/*
 * Static helpers that read a build-time constant by name, recolor spinner-style date and number
 * pickers, and build a share chooser. The date picker helpers walk two LinearLayout levels down to
 * the inner NumberPickers. They then either hand each picker to the number picker helpers or color
 * its text field directly. The number picker helpers set private framework fields through
 * reflection. No state is kept between calls, and failures in the reflection and cast steps are
 * printed rather than thrown.
 */
package com.galralia.myperiod;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Utils {
    //to read a BuildConfig field by name
    public static Object getBuildConfigValue(Context context, String field) {
        // The class name is built from the runtime package name plus BuildConfig. The field is
        // read with a null receiver because it is expected to be static. A missing class, a
        // missing or non-public field, or a non-static field all land in the catch and give null,
        // so callers must check for null.
        try {
            Class<?> clazz = Class.forName(context.getPackageName() + ".BuildConfig");
            Field f = clazz.getField(field);
            return f.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Assumes the picker's first child is a LinearLayout holding another LinearLayout whose first
     * three children are NumberPickers. Any other layout makes a cast throw, which is caught and
     * printed, and the picker is left unchanged.
     */
    public static void setDatePickerDividerColor(DatePicker datePicker, int color) {
        try {
            // spinner style container
            final LinearLayout mSpinnersContainer = (LinearLayout) datePicker.getChildAt(0);

            if (mSpinnersContainer != null) {
                // contains inner spinners
                final LinearLayout mPickerContainer = (LinearLayout) mSpinnersContainer.getChildAt(0);
                if (mPickerContainer != null) {
                    // inner spinner
                    for (int i = 0; i < 3; i++) {
                        // getChildAt returns null past the last child, so when there are fewer
                        // than three spinners the missing ones are skipped by the null check
                        // rather than failing.
                        NumberPicker mSpinner = (NumberPicker) mPickerContainer.getChildAt(i);
                        if (mSpinner != null)
                            setNumberPickerDividerColor(mSpinner, color);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same walk as setDatePickerDividerColor, but it colors the EditText taken to be each
     * spinner's first child. Only that input field changes, not the wheel paint that
     * setNumberPickerTextColor also updates.
     */
    public static void setDatePickerTextColor(DatePicker datePicker, int color) {
        try {
            // spinner style container
            final LinearLayout mSpinnersContainer = (LinearLayout) datePicker.getChildAt(0);

            if (mSpinnersContainer != null) {
                // contains inner spinners
                final LinearLayout mPickerContainer = (LinearLayout) mSpinnersContainer.getChildAt(0);
                if (mPickerContainer != null) {
                    // inner spinner
                    for (int i = 0; i < 3; i++) {
                        NumberPicker mSpinner = (NumberPicker) mPickerContainer.getChildAt(i);
                        if (mSpinner != null) {
                            ((EditText) mSpinner.getChildAt(0)).setTextColor(color);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setNumberPickerDividerColor(NumberPicker numberPicker, int color) {
        // Searches the declared fields, private ones included, for mSelectionDivider and replaces
        // it with a solid ColorDrawable of the given color. If no field has that name, the loop
        // ends with nothing changed.
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(numberPicker, colorDrawable);
                } catch (Exception e) {
                    e.printStackTrace();

                }
                // Stops after the first matching field, whether or not setting it succeeded.
                break;
            }
        }
    }

    /**
     * Colors both the wheel's selector Paint, read from the private mSelectorWheelPaint field, and
     * the first EditText child, then invalidates so the wheel redraws with the new paint. Returns
     * true as soon as one EditText child is handled. If reflection fails for that child the loop
     * moves on to later children, and false means none succeeded.
     */
    public static boolean setNumberPickerTextColor(NumberPicker numberPicker, int color) {
        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    java.lang.reflect.Field selectorWheelPaintField = numberPicker.getClass()
                            .getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);
                    ((EditText) child).setTextColor(color);
                    numberPicker.invalidate();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    //to share
    public static Intent share(Context context) {
        try {
            // Queries every activity that accepts plain-text ACTION_SEND. Only those whose package
            // or class name contains one of three fixed identifiers are kept, and each gets its
            // own intent with the app name as subject, the share text plus a store URL built from
            // this package name, and its package pinned.
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShareIntent.setType("text/plain");
                    // The negated OR means continue on a non-match, so only activities matching at
                    // least one identifier reach the putExtra calls below.
                    if (!(resInfo.activityInfo.packageName.toLowerCase().contains("com.twitter.android") ||
                            resInfo.activityInfo.name.toLowerCase().contains("com.twitter.android") ||
                            resInfo.activityInfo.packageName.toLowerCase().contains("com.facebook.katana") ||
                            resInfo.activityInfo.name.toLowerCase().contains("com.facebook.katana") ||
                            resInfo.activityInfo.packageName.toLowerCase().contains("com.google.android.apps.plus") ||
                            resInfo.activityInfo.name.toLowerCase().contains("com.google.android.apps.plus")))
                        continue;
                    targetedShareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                    targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, context.getString(R.string.social_share_text) + " http://play.google.com/store/apps/details?id=" + context.getPackageName());
                    targetedShareIntent.setPackage(resInfo.activityInfo.packageName);
                    targetedShareIntents.add(targetedShareIntent);
                }
                // The first targeted intent becomes the chooser's main target and the rest go in
                // as EXTRA_INITIAL_INTENTS. If nothing matched, the list is empty, remove(0)
                // throws IndexOutOfBoundsException, and the outer catch returns a bare Intent.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "To Share");
                try {
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                } catch (Exception ignored) {
                }
                return chooserIntent;
            }
        } catch (Exception e) {
            return new Intent();
        }
        // Reached when no activity handles plain-text ACTION_SEND; here, as in the error case,
        // callers get an Intent with no action.
        return new Intent();
    }
}
