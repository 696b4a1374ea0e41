/*
 * Hosts the home screen: a frame that shows one tab fragment at a time, above a bottom bar of
 * three icons for training, history and settings. On creation it sends a user with no stored name
 * to the intro screen, builds the router and presenter, and shows the training tab. Icon clicks go
 * through the presenter to the router, which swaps the fragment in the frame. An intent delivered
 * to the running instance can pick a tab through its "fragment" extra. Back handling and icon
 * state are kept here, and eScreenType and currentFragment track the last fragment this class
 * itself placed.
 */
package com.sellatec.screens.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellatec.R;
import com.sellatec.base.BaseActivity;
import com.sellatec.base.BaseFragment;
import com.sellatec.base.FragmentFactory;
import com.sellatec.database.firebase.model.Users;
import com.sellatec.screens.home.setting.SettingMainFragment;
import com.sellatec.screens.sessionhistory.SessionHistoryFragment;
import com.sellatec.screens.tutorial.strikemanintro.StrikeManIntroActivity;
import com.sellatec.utils.BackgroundImageSync;
import com.sellatec.utils.ConnectionStateMonitor;
import com.sellatec.utils.EScreenType;
import com.sellatec.utils.PrefKeep;

public class HomeActivity extends BaseActivity implements HomeContract.View {

    /**
     * Set in createPresenter; onViewClicked relies on it, so onCreate builds it before any click
     * can arrive.
     */
    HomePresenter homePresenter;
    @BindView(R.id.frame)
    FrameLayout frame;
    @BindView(R.id.img_training)
    ImageView imgTraining;
    @BindView(R.id.img_history)
    ImageView imgHistory;
    @BindView(R.id.img_settings)
    ImageView imgSettings;
    @BindView(R.id.paint_relative)
    RelativeLayout paintRelative;
    @BindView(R.id.lnBottom)
    LinearLayout lnBottom;
    /**
     * Updated only by goToFragment and setDefaultFragment; navigation through the router leaves
     * this and currentFragment unchanged.
     */
    private EScreenType eScreenType;
    private BaseFragment currentFragment;
    /**
     * Stays null until createPresenter runs; navigateToTrainingScreen checks this before using it.
     */
    private HomeRouter homeRouter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // If this redirects to the intro screen, the steps below still run, because finish only
        // asks for the activity to close.
        checkNullUser();
        PrefKeep.getInstance().setFirstTimeLaunch(false);
        createPresenter();
        // Must come after ButterKnife.bind, since it sets icon images. isCreateProfile is still
        // false here, so the null currentFragment is not touched.
        setDefaultFragment(EScreenType.TRAINING_SCREEN.ordinal());

