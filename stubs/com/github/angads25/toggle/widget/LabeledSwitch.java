/*
 * Stand-in for com.github.angads25.toggle.widget.LabeledSwitch (the Toggle library, not served by any
 * registry here): a toggle button showing its on or off label, tinted with its "on" colour while on.
 * It starts off; a click toggles it.
 */
package com.github.angads25.toggle.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class LabeledSwitch extends ToggleButton {
    private Integer colorOn;

    public LabeledSwitch(Context context) {
        super(context);
    }

    public LabeledSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabelOn(String label) {
        setTextOn(label);
        setChecked(isChecked());
    }

    public void setLabelOff(String label) {
        setTextOff(label);
        setChecked(isChecked());
    }

    public void setColorOn(int color) {
        colorOn = color;
        setChecked(isChecked());
    }

    public boolean isOn() {
        return isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (colorOn != null) {
            setBackgroundTintList(checked ? ColorStateList.valueOf(colorOn) : null);
        }
    }
}
