/*
 * Shows a Caldroid month calendar and colors its days from the app database. onCreateView first
 * loads the period and cycle lengths from Params, then creates the calendar fragment, hooks a
 * CalendarCallback to it, swaps it into the calendar container and calls markCalendarDates. That
 * method reads note dates and recorded period days and paints the recorded periods. It then
 * projects three future periods, with ovulation and fertile days, from the latest first day, and
 * finally marks note days that got no other color. The calendar's state is saved in
 * onSaveInstanceState and read back on recreation under the same key.
 */
package com.galralia.myperiod.fragments;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.settings.dialogs.CalendarCallback;

import com.galralia.myperiod.R;
import com.galralia.myperiod.activities.MainActivity;
import com.roomorama.caldroid.CaldroidFragment;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

public class CalendarFragment extends Fragment {

	public CaldroidFragment calendar;
	public LinearLayout dayNoteView;
	/**
	 * Both lengths are in days and are read from Params in onCreateView before any marking; on a
	 * fresh instance they stay 0 if the key is missing.
	 */
	public int periodDuration;
	public int cycleDuration;

	/**
	 * Marks all days of the calendar according to the parameters:
	 * 
	 * red days with the duration of a period, for every stored period day
	 * yellow days with an estimation of the next three period cycles
	 * green days for the estimated ovulation and fertile days
	 * 
	 * Days with a note get their own background.
	 */
	public void markCalendarDates(int month, int day) {
		// dayNotes holds note dates as millis. markedDates collects every instant given a period,
		// projection, ovulation or fertile color, so the final pass can find notes that fall on
		// otherwise plain days.
		HashSet<Long> dayNotes = new HashSet<Long>();
		HashSet<Long> markedDates = new HashSet<Long>();

		// Store in a hashSet all the days that have notes
		Cursor c1 = ((MainActivity) getActivity())
				.getDB()
				.rawQuery(
						"SELECT date FROM Notes", null);
		if (c1.getCount() > 0) {
			c1.moveToFirst();
			while (!c1.isAfterLast()) {
				// Dates are stored in seconds, so they are scaled to milliseconds to match Date
				// and Calendar values.
				dayNotes.add(c1.getLong(0)*1000);
				c1.moveToNext();
			}
		}
		c1.close();

		// Put background on all the days of periods and the duration ones
		c1 = ((MainActivity) getActivity())
				.getDB()
				.rawQuery(
						"SELECT date FROM Days WHERE type='day'", null);

		if (c1.getCount() > 0) {
			c1.moveToFirst();

			while (!c1.isAfterLast()) {
				Date dateToAdd = new Date(c1.getLong(0)*1000);

				// Each recorded day starts a run of periodDuration days: with periodDuration 5, a
				// day D paints D through D+4. Adding days keeps the stored time of day.
				for (int j = 0; j < periodDuration; j++) {
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(dateToAdd);
					if (j > 0)
						calendar.add(Calendar.DATE, j);
					markedDates.add(calendar.getTimeInMillis());

					Date markedDate = calendar.getTime();
					this.calendar.setTextColorForDate(
							android.R.color.white, markedDate);

					// The note lookup compares exact millisecond values, so a note matches a
					// marked day only when its stored timestamp equals that day's computed
					// instant, including the time of day.
					if (dayNotes.contains(calendar.getTimeInMillis())) {
						// On Lollipop and later the drawable is loaded with the current theme;
						// older releases use the overload without a theme.
						Drawable drawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getResources().getDrawable(R.drawable.note_period, getContext().getTheme())
								: getResources().getDrawable(R.drawable.note_period);

						this.calendar.setBackgroundDrawableForDate(drawable,
								markedDate);
					} else {
						Drawable drawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getResources().getDrawable(R.drawable.period_red, getContext().getTheme())
								: getResources().getDrawable(R.drawable.period_red);

						this.calendar.setBackgroundDrawableForDate(drawable,
								markedDate);
					}
				}

				c1.moveToNext();
			}
		}
		c1.close();

		// Put background on all the days of periods and the duration ones
		c1 = ((MainActivity) getActivity())
				.getDB()
				.rawQuery(
						"SELECT date FROM Days WHERE type='firstDay' ORDER BY date", null);

		// The same painting is done for first days, which are sorted by date so that the last row
		// is the most recent one, used for the projections.
		if (c1.getCount() > 0) {
			c1.moveToFirst();

			while (!c1.isAfterLast()) {
				Date dateToAdd = new Date(c1.getLong(0)*1000);

				for (int j = 0; j < periodDuration; j++) {
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(dateToAdd);
					if (j > 0)
						calendar.add(Calendar.DATE, j);
					markedDates.add(calendar.getTimeInMillis());

					Date markedDate = calendar.getTime();
					this.calendar.setTextColorForDate(
							android.R.color.white, markedDate);

					if (dayNotes.contains(calendar.getTimeInMillis())) {
						Drawable drawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getResources().getDrawable(R.drawable.note_period, getContext().getTheme())
								: getResources().getDrawable(R.drawable.note_period);

						this.calendar.setBackgroundDrawableForDate(drawable,
								markedDate);
					} else {
						Drawable drawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getResources().getDrawable(R.drawable.period_red, getContext().getTheme())
								: getResources().getDrawable(R.drawable.period_red);

						this.calendar.setBackgroundDrawableForDate(drawable,
								markedDate);
					}
				}

				c1.moveToNext();
			}
			
			// Now add the next periods' estimated dates, from the latest first day
			c1.moveToLast();

			// The cursor is moved to its last row, which is the latest first day because of the
			// ORDER BY.
			Date nextDate = new Date(c1.getLong(0)*1000);

			// Each pass projects one cycle: with cycleDuration 28 and latest first day D, the
			// passes start periods at D+28, D+56 and D+84, and nextDate advances to each new start
			// at the end of the pass.
			for (int i = 0; i < 3; i++) {
				// Calculate the new start date.
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(nextDate);
				calendar.add(Calendar.DATE, cycleDuration);
				markedDates.add(calendar.getTimeInMillis());

				Date dateToAdd = calendar.getTime();

				// Assign the dates to draw
				for (int j = 0; j < periodDuration; j++) {
					Calendar calendar2 = Calendar.getInstance();
					calendar2.setTime(dateToAdd);
					calendar2.add(Calendar.DATE, j);
					markedDates.add(calendar2.getTimeInMillis());

					Date periodDate = calendar2.getTime();
					
					if (dayNotes.contains(calendar2.getTimeInMillis())) {
						Drawable drawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getResources().getDrawable(R.drawable.note_next_period, getContext().getTheme())
								: getResources().getDrawable(R.drawable.note_next_period);

						this.calendar.setBackgroundDrawableForDate(drawable,
								periodDate);
					} else {
						Drawable drawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getResources().getDrawable(R.drawable.next_period_yellow, getContext().getTheme())
								: getResources().getDrawable(R.drawable.next_period_yellow);

						this.calendar.setBackgroundDrawableForDate(drawable, periodDate);
					}
				}
				
				// Now check the ovulation day
				// Set ovulation day in the middle of the cycle, if we don't have
				// the real value
				c1.close();

				// The ovulation offset defaults to half the cycle (28 gives 14) unless Params has
				// an ovulationDay value. It is measured from nextDate before nextDate advances, so
				// the first pass places ovulation at D+14, inside the latest recorded cycle rather
				// than the projected one.
				int ovulationDuration = cycleDuration / 2;
				// c1 was closed just above. On the first pass that releases the firstDay cursor,
				// whose last row was already read; on later passes it releases the previous Params
				// cursor. The close after the loop releases the last one.
				c1 = ((MainActivity) getActivity()).getDB().rawQuery(
						"SELECT value FROM Params WHERE _key='ovulationDay' ",
						null);
				if (c1.moveToFirst()) {
					ovulationDuration = c1.getInt(0);
				}
				c1.close();

				Calendar calendar2 = Calendar.getInstance();
				calendar2.setTime(nextDate);
				calendar2.add(Calendar.DATE, ovulationDuration);
				markedDates.add(calendar2.getTimeInMillis());

				Date ovulationDate = calendar2.getTime();

				// Put the ovulation day in the calendar
				this.calendar.setTextColorForDate(
						android.R.color.white, ovulationDate);
				
				
				if (dayNotes.contains(calendar2.getTimeInMillis())) {
					Drawable drawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getResources().getDrawable(R.drawable.note_ovulution, getContext().getTheme())
							: getResources().getDrawable(R.drawable.note_ovulution);

					this.calendar.setBackgroundDrawableForDate(drawable, ovulationDate);
				} else {
					Drawable drawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getResources().getDrawable(R.drawable.ovulution_green, getContext().getTheme())
							: getResources().getDrawable(R.drawable.ovulution_green);

					this.calendar.setBackgroundDrawableForDate(drawable, ovulationDate);
				}

				// Days before and after
				calendar2 = Calendar.getInstance();
				calendar2.setTime(ovulationDate);
				calendar2.add(Calendar.DATE, -1);
				markedDates.add(calendar2.getTimeInMillis());

				Date fertileDate = calendar2.getTime();
				this.calendar.setTextColorForDate(android.R.color.white,
						fertileDate);
				if (dayNotes.contains(calendar2.getTimeInMillis())) {
					Drawable drawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getResources().getDrawable(R.drawable.note_fertile, getContext().getTheme())
							: getResources().getDrawable(R.drawable.note_fertile);

					this.calendar.setBackgroundDrawableForDate(drawable, fertileDate);
				} else {
					Drawable drawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getResources().getDrawable(R.drawable.fertyle_green, getContext().getTheme())
							: getResources().getDrawable(R.drawable.fertyle_green);

					this.calendar.setBackgroundDrawableForDate(drawable, fertileDate);
				}

				calendar2.add(Calendar.DATE, -1);
				fertileDate = calendar2.getTime();
				markedDates.add(calendar2.getTimeInMillis());

				this.calendar.setTextColorForDate(
						android.R.color.white, fertileDate);
				if (dayNotes.contains(calendar2.getTimeInMillis())) {
					Drawable drawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getResources().getDrawable(R.drawable.note_fertile, getContext().getTheme())
							: getResources().getDrawable(R.drawable.note_fertile);

					this.calendar.setBackgroundDrawableForDate(drawable,
							fertileDate);
				} else {
					Drawable drawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getResources().getDrawable(R.drawable.fertyle_green, getContext().getTheme())
							: getResources().getDrawable(R.drawable.fertyle_green);

					this.calendar.setBackgroundDrawableForDate(drawable,
							fertileDate);
				}

				calendar2.add(Calendar.DATE, 3);
				fertileDate = calendar2.getTime();
				markedDates.add(calendar2.getTimeInMillis());

				this.calendar.setTextColorForDate(
						android.R.color.white, fertileDate);
				if (dayNotes.contains(calendar2.getTimeInMillis())) {
					Drawable drawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getResources().getDrawable(R.drawable.note_fertile, getContext().getTheme())
							: getResources().getDrawable(R.drawable.note_fertile);

					this.calendar.setBackgroundDrawableForDate(drawable,
							fertileDate);
				} else {
					Drawable drawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getResources().getDrawable(R.drawable.fertyle_green, getContext().getTheme())
							: getResources().getDrawable(R.drawable.fertyle_green);

					this.calendar.setBackgroundDrawableForDate(drawable,
							fertileDate);
				}

				calendar2.add(Calendar.DATE, 1);
				fertileDate = calendar2.getTime();
				markedDates.add(calendar2.getTimeInMillis());

				this.calendar.setTextColorForDate(
						android.R.color.white, fertileDate);
				if (dayNotes.contains(calendar2.getTimeInMillis())) {
					Drawable drawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getResources().getDrawable(R.drawable.note_fertile, getContext().getTheme())
							: getResources().getDrawable(R.drawable.note_fertile);

					this.calendar.setBackgroundDrawableForDate(drawable,
							fertileDate);
				} else {
					Drawable drawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getResources().getDrawable(R.drawable.fertyle_green, getContext().getTheme())
							: getResources().getDrawable(R.drawable.fertyle_green);

					this.calendar.setBackgroundDrawableForDate(drawable,
							fertileDate);
				}

				// nextDate advances only here, after the ovulation math has used the previous
				// start.
				nextDate = dateToAdd;
			}
		}
		c1.close();
		
		// Set days with notes and no marks
		Iterator<Long> i = dayNotes.iterator();
		// Notes on days with no other mark get the plain note background; the other note days
		// already got a note variant of their color above.
		while (i.hasNext()) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(i.next().longValue());
			if(!markedDates.contains(cal.getTimeInMillis())) {
				Date noteDate = cal.getTime();
				
				Drawable drawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getResources().getDrawable(R.drawable.noteday_white, getContext().getTheme())
						: getResources().getDrawable(R.drawable.noteday_white);
				
				// calendar here is the Caldroid field, because the loop-local Calendar variables
				// are out of scope.
				calendar.setBackgroundDrawableForDate(drawable, noteDate);
			}
		}

