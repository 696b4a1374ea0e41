/*
 * Hosts a ViewPager of tutorial pages built by TutorialAdapter from the fragment manager and the
 * extras of the launching Intent. onCreate must bind views before attaching the adapter, because
 * viewpager is set only by ButterKnife.bind.
 */
package com.sellatec.screens.tutorial;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sellatec.R;
import com.sellatec.base.BaseActivity;
import com.sellatec.screens.tutorial.adapter.TutorialAdapter;

public class TutorialActivity extends BaseActivity implements TutorialContract.View {

    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        // Must follow setContentView, since the binding searches the inflated layout for
        // R.id.viewpager.
        ButterKnife.bind(this);
        createPresenter();

        settingUpAdapterForViewPager();
    }

    private void settingUpAdapterForViewPager() {

        // getExtras() returns null when the Intent carries no extras, and the adapter receives
        // that value as is.
        TutorialAdapter adapter = new TutorialAdapter(getSupportFragmentManager(),this.getIntent().getExtras());
        viewpager.setAdapter(adapter);
    }

    @Override
    public void createPresenter() {
        TutorialRouter tutorialRouter = new TutorialRouter(this);
        TutorialPresenter presenter = new TutorialPresenter(tutorialRouter);
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }
}
