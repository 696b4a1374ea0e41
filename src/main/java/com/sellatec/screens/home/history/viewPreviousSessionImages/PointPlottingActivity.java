/*
 * Shows one past session: its stored image and the shot count, total and average score from the
 * records database, and lets the user save a screenshot to external storage or share the stored
 * image. onCreate reads the session id, starts the Glide image load and a background query whose
 * result fills the static record list and then calls getData, which writes the score texts after
 * the next layout pass. Download and share both go through checkForPermission, with isShare
 * telling saveScreenShot which path to take; navigation buttons and back go to the presenter and
 * on to its router.
 */
package com.sellatec.screens.home.history.viewPreviousSessionImages;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sellatec.R;
import com.sellatec.application.SellatecApp;
import com.sellatec.database.dao.RecordsDao;
import com.sellatec.database.entity.Records;
import com.sellatec.utils.AppUtils;
import com.sellatec.utils.DateUtils;
import com.sellatec.utils.DialogUtils;
import com.sellatec.utils.IDIalogClick;
import com.sellatec.utils.IDialogInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

public class PointPlottingActivity extends Activity implements PointPlottingContract.View, IDialogInterface {

    @BindView(R.id.img_circle)
    ImageView imgCircles;
    @BindView(R.id.img_download)
    ImageView imgDownload;
    @BindView(R.id.img_share)
    ImageView imgShare;
    @BindView(R.id.download_share)
    LinearLayout downloadShare;
    @BindView(R.id.img_training)
    ImageView imgTraining;
    @BindView(R.id.img_history)
    ImageView imgHistory;
    @BindView(R.id.img_settings)
    ImageView imgSettings;
    @BindView(R.id.rel_no_image)
    RelativeLayout relNoImage;
    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.txt_distance)
    TextView txtDistance;
    @BindView(R.id.stopButton)
    Button stopButton;
    @BindView(R.id.restartButton)
    Button restartButton;
    @BindView(R.id.bottom)
    LinearLayout bottom;
    @BindView(R.id.tab)
    LinearLayout tab;
    @BindView(R.id.rel_main)
    RelativeLayout relMain;

    PointPlottingPresenter pointPlottingPresenter;
    /**
     * Fetched when the class is initialised, so the application's database must already be
     * available then.
     */
    static final RecordsDao recordsDao = SellatecApp.getDatabaseInstance().recordsDao();
    /**
     * Static, so it outlives each instance; onCreate clears it before this session's records are
     * added.
     */
    private static List<Records> list_records = new ArrayList<>();
    TextView txt_shots_taken;
    TextView txt_avg_rating;
    TextView txt_total_score;
    int score = 0;
    int rangeStart = 0;
    int rangeEnd = 0;
    int spinner_date_position = 0;
    int spinner_range_position = 0;
    /**
     * Session id from the "position" extra, used as the DAO query key and in the folder and file
     * names.
     */
    long date = 0;
    /**
     * Set by the click handler before checkForPermission, so saveScreenShot, even when reached
     * later from the permission result, knows whether to share or save.
     */
    private boolean isShare = false;
    private long mLastClickTime = 0, mLastClickTimeDownload = 0;
    AlertDialog.Builder builder = null;
    private boolean isScreenShotExists = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_plotting_activity);
        ButterKnife.bind(this);
        createPresenter();
        initialiseTextViews();
        list_records.clear();
        // Read before the two loaders below, which both need it; the intent must carry extras,
        // since getExtras is dereferenced directly.
        date = getIntent().getExtras().getLong("position");
        getImageFromFolder();
        getXYCoordinates();
    }

    private void initialiseTextViews() {
        txt_shots_taken = (TextView) findViewById(R.id.finalShots);
        txt_avg_rating = (TextView) findViewById(R.id.rating);
        txt_total_score = (TextView) findViewById(R.id.finalScore);
    }

    /**
     * Looks in filesDir/<app name>/<DateUtils folder for the id> and loads into the image view the
     * first listed file whose path contains the id as text; if the folder is absent or nothing
     * matches, the no-image layout stays visible.
     */
    private void getImageFromFolder() {
        ArrayList<String> f = new ArrayList<>();
        File[] listFile;
        String targetPath = getFilesDir() + "/" + getResources().getString(R.string.app_name) + "/" + DateUtils.timeStamptoDate(date);
        File file = new File(targetPath);
        if (file.isDirectory()) {
            listFile = file.listFiles();
            for (int i = 0; i < listFile.length; i++) {
                f.add(listFile[i].getAbsolutePath());
                if ((listFile[i].getAbsolutePath()).contains(String.valueOf(date))) {
                    Glide.with(this)
                            .load(new File(listFile[i].getAbsolutePath()))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // The placeholder is hidden only after a successful load;
                                    // returning false lets Glide still set the drawable into the
                                    // target.
                                    relNoImage.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .into(imgCircles);
                    break;
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // super is not called; the router's navigateToPreviousActivity finishes the activity.
        pointPlottingPresenter.callToBackButton();
    }

    /**
     * The DAO query runs on a background thread and onPostExecute on the main thread; the shared
     * list is returned at once, before the query finishes, and is filled only in onPostExecute,
     * which then calls getData.
     */
    public List<Records> getXYCoordinates() {
        new AsyncTask<String, String, List<Records>>() {
            @Override
            protected List<Records> doInBackground(String... strings) {
                return recordsDao.getXYCoordinates(date);
            }

            @Override
            protected void onPostExecute(List<Records> result) {
                super.onPostExecute(result);
                list_records.addAll(result);
                getData();
            }
        }.execute();
        return list_records;
    }

    /**
     * Waits for the next global layout of the image view and removes the listener at once, so the
     * sums run a single time; a second run would add every score to score again.
     */
    public void getData() {

        imgCircles.getViewTreeObserver().addOnGlobalLayoutListener
                (new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        imgCircles.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        for (int i = 0; i < list_records.size(); i++) {
                            score += list_records.get(i).getScore();
                        }
                        txt_total_score.setText("" + score);
                        txt_shots_taken.setText("" + list_records.size());

                        // With no records or a zero total the rating text is left as it was, which
                        // also keeps the division below from dividing by zero.
                        if (score == 0 || list_records.size() == 0) {
                            return;
                        }
                        // Example: scores 10, 7 and 8 give total 25, 3 shots and a rating of 8,
                        // since int division truncates.
                        txt_avg_rating.setText("" + (score / list_records.size()));
                    }
                });
    }

    @OnClick({R.id.restartButton, R.id.img_download, R.id.img_share, R.id.img_training, R.id.img_history, R.id.img_settings})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.restartButton:
                pointPlottingPresenter.callToRestartButton();
                break;

            case R.id.img_download:
                // Download clicks within 1500 ms of the last accepted one are dropped: a tap 1000
                // ms later is ignored, one 1600 ms later goes through; share keeps its own
                // timestamp.
                if (SystemClock.elapsedRealtime() - mLastClickTimeDownload < 1500) {
                    return;
                }
                mLastClickTimeDownload = SystemClock.elapsedRealtime();
                isShare = false;
                checkForPermission();
                break;

            case R.id.img_share:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                isShare = true;
                checkForPermission();
                break;

            case R.id.img_training:
                pointPlottingPresenter.callToTrainingTab();
                break;

            case R.id.img_history:
                pointPlottingPresenter.callToHistoryTab();
                break;

            case R.id.img_settings:
                pointPlottingPresenter.callToSettingTab();
                break;
        }

    }

    /**
     * Asks for write storage access with request code 13 when it is denied, else goes straight to
     * saveScreenShot; after a grant, onRequestPermissionsResult calls this again and the second
     * pass takes the else branch.
     */
    public void checkForPermission() {
        if (ContextCompat.checkSelfPermission(PointPlottingActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(PointPlottingActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 13);
        } else {
            saveScreenShot(PointPlottingActivity.this);
        }
    }

    /**
     * Captures the whole window, writes it as a JPEG under the external SellaTec folder and adds
     * it to the MediaStore image collection; saved records whether every step succeeded and picks
     * the message shown afterwards.
     */
    public class TakeScreenShot extends AsyncTask<Void, Void, Void> {
        String folder_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SellaTec/";
        /**
         * Named after the session id, which is the "position" extra that the records are read by.
         */
        String file_path = folder_path + "/" + date + ".jpg";
        private ProgressDialog dialog;
        private boolean saved = false;

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work so the folder exists when the
            // file is opened; a folder that cannot be made shows up later as a failed write.
            try {
                File f = new File(folder_path);
                if (!f.exists()) {
                    f.mkdirs();
                }
            } catch (Exception e) {
            }
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                View view = getWindow().getDecorView().getRootView();

                // Wait for the screen to finish drawing before capturing it
                Thread.sleep(1000);
                // The views belong to the main thread, so the capture runs there.
                FutureTask<Bitmap> capture = new FutureTask<>(() -> {
                    view.setDrawingCacheEnabled(true);
                    // A copy is kept because turning the cache off on the next line releases the
                    // cache bitmap.
                    Bitmap copy = Bitmap.createBitmap(view.getDrawingCache());
                    view.setDrawingCacheEnabled(false);
                    return copy;
                });
                runOnUiThread(capture);
                // get blocks this background thread until the main thread has run the capture and
                // rethrows any failure from it, so saved stays false.
                Bitmap bitmap = capture.get();

                File file = new File(file_path);
                FileOutputStream ostream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                // The gallery entry uses the file path as its title and an empty description.
                MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, file_path, "");

                ostream.flush();
                ostream.close();
                saved = true;
            } catch (Exception e) {
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The progress dialog opened by saveScreenShot is removed here whether or not the
            // capture worked.
            showAlertForDownload(getResources().getString(saved ? R.string.screenshot_saved : R.string.failed));
            isScreenShotExists = true;
            AppUtils.removeSimpleProgressDialog();

        }
    }

    /**
     * Sharing never touches the external file; saving starts TakeScreenShot only when no
     * screenshot for this id exists yet and otherwise reports that one is saved. The returned File
     * is the external path whether or not it exists.
     */
    public File saveScreenShot(Context context) {
        String folder_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SellaTec";
        String file_path = folder_path + "/" + date + ".jpg";
        File file = new File(file_path);
        if (isShare) {
            shareScreenshot();
        } else {
            try {

                if (!file.exists()) {

                    AppUtils.showSimpleProgressDialog(this, "", getResources().getString(R.string.please_wait), false);
                    new TakeScreenShot().execute();
                } else {
                    showAlertForDownload(getResources().getString(R.string.screenshot_already_saved));
                }
            } catch (Exception e) {

            }
        }
        return file;
    }

    /**
     * Copies the session's stored image, from the folder getImageFromFolder reads and named after
     * the id, to img.jpg in the app's external files directory, overwriting any earlier copy, then
     * offers it through a chooser with ACTION_SEND and a file Uri; a failed copy is only logged
     * and the chooser still opens.
     */
    public void shareScreenshot() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        String targetPath = getFilesDir() + "/" + getResources().getString(R.string.app_name) + "/" + DateUtils.timeStamptoDate(date) + "/" + date + ".jpg";
        File file = new File(targetPath);
        File file_dest = new File(getExternalFilesDir(null), "img.jpg");

        try {
            AppUtils.copyFile(file, file_dest);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file_dest));
        startActivity(Intent.createChooser(shareIntent, "Share image using"));
    }

    @Override
    public void createPresenter() {
        // The activity passes itself as the presenter's context and the router's host, so all
        // navigation acts on this instance.
        pointPlottingPresenter = new PointPlottingPresenter(this, new PointPlottingRouter(this));
    }

    @Override
    public void okClick(DialogInterface dialog) {
        dialog.dismiss();
    }

    @Override
    public void cancelClick() {

    }

    private void showAlertForDownload(String message) {
        DialogUtils.showAlertDialogGallerySave(this, "", message, false, new IDIalogClick() {
            @Override
            public void okClick() {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 13) {
            // An empty result, as when the request is interrupted, does nothing.
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // Back through checkForPermission, now granted, to the share or save chosen by
                // isShare.
                checkForPermission();
            } else if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_DENIED)) {
                // True means the user refused without choosing not to be asked again; false after
                // a refusal means later requests show no dialog, so a different message is given.
                if (ActivityCompat.shouldShowRequestPermissionRationale(PointPlottingActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(PointPlottingActivity.this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PointPlottingActivity.this, R.string.permission_denied_earlier_storage, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
