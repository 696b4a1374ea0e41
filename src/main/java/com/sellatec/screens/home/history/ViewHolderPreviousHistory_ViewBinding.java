/*
 * Links a ViewHolderPreviousHistory to its four row views for ButterKnife and lets Unbinder
 * release them again.
 */
package com.sellatec.screens.home.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatec.R;

public class ViewHolderPreviousHistory_ViewBinding implements Unbinder {
    private ViewHolderPreviousHistory target;

    public ViewHolderPreviousHistory_ViewBinding(ViewHolderPreviousHistory target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or has another
        // view type, so a layout mismatch shows up as soon as the row is bound.
        target.sessionDateAndTime = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'sessionDateAndTime'", TextView.class);
        target.imgArrowHistory = Utils.findRequiredViewAsType(source, R.id.img_arrow_history, "field 'imgArrowHistory'", ImageView.class);
        target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", TextView.class);
        target.rel = Utils.findRequiredViewAsType(source, R.id.rel, "field 'rel'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ViewHolderPreviousHistory target = this.target;
        // unbind works only once; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields are nulled, which marks the binding as used.
        this.target = null;

        target.sessionDateAndTime = null;
        target.imgArrowHistory = null;
        target.view = null;
        target.rel = null;
    }
}
