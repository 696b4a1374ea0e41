/*
 * Builds the end-of-game panel from a layout and turns its taps into callbacks on one
 * GameOverViewListener, which is set after construction. Each constructor runs init, which
 * inflates the layout, looks up the controls and wires a handler to each. Share and download taps
 * are rate-limited through separate timestamps, so a share tap never blocks a download tap. For
 * guest users the history button shows a create-profile label but still reports onHistoryPressed.
 */
package com.sellatec.screens.home.training.colorDetector.gameviews;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellatec.R;
import com.sellatec.utils.PrefKeep;

public class GameOverView extends RelativeLayout {

	private GameOverViewListener listener;
	ImageView img_share;
	Button btnHistory;
	TextView tvStartNewSession;

	/**
	 * Time of the last accepted share tap, in elapsedRealtime milliseconds. It moves only when a
	 * tap goes through, so a burst of quick taps fires once.
	 */
	private long mLastClickTime = 0;
	private long mLastClickTimeDownload =0;

	public GameOverView(Context context) {
		super(context);
		init();

	}

	public GameOverView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GameOverView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		inflate(getContext(), getLayoutId(), this);

		// The restart control reports onBackButtonPressed, and no field keeps a reference to it or
		// to the download icon.
		findViewById(R.id.restartButton).setOnClickListener( new BackButtonClickRun());
		findViewById(R.id.img_download).setOnClickListener( new DownloadButtonClick());

		img_share  = (ImageView) findViewById(R.id.img_share);
		btnHistory  = (Button) findViewById(R.id.btnHistory);
		tvStartNewSession  = (TextView) findViewById(R.id.tvStartNewSession);

		img_share.setOnClickListener(new ShareButtonClick());
		if(PrefKeep.getInstance().isGuestUser()){
			btnHistory.setText(getResources().getString(R.string.label_create_profile)  );
		}
		btnHistory.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onHistoryPressed();
			}
		});

		tvStartNewSession.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onNewSessionPressed();
			}
		});
	}


	class BackButtonClickRun implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			if (listener != null) {
				listener.onBackButtonPressed();
			}
		}
	}
	class DownloadButtonClick implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			if (listener != null) {

				// Taps less than 1500 ms after the last accepted one are dropped. If a tap is
				// accepted at 10,000 ms, a tap at 11,000 is ignored and one at 11,600 fires.
				if (SystemClock.elapsedRealtime() - mLastClickTimeDownload < 1500){
					return;
				}
				mLastClickTimeDownload = SystemClock.elapsedRealtime();
				listener.onDownloadButtonPressed();
			}
		}
	}
	class ShareButtonClick implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			if (listener != null) {

				if (SystemClock.elapsedRealtime() - mLastClickTime < 1500){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				listener.onShareButtonPressed();
			}
		}
	}

	public void setListener(GameOverViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Called from the constructors, so an override runs before subclass fields are set. Its layout
	 * must hold every id that init looks up.
	 */
	protected int getLayoutId() {
		return R.layout.view_gameover;
	}

	public static interface GameOverViewListener {
		public void onBackButtonPressed();

		public void onShareButtonPressed();

		public void onDownloadButtonPressed();

		public void onHistoryPressed();
		public void onNewSessionPressed();
	}
}
