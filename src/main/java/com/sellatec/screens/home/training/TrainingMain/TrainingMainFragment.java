/*
 * Shows the training start screen: on layout creation it builds the presenter and router, wires
 * the watch and buy-now buttons to external links, shows a welcome line with the stored user's
 * name, and starts loading OpenCV in the background. The Start button forwards to the presenter,
 * which opens WarningActivity through the router. Permission results for request code 11, the code
 * the presenter uses, become either a retry through the presenter or a denial toast. Each resume
 * fetches remote config and either shows a non-cancelable update dialog when a newer version is
 * forced or removes the dialog.
 */
package com.sellatec.screens.home.training.TrainingMain;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellatec.R;
import com.sellatec.base.BaseFragment;
import com.sellatec.database.firebase.model.Users;
import com.sellatec.utils.PrefKeep;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

import org.opencv.android.OpenCVLoader;

public class TrainingMainFragment extends BaseFragment implements TrainingMainContract.View {
    TrainingMainPresenter trainingMainPresenter;

    @BindView(R.id.btnStart)
    Button start;
    @BindView(R.id.view_bg)
    ImageView viewBg;
    @BindView(R.id.tvName)
    TextView tvName;

    Button btnWatch,btnBuyNow;
    private AlertDialog alert;
    Dialog dialog = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onLayoutCreated(View view) {
        // Both buttons must be found before createPresenter, which attaches their click listeners;
        // they are not part of the ButterKnife bindings.
        btnWatch = view.findViewById(R.id.btnWatch);
        btnBuyNow = view.findViewById(R.id.btnBuyNow);
        createPresenter();
        openCvLoader();
        viewBg.setVisibility(View.GONE);
        ButterKnife.bind(getActivity());
    }

    public static TrainingMainFragment getInstance() {
        // Each call creates a new fragment and overwrites the static field, so the field holds
        // only the latest instance.
        fragment = new TrainingMainFragment();
        return fragment;
    }


    static TrainingMainFragment fragment;

    @Override
    public void createPresenter() {
        // The router keeps this fragment and starts WarningActivity from its host activity, so
        // navigation needs the fragment to be attached.
        trainingMainPresenter = new TrainingMainPresenter(getContext(), new TrainingMainRouter(TrainingMainFragment.this));
        btnWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=p3bYTfxsOd0&t=26s"));
                startActivity(intent);
            }
        });

        btnBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.store.example/products/laser-cartridge"));
                startActivity(intent);
            }
        });
        // Falls back to the bare welcome label when no user is stored or the stored user has no
        // name.
        Users users = PrefKeep.getInstance().getUserData();
        if(users!=null && users.getName()!=null) {
            tvName.setText(getResources().getString(R.string.label_welcome) + " " + users.getName());
        }else{
            tvName.setText(getResources().getString(R.string.label_welcome));
        }
    }

    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;

    @OnClick(R.id.btnStart)
    public void onViewClicked() {
        // Goes straight to navigation; the presenter's permission check runs through
        // callToStartButton, which this class calls after a grant below.
        trainingMainPresenter.navigateToWarningActivity();
    }
    @Override
    public int getLayoutId() {
        return R.layout.training_fragment;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // 11 is the request code the presenter passes to requestPermissions when it asks for
        // camera and storage together.
        if (requestCode == 11) {
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both
            // are granted, while one denial gives -1. A grant retries the start through the
            // presenter, which checks again and then navigates.
            if ((grantResults.length > 0)  && (grantResults[0]  + grantResults[1]  == PackageManager.PERMISSION_GRANTED)) {
                trainingMainPresenter.callToStartButton();
            }else if((grantResults.length > 0)&& (grantResults[0]  ==  PackageManager.PERMISSION_DENIED)){
                // shouldShowRequestPermissionRationale is true after an ordinary denial and false
                // once the user chose not to be asked again, which picks between the generic
                // message and the camera-specific one.
                boolean  isDenied = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA);
                if(isDenied) {
                    showToast(getContext().getResources().getString(R.string.permission_denied));
                }else{
                    showToast(getContext().getResources().getString(R.string.permission_denied_earlier_camera));
                }
            }else if((grantResults.length > 0)&& (grantResults[1]  ==  PackageManager.PERMISSION_DENIED)){
                boolean  isDeniedStorage = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if(isDeniedStorage) {
                    showToast(getContext().getResources().getString(R.string.permission_denied));
                }else {
                    showToast(getContext().getResources().getString(R.string.permission_denied_earlier_storage));
                }
            }

        }
    }

    public void openCvLoader() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // initDebug loads OpenCV inside the app without a separate manager; a false result
                // is thrown on the background thread instead of being reported.
                if (!OpenCVLoader.initDebug()) {
                    throw new RuntimeException("Unable to init OpenCV");
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        }.execute(new Void[0]);
    }

    // Falls back to 24 when there is no context or package manager
    private int getAppVersion(Context context) {
        int versionCode = 0;
        if (context != null) {
            try {
                if (context.getPackageManager() != null) {
                    return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("Tag", e.getMessage());
                // A missing package yields 0, not the 24 fallback, so any positive remote version
                // code counts as newer.
                return versionCode;
            }
        }
        return 24;
    }

    public void onUpdateNeeded(String updateUrl) {
        // The dialog is built only while the field is null, which keeps repeated resumes from
        // stacking dialogs; onResume clears the field after dismissing it.
        if (dialog == null) {
            dialog = new Dialog(getContext());
            dialog.setContentView(R.layout.dialog_force_update);
            // For example, 1080 px wide gives 972.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((Button) dialog.findViewById(R.id.btDownload)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    redirectStore(updateUrl);
                }
            });
            dialog.show();
            // Not cancelable, so back or an outside tap cannot close it; in this class only a
            // later resume that no longer requires the update dismisses it.
            dialog.setCancelable(false);
        }
    }

    private void redirectStore(String updateUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
        // NEW_TASK lets the store or browser open in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows a blocking update dialog when remote config requires a newer version
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        Map<String, Object> defaults = new HashMap<>();
        // The defaults make the installed version the required one and set the force flag false,
        // so with no fetched values no update is demanded.
        defaults.put("android_update_version_code", getAppVersion(requireContext()));
        defaults.put("android_force_update_required", false);
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        remoteConfig.setDefaults(defaults);
        remoteConfig.setConfigSettings(configSettings);
        // A zero cache expiration asks for fresh values on every resume rather than a cached copy.
        remoteConfig.fetch(0L).addOnCompleteListener(task -> {
            // A fragment left before the fetch completes has no context: its result is dropped.
            if (task.isSuccessful() && isAdded()) {
                // activateFetched makes the fetched values visible to the getters below; without
                // it they would still return the defaults.
                remoteConfig.activateFetched();
                // Example: installed 30, remote code 31 and flag true shows the dialog, with the
                // store URL followed by this package name; a remote code of 30 or a false flag
                // dismisses any open dialog.
                if (!remoteConfig.getString("android_update_version_code").isEmpty()
                        && getAppVersion(getContext()) < remoteConfig.getLong("android_update_version_code")
                        && remoteConfig.getBoolean("android_force_update_required")) {
                    onUpdateNeeded(requireContext().getResources().getString(R.string.play_store_url)
                            .concat(requireContext().getPackageName()));
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            }
        });
    }

}
