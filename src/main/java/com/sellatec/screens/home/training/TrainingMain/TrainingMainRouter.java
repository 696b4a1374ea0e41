/*
 * Starts WarningActivity from the fragment's host activity with animations off; the intent carries
 * no extras, and the fragment must be attached for getActivity to return an activity.
 */
package com.sellatec.screens.home.training.TrainingMain;

import android.content.Intent;

import com.sellatec.base.BaseFragment;
import com.sellatec.screens.home.training.Warning.WarningActivity;

public class TrainingMainRouter implements TrainingMainContract.Router
{

   private final BaseFragment basefragment;
    TrainingMainRouter(BaseFragment basefragment){
        this.basefragment=basefragment;
    }
    @Override
    public void navigateToWarningActivity(int screenType) {
        Intent intent=new Intent(basefragment.getActivity(), WarningActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        basefragment.getActivity().startActivity(intent);
    }
}
