/*
 * A box at x, y; type is 0, 1 for green or 2 for yellow.
 */
package app.level;

public class Box {

  public int type;
  public float x,y;

  public Box(float x, float y, int type) {
      this.x = x;
      this.y = y;
      this.type = type;
  }
}
