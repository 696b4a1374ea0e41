package com.sellatec.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Formats a phone number field while typing: the digits are grouped 3-3-rest with dashes, so
 * "5551234567" shows as "555-123-4567". Anything that is not a digit is dropped. Callers remove
 * the dashes before storing the number.
 */
public class CustomTextWatcherJava implements TextWatcher {

    /**
     * Set while this watcher rewrites the text, so its own change does not run it again.
     */
    private boolean isFormatting;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isFormatting) {
            return;
        }
        String digits = s.toString().replaceAll("[^0-9]", "");
        StringBuilder formatted = new StringBuilder(digits);
        if (digits.length() > 6) {
            formatted.insert(6, '-');
        }
        if (digits.length() > 3) {
            formatted.insert(3, '-');
        }
        if (!formatted.toString().equals(s.toString())) {
            isFormatting = true;
            s.replace(0, s.length(), formatted);
            isFormatting = false;
        }
    }
}
