/*
 * Shows the second onboarding page and handles its get-started text. A click saves onboarding as
 * complete in preferences, then sends the fragment's arguments through the presenter to the
 * router, which launches the intro screen and finishes the host activity. The presenter is built
 * in onLayoutCreated, and a click relies on that having already happened.
 */
package com.sellatec.screens.tutorial.OnBoardingTwo;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sellatec.R;
import com.sellatec.base.BaseFragment;
import com.sellatec.utils.PrefKeep;

public class OnBoardingTwoFragment extends BaseFragment implements OnBoardingTwoContract.View{


    OnBoardingTwoPresenter onBoardingTwoPresenter;
    @BindView(R.id.tv_onboarding2_get_started)
    TextView btnOnboarding2GetStarted;


    private static OnBoardingTwoFragment fragment;



    @Override
    public int getLayoutId() {
        return R.layout.activity_on_boarding_two;
    }

    @Override
    public void onLayoutCreated(View view) {

       createPresenter();
    }


    @OnClick(R.id.tv_onboarding2_get_started)
    public void onViewClicked() {
        PrefKeep.getInstance().setonBoardingComplete(true);
        // getArguments() is the bundle that TutorialAdapter set on the fragment when it was
        // created.
        onBoardingTwoPresenter.callToStartButton(getArguments());
    }

    @Override
    public void createPresenter() {
        onBoardingTwoPresenter = new OnBoardingTwoPresenter(new OnBoardingTwoRouter(this));
    }
}
