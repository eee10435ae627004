/*
 * One level's parsed layout (rotation, size, fit scale, slingshot, balls, boxes, platforms, woods)
 * plus progress: locked flag, earned stars and three star thresholds.
 */
package app.level;

import android.graphics.PointF;

import java.util.ArrayList;

public class Level  {

  public float rotation, scale;
  public Slingshot slingshot;
  public PointF size;
  public float baseScale;
  // game objects
  public ArrayList<Ball> balls = new ArrayList();
  public ArrayList<Box> boxes = new ArrayList();
  public ArrayList<Platform> platforms;
  public ArrayList<Wood> woods;

  // level property
  public boolean locked = true;
  public int levelNumber =1;
  public int stars = 0;
  public int[] starThresholds = new int[3];

  public Level() {
      platforms = new ArrayList<Platform>();
      woods = new ArrayList<Wood>();
  }
}
