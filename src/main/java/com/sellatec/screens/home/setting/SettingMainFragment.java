/*
 * Shows the settings screen and turns its clicks into actions. On layout it builds a presenter,
 * which sets the distance, gun sound and voice feedback toggle images from stored values, and it
 * adapts the page for guest users. Every bound click arrives in onViewClicked. There it flips
 * toggle images and saves the new value through the presenter, opens profile, tutorial or report
 * screens, or starts a file download. For a signed-in user it logs out, which clears Firebase
 * sync, the local database and preferences before returning to login.
 */
package com.sellatec.screens.home.setting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.sellatec.R;
import com.sellatec.application.SellatecApp;
import com.sellatec.base.BaseActivity;
import com.sellatec.base.BaseFragment;
import com.sellatec.database.firebase.model.Users;
import com.sellatec.screens.home.guesttologin.GuestToActivity;
import com.sellatec.screens.login.LoginActivity;
import com.sellatec.utils.AppUtils;
import com.sellatec.utils.FirebaseStorageUtils;
import com.sellatec.utils.PrefKeep;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

public class SettingMainFragment extends BaseFragment implements SettingContract.View {
    /**
     * Holds the last instance made by getInstance; each call replaces it.
     */
    private static SettingMainFragment fragment;
    /**
     * Gun sound pair: one image shows the current state, and clicking the visible one swaps the
     * pair and saves the opposite value.
     */
    @BindView(R.id.toggle_gun_sound_off)
    ImageView toggleGunSound_off;
    @BindView(R.id.toggle_gun_sound_on)
    ImageView toggleGunSound_on;

    @BindView(R.id.img_report_issue)
    ImageView imgReportIssue;
    @BindView(R.id.distance_unit)
    TextView distanceUnit;
    @BindView(R.id.rel_report_issue)
    RelativeLayout relReportIssue;
    @BindView(R.id.lin_tutorial)
    LinearLayout linTutorial;
    @BindView(R.id.toggle_voice_feedback_on)
    ImageView toggleVoiceFeedbackOn;
    @BindView(R.id.toggle_voice_feedback_off)
    ImageView toggleVoiceFeedbackOff;

    /**
     * The four distance images form a feet pair and a yard pair; one unit's on image and the other
     * unit's off image are visible together.
     */
    @BindView(R.id.toggle_distance_off_feet)
    ImageView toggleDistanceOffFeet;

    @BindView(R.id.toggle_distance_on_feet)
    ImageView toggleDistanceOnFeet;

    @BindView(R.id.toggle_distance_off_yard)
    ImageView toggleDistanceOffYard;

    @BindView(R.id.toggle_distance_on_yard)
    ImageView toggleDistanceOnYard;

    @BindView(R.id.btn_logout)
    Button btnLogout;

    @BindView(R.id.rl_profile)
    RelativeLayout rlProfile;

    @BindView(R.id.tvVersion)
    TextView tvVersion;

    /**
     * Set in createPresenter; it must exist before any toggle setup or click handler runs.
     */
    SettingPresenter settingPresenter;
    /**
     * Taken from the layout's view in onLayoutCreated and used to read string resources for the
     * button label and the distance units.
     */
    private Resources resources;
    Users userData;

    @Override
    public int getLayoutId() {
        return R.layout.setting_fragment;
    }

    @Override
    public void onLayoutCreated(View view) {
        // Must run first: the toggle setup calls just below dereference settingPresenter.
        createPresenter();
        // This entry is wired by hand and goes through the router to the in-app tutorial screen,
        // while lin_tutorial in onViewClicked opens an external link instead.
        view.findViewById(R.id.lin_tutorial_pages).setOnClickListener(v -> settingPresenter.callToTutorial());
        // Shows each toggle's stored state before the user can interact with it.
        settingPresenter.setDistanceToggle(toggleDistanceOnYard, toggleDistanceOffYard, toggleDistanceOnFeet, toggleDistanceOffFeet);
        settingPresenter.setGunShotToggle(toggleGunSound_on, toggleGunSound_off);
        settingPresenter.setVoiceFeedbackToggle(toggleVoiceFeedbackOn, toggleVoiceFeedbackOff);
        resources = view.getResources();
        userData = PrefKeep.getInstance().getUserData();
        // Guests have no account to log out of, so the logout button is relabelled for profile
        // creation and the profile row is hidden.
        if (PrefKeep.getInstance().isGuestUser()) {
            btnLogout.setText(resources.getString(R.string.label_create_profile));
            rlProfile.setVisibility(View.GONE);
        }
        tvVersion.setText("Version 1.21");
        // When opened with isCreateProfile true, simulates a tap on the logout button so its click
        // handler runs at once; for a guest that opens profile creation.
        if (getArguments() != null && getArguments().containsKey("isCreateProfile") && getArguments().getBoolean("isCreateProfile", false)) {
            btnLogout.performClick();
        }
    }

    /**
     * Makes a new fragment on every call instead of reusing the stored one.
     */
    public static SettingMainFragment getInstance() {
        fragment = new SettingMainFragment();
        return fragment;
    }

    public void createPresenter() {
        // The router keeps this fragment to launch screens and start intents; the presenter
        // creates its own interactor.
        settingPresenter = new SettingPresenter(new SettingRouter(this));
    }

