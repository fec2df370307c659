/*
 * Stand-in for io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip (the Android Simple Tooltip
 * library, not served by any registry here). Plain: the text in a popup below the anchor view, in the
 * given background colour, without arrow, overlay or animation; a touch outside closes it.
 */
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SimpleTooltip {
    private final View anchorView;
    private final PopupWindow popup;

    private SimpleTooltip(Builder builder) {
        anchorView = builder.anchorView;
        TextView text = new TextView(builder.context);
        text.setText(builder.text);
        text.setPadding(24, 16, 24, 16);
        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(builder.backgroundColor));
        popup.setOutsideTouchable(true);
    }

    public void show() {
        popup.showAsDropDown(anchorView);
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private CharSequence text;
        private int backgroundColor = 0xFF000000;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        /** The stand-in always shows the tooltip below the anchor (Gravity.BOTTOM, the app's choice). */
        public Builder gravity(int gravity) {
            return this;
        }

        /** The stand-in does not animate. */
        public Builder animated(boolean animated) {
            return this;
        }

        /** The stand-in draws no overlay. */
        public Builder transparentOverlay(boolean transparentOverlay) {
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * No check for a missing anchor view here, whereas the library's build throws
         * IllegalArgumentException.
         */
        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
