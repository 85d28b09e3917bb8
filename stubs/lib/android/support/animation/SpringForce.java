// Stand-in for support dynamic-animation (not served): spring settings (final position; damping ratio and stiffness are taken and not used).
package android.support.animation;

public final class SpringForce {
    public static final float DAMPING_RATIO_LOW_BOUNCY = 0.75f;
    public static final float STIFFNESS_LOW = 200f;

    final float finalPosition;

    public SpringForce(float finalPosition) {
        this.finalPosition = finalPosition;
    }

    public SpringForce setDampingRatio(float dampingRatio) {
        return this;
    }

    public SpringForce setStiffness(float stiffness) {
        return this;
    }
}
