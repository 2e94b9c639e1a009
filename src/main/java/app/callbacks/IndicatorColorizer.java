/*
 * Supplies the tab underline colour to SlidingTabLayout from the activity's resources.
 */
package app.callbacks;

import androidx.core.content.ContextCompat;

import com.galralia.myperiod.R;
import com.galralia.myperiod.SlidingTabLayout;
import com.galralia.myperiod.activities.MainActivity;

/**
 * The selected tab's indicator colour.
 */
public class IndicatorColorizer implements SlidingTabLayout.TabColorizer {
    public final MainActivity activity;

    public IndicatorColorizer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getIndicatorColor(int position) {
        // The position is ignored, so every tab gets introBack. ContextCompat resolves the colour
        // on every API level.
        return ContextCompat.getColor(activity, R.color.introBack);
    }
}