    /**
     * Single handler for every bound view, since the binding class wires each listed id to this
     * method. Ids with no case, such as the two distance on images, do nothing, so tapping the
     * unit already chosen leaves it unchanged.
     */
    @OnClick({R.id.btn_logout, R.id.rl_profile, R.id.rel_report_issue, R.id.lin_tutorial, R.id.toggle_gun_sound_off, R.id.toggle_gun_sound_on, R.id.toggle_distance_off_feet, R.id.toggle_distance_on_feet
            , R.id.toggle_distance_off_yard, R.id.toggle_distance_on_yard, R.id.rl_target, R.id.toggle_voice_feedback_on, R.id.toggle_voice_feedback_off})
    public void onViewClicked(android.view.View view) {
        switch (view.getId()) {
            case R.id.btn_logout:
                // Branches on guest status; signed-in users go through the full sign-out sequence
                // below.
                if (!PrefKeep.getInstance().isGuestUser()) {
                    // Stops keeping the Users node synced, but only when a user id is known.
                    if (PrefKeep.getInstance().getUserData().getId() != null)
                        FirebaseDatabase.getInstance().getReference("Users").keepSynced(false);
                    // Local tables and preferences are wiped before sign-out, so the next user
                    // starts empty.
                    SellatecApp.getDatabaseInstance().clearAllTables();
                    PrefKeep.getInstance().clearData();
                    // Set after clearData, so the onboarding flag is true once the other
                    // preferences are cleared.
                    PrefKeep.getInstance().setonBoardingComplete(true);
                    FirebaseAuth.getInstance().signOut();
                    // Finishing the host activity after launching login keeps back navigation from
                    // returning to this signed-out screen.
                    baseActivity.launchActivity(LoginActivity.class);
                    baseActivity.finish();

                } else {
                    // guests are sent to create a profile instead of logging out
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("guest_profile", true);
                    ((BaseActivity) getActivity()).launchActivity(GuestToActivity.class, bundle);
                }
                break;
            case R.id.rl_profile:
                // Opens the same profile screen that guests use, but with guest_profile false.
                Bundle bundle = new Bundle();
                bundle.putBoolean("guest_profile", false);
                ((BaseActivity) getActivity()).launchActivity(GuestToActivity.class, bundle);
                break;
            case R.id.rl_target:
                checkForPermission();
                break;
            case R.id.rel_report_issue:
                AppUtils.singleClick(relReportIssue);
                settingPresenter.callToReportIssue();
                break;
            case R.id.lin_tutorial:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=p3bYTfxsOd0&t=26s"));
                startActivity(intent);
                break;
            // The visible on image was tapped, so it is swapped for the off image and false is
            // saved; the off case below mirrors this and saves true.
            case R.id.toggle_voice_feedback_on:
                toggleVoiceFeedbackOff.setVisibility(android.view.View.VISIBLE);
                toggleVoiceFeedbackOn.setVisibility(android.view.View.GONE);
                settingPresenter.setVoiceFeedbackStatusToDB(false);
                break;

            case R.id.toggle_voice_feedback_off:
                toggleVoiceFeedbackOff.setVisibility(android.view.View.GONE);
                toggleVoiceFeedbackOn.setVisibility(android.view.View.VISIBLE);
                settingPresenter.setVoiceFeedbackStatusToDB(true);
                break;
            // Gun sound images follow the same swap-and-save pattern, saved through
            // setGunStatusToDB.
            case R.id.toggle_gun_sound_off:
                toggleGunSound_off.setVisibility(android.view.View.GONE);
                toggleGunSound_on.setVisibility(android.view.View.VISIBLE);
                settingPresenter.setGunStatusToDB(true);
                break;
            case R.id.toggle_gun_sound_on:
                toggleGunSound_off.setVisibility(android.view.View.VISIBLE);
                toggleGunSound_on.setVisibility(android.view.View.GONE);
                settingPresenter.setGunStatusToDB(false);
                break;
            // Choosing feet: feet on and yard off become visible, the other two invisible, and the
            // feet string resource is saved as the unit; the yard case mirrors this. INVISIBLE
            // keeps the images' layout space, as the presenter's startup setup does.
            case R.id.toggle_distance_off_feet:
                toggleDistanceOffFeet.setVisibility(android.view.View.INVISIBLE);
                toggleDistanceOnFeet.setVisibility(android.view.View.VISIBLE);
                toggleDistanceOnYard.setVisibility(android.view.View.INVISIBLE);
                toggleDistanceOffYard.setVisibility(android.view.View.VISIBLE);
                // The saved text comes from resources, while the presenter's startup check
                // compares the lowercased stored value with "yard".
                settingPresenter.setDistanceUnitToDB(resources.getString(R.string.feet));
                break;
            case R.id.toggle_distance_off_yard:
                toggleDistanceOffYard.setVisibility(android.view.View.INVISIBLE);
                toggleDistanceOnYard.setVisibility(android.view.View.VISIBLE);
                toggleDistanceOnFeet.setVisibility(android.view.View.INVISIBLE);
                toggleDistanceOffFeet.setVisibility(android.view.View.VISIBLE);
                settingPresenter.setDistanceUnitToDB(resources.getString(R.string.yard_));
                break;
            default:

        }

    }

    /**
     * If write-storage permission is denied, only the request is made, with request code 13, and
     * nothing is downloaded on this call; otherwise FirebaseStorageUtils starts the download at
     * once using the activity.
     */
    public void checkForPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 13);
        } else {
            FirebaseStorageUtils.INSTANCE.downloadFile(getActivity());
        }
    }

    public void backToSettingMainScreen() {

    }

}
