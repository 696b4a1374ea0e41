/*
 * Shows a running session (score, shot count, distance, average and a clock) and reports how the
 * session ends through a PlayingViewListener. The caller feeds values in through the setters. The
 * clock either counts down with setTime, which ends in onSessionCompleted, or counts up with
 * setTimeElapsed on a Chronometer. Both modes write the same time text view, and getTimeElapsed
 * returns whichever string was stored last. The stop and end buttons cancel any countdown before
 * reporting completion or quitting.
 */
package com.sellatec.screens.home.training.colorDetector.gameviews;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellatec.R;
import com.sellatec.database.firebase.model.UserSession;
import com.sellatec.screens.home.training.colorDetector.detectionmodule.cali.CalibrateSettings;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class GamePlayingView extends RelativeLayout {

	private TextView totalScore, shotCount, distance, tvDistanceLabel, txt_avg_rating, tvTimeLabel, tvTimeLeft, txtDistance;
	private Button endButton, btnGoBackOffset;
	private PlayingViewListener listener;
	private LinearLayout downloadShare;
	private Chronometer stopWatch;
	/**
	 * Holds the last formatted time. setTime stores the full duration here, while the chronometer
	 * overwrites it on each tick.
	 */
	private String timeElapsed = "0:0";
	long countUp;
	private CalibrateSettings settings;
	/**
	 * Counts setScore calls, while total_score keeps only the latest value passed.
	 */
	int valid_score_counter;
	int total_score=0;

	CountDownTimer countDownTimer;

	public GamePlayingView(Context context) {
		super(context);
		init();

	}

	public GamePlayingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GamePlayingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		settings = CalibrateSettings.setInitialCalibrateSetting(getContext());
		inflate(getContext(), getViewId(), this);
		totalScore = (TextView) findViewById(R.id.tvTotalScore);
		shotCount = (TextView) findViewById(R.id.tvShotsTaken);
		distance = (TextView) findViewById(R.id.tvDistance);
		txtDistance = (TextView) findViewById(R.id.txt_distance);
		tvDistanceLabel = (TextView) findViewById(R.id.tvDistanceLabel);
		btnGoBackOffset = (Button) findViewById(R.id.btn_go_back_offset);
		downloadShare = (LinearLayout) findViewById(R.id.download_share);

		txt_avg_rating = (TextView) findViewById(R.id.tvAverage);

		tvTimeLabel = (TextView) findViewById(R.id.tvTimeLabel);
		tvTimeLeft = (TextView) findViewById(R.id.tvTime);
		endButton = (Button) findViewById(R.id.endButton);

		stopWatch = (Chronometer) findViewById(R.id.chrono);


		initializeStopButton();
		initializeEndButton();

	}

	private void initializeStopButton() {

		View stopButton = findViewById(R.id.stopButton);
		if (stopButton != null) {
			stopButton.setOnClickListener(new InitializeStopButtonClick());
		}
	}

	private void initializeEndButton() {

		if (endButton != null) {
			endButton.setOnClickListener(new InitializeEndButtonClick());
		}
	}


	public void setShotCount(int shotCount, UserSession session) {

		// Session type 2 shows progress against the planned shot count, so 3 shots out of 10 reads
		// "3/10". Other types show the bare count.
		if (session.getSessionType().intValue() == 2) {

			this.shotCount.setText(String.valueOf(shotCount)+"/"+session.getNoOfShots());
		} else {
			this.shotCount.setText(String.valueOf(shotCount));
		}
	}

	public void setScore(int totalScore) {

		this.totalScore.setText(String.valueOf(totalScore));

		valid_score_counter++;

		total_score = totalScore;
	}
	public void setDistance(String distance) {
		this.distance.setText(String.valueOf(distance));
	}
	public void setDistanceName(String distance) {
		this.tvDistanceLabel.setText(String.valueOf(distance));
	}
	public void setTime(Double time) {

		// The argument is in minutes: 1.5 becomes 90,000 ms and is formatted as "1:30 " with a
		// trailing space. Seconds are not padded, so 65 s reads "1:5 ".
		long millisUntilFinished=(long) (time*60000);

		timeElapsed = ""+String.format("%d:%d ",
				TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
				TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
						TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
		// Each call cancels the previous timer and starts a new one, so only one runs for the end
		// and stop buttons to cancel. Ticks update tvTimeLeft, so call this on the UI thread.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		countDownTimer = new CountDownTimer((long) (time*60000), 1000) {
			// Ticks arrive about once a second with the remaining time, formatted the same
			// unpadded way.
			public void onTick(long millisUntilFinished) {

				String hms = ""+String.format("%d:%d ",
						TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
						TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
								TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

				GamePlayingView.this.tvTimeLeft.setText(hms);
			}

			public void onFinish() {
				listener.onSessionCompleted();
			}
		}.start();
	}
	public void setTimeElapsed(Double time) {

		this.tvTimeLabel.setText(getResources().getString(R.string.time_elapsed_label));

		stopWatch.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer arg0) {
				// Whole seconds since the base set below, shown unpadded, so 125 s reads "2:5".
				countUp = (SystemClock.elapsedRealtime() - arg0.getBase()) / 1000;
				timeElapsed = String.valueOf(countUp / 60) + ":" + String.valueOf(countUp % 60);
				tvTimeLeft.setText(timeElapsed);
			}
		});

		// Resetting the base to the current clock makes every call start counting from zero.
		stopWatch.setBase(SystemClock.elapsedRealtime());
		stopWatch.start();
	}

	public void stopWatch() {

		// Halts the ticks, which leaves timeElapsed at the last value written.
		stopWatch.stop();
	}

	public String timeString(Long time) {

		Long minutes = TimeUnit.MILLISECONDS.toMinutes(time);
		// seconds within the current minute
		Long seconds = TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(minutes);

		// Zero-padded, unlike the other time formats here, so 65,000 ms gives "01:05".
		return String.format(Locale.getDefault(), "%02d", minutes)
				+ ":" + String.format(Locale.getDefault(), "%02d", seconds);
	}


	public String getTimeElapsed() {
		return timeElapsed;
	}

	public void setAvgRating(int avg_rating) {
		this.txt_avg_rating.setText(String.valueOf(avg_rating));
	}

	public void setListener(PlayingViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Called from the constructors, so an override cannot depend on subclass fields. The layout
	 * must contain every id that init looks up.
	 */
	protected int getViewId() {

		return R.layout.view_playing;
	}

	class InitializeStopButtonClick implements OnClickListener {

		@Override
		public void onClick(View view) {

			// Calls the listener without a null check, unlike the end button. The countdown is
			// cancelled first, as the end button does, so it cannot complete the session later.
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			listener.onCompleteButtonPressed();
		}
	}

	class InitializeEndButtonClick implements OnClickListener {

		@Override
		public void onClick(View view) {

			if (listener != null) {
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				listener.onQuitButtonPressed();
			}
		}
	}

	public static interface PlayingViewListener {

		public void onQuitButtonPressed();

		public void onCompleteButtonPressed();

		public void onSessionCompleted();
	}


}
