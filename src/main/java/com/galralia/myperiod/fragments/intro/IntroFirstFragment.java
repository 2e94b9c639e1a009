/*
 * Shows the first intro page as a fixed layout with no input or saved state.
 */
package com.galralia.myperiod.fragments.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galralia.myperiod.R;

public class IntroFirstFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is passed only for layout params; the fragment manager attaches the view
        // itself.
        return inflater.inflate(R.layout.fragment_intro_first, container, false);
    }
}
