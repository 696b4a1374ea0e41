/*
 * Runs a scored shooting session on top of GamePlayingActivity. Camera frames go to a dot detector
 * that feeds a shot detector, and each valid hit point is scored against the current target. The
 * score is added to the gaming instance and shown on the playing view, with an optional flashed
 * number and spoken score. State changes from the base state machine decide what is shown: PLAYING
 * resets the counters and fills in the session info, OVER and STOP_PLAYING page through per-shot
 * images, and SETUP shows the setup view. Session parameters come from a nested bundle in the
 * launching intent.
 */
package com.sellatec.screens.home.training.colorDetector;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.sellatec.R;
import com.sellatec.database.firebase.model.UserSession;
import com.sellatec.screens.home.HomeActivity;
import com.sellatec.screens.home.training.colorDetector.detectionmodule.CameraCvListenerClass;
import com.sellatec.screens.home.training.colorDetector.detectionmodule.IDotDetector;
import com.sellatec.screens.home.training.colorDetector.detectionmodule.ShotDetector;
import com.sellatec.screens.home.training.colorDetector.detectionmodule.basedetector.DotDetector;
import com.sellatec.screens.home.training.colorDetector.detectionmodule.cali.CalibrateSettings;
import com.sellatec.screens.home.training.colorDetector.detectionmodule.debugdetection.BasicShotDetection;
import com.sellatec.screens.home.training.colorDetector.gameviews.GamePlayingView;
import com.sellatec.screens.home.training.colorDetector.gameviews.GamingInstance;
import com.sellatec.screens.home.training.colorDetector.viewpager.ViewPagerAdapter;
import com.sellatec.utils.GameStateMachine;
import com.sellatec.utils.PrefKeep;
import com.sellatec.utils.common.ConstantUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;

import org.opencv.core.Mat;
import org.opencv.core.Point;

import timber.log.Timber;

/**
 * Fields such as playingView, userSessionData, userData, isGameRunning and the session lists are
 * not declared here, so they are inherited from GamePlayingActivity; this class assigns and reads
 * them.
 */
public class ScoreGameActivity extends GamePlayingActivity {

    private ConstraintLayout consDivision;
    private ImageView imgClose;
    private TextView tvTotalSlide, tvCurrentSlide;
    /**
     * Index of the pager slide on screen. It starts at 0 and is kept in step by both the arrow
     * buttons and the page scroll callback.
     */
    private Integer currentTabPosition = 0;
    private ViewPager viewPager;
    private TabLayout tabIndicator;
    private ImageView ivLeft, ivRight;
    private TextView shotScore, finalScore, finalShots, finalEndShots, tvGameTimer, tvGameEndDistance, tvGameEndName, tvGameEndTimeElapsed, txt_avg_rating, lastScore, giantScore, tvEndTime, plus;

    /**
     * One field per spoken score. Each field is replaced by a new player every time that score is
     * hit.
     */
    private MediaPlayer sound_four, sound_five, sound_six, sound_seven, sound_eight, sound_nine, sound_ten, gun_sound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews also wires the arrow listeners and creates the session lists before the intent
        // is read.
        initViews();

        userData = PrefKeep.getInstance().getUserData();
        database = FirebaseDatabase.getInstance().getReference();

