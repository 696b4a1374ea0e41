/*
 * Shows the third onboarding page and handles its get-started text. A click records onboarding as
 * complete in preferences, then passes the fragment's arguments through the presenter to the
 * router, which opens the intro screen and closes the host activity. The presenter only exists
 * once onLayoutCreated has run, so clicks depend on that call coming first.
 */
package com.sellatec.screens.tutorial.OnBoardingThree;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sellatec.R;
import com.sellatec.base.BaseFragment;
import com.sellatec.utils.PrefKeep;

public class OnBoardingThreeFragment extends BaseFragment implements OnBoardingThreeContract.View {


    OnBoardingThreePresenter onBoardingThreePresenter;
    @BindView(R.id.tv_onboarding3_get_started)
    TextView btnOnboarding3GetStarted;


    @Override
    public int getLayoutId() {
        return R.layout.activity_on_boarding_three;
    }

    @Override
    public void onLayoutCreated(View view) {

       createPresenter();
    }


    @OnClick(R.id.tv_onboarding3_get_started)
    public void onViewClicked() {
        // The flag is saved before navigating because the router then finishes the host activity.
        PrefKeep.getInstance().setonBoardingComplete(true);
        onBoardingThreePresenter.callToStartButton(getArguments());
    }

    @Override
    public void createPresenter() {
        onBoardingThreePresenter = new OnBoardingThreePresenter(new OnBoardingThreeRouter(this));
    }
}
