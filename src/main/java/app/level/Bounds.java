package app.level;

/**
 * Plain rectangle edges copied from the XML with no ordering check.
 */
public class Bounds {
    public float left;
    public float top = 0;
    public float right = 0;
    public float bottom = 0;




    public Bounds(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
