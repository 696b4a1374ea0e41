/*
 * Turns a bottom-bar click into a tab change. It picks the tab from the clicked view's id, marks
 * that icon selected and the other two plain, then asks the router to show that tab's fragment.
 * The context supplies the drawables.
 */
package com.sellatec.screens.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.sellatec.R;
import com.sellatec.utils.EScreenType;

public class HomePresenter implements HomeContract.Presenter {

    private final HomeRouter homeRouter;
    /**
     * The activity passed in by HomeActivity; it is used here only to reach resources.
     */
    private Context context;

    HomePresenter(Context context,HomeRouter homeRouter) {
        this.homeRouter = homeRouter;
        this.context=context;
    }

    @Override
    public void navigateToFragment(View view, ImageView imgTraining, ImageView imgHistory, ImageView imgSettings) {
        // An id other than the three icons matches no case, so nothing changes.
        switch (view.getId()) {
            case R.id.img_training:
                imgTraining.setImageDrawable(context.getResources().getDrawable(R.drawable.training_selected));
                imgHistory.setImageDrawable(context.getResources().getDrawable(R.drawable.history));
                imgSettings.setImageDrawable(context.getResources().getDrawable(R.drawable.settings));
                // The position is the enum ordinal and the tag is the enum name; the router
                // compares this tag with HISTORY_SCREEN's name to decide whether to reload.
                homeRouter.navigateToDesiredFragment(EScreenType.TRAINING_SCREEN.ordinal(), EScreenType.TRAINING_SCREEN.toString());
                break;
            case R.id.img_history:
                imgTraining.setImageDrawable(context.getResources().getDrawable(R.drawable.training));
                imgHistory.setImageDrawable(context.getResources().getDrawable(R.drawable.history_selected));
                imgSettings.setImageDrawable(context.getResources().getDrawable(R.drawable.settings));
                homeRouter.navigateToDesiredFragment(EScreenType.HISTORY_SCREEN.ordinal(), EScreenType.HISTORY_SCREEN.toString());
                break;
            case R.id.img_settings:
                imgTraining.setImageDrawable(context.getResources().getDrawable(R.drawable.training));
                imgHistory.setImageDrawable(context.getResources().getDrawable(R.drawable.history));
                imgSettings.setImageDrawable(context.getResources().getDrawable(R.drawable.settings_selected));
                homeRouter.navigateToDesiredFragment(EScreenType.SETTING_SCREEN.ordinal(), EScreenType.SETTING_SCREEN.toString());
                break;
        }
    }

}
