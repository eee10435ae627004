/*
 * Holds the quads, textures and level for one level-select thumbnail. It builds background,
 * thumbnail and star quads that share one index buffer, and it loads the background, lock, star
 * and level number textures. isUnlocked reports the level's locked flag inverted.
 */
package app.hud;

import util.gl.BufferUtils;

import android.graphics.PointF;

import app.graphics.TextureLoader;
import app.level.Level;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class LevelThumb {
  public PointF position;
  public FloatBuffer
    backgroundVertices,
    thumbVertices,
    starVertices;
  public ShortBuffer indexBuffer;
  public float alpha = 1;
  public int backgroundTexture = -1;
  public PointF thumbSize = new PointF(100, 100);
  public boolean selected = false;
  public int levelIndex;
  public Level level;
  public int lockTexture = -1;
  public int numberTexture = -1;
  public int offStarTexture = -1;
  public int onStarTexture = -1;

  public LevelThumb(PointF position, Level level, int levelIndexValue) {
    this.position = position;
    this.level = level;
    // Zero based; it must be set before loadTextures runs, since loadTextures reads it to pick the
    // number image.
    this.levelIndex = levelIndexValue;
    backgroundVertices = BufferUtils.createVertexBuffer(0, 0, 128, 128);
    thumbVertices = BufferUtils.createVertexBuffer(0, 0, 77, 128);
    starVertices = BufferUtils.createVertexBuffer(0, 0, 32, 32);
    indexBuffer = BufferUtils.createIndexBuffer();
    loadTextures();
  }

  public boolean isUnlocked() {
    return !this.level.locked;
  }

  public final void loadTextures() {
    backgroundTexture = TextureLoader.load("img/level_screen/level_thumb_bg.png");
    lockTexture = TextureLoader.load("img/level_screen/level_thumb_lock.png");
    onStarTexture = TextureLoader.load("img/level_screen/level_thumb_on_star.png");
    offStarTexture = TextureLoader.load("img/level_screen/level_thumb_off_star.png");
    // Number images start at 1, so levelIndex 0 loads level_num_1.png.
    numberTexture = TextureLoader.load("img/common/level_num_" + (levelIndex + 1) + ".png");
  }
}
