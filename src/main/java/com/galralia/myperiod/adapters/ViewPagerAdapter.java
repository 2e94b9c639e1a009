/*
 * Supplies the main pager's pages: positions 0 to 3 each create a new dashboard, calendar, notes
 * or configuration fragment, while the titles and the page count come from the caller. As a state
 * pager adapter, it lets off-screen fragments be destroyed with their state saved, then rebuilt
 * through getItem when needed.
 */
package com.galralia.myperiod.adapters;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galralia.myperiod.fragments.CalendarFragment;
import com.galralia.myperiod.fragments.ConfigurationFragment;
import com.galralia.myperiod.fragments.DashboardFragment;
import com.galralia.myperiod.fragments.NoteFragment;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
	public CharSequence Titles[];
	public int pageCount;

	public ViewPagerAdapter(FragmentManager fm, CharSequence Titles[], int pageCount) {
		super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
		this.Titles = Titles;
		this.pageCount = pageCount;
	}

	@Override
	public Fragment getItem(int position) {
		// Any position outside 0 to 3 returns null.
		switch (position) {
		case 0:
			Log.d("Fragments", "Loading dashboard");
			return new DashboardFragment();
		case 1:
			Log.d("Fragments", "Loading dashboard");
			return new CalendarFragment();
		case 2:
			Log.d("Fragments", "Loading dashboard");
			return new NoteFragment();
		case 3:
			Log.d("Fragments", "Loading dashboard");
			return new ConfigurationFragment();
		}
		return null;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles needs at least pageCount entries, because it is indexed directly.
		return Titles[position];
	}

	@Override
	public int getCount() {
		return pageCount;
	}
}