		// Redraw so that the backgrounds and text colors set above take effect.
		this.calendar.refreshView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

		/**
		 * Check for the needed parameters
		 */
		Cursor c1 = ((MainActivity) getActivity())
				.getDB()
				.rawQuery(
						"SELECT value FROM Params WHERE _key='periodDuration'",
						null);
		// Missing keys leave the fields unchanged. With periodDuration 0 no period days are
		// painted, and with cycleDuration 0 every projected start falls on the latest first day.
		if (c1.moveToFirst()) {
			periodDuration = c1.getInt(0);
		}
		c1.close();

		c1 = ((MainActivity) getActivity())
				.getDB()
				.rawQuery(
						"SELECT value FROM Params WHERE _key='cycleDuration'",
						null);
		if (c1.moveToFirst()) {
			cycleDuration = c1.getInt(0);
		}
		c1.close();

		// Setup calendar
		calendar = new CaldroidCompatFragment();
		// On recreation the Caldroid state is restored from the key that onSaveInstanceState
		// writes. Otherwise the calendar opens on the current month and year, with square cells,
		// Monday first and no forced sixth week.
		if (savedInstanceState != null) {
			calendar.restoreStatesFromKey(savedInstanceState,
					"CALDROID_SAVED_STATE");
		} else {
			Bundle args = new Bundle();
			Calendar cal = Calendar.getInstance();
			args.putBoolean(CaldroidFragment.SQUARE_TEXT_VIEW_CELL, true);
			// Calendar.MONTH is zero-based, so 1 is added for Caldroid's 1-to-12 month argument.
			args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
			args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
			args.putInt(CaldroidFragment.START_DAY_OF_WEEK,
					CaldroidFragment.MONDAY);
			args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, false);
			calendar.setArguments(args);
		}

		// Listen to calendar events, then attach to the activity
		if (calendar != null) {
			final CalendarCallback listener = new CalendarCallback(this);
			calendar.setCaldroidListener(listener);
		}

		// The calendar is placed into the R.id.calendar container through the activity's fragment
		// manager; commit schedules the transaction rather than running it at once.
		FragmentTransaction t = getActivity().getSupportFragmentManager()
				.beginTransaction();
		t.replace(R.id.calendar, calendar);
		t.commit();

		// Fill out its corresponding data
		Calendar today = Calendar.getInstance();
		// Marking needs periodDuration and cycleDuration, so it runs only after both are read
		// above; it is called on the calendar object once the commit has been scheduled.
		markCalendarDates(today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));

		ScrollView rootView = (ScrollView) inflater.inflate(R.layout.fragment_calendar, container, false);
		// Inflated with rootView as the layout parent but not attached; it is kept for
		// dayNoteViewOf.
		dayNoteView = (LinearLayout) inflater.inflate(R.layout.dialog_day_note, rootView, false);
		
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (calendar != null) {
			calendar.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
		}
	}
	
	/**
	 * Static accessors.
	 */
	public static LinearLayout dayNoteViewOf(CalendarFragment fragment) {return fragment.dayNoteView;}
	/**
	 * calendar is assigned only in onCreateView, so this returns null before that runs; the same
	 * holds for dayNoteView.
	 */
	public static CaldroidFragment calendarOf(CalendarFragment fragment) {return fragment.calendar;}
}
