/*
 * Runs a shooting-training round on live camera frames. OpenCV frames pass through a
 * CameraCvListenerClass to the freezing view and target detection, while hits reported to
 * onLaserStrike are shifted by any ballistic offset, scored by the target evaluator and plotted on
 * a CirclePlot. setState moves the game through SETUP, PLAYING, STOP_PLAYING or CONTINUE, and
 * OVER; it hides the state panels and then runs onGameStateStarted. Ending a round tallies each
 * hit point into shot percentages and captures the frame layout to a file, then saves the session
 * locally for guests or to Firebase otherwise, after which startTimerBreak either ends the game or
 * counts down to the next round. Subclasses supply setBallisticOffset and may override the shot,
 * freeze and camera hooks; the wake lock, the long per-round sessionID and the per-activity
 * sessionId string are shared across all of these steps.
 */
package com.sellatec.screens.home.training.colorDetector;

import android.Manifest;
import android.animation.Animator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellatec.R;
import com.sellatec.application.SellatecApp;
import com.sellatec.base.BaseActivity;
import com.sellatec.database.SellatecDatabase;
import com.sellatec.database.dao.RecordsDao;
import com.sellatec.database.dao.UserSessionDao;
import com.sellatec.database.dao.UserSessionDetailDao;
import com.sellatec.database.entity.SessionImageData;
import com.sellatec.database.firebase.model.ShotPercentage;
import com.sellatec.database.firebase.model.UserSession;
import com.sellatec.database.firebase.model.UserSessionDetail;
import com.sellatec.database.firebase.model.Users;
import com.sellatec.screens.home.HomeActivity;
import com.sellatec.screens.home.training.Warning.WarningActivity;
import com.sellatec.screens.home.training.colorDetector.detectionmodule.CameraCvListenerClass;
import com.sellatec.screens.home.training.colorDetector.detectionmodule.IShotDetectorListener;
import com.sellatec.screens.home.training.colorDetector.detectionmodule.cali.CalibrateSettings;
import com.sellatec.screens.home.training.colorDetector.detectionmodule.targetfetcher.TargetInfo;
import com.sellatec.screens.home.training.colorDetector.gameviews.CirclePlot;
import com.sellatec.screens.home.training.colorDetector.gameviews.FreezingView;
import com.sellatec.screens.home.training.colorDetector.gameviews.GameOverView;
import com.sellatec.screens.home.training.colorDetector.gameviews.GamePlayingView;
import com.sellatec.screens.home.training.colorDetector.gameviews.GameSetupView;
import com.sellatec.screens.home.training.colorDetector.gameviews.GamingInstance;
import com.sellatec.screens.home.training.colorDetector.gameviews.ITargetEvaluator;
import com.sellatec.screens.home.training.colorDetector.gameviews.TargetSensor;
import com.sellatec.screens.home.training.colorDetector.gameviews.TargetView;
import com.sellatec.screens.home.training.colorDetector.targetdetection.AutoTargetDetector;
import com.sellatec.utils.AppUtils;
import com.sellatec.utils.DateUtils;
import com.sellatec.utils.DialogUtils;
import com.sellatec.utils.FirebaseStorageUtils;
import com.sellatec.utils.GameStateMachine;
import com.sellatec.utils.IDIalogClick;
import com.sellatec.utils.IDialogInterface;
import com.sellatec.utils.ISpaceCalculator;
import com.sellatec.utils.PrefKeep;
import com.sellatec.utils.common.ConstantUtil;
import com.google.firebase.database.DatabaseReference;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.opencv.android.CameraBridgeViewBase;
import org.opencv.core.Mat;
import org.opencv.core.Point;

import timber.log.Timber;

/**
 * This Activity provides and handles the states of the game, view controllers and user callbacks
 */
