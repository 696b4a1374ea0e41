package com.sellatec.screens.splash;

import android.os.Bundle;

import com.sellatec.R;
import com.sellatec.base.BaseActivity;

/**
 * Class would handle {@link SplashPresenter} and creating {@link SplashRouter} to initiate launch of other
 * activities from this screen
 * on any action of component in Splash screen
 *
 * @see SplashContract
 */
public class SplashActivity extends BaseActivity implements SplashContract.View {
    /**
     * Created in onCreate; onBackPressed calls it with no null check, so it must exist before the
     * back key can be handled.
     */
    private SplashPresenter splashPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Creating the presenter also starts the delayed navigation, so each onCreate schedules
        // one launch.
        createPresenter();

        statusBar();
    }

    @Override
    public void createPresenter() {
        splashPresenter = new SplashPresenter(new SplashRouter(this));
        splashPresenter.startTimer();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removes the pending launch so the next screen does not open after the splash screen is
        // left.
        splashPresenter.cancelLaunchOfHome();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recreated splash posts its own launch; this one's must not run as well.
        splashPresenter.cancelLaunchOfHome();
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }
}
