/*
 * Slingshot position and range, read from attributes in order x, y, range.
 */
package app.level;

public class Slingshot {

    public float x,y;
    public float range;

    public Slingshot(float x, float y, float range) {
        this.x = x;
        this.y = y;
        this.range = range;
    }
}
