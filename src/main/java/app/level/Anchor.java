package app.level;

import android.graphics.PointF;

/**
 * Position, size and angle for a joint or anchor. Always builds Shape with type 0.
 */
public class Anchor extends Shape {
    public PointF position;
    public float width = 0;
    public float angle = 0;
    public float height = 0;

    public Anchor(PointF position, float width, float height, float angle) {
        super(0);
        this.width = width;
        this.position = position;
        this.height = height;
        this.angle = angle;
    }
}
