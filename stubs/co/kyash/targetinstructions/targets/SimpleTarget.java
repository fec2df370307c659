/*
 * Stand-in for co.kyash.targetinstructions.targets.SimpleTarget (the TargetInstructions library, not
 * served by any registry here): a view to point at, with a title and a description.
 */
package co.kyash.targetinstructions.targets;

import android.app.Activity;
import android.view.View;

public class SimpleTarget {
    private final View target;
    private final CharSequence title;
    private final CharSequence description;

    private SimpleTarget(View target, CharSequence title, CharSequence description) {
        this.target = target;
        this.title = title;
        this.description = description;
    }

    public View getTarget() {
        return target;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getDescription() {
        return description;
    }

    public static class Builder {
        private View target;
        private CharSequence title = "";
        private CharSequence description = "";

        public Builder(Activity activity) {
        }

        public Builder setTarget(View target) {
            this.target = target;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        /** The stand-in draws no highlight around the target. */
        public Builder setHighlightRadius(float radius) {
            return this;
        }

        public SimpleTarget build() {
            return new SimpleTarget(target, title, description);
        }
    }
}
