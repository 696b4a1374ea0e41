/*
 * Holds three views of the folder header layout and sends a tap on the options image to the bound
 * FolderFragment. The constructor forces the first binding pass, and that pass attaches the click
 * listener once. The fragment is read only when a tap arrives, so setFragment can change or clear
 * it without touching any view.
 */
package com.sellatec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sellatec.R;
import com.sellatec.generated.callback.OnClickListener;
import com.sellatec.screens.home.session.folder.FolderFragment;

/**
 * Binding for R.layout.fragment_folder_header, written in the shape of a generated data-binding
 * class. The options button calls fragment.showFolderOptions(); with no fragment set the click
 * does nothing.
 */
public class FragmentFolderHeaderBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * Id of the "fragment" variable, as the generated BR numbers it (_all is 0).
     */
    private static final int BR_FRAGMENT = 1;

    @NonNull
    public final ImageView imgFolderOptions;

    @NonNull
    public final LinearLayout llTemplateContainer;

    @NonNull
    public final TextView tvFolderName;

    @Nullable
    protected FolderFragment mFragment;

    /**
     * Its id 1 comes back as sourceId in _internalCallbackOnClick.
     */
    @Nullable
    private final View.OnClickListener mCallback1;

    /**
     * Bit 0x1 marks a new fragment and bit 0x2 a full rebind. Starting at -1 sets every bit, so
     * hasPendingBindings reports true until the first pass clears them.
     */
    private long mDirtyFlags = -1;

    protected FragmentFolderHeaderBinding(@NonNull View root) {
        // No binding component and zero observed fields, which is why onFieldChange has nothing to
        // handle.
        super((Object) null, root, 0);
        this.imgFolderOptions = root.findViewById(R.id.imgFolderOptions);
        this.llTemplateContainer = root.findViewById(R.id.llTemplateContainer);
        this.tvFolderName = root.findViewById(R.id.tvFolderName);
        // Tags the root with this binding so the binding can be found again from the view.
        setRootTag(root);
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
        // The listeners are wired now rather than on the next frame.
        executePendingBindings();
    }

    @NonNull
    public static FragmentFolderHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot the inflater returns root itself, so the new view is taken as root's
        // last child; root must then be non-null.
        View view = inflater.inflate(R.layout.fragment_folder_header, root, attachToRoot);
        if (attachToRoot) {
            view = root.getChildAt(root.getChildCount() - 1);
        }
        return new FragmentFolderHeaderBinding(view);
    }

    public void setFragment(@Nullable FolderFragment fragment) {
        this.mFragment = fragment;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR_FRAGMENT);
        super.requestRebind();
    }

    @Nullable
    public FolderFragment getFragment() {
        return mFragment;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR_FRAGMENT == variableId) {
            // A value of another type throws ClassCastException; an unknown id returns false and
            // changes nothing.
            setFragment((FolderFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags instead of ORing them in, since 0x2 alone already stands for a
            // full rebind.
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
            // Copied and cleared in one locked step, so a flag set while the pass runs is kept for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the full-rebind bit wires the listener; a fragment change (0x1) needs no view work,
        // because the fragment is read at click time.
        if ((dirtyFlags & 0x2L) != 0) {
            this.imgFolderOptions.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Read once into a local so the null check and the call see the same fragment even if
        // setFragment runs in between.
        FolderFragment fragment = mFragment;
        if (fragment != null) {
            fragment.showFolderOptions();
        }
    }
}
