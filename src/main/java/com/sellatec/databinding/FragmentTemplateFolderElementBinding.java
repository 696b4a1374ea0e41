/*
 * Holds the views of one template list element and sends taps on the element and on its options
 * image to the bound TemplateFragment. The two listeners carry ids 1 and 2, and
 * _internalCallbackOnClick switches on those ids. Both listeners are attached in the first binding
 * pass, which the constructor forces. The fragment is read at tap time, so setFragment only marks
 * the flags and never rewires views.
 */
package com.sellatec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sellatec.R;
import com.sellatec.generated.callback.OnClickListener;
import com.sellatec.screens.home.session.folder.TemplateFragment;

/**
 * Binding for R.layout.fragment_template_folder_element, written in the shape of a generated
 * data-binding class. A click on the item calls fragment.showDetailWindow(), one on the options
 * button fragment.showOptionMenu(); with no fragment set the clicks do nothing.
 */
public class FragmentTemplateFolderElementBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * Id of the "fragment" variable, as the generated BR numbers it (_all is 0).
     */
    private static final int BR_FRAGMENT = 1;

    @NonNull
    public final ImageView imgTemplateOptions;

    @NonNull
    public final TextView tvDayNightMode;

    @NonNull
    public final TextView tvLastPerformDate;

    @NonNull
    public final TextView tvMultiSession;

    @NonNull
    public final TextView tvNumShots;

    @NonNull
    public final TextView tvRangeCatagory;

    @NonNull
    public final TextView tvTemplateName;

    @Nullable
    protected TemplateFragment mFragment;

    /**
     * Its id 1 is the sourceId delivered for a tap on the root view.
     */
    @Nullable
    private final View.OnClickListener mCallback1;

    /**
     * Its id 2 is the sourceId delivered for a tap on imgTemplateOptions.
     */
    @Nullable
    private final View.OnClickListener mCallback2;

    /**
     * Bit 0x1 marks a new fragment and 0x2 a full rebind; starting at -1 sets every bit, so a pass
     * is pending until the first one runs.
     */
    private long mDirtyFlags = -1;

    protected FragmentTemplateFolderElementBinding(@NonNull View root) {
        // No binding component and no observed fields, so onFieldChange has nothing to react to.
        super((Object) null, root, 0);
        this.imgTemplateOptions = root.findViewById(R.id.imgTemplateOptions);
        this.tvDayNightMode = root.findViewById(R.id.tvDayNightMode);
        this.tvLastPerformDate = root.findViewById(R.id.tvLastPerformDate);
        this.tvMultiSession = root.findViewById(R.id.tvMultiSession);
        this.tvNumShots = root.findViewById(R.id.tvNumShots);
        this.tvRangeCatagory = root.findViewById(R.id.tvRangeCatagory);
        this.tvTemplateName = root.findViewById(R.id.tvTemplateName);
        setRootTag(root);
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        invalidateAll();
        // The listeners are wired now rather than on the next frame.
        executePendingBindings();
    }

    @NonNull
    public static FragmentTemplateFolderElementBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // When attached, inflate returns root, so the element is fetched as root's last child;
        // root must not be null in that case.
        View view = inflater.inflate(R.layout.fragment_template_folder_element, root, attachToRoot);
        if (attachToRoot) {
            view = root.getChildAt(root.getChildCount() - 1);
        }
        return new FragmentTemplateFolderElementBinding(view);
    }

    public void setFragment(@Nullable TemplateFragment fragment) {
        this.mFragment = fragment;
        synchronized (this) {
            // Set under the same lock that executeBindings uses to read and clear the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR_FRAGMENT);
        super.requestRebind();
    }

    @Nullable
    public TemplateFragment getFragment() {
        return mFragment;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR_FRAGMENT == variableId) {
            // A value that is not a TemplateFragment throws ClassCastException; any other id
            // returns false.
            setFragment((TemplateFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Read and cleared under one lock, so flags raised during the pass survive to the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The root listener takes taps anywhere on the element except the options image, whose
            // own listener handles those.
            this.getRoot().setOnClickListener(mCallback1);
            this.imgTemplateOptions.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        TemplateFragment fragment = mFragment;
        // mFragment is read once, so a concurrent setFragment cannot null it between the check and
        // the call.
        if (fragment == null) {
            return;
        }
        // An id other than 1 or 2 matches no case and does nothing.
        switch (sourceId) {
            case 1:
                fragment.showDetailWindow();
                break;
            case 2:
                fragment.showOptionMenu();
                break;
        }
    }
}
