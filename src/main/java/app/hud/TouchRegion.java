/*
 * An invisible rectangle from origin to origin plus size that turns touches into pressed and
 * released flags, with the same rule as the buttons: the press must go down inside and lift
 * inside. Nothing in this class clears released once it is set.
 */
package app.hud;

import android.graphics.PointF;
import android.view.MotionEvent;

public class TouchRegion {
  public PointF origin;
  public PointF size;
  public boolean pressed = false;
  public boolean released = false;

  public TouchRegion(PointF origin, PointF size) {
    this.origin = origin;
    this.size = size;
  }

  public void onTouch(int event, PointF pos) {
    switch (event) {
      case MotionEvent.ACTION_DOWN:
        if (contains(pos)) {
          pressed = true;
        }
      break;
      case MotionEvent.ACTION_UP:
        if (contains(pos) && pressed) {
          released = true;
        }
        pressed = false;
      break;
    }
  }

  public final boolean contains(PointF p) {
    return
      p.x > origin.x &&
      p.x < origin.x + size.x &&
      p.y > origin.y &&
      p.y < origin.y + size.y
    ;
  }
}
