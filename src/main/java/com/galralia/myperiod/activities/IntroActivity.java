/*
 * Five-slide onboarding wizard built on the AppIntro2 library that exposes one writable database
 * through getDB. When done is pressed, it asks the second through fifth slides to save their
 * input, then starts MainActivity. Skipping is turned off, so pressing done is the only path in
 * this class that saves data.
 */
package com.galralia.myperiod.activities;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galralia.myperiod.DatabaseHelper;
import com.galralia.myperiod.fragments.intro.IntroFifthFragment;
import com.galralia.myperiod.fragments.intro.IntroFirstFragment;
import com.galralia.myperiod.fragments.intro.IntroFourthFragment;
import com.galralia.myperiod.fragments.intro.IntroSecondFragment;
import com.galralia.myperiod.fragments.intro.IntroThirdFragment;
import com.github.paolorotolo.appintro.AppIntro2;

import java.util.List;

public class IntroActivity extends AppIntro2 {
    public SQLiteDatabase database;

    public SQLiteDatabase getDB() {
        return database;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The database opened here is closed in onDonePressed, or in onDestroy when the wizard is
        // left without done, and getDB returns it until then.
        database = new DatabaseHelper(this, null).getWritableDatabase();
        // Slide order fixes the list indices that onDonePressed casts back: indices 1 to 4 are the
        // second to fifth fragments, so reordering these calls breaks those casts.
        addSlide(new IntroFirstFragment());
        addSlide(new IntroSecondFragment());
        addSlide(new IntroThirdFragment());
        addSlide(new IntroFourthFragment());
        addSlide(new IntroFifthFragment());
        showSkipButton(false);
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        List<Fragment> list = getSlides();
        // Each save runs in its own try, so a failing slide is printed and the remaining slides
        // still save. The first slide is never asked to save.
        try {
            ((IntroSecondFragment) list.get(1)).saveData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ((IntroThirdFragment) list.get(2)).saveData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ((IntroFourthFragment) list.get(3)).saveData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ((IntroFifthFragment) list.get(4)).saveData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closed before MainActivity starts, and the wizard then finishes.
        database.close();
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onDestroy() {
        database.close();
        super.onDestroy();
    }

    @Override
    public void showSkipButton(boolean showSkipButton) {
        // Stores the flag in the library's skipButtonEnabled field and applies it to the skip
        // button view. onCreate calls it with false.
        skipButtonEnabled = showSkipButton;
        setButtonState(skipButton, showSkipButton);
    }
}
