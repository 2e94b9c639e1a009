/*
 * A Caldroid subclass whose onDetach reads the private child fragment manager by reflection, runs
 * the parent's onDetach, then writes the saved value back.
 */
package com.galralia.myperiod.fragments;

import androidx.fragment.app.Fragment;

import com.roomorama.caldroid.CaldroidFragment;

import java.lang.reflect.Field;

/**
 * Caldroid's onDetach sets Fragment.mChildFragmentManager to null, a support-library workaround
 * that androidx fragment 1.1.0 dereferences right after, when the calendar is replaced. This puts
 * the child fragment manager back once Caldroid's onDetach is done.
 */
public class CaldroidCompatFragment extends CaldroidFragment {

    @Override
    public void onDetach() {
        try {
            Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
            // Read before super.onDetach, because that call clears the field.
            Object childFragmentManager = field.get(this);
            super.onDetach();
            field.set(this, childFragmentManager);
        } catch (ReflectiveOperationException e) {
            // A reflection failure, such as the field being absent, is rethrown unchecked, so the
            // detach fails loudly instead of going on.
            throw new RuntimeException(e);
        }
    }
}
