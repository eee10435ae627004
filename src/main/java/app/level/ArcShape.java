/*
 * Arc angle and direction for a wood piece; the parser sets clockwise only for clockWise.
 */
package app.level;

/**
 * Always builds Shape with type 1.
 */
public class ArcShape extends Shape {
    public float angle = 0;
    public boolean clockwise = true;



    public ArcShape(float angle, boolean clockwise) {
        super(1);
        this.angle = angle;
        this.clockwise = clockwise;
    }



}
