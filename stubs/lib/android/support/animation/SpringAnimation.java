// Stand-in for support dynamic-animation (not served): spring animation of a view property toward SpringForce's final position.
package android.support.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * start() begins on the next main-looper turn (like the library, which starts on the next frame),
 * so end listeners added right after start() are still called. The property then follows a damped
 * spring released at rest from its current value, driven by a ValueAnimator, and lands exactly on
 * the final position; the end listeners get (this, false, finalPosition, 0f).
 */
public final class SpringAnimation extends DynamicAnimation {
    /** The motion counts as settled once it stays within this many pixels of the final position. */
    private static final float SETTLE_PX = 0.5f;
    private static final double MAX_SECONDS = 30;

    private SpringForce spring;
    private boolean running;

    public SpringAnimation(View view, ViewProperty property) {
        super(view, property);
    }

    public SpringAnimation setSpring(SpringForce force) {
        this.spring = force;
        return this;
    }

    @Override
    public void start() {
        if (spring == null) throw new UnsupportedOperationException("Incomplete SpringAnimation: Either final position or a spring force needs to be set.");
        if (running) return;
        running = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                animate(spring);
            }
        });
    }

    private void animate(final SpringForce force) {
        final float target = force.finalPosition;
        final float x0 = property.getValue(view) - target;
        double seconds = 0;
        while (seconds < MAX_SECONDS && force.envelope(x0, seconds) > SETTLE_PX) seconds += 1 / 60.0;
        final double total = seconds;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration((long) (total * 1000));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                property.setValue(view, target + force.displacement(x0, a.getAnimatedFraction() * total));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                property.setValue(view, target);
                running = false;
                dispatchEnd(false, target, 0f);
            }
        });
        animator.start();
    }
}
