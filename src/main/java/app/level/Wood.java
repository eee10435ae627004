/*
 * A wooden piece with a position, angle, size code 0 to 4 and curved flag; the parser fills joint
 * and arc only when it also sets hasJoint or hasArc.
 */
package app.level;

import android.graphics.PointF;

public class Wood {
    public Anchor joint;
    public ArcShape arc;
    public boolean hasJoint = false;
    public boolean hasArc=false;
    public PointF position;
    public float angle = 0;
    public int size;
    public int curved =0;

    public Wood(PointF position, float angle, int size, int curved) {
        this.position = position;
        this.angle = angle;
        this.size = size;
        this.curved = curved;
    }
}
