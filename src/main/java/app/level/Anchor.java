package app.level;

import android.graphics.PointF;

/**
 * Position, speed and the waits at each end for a joint or anchor. Always builds Shape with type 0.
 */
public class Anchor extends Shape {
    public PointF position;
    public float speed = 0;
    public float endDelay = 0;
    public float startDelay = 0;

    public Anchor(PointF position, float speed, float startDelay, float endDelay) {
        super(0);
        this.speed = speed;
        this.position = position;
        this.startDelay = startDelay;
        this.endDelay = endDelay;
    }
}
