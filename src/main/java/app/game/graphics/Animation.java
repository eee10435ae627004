package app.game.graphics;

/**
 * Moves each of values from its from entry to its to entry over duration milliseconds. Easing 2
 * slows down toward the end; any other easing is linear.
 */
public class Animation {
    public float[] from;
    public float[] to;
    public float[] values;
    public int duration;
    public int easing;
    public int elapsed = 0;
    public boolean finished = false;

    public Animation(float[] from, float[] to, int duration, int easing) {
        this.from = from;
        this.to = to;
        this.duration = duration;
        this.easing = easing;
        values = from.clone();
    }

    public void advance(int ms) {
        // Clamping keeps t at most 1, so time past the end leaves values exactly on to.
        elapsed = Math.min(elapsed + ms, duration);
        // A duration of 0 or less jumps straight to to rather than dividing by zero.
        float t = duration > 0 ? (float) elapsed / duration : 1f;
        if (easing == 2) {
            // Ease-out example: a linear t of 0.5 becomes 0.75.
            t = 1f - (1f - t) * (1f - t);
        }
        for (int i = 0; i < values.length; i++) {
            values[i] = from[i] + (to[i] - from[i]) * t;
        }
        finished = elapsed >= duration;
    }
}
