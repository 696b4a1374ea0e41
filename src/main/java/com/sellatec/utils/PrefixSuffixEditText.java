package com.sellatec.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText used for the sign-up phone number (etPhoneSignUp). The layout inflates it through the
 * two- and three-argument constructors; it adds no behaviour of its own.
 */
public class PrefixSuffixEditText extends AppCompatEditText {

    public PrefixSuffixEditText(Context context) {
        super(context);
    }

    public PrefixSuffixEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrefixSuffixEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
