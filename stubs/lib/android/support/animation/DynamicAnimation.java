// Stand-in for support dynamic-animation (not served): base animation with view properties and end listeners.
package android.support.animation;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class DynamicAnimation {
    /** A float property of a View that an animation drives. */
    public abstract static class ViewProperty {
        ViewProperty() {
        }

        abstract void setValue(View view, float value);
    }

    public static final ViewProperty TRANSLATION_X = new ViewProperty() {
        @Override
        void setValue(View view, float value) {
            view.setTranslationX(value);
        }
    };

    public interface OnAnimationEndListener {
        void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity);
    }

    final View view;
    final ViewProperty property;
    final List<OnAnimationEndListener> endListeners = new ArrayList<OnAnimationEndListener>();

    DynamicAnimation(View view, ViewProperty property) {
        this.view = view;
        this.property = property;
    }

    public DynamicAnimation addEndListener(OnAnimationEndListener listener) {
        endListeners.add(listener);
        return this;
    }
}
