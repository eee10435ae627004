/*
 * Base for platform children: position, a 0 or 1 dynamic flag, and an anchor the parser sets only
 * when dynamic.
 */
package app.level;

import android.graphics.PointF;

public class TreeNode {
    public int isDynamic = 0;
    public Anchor anchor;
    public PointF position;

    public TreeNode(PointF position, int isDynamic) {
        this.position = position;
        this.isDynamic = isDynamic;
    }
}
