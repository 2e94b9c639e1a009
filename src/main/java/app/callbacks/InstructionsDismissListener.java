/*
 * A subclass with no overrides, so it behaves exactly like DrawerDismissListener and checks the
 * drawer row again on dismiss.
 */
package app.callbacks;

import com.galralia.myperiod.activities.MainActivity;

/**
 * When the instructions dialog closes, the drawer's checked row goes back to the current page.
 */
public class InstructionsDismissListener extends DrawerDismissListener {
    public InstructionsDismissListener(MainActivity activity) {
        super(activity);
    }
}
