/*
 * Wires the activity's view fields to views found under a source view and sends clicks on the
 * download, share, training, history, settings and restart views to onViewClicked. The constructor
 * does every lookup and listener setup at once; unbind later clears each field it set and detaches
 * the six listeners, using the View references kept for that purpose. It follows ButterKnife's
 * binding pattern, so ButterKnife.bind in the activity's onCreate is what creates it.
 */
package com.sellatec.screens.home.history.viewPreviousSessionImages;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatec.R;

public class PointPlottingActivity_ViewBinding implements Unbinder {
  private PointPlottingActivity target;

  private View imgDownloadView;

  private View imgShareView;

  private View imgTrainingView;

  private View imgHistoryView;

  private View imgSettingsView;

  private View restartButtonView;

  /**
   * Uses the window's decor view as the search root, so every view in the activity's content is
   * reachable.
   */
  public PointPlottingActivity_ViewBinding(PointPlottingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the id is missing or the view has the wrong type, with the
   * quoted text naming the field and method, so binding fails as a whole instead of leaving a
   * field null.
   */
  public PointPlottingActivity_ViewBinding(final PointPlottingActivity target, View source) {
    this.target = target;

    View view;
    target.imgCircles = Utils.findRequiredViewAsType(source, R.id.img_circle, "field 'imgCircles'", ImageView.class);
    // Views that also take a click are looked up once and then cast, so the same View object
    // serves as field value and listener owner.
    view = Utils.findRequiredView(source, R.id.img_download, "field 'imgDownload' and method 'onViewClicked'");
    target.imgDownload = Utils.castView(view, R.id.img_download, "field 'imgDownload'", ImageView.class);
    imgDownloadView = view;
    // ButterKnife's debouncing listener drops a click that arrives before a re-enable it posted to
    // the main thread has run; the activity adds its own 1500 ms throttle for download and share
    // on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_share, "field 'imgShare' and method 'onViewClicked'");
    target.imgShare = Utils.castView(view, R.id.img_share, "field 'imgShare'", ImageView.class);
    imgShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Layout-only views get no listener and no saved View reference.
    target.downloadShare = Utils.findRequiredViewAsType(source, R.id.download_share, "field 'downloadShare'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_training, "field 'imgTraining' and method 'onViewClicked'");
    target.imgTraining = Utils.castView(view, R.id.img_training, "field 'imgTraining'", ImageView.class);
    imgTrainingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_history, "field 'imgHistory' and method 'onViewClicked'");
    target.imgHistory = Utils.castView(view, R.id.img_history, "field 'imgHistory'", ImageView.class);
    imgHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_settings, "field 'imgSettings' and method 'onViewClicked'");
    target.imgSettings = Utils.castView(view, R.id.img_settings, "field 'imgSettings'", ImageView.class);
    imgSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relNoImage = Utils.findRequiredViewAsType(source, R.id.rel_no_image, "field 'relNoImage'", RelativeLayout.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.txtDistance = Utils.findRequiredViewAsType(source, R.id.txt_distance, "field 'txtDistance'", TextView.class);
    target.stopButton = Utils.findRequiredViewAsType(source, R.id.stopButton, "field 'stopButton'", Button.class);
    view = Utils.findRequiredView(source, R.id.restartButton, "field 'restartButton' and method 'onViewClicked'");
    target.restartButton = Utils.castView(view, R.id.restartButton, "field 'restartButton'", Button.class);
    restartButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", LinearLayout.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", LinearLayout.class);
    target.relMain = Utils.findRequiredViewAsType(source, R.id.rel_main, "field 'relMain'", RelativeLayout.class);
  }

  /**
   * A second call throws, because target is nulled on the first.
   */
  @Override
  public void unbind() {
    PointPlottingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing uses the local copy, since the field itself was already nulled above.
    target.imgCircles = null;
    target.imgDownload = null;
    target.imgShare = null;
    target.downloadShare = null;
    target.imgTraining = null;
    target.imgHistory = null;
    target.imgSettings = null;
    target.relNoImage = null;
    target.distance = null;
    target.txtDistance = null;
    target.stopButton = null;
    target.restartButton = null;
    target.bottom = null;
    target.tab = null;
    target.relMain = null;

    // Removing the listeners drops the views' references back to the activity through the
    // anonymous classes.
    imgDownloadView.setOnClickListener(null);
    imgDownloadView = null;
    imgShareView.setOnClickListener(null);
    imgShareView = null;
    imgTrainingView.setOnClickListener(null);
    imgTrainingView = null;
    imgHistoryView.setOnClickListener(null);
    imgHistoryView = null;
    imgSettingsView.setOnClickListener(null);
    imgSettingsView = null;
    restartButtonView.setOnClickListener(null);
    restartButtonView = null;
  }
}
