/*
 * Maps a home screen type to the fragment the home activity hosts. Each call builds a new,
 * unattached instance, so callers own it and may pass it straight to BaseActivity.replaceFragment.
 * The single shared factory holds no state.
 */
package com.sellatec.base;

import com.sellatec.screens.home.history.launch.DefaultHistoryFragment;
import com.sellatec.screens.home.session.TemplatesFragment;
import com.sellatec.screens.home.setting.SettingMainFragment;
import com.sellatec.screens.home.training.TrainingMain.TrainingMainFragment;
import com.sellatec.screens.sessionhistory.SessionHistoryFragment;
import com.sellatec.utils.EScreenType;

/**
 * Maps a home screen type to a new fragment on every call. Types that are activities, not
 * fragments (color detector, warning), and TEMPLATES_SCREEN give null.
 */
public class FragmentFactory {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this one object.
     */
    private static final FragmentFactory instance = new FragmentFactory();

    private FragmentFactory() {
    }

    public static FragmentFactory getInstance() {
        return instance;
    }

    /**
     * Matching is on the enum constant. A null screenType throws NullPointerException from the
     * switch instead of reaching default. Every type not listed here falls to null, so callers
     * must check before committing a transaction.
     */
    public BaseFragment getFragment(EScreenType screenType) {
        switch (screenType) {
            case TRAINING_SCREEN:
                return new TrainingMainFragment();
            case SESSION_DETAILS_SCREEN:
                return new TemplatesFragment();
            case SETTING_SCREEN:
                return new SettingMainFragment();
            case HISTORY_SCREEN:
                return new DefaultHistoryFragment();
            case HISTORY_LIST_SCREEN:
                return new SessionHistoryFragment();
            default:
                return null;
        }
    }
}
