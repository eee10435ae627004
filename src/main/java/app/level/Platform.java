/*
 * A platform with a position, size code 0 to 6 and dynamic flag; the parser appends trees to nodes
 * and sets anchor only when dynamic.
 */
package app.level;

import android.graphics.PointF;

import java.util.ArrayList;

public class Platform {
    public int size = 0;
    public int isDynamic = 0;
    public PointF position;
    public ArrayList<TreeNode> nodes = new ArrayList<TreeNode>();
    public Anchor anchor;

    public Platform(PointF position, int size, int isDynamic) {
        this.position = position;
        this.size = size;
        this.isDynamic = isDynamic;
    }
}
