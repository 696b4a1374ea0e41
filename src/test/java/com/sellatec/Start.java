package com.sellatec;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric (not a test): launches the manifest's launcher activity with the
 * real application, runs the main looper past the splash, follows the activities it starts and prints
 * the screen reached. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        System.exit(new JUnitCore().run(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        Activity activity = AppFlow.start();
        for (Activity next = activity; next != null; next = AppFlow.next()) activity = next;
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
