/*
 * Carries out this screen's navigation on the activity it holds: back just finishes it, the three
 * tab routes start HomeActivity and finish it, and restart starts HomeActivity without finishing.
 */
package com.sellatec.screens.home.history.viewPreviousSessionImages;

import android.content.Intent;

import com.sellatec.screens.home.HomeActivity;

public class PointPlottingRouter implements PointPlottingContract.Router {

    private final PointPlottingActivity activity;

    PointPlottingRouter(PointPlottingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void navigateToPreviousActivity() {
        activity.finish();
    }

    @Override
    public void navigateToTrainingTab() {
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void navigateToHistoryTab() {
        Intent intent = new Intent(activity, HomeActivity.class);
        // The "fragment" extra carries "history" here and "setting" below; the training and
        // restart routes set no extra.
        intent.putExtra("fragment", "history");
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void navigateToSettingTab() {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra("fragment", "setting");
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void navigateFromRestartButton() {
        Intent intent = new Intent(activity, HomeActivity.class);
        // This activity is not finished here.
        activity.startActivity(intent);
    }

}
