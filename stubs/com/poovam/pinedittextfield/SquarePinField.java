/*
 * Stand-in for com.poovam.pinedittextfield.SquarePinField (the PinEditTextField library, not served by
 * any registry here): a PinField (the real one draws each field as a square).
 */
package com.poovam.pinedittextfield;

import android.content.Context;
import android.util.AttributeSet;

public class SquarePinField extends PinField {
    public SquarePinField(Context context) {
        super(context);
    }

    public SquarePinField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
