/*
 * Shows a warning screen whose okay button is enabled or disabled to match a checkbox, with
 * ButterKnife binding both widgets and sending their events to the handlers here. A press on okay
 * goes to the presenter, which has the router open the home screen and close this one. Back closes
 * the screen without a transition animation.
 */
package com.sellatec.screens.home.training.Warning;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.sellatec.R;

public class WarningActivity extends AppCompatActivity implements WarningContract.View {

    @BindView(R.id.btn_okay)
    Button btnOkay;
    @BindView(R.id.cbAction)
    CheckBox cbAction;


    WarningPresenter warningPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.warning_activity);
        ButterKnife.bind(this);
        // This must run in onCreate, because onViewClicked uses warningPresenter and would fail on
        // null if a click arrived before it was set.
        createPresenter();

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0,0);
    }

    @OnClick(R.id.btn_okay)
    public void onViewClicked() {
        warningPresenter.callToOkayButton();

    }

    @Override
    public void createPresenter() {
        warningPresenter = new WarningPresenter(this,new WarningRouter(this));
    }

    @OnCheckedChanged(R.id.cbAction)
    void onCheckSelected(CompoundButton button, boolean checked) {
        // Checking the box enables okay and unchecking disables it again, so okay is usable only
        // while the box is ticked.
        if (checked){
            btnOkay.setEnabled(true);
        }
        else {

            btnOkay.setEnabled(false);
        }
    }

}
