/*
 * Stand-in for co.kyash.targetinstructions.TargetInstructions (the TargetInstructions library, not
 * served by any registry here). Plain: instead of an overlay with highlights, it shows each target's
 * title and description in a small popup below the target, one after the other; a tap on the popup
 * goes on to the next target.
 */
package co.kyash.targetinstructions;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import co.kyash.targetinstructions.targets.SimpleTarget;

import java.util.ArrayList;
import java.util.List;

public class TargetInstructions {
    private final Activity activity;
    private List<SimpleTarget> targets = new ArrayList<>();

    private TargetInstructions(Activity activity) {
        this.activity = activity;
    }

    public static TargetInstructions with(Activity activity) {
        return new TargetInstructions(activity);
    }

    public TargetInstructions setTargets(List<SimpleTarget> targets) {
        this.targets = new ArrayList<>(targets);
        return this;
    }

    public void start() {
        show(0);
    }

    /** Shown once the target's window is up (View.post runs after the view is attached). */
    private void show(final int index) {
        if (index >= targets.size()) {
            return;
        }
        final SimpleTarget target = targets.get(index);
        target.getTarget().post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                TextView text = new TextView(activity);
                text.setText(TextUtils.isEmpty(target.getTitle())
                        ? target.getDescription() : TextUtils.concat(target.getTitle(), "\n", target.getDescription()));
                text.setTextColor(Color.WHITE);
                text.setBackgroundColor(0xCC000000);
                text.setPadding(24, 16, 24, 16);
                final PopupWindow popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                        show(index + 1);
                    }
                });
                popup.showAsDropDown(target.getTarget());
            }
        });
    }
}
