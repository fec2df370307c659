/*
 * Stand-in for com.github.javiersantos.bottomdialogs.BottomDialog (the BottomDialogs library, not
 * served by any registry here), built on a plain android.app.AlertDialog with the same title, content
 * and buttons; a button runs its callback and closes the dialog.
 */
package com.github.javiersantos.bottomdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

/**
 * The real BottomDialogs library shows its dialog as a sheet along the bottom of the screen; this
 * stub shows a standard AlertDialog in the usual centred place instead.
 */
public class BottomDialog {
    public interface ButtonCallback {
        void onClick(BottomDialog dialog);
    }

    private BottomDialog(final Builder builder) {
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                ButtonCallback callback = which == DialogInterface.BUTTON_POSITIVE ? builder.onPositive : builder.onNegative;
                if (callback != null) {
                    callback.onClick(BottomDialog.this);
                }
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setMessage(builder.content)
                .setPositiveButton(builder.positiveText, onClick)
                .setNegativeButton(builder.negativeText, onClick)
                .create();
        dialog.show();
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (builder.positiveBackgroundColor != 0) {
            positive.setBackgroundColor(builder.context.getColor(builder.positiveBackgroundColor));
        }
        if (builder.positiveTextColor != 0) {
            positive.setTextColor(builder.context.getColor(builder.positiveTextColor));
        }
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private int positiveBackgroundColor;
        private int positiveTextColor;
        private ButtonCallback onPositive;
        private ButtonCallback onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setPositiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setPositiveBackgroundColorResource(int colorRes) {
            this.positiveBackgroundColor = colorRes;
            return this;
        }

        public Builder setPositiveTextColorResource(int colorRes) {
            this.positiveTextColor = colorRes;
            return this;
        }

        public Builder onPositive(ButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(ButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public BottomDialog show() {
            return new BottomDialog(this);
        }
    }
}
