/*
 * Shows the first onboarding page. Tapping its get-started text stores onboarding as complete in
 * PrefKeep and hands the fragment's arguments to the presenter, which routes on. The presenter is
 * created in onLayoutCreated, so clicks are expected only after that callback.
 */
package com.sellatec.screens.tutorial.OnBoardingOne;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sellatec.R;
import com.sellatec.base.BaseFragment;
import com.sellatec.utils.PrefKeep;

/**
 * A simple {@link BaseFragment} subclass.
 *
 */
public class OnBoardingOneFragment extends BaseFragment implements OnBoardingOneContract.View {

    OnBoardingOnePresenter onBoardingOnePresenter;
    @BindView(R.id.tv_onboarding1_get_started)
    TextView btnOnboarding1GetStarted;

    @Override
    public void onLayoutCreated(View view) {
        createPresenter();
    }

    @OnClick(R.id.tv_onboarding1_get_started)
    public void onViewClicked() {
        // Stored before navigating, because the router finishes the host activity right after the
        // launch.
        PrefKeep.getInstance().setonBoardingComplete(true);
        onBoardingOnePresenter.callToStartButton(getArguments());
    }

    @Override
    public void createPresenter() {
        OnBoardingOneRouter onBoardingOneRouter = new OnBoardingOneRouter(this);
        onBoardingOnePresenter = new OnBoardingOnePresenter(onBoardingOneRouter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_on_boarding_one;
    }
}