        // The outer extra "User_Session" holds a Bundle, and that bundle stores the parcelable
        // under the same key plus a distance string under "UserDistance". If any level is missing
        // it is skipped, and the matching field keeps its previous value.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            if (mBundle.containsKey("User_Session")) {
                Bundle bundle = mBundle.getBundle("User_Session");
                if (bundle != null) {
                    if (bundle.containsKey("User_Session")) {
                        userSessionData = (UserSession) bundle.getParcelable("User_Session");
                        Timber.e("userseiionBundle" + userSessionData.toString());
                    }
                    if (bundle.containsKey("UserDistance")) {
                        userSessionDistance = bundle.getString("UserDistance");
                    }
                }
            }
        }

        // The lists are created again here, replacing the ones made in initViews, so both are
        // empty once onCreate returns.
        userSessionArrayList = new ArrayList<>();
        userSessionDetailArrayList = new ArrayList<>();
    }

    /**
     * Binds this activity's views and the inherited overlay and playing views. The playing view
     * gets its button listener only if the layout contains it.
     */
    private void initViews() {
        shotScore = findViewById(R.id.shot_score);
        finalScore = findViewById(R.id.tvTotal);
        finalShots = findViewById(R.id.tvShotsTaken);
        finalEndShots = findViewById(R.id.tvEndShotsTaken);
        tvGameTimer = findViewById(R.id.tvGameTimer);
        tvGameEndDistance = findViewById(R.id.tvEndDistance);
        tvGameEndName = findViewById(R.id.tvEndUserName);
        tvGameEndTimeElapsed = findViewById(R.id.tvTime);
        tvEndTime = findViewById(R.id.tvEndTime);
        txt_avg_rating = findViewById(R.id.tvEndAverage);
        finalDistance = findViewById(R.id.finalDistance);
        tvUsername = findViewById(R.id.tvName);
        tvSessionCount = findViewById(R.id.tvSession);
        lastScore = findViewById(R.id.lastScore);
        giantScore = findViewById(R.id.giantScore);
        plus = findViewById(R.id.txt_plus);

        playingView = findViewById(R.id.statePlaying);
        cameraOverlay = findViewById(R.id.camera_overlay);
        freezeCameraOverlay = findViewById(R.id.freeze_overlay);

        targetOverlay = findViewById(R.id.target_overlay);

        if (playingView != null) {
            playingView.setListener(new ScoreClick());
        }
        playRL = findViewById(R.id.playRL);
        playConsTimer = findViewById(R.id.playConsTimer);

        viewPager = findViewById(R.id.gameViewpager);
        tabIndicator = findViewById(R.id.tabIndicator);
        ivLeft = findViewById(R.id.ivLeft);
        ivRight = findViewById(R.id.ivRight);
        tvCurrentSlide = findViewById(R.id.tvCurrentSlide);
        tvTotalSlide = findViewById(R.id.tvTotalSlide);
        imgClose = findViewById(R.id.imgClose);
        consDivision = findViewById(R.id.consDivision);

        userSessionArrayList = new ArrayList<>();
        userSessionDetailArrayList = new ArrayList<>();

        clickListeners();
    }

    private void clickListeners() {

        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left arrow stops at the first slide, so the position never goes below 0.
                if (currentTabPosition > 0) {
                    currentTabPosition = currentTabPosition - 1;
                    viewPager.setCurrentItem(currentTabPosition, true);
                }
            }
        });

        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upper bound is the last index of the detail list. With 3 details, count is 2
                // and the position moves through 0..2. With an empty list, count is -1 and the
                // button does nothing.
                int count = userSessionDetailArrayList.size() - 1;
                if (currentTabPosition < count) {
                    currentTabPosition = currentTabPosition + 1;
                    viewPager.setCurrentItem(currentTabPosition, true);
                }
            }
        });
    }


    @Override
    protected void onCameraViewMultiplexerCreated(CameraCvListenerClass listener) {
        // The shot cooldown comes from the calibration settings. The activity registers itself as
        // the listener, so detected shots come back to it.
        ShotDetector shotDetector = new BasicShotDetection(500L,
                CalibrateSettings.setInitialCalibrateSetting(ScoreGameActivity.this).getShotCooldown());
        shotDetector.setListener(this);

        // The dot detector is built from the same calibration source as the shot cooldown, but
        // through a separate call.
        IDotDetector dotDetector = new DotDetector(CalibrateSettings.setInitialCalibrateSetting(ScoreGameActivity.this));

        dotDetector.setShotDetector(shotDetector);

        // Only the dot detector's camera listener goes into the multiplexer. The shot detector is
        // attached to the dot detector instead of being added on its own.
        listener.add(dotDetector.getCameraViewListener());
    }

    @Override
    protected void onGameStateStarted(GameStateMachine.GameState state) {
        // The base class handles the state first; the code below then changes only this screen's
        // views.
        super.onGameStateStarted(state);

        // The game-over view is looked up once, because both OVER and STOP_PLAYING may hide it
        // through updateOverView.
        View view = findViewById(R.id.stateOver);
        switch (state) {

            case PLAYING:
                if (playingView != null) {
                    playingView.setVisibility(View.VISIBLE);
                    // Entering PLAYING clears the score, shot count and average, so a new session
                    // starts from zero.
                    playingView.setScore(0);
                    playingView.setShotCount(0, userSessionData);
                    playingView.setAvgRating(0);
                    if (userSessionData != null) {
                        // Both branches set the same distance. Only the label changes, depending
                        // on whether the saved unit matches the yard string resource.
                        if (PrefKeep.getInstance().getDistanceUnit().equals(getResources().getString(R.string.yard_))) {
                            playingView.setDistance(userSessionData.getDistance());
                            playingView.setDistanceName("Yard Range");
                        } else {
                            playingView.setDistance(userSessionData.getDistance());
                            playingView.setDistanceName("Feet Range");
                        }
                        // A single-session run shows the label followed by "1". Otherwise the
                        // label is followed by the current sessionCount over the total, for
                        // example "2/3" for the second of three sessions.
                        if (userSessionData.getNoOfSession() == 1) {
                            tvSessionCount.setText(getResources().getString(R.string.session_label) + " " + userSessionData.getNoOfSession());
                        } else {
                            tvSessionCount.setText(getResources().getString(R.string.session_label) + " " + sessionCount + "/" + userSessionData.getNoOfSession());
                        }
                        tvUsername.setText(userData.getName());

                        // Session type 1 passes the stored time to setTime, and every other type
                        // passes it to setTimeElapsed. Both values are converted with
                        // Double.valueOf.
                        if (userSessionData.getSessionType() == 1) {
                            playingView.setTime(Double.valueOf(userSessionData.getTimeElapsed()));
                        } else {
                            playingView.setTimeElapsed(Double.valueOf(userSessionData.getTimeElapsed()));
                        }
                    }
                    if (lastScore != null) {
                        // The last-score label stays hidden until something else shows it.
                        lastScore.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case OVER:
                if (view != null) {
                    updateOverView(view);
                }
                break;

            case STOP_PLAYING:
                // Stopping clears isGameRunning first. Because of that, the quit and
                // session-complete handlers in ScoreClick stop reacting.
                isGameRunning = false;
                findViewById(R.id.endButton).setVisibility(View.INVISIBLE);

                // With no session results, the screen goes home only when the more-session flag is
                // set, and the flag is cleared before leaving. With results, it shows the end
                // pager the same way OVER does.
                if (userSessionArrayList.isEmpty()) {
                    if (ConstantUtil.INSTANCE.isMoreSession()) {
                        ConstantUtil.INSTANCE.setMoreSession(false);
                        Intent intent = new Intent(this, HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                    }
                } else {
                    if (view != null) {
                        updateOverView(view);
                    }
                }

                break;

            case SETUP:
                View setup = findViewById(R.id.stateSetup);
                if (setup != null) {
                    setup.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }
    }

    /**
     * The over view passed in is always hidden. The end labels and the image pager are filled only
     * when userSessionData is present, so with no session data nothing else on screen changes.
     */
    private void updateOverView(View view) {
        view.setVisibility(View.GONE);
        if (userSessionData != null) {
            tvGameEndDistance.setText(userSessionData.getDistance().toString());
            // The elapsed-time field gets a fixed "--", while the session's stored time goes into
            // tvEndTime.
            tvGameEndTimeElapsed.setText("--");
            tvGameEndName.setText(userData.getName());
            tvEndTime.setText(userSessionData.getTimeElapsed().toString());
            isGameRunning = false;
            setViewPagerAdapter();
        }
    }

    /**
     * Hides both camera overlays and builds one pager page per session detail, in list order, from
     * each detail's image URL. The counter starts at "1" over "/N", where N is the number of
     * details.
     */
    private void setViewPagerAdapter() {
        cameraOverlay.setVisibility(View.GONE);
        freezeCameraOverlay.setVisibility(View.GONE);
        final ArrayList<String> imageList = new ArrayList<>();
        tvTotalSlide.setText("/" + userSessionDetailArrayList.size());
        tvCurrentSlide.setText("1");

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the result pager acts like the back button.
                onBackPressed();
            }
        });

        for (int i = 0; i < userSessionDetailArrayList.size(); i++) {
            imageList.add(userSessionDetailArrayList.get(i).getImageURL());
        }

        viewPager.setVisibility(View.VISIBLE);
        tabIndicator.setVisibility(View.VISIBLE);
        consDivision.setVisibility(View.VISIBLE);

        final ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(ScoreGameActivity.this, imageList);
        viewPager.setAdapter(viewPagerAdapter);
        tabIndicator.setupWithViewPager(viewPager);

        // The position and label are updated in onPageScrolled, which runs during every scroll
        // frame. They follow the page at the scroll position, shown 1-based, so position 0 reads
        // "1".
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentTabPosition = position;
                tvCurrentSlide.setText(position + 1 + "");
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Runs on the UI thread and records the shot before checking the limit, so the count includes
     * this shot. In session type 2 with noOfShots 10, the tenth shot gives a count of 10 ≥ 10.
     * That stops the watch, updates the display and moves to CONTINUE. Every other shot only
     * updates the display.
     */
    protected void onShotScored(final int bulletScore) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getGamingInstance().add(new GamingInstance.ShotInstance(bulletScore, 0L));
                if (userSessionData.getSessionType() == 2 && getGamingInstance().getShotCount() >= userSessionData.getNoOfShots()) {
                    playingView.stopWatch();
                    updateScore(bulletScore);
                    setState(GameStateMachine.GameState.CONTINUE);
                } else {
                    updateScore(bulletScore);
                }
            }
        });
    }

    /**
     * Reads the totals back from the gaming instance, so it must run after the shot has been added
     * there. It posts to the UI thread again even when it is already called from there.
     */
    protected void updateScore(final int bulletScore) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playingView.setShotCount(getGamingInstance().getShotCount(), userSessionData);
                playingView.setScore(getGamingInstance().getScore());
                playingView.setAvgRating(getGamingInstance().getAvgRating());

                shotScore.setText(String.valueOf(bulletScore));
                // The giant score, the plus animation and the spoken score all sit behind the
                // flash setting. Voice feedback therefore needs this setting on as well as its own
                // preference.
                if (getSettings().shouldFlashScore()) {
                    // A 10 is padded with three trailing spaces, and any other score with one.
                    if (bulletScore == 10) {
                        giantScore.setText(bulletScore + "   ");
                    } else {
                        giantScore.setText(bulletScore + " ");
                    }

                    playSoundFeedback(bulletScore);

                    // The giant number and the plus sign are each animated for the freeze
                    // duration.
                    ScoreViewAnimation(giantScore, getFreezeDuration());

                    ScoreViewAnimation(plus, getFreezeDuration());
                }
            }
        });
    }

    private void playSoundFeedback(int score) {
        // Only scores 4 to 10 have a clip, so 0 to 3 stay silent. Each hit creates a new player,
        // which is released when its clip completes.
        if (PrefKeep.getInstance().getVoiceFeedbackStatus()) {
            if (score == 4) {
                // Replacing the field does not stop an earlier player; each player is released by
                // its own completion listener.
                sound_four = MediaPlayer.create(this, R.raw.four);
                sound_four.start();

                sound_four.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.release();
                    }
                });
            }

            if (score == 5) {
                sound_five = MediaPlayer.create(this, R.raw.five);
                sound_five.start();

                sound_five.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.release();
                    }
                });
            }
            if (score == 6) {
                sound_six = MediaPlayer.create(this, R.raw.six);
                sound_six.start();

                sound_six.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.release();
                    }
                });
            }
            if (score == 7) {
                sound_seven = MediaPlayer.create(this, R.raw.seven);
                sound_seven.start();

                sound_seven.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.release();
                    }
                });
            }
            if (score == 8) {
                sound_eight = MediaPlayer.create(this, R.raw.eight);
                sound_eight.start();

                sound_eight.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.release();
                    }
                });
            }
            if (score == 9) {
                sound_nine = MediaPlayer.create(this, R.raw.nine);
                sound_nine.start();

                sound_nine.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.release();
                    }
                });
            }
            if (score == 10) {
                sound_ten = MediaPlayer.create(this, R.raw.ten);
                sound_ten.start();

                sound_ten.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.release();
                    }
                });
            }
        }
    }
    /**
     * Delegates scoring to the target evaluator with the current target. A negative result is not
     * counted as a shot by onValidShotHit.
     */
    protected int evaluateShot(Point bullet) {
        return getTargetEvaluator().evaluateTarget(getTarget(), bullet);
    }
    @Override
    protected boolean setBallisticOffset() {
        return false;
    }

    @Override
    protected void onValidShotHit(Mat mat, Point shotLocation) {
        int bulletScore = evaluateShot(shotLocation);

        // A negative score is only logged and dropped. Zero and above go through onShotScored, so
        // a 0 still counts as a shot.
        if (bulletScore < 0) {
            Log.i("Bullet Score","bulletScore : "+bulletScore);
        } else {
            onShotScored(bulletScore);
        }
    }

    /**
     * Handles the playing view's buttons. Quit and session-complete change state only while
     * isGameRunning, so presses after the game has stopped are ignored. Complete always returns to
     * SETUP, whether or not a game is running.
     */
    class ScoreClick implements GamePlayingView.PlayingViewListener {
        @Override
        public void onQuitButtonPressed() {
            if (isGameRunning) {
                setState(GameStateMachine.GameState.STOP_PLAYING);
            }
        }

        @Override
        public void onSessionCompleted() {
            if (isGameRunning) {
                setState(GameStateMachine.GameState.CONTINUE);
            }
        }

        @Override
        public void onCompleteButtonPressed() {
            setState(GameStateMachine.GameState.SETUP);
        }
    }

}