        // A second instance that is not the root of its task closes here, before it registers the
        // guest flag or the connection observer.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        if (PrefKeep.getInstance().isGuestUser()) {
            PrefKeep.getInstance().setGuestSignUp(true);
        }
        // The observer is tied to this activity's lifecycle. Sync starts only when connected, not
        // already started, and the user is not a guest.
        new ConnectionStateMonitor(this).observe(this, isConnected -> {
            // start the image sync once a connection is available
            if (isConnected && !BackgroundImageSync.INSTANCE.isStarted() && !PrefKeep.getInstance().isGuestUser()) {
                BackgroundImageSync.INSTANCE.startSync();
            }
        });
    }

    /**
     * A missing user, or one without a name, counts as not signed up. NEW_TASK with CLEAR_TASK
     * empties the task, so back cannot return to this screen.
     */
    public void checkNullUser() {
        Users user = PrefKeep.getInstance().getUserData();
        if (user == null || user.getName() == null) {
            Intent intent = new Intent(this, StrikeManIntroActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Set only by a "settingCreateProfile" intent and cleared at the start of every onNewIntent.
     * While it is true, setDefaultFragment attaches an isCreateProfile argument.
     */
    private Boolean isCreateProfile=false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle data = intent.getExtras();
        // Cleared so that an earlier create-profile request does not carry over into this intent.
        isCreateProfile=false;
        // An intent that names no tab (no extras, or no "fragment" among them) opens training.
        if (data != null && data.getString("fragment") != null) {
            String fragment = data.getString("fragment");
            // A value that matches no case leaves the shown fragment and icons unchanged.
            switch (fragment) {
                case "recycler":
                    // goToFragment does not touch the icons, so the history icon is selected by
                    // the lines below.
                    goToFragment(EScreenType.HISTORY_SCREEN.ordinal());
                    imgHistory.setImageResource(R.drawable.history_selected);
                    imgSettings.setImageResource(R.drawable.settings);
                    imgTraining.setImageResource(R.drawable.training);
                    break;
                case "sessionScreen":
                    // setDefaultFragment always marks training selected; the lines after it
                    // restate or override that for each tab.
                    setDefaultFragment(EScreenType.SESSION_DETAILS_SCREEN.ordinal());
                    imgHistory.setImageResource(R.drawable.history);
                    imgSettings.setImageResource(R.drawable.settings);
                    imgTraining.setImageResource(R.drawable.training_selected);
                    break;
                case "history":
                    setDefaultFragment(EScreenType.HISTORY_SCREEN.ordinal());
                    imgHistory.setImageResource(R.drawable.history_selected);
                    imgSettings.setImageResource(R.drawable.settings);
                    imgTraining.setImageResource(R.drawable.training);
                    break;
                case "setting":
                    setDefaultFragment(EScreenType.SETTING_SCREEN.ordinal());
                    imgHistory.setImageResource(R.drawable.history);
                    imgSettings.setImageResource(R.drawable.settings_selected);
                    imgTraining.setImageResource(R.drawable.training);
                    break;
                case "settingCreateProfile":
                    // Set before the call so that setDefaultFragment attaches the create-profile
                    // argument to the settings fragment.
                    isCreateProfile=true;
                    setDefaultFragment(EScreenType.SETTING_SCREEN.ordinal());
                    imgHistory.setImageResource(R.drawable.history);
                    imgSettings.setImageResource(R.drawable.settings_selected);
                    imgTraining.setImageResource(R.drawable.training);
                    break;
            }
        } else {
            setDefaultFragment(EScreenType.TRAINING_SCREEN.ordinal());
        }

    }

    /**
     * pos is an EScreenType ordinal, and a value outside the enum throws. The fragment is tagged
     * with the enum name, which is the tag HomeRouter looks up.
     */
    private void goToFragment(int pos) {
        eScreenType = EScreenType.values()[pos];
        currentFragment = FragmentFactory.getInstance().getFragment(eScreenType);
        replaceFragment(R.id.frame, currentFragment, eScreenType.toString());
    }

    /**
     * Like goToFragment, but it also resets the icons with training selected, so callers showing
     * another tab set their icons afterwards. With isCreateProfile true, a bundle holding
     * isCreateProfile=true goes to both the outgoing currentFragment and the new one.
     */
    private void setDefaultFragment(int pos) {
        if(isCreateProfile)
        {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isCreateProfile", true);
            currentFragment.setArguments(bundle);
        }
        eScreenType = EScreenType.values()[pos];
        currentFragment = FragmentFactory.getInstance().getFragment(eScreenType);

        if(isCreateProfile)
        {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isCreateProfile", true);
            currentFragment.setArguments(bundle);
        }
        replaceFragment(R.id.frame, currentFragment, eScreenType.toString());
        imgHistory.setImageResource(R.drawable.history);
        imgSettings.setImageResource(R.drawable.settings);
        imgTraining.setImageResource(R.drawable.training_selected);
    }

    @Override
    public void createPresenter() {
        homeRouter = new HomeRouter(this);
        homePresenter = new HomePresenter(this, homeRouter);
    }

    /**
     * HomeActivity_ViewBinding wires all three icons to this method.
     */
    @OnClick({R.id.img_training, R.id.img_history, R.id.img_settings})
    public void onViewClicked(View view) {
        homePresenter.navigateToFragment(view, imgTraining, imgHistory, imgSettings);
    }

    /**
     * Same effect as tapping the training icon, but it skips the presenter. It does nothing before
     * createPresenter has run.
     */
    public void navigateToTrainingScreen() {
        if (homeRouter != null) {
            imgTraining.setImageDrawable(getResources().getDrawable(R.drawable.training_selected));
            imgHistory.setImageDrawable(getResources().getDrawable(R.drawable.history));
            imgSettings.setImageDrawable(getResources().getDrawable(R.drawable.settings));
            homeRouter.navigateToDesiredFragment(EScreenType.TRAINING_SCREEN.ordinal(), EScreenType.TRAINING_SCREEN.toString());
        }
    }

    /**
     * Returns whatever fragment occupies the frame, or null if it is empty.
     */
    private Fragment getCurrentShowingFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result to every fragment attached to this activity's manager, not only the
        // visible one, and does not call super.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // From session history, back returns to training. From settings, it takes the default back
        // action. From any other fragment, it closes every activity in this task's affinity.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame);
        if (fragment instanceof SessionHistoryFragment) {
            setDefaultFragment(EScreenType.TRAINING_SCREEN.ordinal());
        } else if (fragment instanceof SettingMainFragment) {
            super.onBackPressed();
        }
        else {
            finishAffinity();
        }
        // Suppresses the transition animation for whichever branch ran above.
        overridePendingTransition(0, 0);
    }

    /**
     * A null value would throw on unboxing. GONE also frees the bar's layout space.
     */
    public void showBottomNavigation(Boolean value) {
        if(value){
            lnBottom.setVisibility(View.VISIBLE);
        }else{
            lnBottom.setVisibility(View.GONE);
        }
    }
}
