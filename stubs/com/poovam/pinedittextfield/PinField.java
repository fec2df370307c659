/*
 * Stand-in for com.poovam.pinedittextfield.PinField (the PinEditTextField library, not served by any
 * registry here): a plain EditText that takes as many characters as it has fields (its
 * android:maxLength, else 4) and calls its OnTextCompleteListener when they are all entered.
 */
package com.poovam.pinedittextfield;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class PinField extends AppCompatEditText {
    public interface OnTextCompleteListener {
        /** The answer (true: entry done) is not used by the stand-in. */
        boolean onTextComplete(String enteredText);
    }

    private int numberOfFields = 4;
    private OnTextCompleteListener onTextCompleteListener;

    public PinField(Context context) {
        this(context, null);
    }

    public PinField(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the layout's own android:maxLength counts: an EditText also carries a default length filter.
        if (attrs != null) {
            numberOfFields = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", numberOfFields);
        }
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(numberOfFields)});
    }

    public void setOnTextCompleteListener(OnTextCompleteListener listener) {
        onTextCompleteListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (onTextCompleteListener != null && text.length() == numberOfFields) {
            onTextCompleteListener.onTextComplete(text.toString());
        }
    }
}
