/*
 * Runs the pre-game setup panel: a distance spinner, a zoom bar with plus and minus steps, an
 * auto-target checkbox and a play button. Choices are written into a CalibrateSettings object
 * loaded at construction. Only the spinner handler saves it, while zoom changes go to the
 * SetupViewListener as a fraction. The view also registers itself with TargetSensor, so a second
 * finger on the camera view sets isCameraClicked, and startPlayButtonClick can run the play
 * action. Play hides and disables the AutoTargetDetector, if one was given, before calling
 * onPlayButtonPressed.
 */
package com.sellatec.screens.home.training.colorDetector.gameviews;

import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.sellatec.R;
import com.sellatec.screens.home.training.colorDetector.detectionmodule.cali.CalibrateSettings;
import com.sellatec.screens.home.training.colorDetector.targetdetection.AutoTargetDetector;
import com.sellatec.utils.AppUtils;
import com.sellatec.utils.IDialogInterface;
import com.sellatec.utils.PrefKeep;

public class GameSetupView extends RelativeLayout implements
		View.OnClickListener, TargetSensor.CameraClickedListener , IDialogInterface, CompoundButton.OnCheckedChangeListener {

	private SeekBar zoomBar;
	private SetupViewListener listener;
	private AutoTargetDetector autoTargetDetector;
	private CalibrateSettings settings;
	private float zoom;
	TargetSensor targetSensor;
	/**
	 * Set through setCameraClick, which TargetSensor calls with true when a second finger moves on
	 * the camera view.
	 */
	public boolean isCameraClicked = false;
	private Spinner spinner;
	private ImageView img_seekbar_minus, img_seekbar_plus;
	private long mLastClickTime = 0;
	private CheckBox cbAutoTarget;

	public GameSetupView(Context context) {
		super(context);
		init();
	}

	public GameSetupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GameSetupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	public void onClick(View v) {
		if (v == img_seekbar_plus) {

			// SeekBar clamps progress to its range, so stepping past either end changes nothing. A
			// real change also reaches ZoomListener, which stores it before updateZoom runs.
			zoomBar.setProgress(zoomBar.getProgress() + 1);
			updateZoom();
		} else if (v == img_seekbar_minus) {
			zoomBar.setProgress(zoomBar.getProgress() - 1);
			updateZoom();
		}
	}

	@Override
	public void setCameraClick(boolean isCameraClicked) {
		this.isCameraClicked = isCameraClicked;
	}

	@Override
	public void cancelClick() {

	}

	@Override
	public void okClick(DialogInterface dialogInterface) {
		dialogInterface.dismiss();
	}

	private void init() {


		// Created before the layout is inflated. Its camera-click listener is static, so the last
		// view to register receives the clicks.
		targetSensor = new TargetSensor();
		targetSensor.setCameraClickedListener(this);
		// Settings load before the spinner and the zoom bar are wired, since both handlers read or
		// write them.
		settings = CalibrateSettings.setInitialCalibrateSetting(getContext());
		inflate(getContext(), R.layout.view_setup, this);
		initializeSpinner();
		initializePlayButton();
		initializeZoom();
		initializeSeekbar();
		initializeCheckBox();
	}

	private void initializeSeekbar() {
		img_seekbar_minus = (ImageView) findViewById(R.id.img_seekbar_minus);
		img_seekbar_plus = (ImageView) findViewById(R.id.img_seekbar_plus);
		img_seekbar_plus.setOnClickListener(this);
		img_seekbar_minus.setOnClickListener(this);
	}

	private void initializeSpinner() {
		spinner = (Spinner) findViewById(R.id.spinner);
		settingUpSpinner(PrefKeep.getInstance().getDistanceUnit());
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int arg2, long arg3) {
				// Stores the item's position, not its text, so the same index picks a yard entry
				// or a foot entry depending on the unit.
				settings.setDistance(spinner.getSelectedItemPosition());
				CalibrateSettings.saveCalibrateSetting(getContext(), settings);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	private void settingUpSpinner(String unit) {
		// Any unit other than yard, in any letter case, falls back to the foot list. Both lists
		// start at their second entry.
		if (unit.equalsIgnoreCase("yard")) {
			ArrayAdapter<String> adapter = new ArrayAdapter<>(
					getContext(), R.layout.custom_spinner_row, R.id.txt,
					getContext().getResources().getStringArray(R.array.distance_yard));

			adapter.setDropDownViewResource(R.layout.custom_spinner_row);
			spinner.setAdapter(adapter);
			spinner.setSelection(1);
		} else {

			ArrayAdapter<String> adapter = new ArrayAdapter<>(
					getContext(), R.layout.custom_spinner_row, R.id.txt,
					AppUtils.footArray());

			adapter.setDropDownViewResource(R.layout.custom_spinner_row);
			spinner.setAdapter(adapter);
			spinner.setSelection(1);
		}

		AppUtils.setSpinnerHeight(spinner,350);
	}


	private void initializePlayButton() {
		View playButton = findViewById(R.id.playButton);

		if (playButton != null) {

			if (SystemClock.elapsedRealtime() - mLastClickTime < 1500) {
				return;
			}
			mLastClickTime = SystemClock.elapsedRealtime();
			playButton.setOnClickListener(new PlayButtonClick());
		}
	}

	private void initializeCheckBox() {
		cbAutoTarget = (CheckBox) findViewById(R.id.cbAutoDetection);
		cbAutoTarget.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		// Before setAutoTargetDetector is called, the checkbox has no effect. Afterwards, the
		// detector is toggled only when its state differs from the box.
		if (autoTargetDetector != null) {
			if (isChecked) {
				if (!autoTargetDetector.isEnabled()) {
					autoTargetDetector.setEnabled(true);
				}
			} else {
				if (autoTargetDetector.isEnabled()) {
					autoTargetDetector.setEnabled(false);
				}
			}
		}
	}

	@Override
	public void startPlayButtonClick() {
		// PlayButtonClick ignores its view argument, so passing null is allowed here.
		new PlayButtonClick().onClick(null);
	}

	private void initializeZoom() {

		zoomBar = (SeekBar) findViewById(R.id.zoomBar);
		if (zoomBar != null) {
			// Set before the listener is attached, so it does not overwrite the stored zoom.
			// updateZoom then uses the saved value, and during construction no SetupViewListener
			// is set yet to receive it.
			zoomBar.setProgress(0);
			zoomBar.setOnSeekBarChangeListener(new ZoomListener());
		}
		updateZoom();
	}

	/**
	 * Reads zoom from settings rather than from the bar, so a stored 40 reaches the listener as
	 * 0.4.
	 */
	private void updateZoom() {
		// zoom is stored as a percentage
		zoom = settings.getZoom() / (float) 100.0;
		if (listener != null) {
			listener.onZoomChanged(zoom);
		}
	}

	public void setListener(SetupViewListener listener) {
		this.listener = listener;
	}

	public void setAutoTargetDetector(AutoTargetDetector autoTargetDetector) {
		this.autoTargetDetector = autoTargetDetector;
	}

	public void setAutoTargetEnabled(boolean isEnabled) {
		// setChecked fires onCheckedChanged only on a real change, and that handler passes the new
		// state to the detector.
		cbAutoTarget.setChecked(isEnabled);
	}

	public GameSetupView getReferenceForGameSetUp() {
		return this;
	}

	public static interface SetupViewListener {
		public void onPlayButtonPressed();

		public void onZoomChanged(float zoom);
	}

	class PlayButtonClick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			if (autoTargetDetector != null) {
				// Detection is turned off before the listener starts play, so the target overlay
				// is already hidden when the game begins.
				autoTargetDetector.hideTarget();
				autoTargetDetector.setEnabled(false);
			}
			if (listener != null) {
				listener.onPlayButtonPressed();
			}
		}

	}

	class ZoomListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
									  boolean fromUser) {
			settings.setZoom(progress);
			updateZoom();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}
}
