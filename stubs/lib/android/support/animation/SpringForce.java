// Stand-in for support dynamic-animation (not served): spring settings (final position, damping ratio, stiffness).
package android.support.animation;

public final class SpringForce {
    public static final float DAMPING_RATIO_LOW_BOUNCY = 0.75f;
    public static final float STIFFNESS_LOW = 200f;

    float finalPosition;
    float dampingRatio = 0.5f;   // library default: medium bouncy
    float stiffness = 1500f;     // library default: medium stiffness

    public SpringForce(float finalPosition) {
        this.finalPosition = finalPosition;
    }

    public SpringForce setDampingRatio(float dampingRatio) {
        if (dampingRatio < 0) throw new IllegalArgumentException("Damping ratio must be non-negative");
        this.dampingRatio = dampingRatio;
        return this;
    }

    public SpringForce setStiffness(float stiffness) {
        if (stiffness <= 0) throw new IllegalArgumentException("Spring stiffness constant must be positive.");
        this.stiffness = stiffness;
        return this;
    }

    /**
     * Offset from the final position at time t (seconds) of a unit-mass spring released at rest
     * with offset x0. Used by SpringAnimation.
     */
    float displacement(float x0, double t) {
        double w0 = Math.sqrt(stiffness), z = dampingRatio;
        if (z < 1) {
            double wd = w0 * Math.sqrt(1 - z * z);
            return (float) (Math.exp(-z * w0 * t) * (x0 * Math.cos(wd * t) + z * w0 * x0 / wd * Math.sin(wd * t)));
        }
        if (z == 1) return (float) ((x0 + w0 * x0 * t) * Math.exp(-w0 * t));
        double s = Math.sqrt(z * z - 1), r1 = -w0 * (z - s), r2 = -w0 * (z + s);
        double c2 = -r1 * x0 / (r2 - r1), c1 = x0 - c2;
        return (float) (c1 * Math.exp(r1 * t) + c2 * Math.exp(r2 * t));
    }

    /** Upper bound of |displacement| at time t (envelope of the motion above). */
    double envelope(float x0, double t) {
        double w0 = Math.sqrt(stiffness), z = dampingRatio, a = Math.abs(x0);
        if (z < 1) {
            double wd = w0 * Math.sqrt(1 - z * z);
            return a * Math.sqrt(1 + z * w0 / wd * (z * w0 / wd)) * Math.exp(-z * w0 * t);
        }
        if (z == 1) return (a + w0 * a * t) * Math.exp(-w0 * t);
        double s = Math.sqrt(z * z - 1), r1 = -w0 * (z - s), r2 = -w0 * (z + s);
        double c2 = -r1 * x0 / (r2 - r1), c1 = x0 - c2;
        return Math.abs(c1) * Math.exp(r1 * t) + Math.abs(c2) * Math.exp(r2 * t);
    }
}
