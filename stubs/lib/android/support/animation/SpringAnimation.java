// Stand-in for support dynamic-animation (not served): spring animation of a view property toward SpringForce's final position.
package android.support.animation;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * start() runs on the next main-looper turn (like the library, which starts on the next frame),
 * so end listeners added right after start() are still called. There is no motion: the property
 * is set to the final position and the end listeners get (this, false, finalPosition, 0f).
 */
public final class SpringAnimation extends DynamicAnimation {
    private SpringForce spring;

    public SpringAnimation(View view, ViewProperty property) {
        super(view, property);
    }

    public SpringAnimation setSpring(SpringForce force) {
        this.spring = force;
        return this;
    }

    public void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                property.setValue(view, spring.finalPosition);
                for (OnAnimationEndListener l : endListeners) {
                    l.onAnimationEnd(SpringAnimation.this, false, spring.finalPosition, 0f);
                }
            }
        });
    }
}
