/*
 * Tree with a numeric height; hasBounds tells whether bounds holds growth limits read from the
 * XML.
 */
package app.level;

import android.graphics.PointF;

public class HeightTree extends TreeNode {
    public float height = 0;
    public Bounds bounds;
    public boolean hasBounds = false;

    public HeightTree(PointF position, float height, int isDynamic) {
        super(position, isDynamic);
        this.height = height;
    }
}