public abstract class GamePlayingActivity extends BaseActivity implements ISpaceCalculator, IShotDetectorListener, GameStateMachine,
        IGameEventListener, IDialogInterface {
    /**
     * Height-to-width factors chosen by settings.getAspectSetting(), so the stored aspect setting
     * must be 0, 1 or 2; updateAspectRatioForCameraView multiplies the parent width by the chosen
     * entry.
     */
    private static final float[] ASPECT_RATIO = new float[]{(11 / 9f), (4 / 3f), (16 / 9f)};
    /**
     * Indexed by selectedTargetViewIndex, so with a single entry only index 0 is valid.
     */
    private static final int[] TARGET_RESOURCES = {R.drawable.circle};
    private static final int[] TARGET_RESOURCES_RECT = {R.drawable.rect_circle};
    /**
     * Fetched once when the class is loaded, so the application database must already exist by
     * then; both session-deletion tasks use it off the main thread.
     */
    private static final RecordsDao recordsDao = SellatecApp.getDatabaseInstance().recordsDao();
    private GamingInstance gamingInstance;
    protected CalibrateSettings settings;
    protected GamePlayingView playingView;
    protected ImageView freezeCameraOverlay;
    protected ImageView cameraOverlay;
    protected ImageView targetOverlay;
    protected FreezingView freezingView;
    TextView finalDistance;
    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;
    /**
     * Chooses the branch in saveScreenShot: true opens a share chooser, false writes the capture
     * to storage. The game-over buttons set it just before onSave.
     */
    private boolean isShare = false;
    /**
     * Written only by setState; onLaserStrike accepts shots only while it is PLAYING.
     */
    private GameStateMachine.GameState gameState;
    private RelativeLayout circle_parent;
    private ITargetEvaluator targetEvaluator;
    private TargetView targetView;
    private CirclePlot circlePlot;
    private CameraBridgeViewBase cameraView;
    private CameraCvListenerClass cameraCvListenerClass;
    /**
     * Picks both the drawable from TARGET_RESOURCES and the evaluator in
     * reinitializeTargetEvaluator, which throws for anything other than 0.
     */
    private int selectedTargetViewIndex;
    GameSetupView gameSetupView;
    private TextView tvGameTimer;
    RelativeLayout playConsTimer;
    RelativeLayout playRL;
    /**
     * True from entering PLAYING until a round is stopped; it decides whether the navigation
     * buttons and back ask before leaving, and whether onPause deletes the round's records.
     */
    boolean isGameRunning = false;
    DatabaseReference database;
    private boolean img_click = false;
    /**
     * Set to the current time in milliseconds on every entry to PLAYING. It keys the round's
     * records for deletion and names the capture files, so each round of a multi-session game gets
     * its own value.
     */
    private long sessionID;
    /**
     * Always equal to sessionID; passed with each plotted bullet.
     */
    private long created_date = 0;
    /**
     * These three flags record which bottom button was tapped last, and deleteSessionData uses
     * them to choose its destination once the records are gone.
     */
    private boolean isBottomTrainingTapped = false;
    private boolean isBottomHistoryTapped = false;
    private boolean isBottomSettingTapped = false;
    Bitmap hidden_screenshot_bitmap = null;
    RelativeLayout frame_layout;
    /**
     * Set after a capture is written, so a second download only reports that it already exists;
     * going back to setup clears it.
     */
    private boolean isScreenShotExists = false;
    /**
     * Times of the last accepted tap per bottom button, read against SystemClock.elapsedRealtime
     * for a 1500 ms debounce.
     */
    private long mLastClickTimeTraining = 0;
    private long mLastClickTimeHistory = 0;
    private long mLastClickTimeSettings = 0;
    private SeekBar zoombar;
    ArrayList<UserSession> userSessionArrayList;
    ArrayList<UserSessionDetail> userSessionDetailArrayList;
    UserSession userSessionData;
    private UserSessionDetail userSessionDetail;
    Users userData;
    /**
     * Turns true 1500 ms after onCreate if the target view exists; until then Play skips the
     * countdown.
     */
    private Boolean isCircleVisible = false;
    /**
     * Becomes true the first time the countdown runs, so only one Play press per activity gets the
     * three-second countdown.
     */
    private Boolean isFirstTime = false;
    /**
     * Guards startTimerBreak so a second call while a break countdown runs does not start another
     * timer.
     */
    Boolean isTimerRunning = false;
    /**
     * Holds a distance label or number; generateUserSession maps range labels to their upper bound
     * and must end up with a value Integer.parseInt accepts.
     */
    String userSessionDistance = "20";
    /**
     * One-based number of the round in progress; continueGame adds one after each break, and
     * startTimerBreak ends the game once it reaches the configured number of sessions.
     */
    Integer sessionCount = 1;
    private Spinner spinner;
    private boolean isNoBreak = false;
    /**
     * Random per activity and, unlike the numeric sessionID, kept for every round, so all rounds
     * of one game share this id in the saved UserSession and in each detail's userSessionID.
     */
    private String sessionId;
    @BindView(R.id.img_training)
    ImageView imgTraining;
    @BindView(R.id.img_history)
    ImageView imgHistory;
    @BindView(R.id.img_settings)
    ImageView imgSettings;
    TextView tvSessionCount;
    TextView tvUsername;

    /**
     * Builds the screen in dependency order. Settings load before the camera view because the
     * camera view reads the zoom from them. The listener multiplexer exists before the camera is
     * wired to it and before the freezing view is added to it. The setup panel is bound before the
     * target view because AutoTargetDetector takes it. Entering SETUP needs the target view and
     * circle plot already created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_playing_activity);
        ButterKnife.bind(this);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A full wake lock keeps the screen and CPU on while a round plays; PLAYING acquires it
        // and stopping or pausing releases it.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "Sellatec");
        // One release frees it, so the release on pause and the one when the round stops do not clash.
        wakeLock.setReferenceCounted(false);
        frame_layout = (RelativeLayout) findViewById(R.id.rel_main);
        circle_parent = (RelativeLayout) findViewById(R.id.circle_parent);
        playConsTimer = (RelativeLayout) findViewById(R.id.playConsTimer);
        playRL = (RelativeLayout) findViewById(R.id.playRL);
        tvGameTimer = (TextView) findViewById(R.id.tvGameTimer);
        settings = CalibrateSettings.setInitialCalibrateSetting(this);
        // The hook gets the listener multiplexer before any other listener is added, so a subclass
        // can attach its own frame consumers first.
        onCameraViewMultiplexerCreated(cameraCvListenerClass = new CameraCvListenerClass());
        spinner = (Spinner) findViewById(R.id.spinner);
        setWindowSize();
        initializeCameraView();
        setAspectRatio();
        initializeFreezingView(); //order sensitive
        initializeGameStateView();
        initializeTargetView(); //order sensitive
        initializeCirclePlot();
        consumeTouchesOnStatePanels();
        setState(GameState.SETUP); //order sensitive
        // Resets the camera zoom and the zoom bar to 0 after initializeCameraView applied the
        // saved zoom, so each visit starts unzoomed.
        getCameraView().setZoom(0);
        zoombar = (SeekBar) findViewById(R.id.zoomBar);
        zoombar.setProgress(0);
        sessionId = UUID.randomUUID().toString();
        // After 1500 ms, isCircleVisible turns on the first-press countdown in
        // StateSetUpListener.onPlayButtonPressed.
        new Handler().postDelayed(() -> {
            if (targetView != null) {
                isCircleVisible = true;
            }
        }, 1500);

    }

    /**
     * Handles the three bottom buttons the same way with a different destination. A tap within
     * 1500 ms of that button's last accepted tap is ignored; for example, taps at 10000 and 11200
     * ms elapsed differ by 1200, so the second one is dropped. While a round runs, a confirmation
     * dialog's OK deletes the round's records and then navigates; otherwise HomeActivity opens at
     * once with a "fragment" extra of "history" or "setting", or none for training.
     */
    @OnClick({R.id.img_training, R.id.img_history, R.id.img_settings})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_training:
                if (SystemClock.elapsedRealtime() - mLastClickTimeTraining < 1500) {
                    return;
                }
                mLastClickTimeTraining = SystemClock.elapsedRealtime();
                // Set before the dialog so that deleteSessionData, which reads them after its
                // background delete, opens the matching screen.
                isBottomTrainingTapped = true;
                isBottomHistoryTapped = false;
                isBottomSettingTapped = false;
                img_click = true;
                if (isGameRunning) {
                    DialogUtils.showAlertDialog(this, "", getResources()
                            .getString(R.string.leave_game), true, new IDIalogClick() {
                        @Override
                        public void okClick() {
                            deleteSessionData();
                        }
                    });
                } else {
                    Intent iTraining = new Intent(this, HomeActivity.class);
                    iTraining.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(iTraining);
                }

                break;
            case R.id.img_history:
                if (SystemClock.elapsedRealtime() - mLastClickTimeHistory < 1500) {
                    return;
                }
                mLastClickTimeHistory = SystemClock.elapsedRealtime();
                isBottomTrainingTapped = false;
                isBottomHistoryTapped = true;
                isBottomSettingTapped = false;
                img_click = true;
                if (isGameRunning) {
                    DialogUtils.showAlertDialog(this, "", getResources()
                            .getString(R.string.leave_game), true, new IDIalogClick() {
                        @Override
                        public void okClick() {
                            deleteSessionData();
                        }
                    });
                } else {
                    Intent iHistory = new Intent(this, HomeActivity.class);
                    iHistory.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    iHistory.putExtra("fragment", "history");
                    startActivity(iHistory);
                }
                break;
            case R.id.img_settings:
                if (SystemClock.elapsedRealtime() - mLastClickTimeSettings < 1500) {
                    return;
                }
                mLastClickTimeSettings = SystemClock.elapsedRealtime();
                isBottomTrainingTapped = false;
                isBottomHistoryTapped = false;
                isBottomSettingTapped = true;
                img_click = true;
                if (isGameRunning) {
                    DialogUtils.showAlertDialog(this, "", getResources()
                                    .getString(R.string.leave_game),
                            true, new IDIalogClick() {
                                @Override
                                public void okClick() {
                                    deleteSessionData();
                                }
                            });
                } else {
                    Intent iSetting = new Intent(this, HomeActivity.class);
                    iSetting.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    iSetting.putExtra("fragment", "setting");
                    startActivity(iSetting);
                }
                break;
        }
    }

    /**
     * Callback from IDialogInterface; closing the dialog is all it does.
     */
    @Override
    public void okClick(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }

    /**
     * Hides the playing panel, shows the countdown panel for three seconds, and enters PLAYING
     * when it finishes, restoring the panels.
     */
    private void startTimer() {
        playRL.setVisibility(View.GONE);
        playConsTimer.setVisibility(View.VISIBLE);
        CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up to whole seconds: 2400 ms left gives 2 + 1 = 3, and
                // 400 ms left gives 1.
                int stopAfterValue = (int) ((millisUntilFinished / 1000) + 1);
                tvGameTimer.setText(String.valueOf(stopAfterValue));
                // With a three-second timer the shown value is always below 6, so every tick
                // beeps.
                if (stopAfterValue < 6) {
                    MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(),
                            R.raw.beep);
                    mediaPlayer.start();
                    // Each beep uses its own MediaPlayer, released when it finishes playing.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                playConsTimer.setVisibility(View.GONE);
                playRL.setVisibility(View.VISIBLE);
                setState(GameState.PLAYING);
            }
        };
        countDownTimer.start();
    }

    /**
     * Runs after a round's data has been saved. When sessionCount has reached the configured
     * number of sessions the game goes to OVER; otherwise it clears the overlays and the target,
     * starts a fresh CirclePlot for the next round, and shows a break countdown.
     */
    void startTimerBreak() {
        if (sessionCount >= userSessionData.getNoOfSession()) {
            setState(GameState.OVER);
        } else if (!isTimerRunning) {
            isTimerRunning = true;
            playConsTimer.setVisibility(View.VISIBLE);
            playRL.setVisibility(View.GONE);
            findViewById(R.id.endButton).setVisibility(View.VISIBLE);
            targetOverlay.setImageResource(0);
            cameraOverlay.setImageResource(0);
            cameraOverlay.setImageBitmap(null);
            freezeCameraOverlay.setImageResource(0);
            targetView.hideTarget();
            initializeCirclePlot();
            // The break is in seconds; 2.5 becomes a 2500 ms timer, and a break of 0 still waits 3
            // s and sets isNoBreak.
            Double minusTime = userSessionData.getBreakBetweenSession();
            if (userSessionData.getBreakBetweenSession() == 0) {
                minusTime = 3.0;
                isNoBreak = true;
            }
            // Math.round turns the double seconds into whole milliseconds for CountDownTimer.
            CountDownTimer countDownTimer =
                    new CountDownTimer(Math.round(minusTime * 1000), 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Beeps only in the last five shown seconds: with a 10 s break, 7400
                            // ms left shows 8 and stays silent, while 4400 ms left shows 5 and
                            // beeps.
                            int stopAfterValue = (int) ((millisUntilFinished / 1000) + 1);
                            tvGameTimer.setText(stopAfterValue + "");
                            if (stopAfterValue < 6) {
                                MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.beep);
                                mediaPlayer.start();
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.release();
                                    }
                                });
                            }
                        }

                        // storeData runs before continueGame, so its session label shows the old
                        // count and is then replaced by continueGame's label with the incremented
                        // count, as long as playingView is set.
                        @Override
                        public void onFinish() {
                            playConsTimer.setVisibility(View.GONE);
                            playRL.setVisibility(View.VISIBLE);
                            storeData();
                            continueGame();
                            setState(GameState.PLAYING);
                            isTimerRunning = false;
                        }
                    };
            countDownTimer.start();
        }
    }

    /**
     * Advances to the next round: increments sessionCount and zeroes the score, shot count and
     * average on the playing view. All of this is skipped when playingView is null.
     */
    void continueGame() {
        if (playingView != null) {
            sessionCount = sessionCount + 1;
            playingView.setVisibility(View.VISIBLE);
            playingView.setScore(0);
            playingView.setShotCount(0, userSessionData);
            playingView.setAvgRating(0);
            // A single-session game shows the label followed by 1, while more sessions show count
            // over total, for example the label then "2/3".
            if (userSessionData != null) {
                if (userSessionData.getNoOfSession() == 1) {
                    tvSessionCount.setText(getResources().getString(R.string.session_label) + " " + userSessionData.getNoOfSession());
                } else {
                    tvSessionCount.setText(getResources().getString(R.string.session_label) + sessionCount + "/" + userSessionData.getNoOfSession());
                }
            }
        }
    }

    /**
     * Refreshes the session label, the user name and the round timer before the next round.
     * userSessionData, userData, tvSessionCount and tvUsername must be non-null here.
     */
    private void storeData() {
        if (userSessionData.getNoOfSession() == 1) {
            tvSessionCount.setText(getResources().getString(R.string.session_label) + userSessionData.getNoOfSession());
        } else {
            tvSessionCount.setText(getResources().getString(R.string.session_label) + sessionCount + "/" + userSessionData.getNoOfSession());
        }

        tvUsername.setText(userData.getName());
        // Session type 1 hands the stored time to setTime; any other type hands it to
        // setTimeElapsed.
        if (userSessionData.getSessionType() == 1) {
            playingView.setTime(Double.valueOf(userSessionData.getTimeElapsed()));
        } else {
            playingView.setTimeElapsed(Double.valueOf(userSessionData.getTimeElapsed()));
        }
    }

    /**
     * Returning true from onTouch marks each touch on the setup and playing panels as handled, so
     * it is not passed on to the views behind them.
     */
    private void consumeTouchesOnStatePanels() {
        View setup = findViewById(R.id.stateSetup);
        View playing = findViewById(R.id.statePlaying);
        setup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        playing.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

    }

    /**
     * Replaces any previous plot with a fresh one, which is how startTimerBreak starts each round
     * with no bullets drawn.
     */
    private void initializeCirclePlot() {
        circlePlot = new CirclePlot(this, this);
    }

    /**
     * This method wires the setup and game over state views to their listeners
     * so as to listen to state specific button clicks.
     * Warning: state view ids should be R.id.stateSetup (game state for setting up) and R.id.stateOver
     * (game over state) to get it working.
     */
    private void initializeGameStateView() {
        initializeSetupState();
        initializeGameOverState();
    }

    /**
     * Called on every resume; it disposes the old evaluator before creating a new one, so at most
     * one exists at a time.
     */
    private void reinitializeTargetEvaluator() {
        //disposing previous target evaluator
        if (targetEvaluator != null) {
            targetEvaluator.disposeEvalution();
            targetEvaluator = null;
        }

        switch (selectedTargetViewIndex) {
            case 0:
                targetEvaluator = new GameITargetEvaluator();
                break;

            default:
                throw new IllegalStateException();

        }
    }

    protected final ITargetEvaluator getTargetEvaluator() {
        return targetEvaluator;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for any index other than 0.
     */
    private int getTargetViewResourceChoice() {
        return TARGET_RESOURCES[selectedTargetViewIndex];
    }

    /**
     * Overridable default, but any value other than 0 fails both here and in
     * reinitializeTargetEvaluator.
     */
    protected int getDefaultTargetViewResourceIndex() {
        return 0;
    }

    /**
     * Needs gameSetupView already bound and cameraCvListenerClass created, because
     * AutoTargetDetector receives both.
     */
    private void initializeTargetView() {
        this.selectedTargetViewIndex = getDefaultTargetViewResourceIndex();
        AutoTargetDetector autoTargetDetector = new AutoTargetDetector(cameraCvListenerClass, gameSetupView);
        targetView = new TargetView(this, this, settings, getTargetViewResourceChoice(), autoTargetDetector);

    }

    /**
     * Only wires the listener when the layout contains a GameSetupView with the id stateSetup.
     */
    private void initializeSetupState() {
        gameSetupView = ((GameSetupView) findViewById(R.id.stateSetup));
        if (gameSetupView != null)
            gameSetupView.setListener(new StateSetUpListener());
    }

    private void initializeGameOverState() {
        GameOverView gameOverView = (GameOverView) findViewById(R.id.stateOver);
        if (gameOverView != null) {
            gameOverView.setListener(new StateGameOverListener());
        }
    }

    /**
     * Only request code 12, from checkForPermission, is handled. A grant goes back through
     * checkForPermission, which now reaches saveScreenShot. A denial picks one of two messages
     * depending on whether Android would still show a rationale, that is, whether the user can be
     * asked again. An empty result array does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 12:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkForPermission();
                } else if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this
                            , Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showToast(String.valueOf(R.string.permission_denied), true);
                    } else {
                        showToast(String.valueOf(R.string.permission_denied_earlier_storage), true);
                    }
                }
                break;
        }
    }

    private void onSave() {
        checkForPermission();
    }

    /**
     * Request code 12 must match the case handled in onRequestPermissionsResult, which checks
     * again once the permission is granted.
     */
    public void checkForPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
        } else {
            saveScreenShot(this);
        }
    }

    /**
     * Fills userSessionData and userSessionDetail with the user id, the creation time and the ids,
     * and with the score, time, average rating, session type, shot count and distance from the
     * current GamingInstance and playing view. userSessionDetail must already exist, which the
     * stop steps in onGameStateStarted ensure.
     */
    private void generateUserSession(String path) {
        String uuid = UUID.randomUUID().toString();
        userSessionData.setUserID(userData.getId());
        userSessionData.setCreatedAt(Calendar.getInstance().getTimeInMillis());
        userSessionData.setId(sessionId);
        // The average rating goes through a string and back to a Double, so 7.5 is stored as 7.5.
        String average = String.valueOf(getGamingInstance().getAvgRating());

        userSessionDetail.setId(uuid);
        userSessionDetail.setImageURL(path);
        userSessionDetail.setUserSessionID(sessionId);
        userSessionDetail.setScore(getGamingInstance().getScore());
        userSessionDetail.setCreatedAt(Calendar.getInstance().getTimeInMillis());
        userSessionDetail.setTimeElapsed(playingView.getTimeElapsed());
        userSessionDetail.setUserId(userData.getId());
        userSessionDetail.setAverageRating(Double.valueOf(average));
        userSessionDetail.setSessionType(userSessionData.getSessionType());
        userSessionDetail.setNoOfShots(getGamingInstance().getShotCount());
        // Range labels become their upper bound, so "21 - 40" becomes "40" and "0 to 100 Yards"
        // becomes "20". A value already mapped matches no case and is kept, so calling this again
        // on a later round still parses.
        switch (userSessionDistance) {
            case "0 to 100 Yards":
            case "0 to 20 Yards":
            case "0 - 100":
            case "0 - 20":
                userSessionDistance = "20";
                break;
            case "21 to 40 Yards":
            case "21 - 40":
                userSessionDistance = "40";
                break;
            case "41 to 60 Yards":
            case "41 - 60":
                userSessionDistance = "60";
                break;
            case "61 to 80 Yards":
            case "61 - 80":
                userSessionDistance = "80";
                break;
            case "81 to 100 Yards":
            case "81 - 100":
                userSessionDistance = "100";
                break;
        }
        userSessionDetail.setDistance(Integer.parseInt(userSessionDistance));

        // Distance type is 1 when the stored unit equals the feet string resource and 2 for any
        // other unit.
        if (PrefKeep.getInstance().getDistanceUnit().equals(this.getApplicationContext().getResources().getString(R.string.feet))) {
            userSessionDetail.setDistanceType(1);
        } else {
            userSessionDetail.setDistanceType(2);
        }
    }

    /**
     * Reached after the storage permission is granted. If the hidden capture exists and the
     * .nomedia file can be written, it first copies the capture to a Share folder and gets a
     * content URI from the FileProvider. Then it reports an existing download, shares, or starts
     * TakeScreenShot. The returned File is the download path whether or not anything was written.
     */
    public File saveScreenShot(Context c) {
        String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        File root = new File(storageDir + "/" + getResources().getString(R.string.app_name));
        String file_path = root + "/" + sessionID + ".jpg";
        File file1 = new File(file_path);
        String path = storageDir + "/" + getResources().getString(R.string.app_name) + "/Share";
        Uri uri = null;
        if (AppUtils.writeNoMediaFile(path) && hidden_screenshot_bitmap != null) {
            File file = AppUtils.store(hidden_screenshot_bitmap, "share.jpg", path);
            uri = FileProvider.getUriForFile(getApplicationContext(),
                    "com.sellatec.provider", file);
        }
        // When the capture file already exists but isScreenShotExists is false, none of these
        // branches writes or reports anything.
        if (isScreenShotExists && isShare == false) {
            showAlertForDownload(getResources().getString(R.string.screenshot_already_saved));
        } else if (isShare) {
            shareScreenshot(storageDir, c, uri);
        } else {
            try {
                if (!file1.exists()) {
                    AppUtils.showSimpleProgressDialog(this, "", getResources().getString(R.string.please_wait), false);
                    new TakeScreenShot().execute();
                }
            } catch (Exception ez) {

            }
        }
        return file1;
    }

    /**
     * Sends the content URI with read permission granted to whichever app the user picks from the
     * chooser.
     */
    public void shareScreenshot(String path, Context context, Uri uri) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("image/*");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share image using"));
    }

    /**
     * Added to the multiplexer so that it receives camera frames and onLaserStrike can freeze the
     * frame of a shot.
     */
    private void initializeFreezingView() {
        this.freezingView = new FreezingView(this, this, cameraView);

        cameraCvListenerClass.add(freezingView);
    }

    public final GamingInstance getGamingInstance() {
        return gamingInstance;
    }

    protected final CirclePlot getCirclePlotInstance() {
        return circlePlot;
    }

    /**
     * Persists the calibration settings, stops the camera and the plot, and releases the wake
     * lock. If a round is running, its records for the current sessionID are deleted in the
     * background, so a paused round is not kept.
     */
    @Override
    protected void onPause() {
        // Disable Transition
        overridePendingTransition(0, 0);
        CalibrateSettings.saveCalibrateSetting(this, settings);
        if (cameraView != null) {
            cameraView.disableView();
        }
        circlePlot.onPause();
        if (isGameRunning) {
            deleteSessionDataForPauseState();
        }
        // Lets the screen and CPU go once the game is left; onResume takes it again for a game
        // still running.
        wakeLock.release();
        super.onPause();


    }

    /**
     * Same background delete as deleteSessionData, but with no navigation, because the activity is
     * already going to the background.
     */
    private void deleteSessionDataForPauseState() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                recordsDao.deleteSession(sessionID);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    /**
     * Reverses onPause: the camera and plot restart and a new target evaluator is built. Unless a
     * share is in progress, any progress dialog is removed after 1500 ms.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isShare) {
            new Handler().postDelayed(new Runnable() {

                public void run() {
                    AppUtils.removeSimpleProgressDialog();
                }
            }, 1500);
        }
        cameraView.enableView();
        circlePlot.onResume();
        reinitializeTargetEvaluator();
        if (isGameRunning) {
            // Taken again, as entering PLAYING takes it; the pause that follows home releases it.
            wakeLock.acquire();
            // A round still marked as running after a pause is not resumed; the user is sent to
            // HomeActivity instead.
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);

        }
    }

    private void setWindowSize() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Frames are capped at 352 by 288, so the coordinates given to onLaserStrike are in that frame
     * space until openCVtoScreen maps them to the screen.
     */
    private void initializeCameraView() {
        cameraView = (CameraBridgeViewBase) findViewById(R.id.camera_view);
        cameraView.setVisibility(View.VISIBLE);
        cameraView.setMaxFrameSize(352, 288);
        cameraView.setCvCameraViewListener(cameraCvListenerClass);
        cameraView.setFocusable(true);
        settingPreviewAndZoomForCamera();
    }

    public final CameraBridgeViewBase getCameraView() {
        return cameraView;
    }

    protected void settingPreviewAndZoomForCamera() {
        cameraView.showPreview(true);
        // The saved zoom is a percentage; 50 becomes a zoom of 0.5.
        cameraView.setZoom((settings.getZoom() / 100f));
    }

    /**
     * Empty hook run in onCreate before any listener is attached.
     */
    protected void onCameraViewMultiplexerCreated(CameraCvListenerClass cameraCvListener) {

    }

    /**
     * The listener waits for the first layout so that parentFrame has a real width.
     */
    private void setAspectRatio() {
        ViewTreeObserver viewTreeObserver = cameraView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new AspectViewObserver());
    }

    /**
     * Only stores and persists the choice; the camera view size changes the next time
     * updateAspectRatioForCameraView runs.
     */
    private void setAspect(int choice) {
        settings.setAspectSetting(choice);
        CalibrateSettings.saveCalibrateSetting(this, settings);
    }

    /**
     * Keeps the parent's width and sets the height to width times the ratio; a 1080 px wide parent
     * with setting 1 (4/3) gives Math.round(1440.0) = 1440 px.
     */
    private void updateAspectRatioForCameraView() {
        View parentFrame = findViewById(R.id.parentFrame);
        if (parentFrame != null) {
            int newWidth = parentFrame.getWidth();
            cameraView.setLayoutParams(new FrameLayout.LayoutParams(newWidth, Math.round(newWidth * ASPECT_RATIO[settings.getAspectSetting()])));
        }
    }

    /**
     * Maps a point in OpenCV frame coordinates to screen coordinates through the camera view's
     * render matrix.
     */
    @Override
    public Point openCVtoScreen(Point shotCoord) {
        float[] points = new float[]{(float) shotCoord.x, (float) shotCoord.y};
        Matrix matrix = cameraView.getRenderMatrix();
        matrix.mapPoints(points);
        return new Point(points[0], points[1]);
    }

    /**
     * The reverse of openCVtoScreen, done by inverting the render matrix before mapping the point.
     */
    @Override
    public Point openCVtoImage(Point point) {
        Matrix matrix = cameraView.getRenderMatrix();
        matrix.invert(matrix);
        float[] points = new float[]{(float) point.x, (float) point.y};
        matrix.mapPoints(points);
        return new Point(points[0], points[1]);
    }

    @Override
    public final GameState getGameState() {
        return gameState;
    }

    /**
     * Hook run after each accepted shot has been frozen and plotted.
     */
    protected void onValidShotHit(Mat video_frame, Point point_center_to_shot) {

    }

    /**
     * Hook checked with the PLAYING state in onLaserStrike; returning false ignores the shot.
     */
    protected boolean allowShot() {
        return true;
    }

    /**
     * Return true to have onLaserStrike subtract the calibrated ballistic offset from each shot.
     */
    protected abstract boolean setBallisticOffset();

    /**
     * How long the frame of a shot stays frozen, in milliseconds.
     */
    protected long getFreezeDuration() {
        return 500L;
    }

    /**
     * Runs the side effects of each state. An exception from any step is caught and printed, so a
     * state can be left half entered while gameState already names it.
     */
    protected void onGameStateStarted(GameStateMachine.GameState nextGameState) {
        try {
            switch (nextGameState) {
                case SETUP:
                    // Registers the target view with the camera view through TargetSensor, so the
                    // target can be placed before play starts.
                    cameraView.setVisibility(View.VISIBLE);
                    TargetSensor.add(getCameraView(), targetView);
                    if (freezingView != null) {
                        freezingView.hide();
                    }
                    clearOverlay();
                    break;

                case STOP_PLAYING:
                    // Only a single-session game runs the stop steps here; with several sessions,
                    // this state only sets the shared more-sessions flag, and the round is ended
                    // through CONTINUE.
                    if (userSessionData.getNoOfSession() == 1) {
                        try {
                            // The wake lock is not reference-counted, so this release also holds
                            // when a pause already released it.
                            wakeLock.release();
                            if (freezingView != null) {
                                freezingView.show();
                            }
                            // A fresh detail collects this round's shot percentages before
                            // generateUserSession fills in the rest.
                            userSessionDetail = new UserSessionDetail();
                            ArrayList<Point> listPoint = circlePlot.getHitPoints();
                            // Each hit point is evaluated twice, once for its tally in the
                            // percentage buckets and once for the score passed when it is plotted
                            // again without sound.
                            for (int y = 0; y < listPoint.size(); y++) {
                                updatePercentageScore(getTargetEvaluator().evaluateTarget(getTarget(),
                                        listPoint.get(y)));
                                getCirclePlotInstance().addBulletOnTarget(listPoint.get(y),
                                        false, sessionID, created_date,
                                        getDistance(), getTargetEvaluator().evaluateTarget(getTarget(),
                                                listPoint.get(y)), true);
                            }
                            // Removing the touch listener and clearing isGameRunning stop further
                            // input and make the leave dialogs and onPause treat the round as
                            // finished.
                            cameraView.setOnTouchListener(null);
                            isGameRunning = false;
                            findViewById(R.id.endButton).setVisibility(View.INVISIBLE);
                            // The capture's onPostExecute saves the session and then calls
                            // startTimerBreak, which leads to the next round or to OVER.
                            TakeHiddenScreenShot takeScreenShot = new TakeHiddenScreenShot();
                            takeScreenShot.execute();
                            circlePlot.arr_points.clear();
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ConstantUtil.INSTANCE.setMoreSession(true);
                        break;
                    }
                    // a failed stop is retried by the CONTINUE steps
                case CONTINUE:
                    // Runs the same stop steps as a single-session STOP_PLAYING, whatever the
                    // number of sessions.
                    try {
                        wakeLock.release();
                        if (freezingView != null) {
                            freezingView.show();
                        }
                        userSessionDetail = new UserSessionDetail();
                        ArrayList<Point> listPoint = circlePlot.getHitPoints();
                        for (int y = 0; y < listPoint.size(); y++) {
                            updatePercentageScore(getTargetEvaluator().evaluateTarget(getTarget(),
                                    listPoint.get(y)));
                            getCirclePlotInstance().addBulletOnTarget(listPoint.get(y),
                                    false, sessionID, created_date,
                                    getDistance(), getTargetEvaluator().evaluateTarget(getTarget(),
                                            listPoint.get(y)), true);
                        }
                        cameraView.setOnTouchListener(null);
                        isGameRunning = false;
                        findViewById(R.id.endButton).setVisibility(View.INVISIBLE);
                        TakeHiddenScreenShot takeScreenShot = new TakeHiddenScreenShot();
                        takeScreenShot.execute();
                        circlePlot.arr_points.clear();
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // on failure the game starts playing again
                case PLAYING:
                    // Each entry starts a new round: the wake lock is held again, sessionID and
                    // created_date take the current time, and a new GamingInstance resets the
                    // round's score state.
                    wakeLock.acquire();
                    isGameRunning = true;
                    sessionID = System.currentTimeMillis();
                    created_date = sessionID;
                    gamingInstance = new GamingInstance();
                    cameraView.setVisibility(View.VISIBLE);
                    TargetSensor.add(getCameraView(), targetView);
                    break;
                case OVER:
                    // Removes TargetSensor's listeners and turns the camera off, so no further
                    // frames or shots are processed after the game ends.
                    TargetSensor.clearListener();
                    clearOverlay();
                    if (freezingView != null) {
                        freezingView.hide();
                    }
                    cameraView.disableView();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the new state before hiding the setup and game-over panels and running its side
     * effects; the state panels are looked up by id and skipped if absent.
     */
    @Override
    public void setState(GameState nextGameState) {
        gameState = nextGameState;
        View view = findViewById(R.id.stateSetup);
        if (view != null) {
            view.setVisibility(View.GONE);
        }

        view = findViewById(R.id.stateOver);
        if (view != null) {
            view.setVisibility(View.GONE);
        }

        onGameStateStarted(nextGameState);
    }

    /**
     * Disposes the plot, the freezing view and the target view and nulls them, so a late callback
     * finds null instead of a disposed object.
     */
    @Override
    protected void onDestroy() {
        if (circlePlot != null) {
            circlePlot.dispose();
            circlePlot = null;
        }

        if (freezingView != null) {
            freezingView.dispose();
            freezingView = null;
        }
        if (targetView != null) {
            targetView.dispose();
            targetView = null;
        }

        super.onDestroy();
    }

    /**
     * Requires targetView, which onDestroy sets to null.
     */
    public final TargetInfo getTarget() {
        return targetView.getTargetInfo();
    }

    /**
     * Clears the plotted bullets and any frozen frame; circlePlot must exist.
     */
    protected void clearOverlay() {
        circlePlot.clear();
        if (freezingView != null) {
            freezingView.clear();
        }
    }

    protected CalibrateSettings getSettings() {
        return settings;
    }

    /**
     * Called with a shot centre in frame coordinates. The offset is subtracted, so a shot at (200,
     * 150) with offset (5, -3) becomes (195, 153). The shot's frame is then frozen for
     * getFreezeDuration, the point is plotted with the gun sound setting and its evaluated score,
     * and onValidShotHit is called.
     */
    @Override
    public void onLaserStrike(Mat video_frame, Point point_center_to_shot) {
        if (getGameState() == GameState.PLAYING && allowShot()) {
            if (setBallisticOffset()) {
                point_center_to_shot = new Point(point_center_to_shot.x - settings.getBallisticOffset().x, point_center_to_shot.y - settings.getBallisticOffset().y);
            }

            freezingView.freezeShot(video_frame, getFreezeDuration());
            getCirclePlotInstance().addBulletOnTarget(point_center_to_shot,
                    PrefKeep.getInstance().getGunShotSoundStatus(), sessionID,
                    created_date, getDistance(), getTargetEvaluator().evaluateTarget(getTarget(),
                            point_center_to_shot), false);
            onValidShotHit(video_frame, point_center_to_shot);

        }
    }

    /**
     * Returns the calibrated distance, times three when the unit preference is "yard" in any case;
     * a stored 20 gives 60 in yards and 20 otherwise.
     */
    private int getDistance() {

        if (PrefKeep.getInstance().getDistanceUnit().equalsIgnoreCase("yard")) {
            return settings.getDistance() * 3;
        } else {
            return settings.getDistance();
        }
    }

    /**
     * Runs on the UI thread, so it can be called from a camera callback. It shows the view, runs
     * an animation of the given length and hides the view when the animation ends.
     */
    protected void ScoreViewAnimation(final View view, final long time) {

        GamePlayingActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                view.setVisibility(View.VISIBLE);
                view.clearAnimation();
                view.animate()
                        .setDuration(time)
                        .setListener(new AnimatorClass())
                        .start();
            }

            class AnimatorClass implements Animator.AnimatorListener {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }

        });
    }

    @Override
    public void cancelClick() {

    }

    /**
     * Runs once: it sizes the camera view and then removes itself, because the new layout params
     * cause another layout that would call it again.
     */
    class AspectViewObserver implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            updateAspectRatioForCameraView();
            cameraView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * Download and share set isShare and then both go through the permission check, so
     * saveScreenShot picks the branch from that flag.
     */
    class StateGameOverListener implements GameOverView.GameOverViewListener {
        @Override
        public void onDownloadButtonPressed() {
            isShare = false;
            GamePlayingActivity.this.onSave();
        }

        @Override
        public void onShareButtonPressed() {
            isShare = true;
            GamePlayingActivity.this.onSave();
        }

        @Override
        public void onHistoryPressed() {
            Intent iTraining = new Intent(GamePlayingActivity.this, HomeActivity.class);
            iTraining.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // Guests are sent to profile creation instead of the history screen.
            if (PrefKeep.getInstance().isGuestUser()) {
                iTraining.putExtra("fragment", "settingCreateProfile");
            } else {
                iTraining.putExtra("fragment", "history");
            }
            startActivity(iTraining);
        }

        @Override
        public void onNewSessionPressed() {
            Intent intent = new Intent(GamePlayingActivity.this, WarningActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }

        /**
         * Returns to setup: it hides the target, allows a fresh download, clears the camera click
         * state in the setup panel, selects the spinner's first item, and resets the zoom to 0.
         */
        @Override
        public void onBackButtonPressed() {
            setState(GameState.SETUP);
            targetView.hideTarget();
            // Without this reset, a download in the next game would only report that the capture
            // was already saved.
            isScreenShotExists = false;
            gameSetupView.setCameraClick(false);
            spinner.setSelection(0);
            getCameraView().setZoom(0);
            zoombar = (SeekBar) findViewById(R.id.zoomBar);
            zoombar.setProgress(0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public boolean isGameRunning() {
        return isGameRunning;
    }

    /**
     * While a round runs, leaving needs confirmation and goes to the training screen; otherwise
     * HomeActivity opens directly.
     */
    @Override
    public void onBackPressed() {
        // Disable Transition
        overridePendingTransition(0, 0);
        if (isGameRunning()) {
            DialogUtils.showAlertDialog(this, "", getResources()
                            .getString(R.string.leave_game),
                    true, new IDIalogClick() {
                        @Override
                        public void okClick() {
                            deleteSessionData();
                            // These run after deleteSessionData has been started, but its
                            // onPostExecute is queued on the same main thread, so it reads these
                            // flags only after okClick returns.
                            isBottomTrainingTapped = true;
                            isBottomHistoryTapped = false;
                            isBottomSettingTapped = false;
                        }
                    });
        } else {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);

        }

    }

    /**
     * Deletes the current round's records off the main thread and only then opens HomeActivity at
     * the screen picked by the bottom-button flags, finishing this activity. With no flag set,
     * nothing opens.
     */
    private void deleteSessionData() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                recordsDao.deleteSession(sessionID);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Intent intent = new Intent(GamePlayingActivity.this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                if (isBottomHistoryTapped) {
                    intent.putExtra("fragment", "history");
                    startActivity(intent);
                    finish();
                } else if (isBottomTrainingTapped) {
                    startActivity(intent);
                    finish();
                } else if (isBottomSettingTapped) {
                    intent.putExtra("fragment", "setting");
                    startActivity(intent);
                    finish();
                }
            }
        }.execute();
    }

    /**
     * Writes the current window to storage as "<sessionID>.jpg" under the app-named folder and
     * adds it to the media gallery. The path uses sessionID as it is when the task is created.
     */
    public class TakeScreenShot extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dialog;
        String folder_path = Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/" + GamePlayingActivity.this.getResources().getString(R.string.app_name) + "/";
        Date now = new Date();
        String file_path = folder_path + sessionID + ".jpg";
        Bitmap bmp;
        boolean saved;

        /**
         * If the capture fails here, bmp stays null, the write in doInBackground throws, and the
         * user is told that it failed.
         */
        @Override
        protected void onPreExecute() {
            try {
                File file = new File(folder_path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The window is drawn into the capture here, on the UI thread that owns the views.
                View v1 = getWindow().getDecorView().getRootView();
                v1.setDrawingCacheEnabled(true);
                bmp = Bitmap.createBitmap(v1.getDrawingCache());
                v1.setDrawingCacheEnabled(false);
            } catch (Exception e) {

            }
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                File file = new File(file_path);
                FileOutputStream outputStream = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                // Also inserts the bitmap into MediaStore, so it appears in the gallery in
                // addition to the written file.
                MediaStore.Images.Media.insertImage(getContentResolver(), bmp, file_path, "");
                outputStream.flush();
                outputStream.close();
                // Reached only when the write, the gallery insert and the close all succeed.
                saved = true;
            } catch (Exception ea) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A failed write is told as such and leaves a retry open.
            if (saved) {
                showAlertForDownload(getResources().getString(R.string.screenshot_saved));
                isScreenShotExists = true;
            } else {
                showAlertForDownload(getResources().getString(R.string.failed));
            }
            AppUtils.removeSimpleProgressDialog();
        }
    }

    /**
     * Captures the frame layout after a round ends, stores it in app-private files under the app
     * name and today's date as "<sessionID>.jpg", and then saves the session. The bitmap stays in
     * hidden_screenshot_bitmap for the share copy in saveScreenShot.
     */
    public class TakeHiddenScreenShot extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dialog;
        File folder = getFilesDir();
        String file_path = "";

        @Override
        protected void onPreExecute() {
            try {
                dialog = new ProgressDialog(GamePlayingActivity.this);
                dialog.setMessage("Processing...");
                dialog.show();
                File file = new File(folder, GamePlayingActivity.this.getResources().getString(R.string.app_name));
                if (!file.exists()) {
                    file.mkdirs();
                }
                // One folder per day, named by DateUtils.todayDateNewFormat, under the app-named
                // folder.
                file = new File(file, "" + DateUtils.todayDateNewFormat());
                if (!file.exists()) {
                    file.mkdirs();
                }
                file_path = file + "/" + sessionID + ".jpg";
            } catch (Exception e) {

            }
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                frame_layout.setDrawingCacheEnabled(true);
                // Waits one second before reading the drawing cache; the JPEG is then written at
                // quality 50.
                Thread.sleep(1000);
                hidden_screenshot_bitmap = Bitmap.createBitmap(frame_layout.getDrawingCache());
                frame_layout.setDrawingCacheEnabled(false);
                File file = new File(file_path);
                FileOutputStream outputStream = new FileOutputStream(file);
                hidden_screenshot_bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
                outputStream.flush();
                outputStream.close();
            } catch (Exception ea) {
                ea.printStackTrace();
            }
            return null;
        }

        /**
         * Guests are saved to the local database and then go straight to the break; signed-in
         * users go through imageUploadToCloud, which also ends with startTimerBreak.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            Timber.d("=====>output : " + file_path);
            if (PrefKeep.getInstance().isGuestUser()) {
                generateUserSession(file_path);
                SellatecDatabase instance = SellatecApp.getDatabaseInstance();
                UserSessionDao userDao = instance.userSessionDao();
                UserSessionDetailDao sessionDetailDao = instance.userSessionDetailDao();

                userDao.insert(userSessionData);

                // A round with no hits never ran updatePercentageScore, so an empty ShotPercentage
                // is added before the insert.
                if (userSessionDetail.getShotPercentage() == null) {
                    ShotPercentage percentage = new ShotPercentage();
                    userSessionDetail.setShotPercentage(percentage);
                }
                sessionDetailDao.insert(userSessionDetail);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // The user session is added to the list only once, while each round adds its own
                // detail.
                if (userSessionArrayList.isEmpty()) {
                    userSessionArrayList.add(userSessionData);
                }
                userSessionDetailArrayList.add(userSessionDetail);
                startTimerBreak();
            } else {

                imageUploadToCloud();
            }
        }

        /**
         * With a network connection, the image is uploaded and the session is written with the
         * path returned on completion; without one, the session is written with the local path and
         * a SessionImageData row records the detail id, user id, session id, local path and time.
         */
        private void imageUploadToCloud() {

            if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                FirebaseStorageUtils.INSTANCE.uploadFromFile(file_path, new FirebaseStorageUtils.OnResultListener() {

                    @Override
                    public void onProgress(int percentage) {

                    }

                    @Override
                    public void onComplete(boolean status, String path) {
                        Log.e("userSessionData", userSessionData.toString());
                        updateSessionInCloud(path);
                    }
                });

            } else {
                updateSessionInCloud(file_path);
                SellatecDatabase instance = SellatecApp.getDatabaseInstance();

                SessionImageData sessionImageData = new SessionImageData(userSessionDetail.getId(), userSessionDetail.getUserId(), userSessionDetail.getUserSessionID(), file_path, System.currentTimeMillis());
                Timber.d("====>sessionImageData : " + sessionImageData.toString());
                instance.sessionImageDataDao().insert(sessionImageData);
            }
        }

        /**
         * Appends this round's session and detail and writes the whole list in one updateChildren
         * call under the user's id. Every UserSession entry uses the same sessionId key, so that
         * key ends up holding the last session in the list, while each detail has its own key by
         * id. The dialog is dismissed and startTimerBreak runs even when userSessionData is null.
         */
        private void updateSessionInCloud(String path) {

            if (userSessionData != null) {
                generateUserSession(path);
                userSessionArrayList.add(userSessionData);
                userSessionDetailArrayList.add(userSessionDetail);

                Map updateList = new HashMap();
                // Assumes both lists are the same length, since index i is read from each of them.
                for (int i = 0; i < userSessionArrayList.size(); i++) {
                    updateList.put("/UserSession/" + userData.getId() + "/" + sessionId, userSessionArrayList.get(i).toMap());
                    updateList.put("UserSessionDetail/" + userData.getId() + "/" + userSessionDetailArrayList.get(i).getId(), userSessionDetailArrayList.get(i));
                }
                database.updateChildren(updateList);
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            startTimerBreak();
        }
    }

    /**
     * This class is listener for game setup view buttons updates.
     */
    class StateSetUpListener implements GameSetupView.SetupViewListener {

        /**
         * Zoom changes are applied only once the calibration settings have been loaded.
         */
        @Override
        public void onZoomChanged(float zoomLevel) {
            if (settings != null) {
                getCameraView().setZoom(zoomLevel);
            }
        }

        /**
         * The first press after the target has shown runs the three-second countdown. A press
         * within 1500 ms of onCreate, or any later press, enters PLAYING at once; an early press
         * leaves isFirstTime false, so a later press still gets the countdown.
         */
        @Override
        public void onPlayButtonPressed() {
            if (isCircleVisible && !isFirstTime) {
                isFirstTime = true;
                startTimer();
            } else {
                setState(GameState.PLAYING);
            }
        }
    }

    /**
     * Shows the message in the gallery-save dialog; OK only closes it.
     */
    private void showAlertForDownload(String text) {
        DialogUtils.showAlertDialogGallerySave(this, "", text, false,
                new IDIalogClick() {
                    @Override
                    public void okClick() {
                    }
                });
    }

    /**
     * Tallies one evaluated score into the current detail's ShotPercentage, creating it if needed.
     * Scores 0 and 4 to 10 each have a counter, so a 7 adds one to seven, while 1 to 3 or any
     * other value changes nothing.
     */
    private void updatePercentageScore(int score) {

        if (userSessionDetail.getShotPercentage() == null) {
            ShotPercentage percentage = new ShotPercentage();
            userSessionDetail.setShotPercentage(percentage);
        }
        ShotPercentage percentage = userSessionDetail.getShotPercentage();
        if (score == 0) {
            percentage.setZero(percentage.getZero() + 1);
        } else {
            switch (score) {
                case 4:
                    percentage.setFour(percentage.getFour() + 1);
                    break;
                case 5:
                    percentage.setFive(percentage.getFive() + 1);
                    break;
                case 6:
                    percentage.setSix(percentage.getSix() + 1);
                    break;
                case 7:
                    percentage.setSeven(percentage.getSeven() + 1);
                    break;
                case 8:
                    percentage.setEight(percentage.getEight() + 1);
                    break;
                case 9:
                    percentage.setNine(percentage.getNine() + 1);
                    break;
                case 10:
                    percentage.setTen(percentage.getTen() + 1);
                    break;
            }
        }
    }
}
