/*
 * Connects SettingMainFragment to its layout. The constructor looks up each required view by id
 * and casts it into the fragment's matching field. For clickable views it also installs a
 * debouncing listener that forwards the click to onViewClicked, and it keeps the view here so
 * unbind can detach that listener later. unbind runs once and leaves the fragment's view fields
 * null; a second call throws.
 */
package com.sellatec.screens.home.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatec.R;

public class SettingMainFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  private SettingMainFragment target;

  /**
   * Views that carry a click listener, kept so unbind can remove each listener without looking the
   * view up again.
   */
  private View gunSoundOffClick;
  private View gunSoundOnClick;
  private View relReportIssueClick;
  private View linTutorialClick;
  private View voiceFeedbackOnClick;
  private View voiceFeedbackOffClick;
  private View distanceOffFeetClick;
  private View distanceOnFeetClick;
  private View distanceOffYardClick;
  private View distanceOnYardClick;
  private View btnLogoutClick;
  private View rlProfileClick;
  /**
   * rl_target has no field in the fragment, so this reference is the only handle to it.
   */
  private View rlTargetClick;

  /**
   * Runs on the main thread once the layout exists; source is the root view that the ids are
   * searched under.
   */
  @UiThread
  public SettingMainFragment_ViewBinding(final SettingMainFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, so a layout missing any of these views fails
    // here rather than later through a null field. The description string names the field and the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.toggle_gun_sound_off, "field 'toggleGunSound_off' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView and stores it in the fragment's field,
    // which is why those fields are not private.
    target.toggleGunSound_off = Utils.castView(view, R.id.toggle_gun_sound_off, "field 'toggleGunSound_off'", ImageView.class);
    gunSoundOffClick = view;
    // The debouncing listener ignores a click that follows another too quickly, then hands the
    // clicked view to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Same lookup, cast and click wiring as above, for the gun sound on image.
    view = Utils.findRequiredView(source, R.id.toggle_gun_sound_on, "field 'toggleGunSound_on' and method 'onViewClicked'");
    target.toggleGunSound_on = Utils.castView(view, R.id.toggle_gun_sound_on, "field 'toggleGunSound_on'", ImageView.class);
    gunSoundOnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These two views are only assigned and get no click handling, so findRequiredViewAsType does
    // the lookup and the cast in one step.
    target.imgReportIssue = Utils.findRequiredViewAsType(source, R.id.img_report_issue, "field 'imgReportIssue'", ImageView.class);
    target.distanceUnit = Utils.findRequiredViewAsType(source, R.id.distance_unit, "field 'distanceUnit'", TextView.class);
    // Report issue row; its click reaches the case that opens the email chooser through the
    // presenter.
    view = Utils.findRequiredView(source, R.id.rel_report_issue, "field 'relReportIssue' and method 'onViewClicked'");
    target.relReportIssue = Utils.castView(view, R.id.rel_report_issue, "field 'relReportIssue'", RelativeLayout.class);
    relReportIssueClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Tutorial row; its case in onViewClicked starts an external link view.
    view = Utils.findRequiredView(source, R.id.lin_tutorial, "field 'linTutorial' and method 'onViewClicked'");
    target.linTutorial = Utils.castView(view, R.id.lin_tutorial, "field 'linTutorial'", LinearLayout.class);
    linTutorialClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Voice feedback pair; both images forward to onViewClicked, whose cases swap them and save
    // the new state.
    view = Utils.findRequiredView(source, R.id.toggle_voice_feedback_on, "field 'toggleVoiceFeedbackOn' and method 'onViewClicked'");
    target.toggleVoiceFeedbackOn = Utils.castView(view, R.id.toggle_voice_feedback_on, "field 'toggleVoiceFeedbackOn'", ImageView.class);
    voiceFeedbackOnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggle_voice_feedback_off, "field 'toggleVoiceFeedbackOff' and method 'onViewClicked'");
    target.toggleVoiceFeedbackOff = Utils.castView(view, R.id.toggle_voice_feedback_off, "field 'toggleVoiceFeedbackOff'", ImageView.class);
    voiceFeedbackOffClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // All four distance images get listeners, but only the two off images have cases in
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.toggle_distance_off_feet, "field 'toggleDistanceOffFeet' and method 'onViewClicked'");
    target.toggleDistanceOffFeet = Utils.castView(view, R.id.toggle_distance_off_feet, "field 'toggleDistanceOffFeet'", ImageView.class);
    distanceOffFeetClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggle_distance_on_feet, "field 'toggleDistanceOnFeet' and method 'onViewClicked'");
    target.toggleDistanceOnFeet = Utils.castView(view, R.id.toggle_distance_on_feet, "field 'toggleDistanceOnFeet'", ImageView.class);
    distanceOnFeetClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggle_distance_off_yard, "field 'toggleDistanceOffYard' and method 'onViewClicked'");
    target.toggleDistanceOffYard = Utils.castView(view, R.id.toggle_distance_off_yard, "field 'toggleDistanceOffYard'", ImageView.class);
    distanceOffYardClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggle_distance_on_yard, "field 'toggleDistanceOnYard' and method 'onViewClicked'");
    target.toggleDistanceOnYard = Utils.castView(view, R.id.toggle_distance_on_yard, "field 'toggleDistanceOnYard'", ImageView.class);
    distanceOnYardClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Logout button; onLayoutCreated can also fire this listener through performClick.
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onViewClicked'");
    target.btnLogout = Utils.castView(view, R.id.btn_logout, "field 'btnLogout'", Button.class);
    btnLogoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Profile row; it is hidden for guests but still bound.
    view = Utils.findRequiredView(source, R.id.rl_profile, "field 'rlProfile' and method 'onViewClicked'");
    target.rlProfile = Utils.castView(view, R.id.rl_profile, "field 'rlProfile'", RelativeLayout.class);
    rlProfileClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Version text is assigned only and gets no listener.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    // rl_target is bound for clicks only; its case runs the storage permission check and the
    // download.
    view = Utils.findRequiredView(source, R.id.rl_target, "method 'onViewClicked'");
    rlTargetClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping this reference lets the fragment be collected even while this binding object is
    // still held.
    this.target = null;

    // Nulls the fragment's view fields so the fragment no longer holds the released layout.
    target.toggleGunSound_off = null;
    target.toggleGunSound_on = null;
    target.imgReportIssue = null;
    target.distanceUnit = null;
    target.relReportIssue = null;
    target.linTutorial = null;
    target.toggleVoiceFeedbackOn = null;
    target.toggleVoiceFeedbackOff = null;
    target.toggleDistanceOffFeet = null;
    target.toggleDistanceOnFeet = null;
    target.toggleDistanceOffYard = null;
    target.toggleDistanceOnYard = null;
    target.btnLogout = null;
    target.rlProfile = null;
    target.tvVersion = null;

    // Each anonymous listener captures the fragment, so it is removed here; leaving it would keep
    // the fragment reachable from the views.
    gunSoundOffClick.setOnClickListener(null);
    gunSoundOffClick = null;
    gunSoundOnClick.setOnClickListener(null);
    gunSoundOnClick = null;
    relReportIssueClick.setOnClickListener(null);
    relReportIssueClick = null;
    linTutorialClick.setOnClickListener(null);
    linTutorialClick = null;
    voiceFeedbackOnClick.setOnClickListener(null);
    voiceFeedbackOnClick = null;
    voiceFeedbackOffClick.setOnClickListener(null);
    voiceFeedbackOffClick = null;
    distanceOffFeetClick.setOnClickListener(null);
    distanceOffFeetClick = null;
    distanceOnFeetClick.setOnClickListener(null);
    distanceOnFeetClick = null;
    distanceOffYardClick.setOnClickListener(null);
    distanceOffYardClick = null;
    distanceOnYardClick.setOnClickListener(null);
    distanceOnYardClick = null;
    btnLogoutClick.setOnClickListener(null);
    btnLogoutClick = null;
    rlProfileClick.setOnClickListener(null);
    rlProfileClick = null;
    rlTargetClick.setOnClickListener(null);
    rlTargetClick = null;
  }
}
