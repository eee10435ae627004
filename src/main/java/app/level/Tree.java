/*
 * A tree on a platform, with a trunk size code from 0 to 4 and a side code; TreeNode holds
 * position and motion.
 */
package app.level;

import android.graphics.PointF;

public class Tree extends TreeNode {

    public int trunkSize =0;
    public int side =0; // 0 = left, 1 = any other side

    public Tree(PointF position, int trunkSize, int side, int isDynamic) {
        super(position, isDynamic);
        this.trunkSize = trunkSize;
        this.side = side;
    }
}
