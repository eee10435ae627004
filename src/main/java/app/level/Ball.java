/*
 * A ball entry in a level; the parser creates each with type 0.
 */
package app.level;

public class Ball {
    public Ball(int type) {

    }
}
