package app.hud;

import util.gl.BufferUtils;

import android.graphics.PointF;

import app.graphics.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Sprite for one level-number image; the texture is loaded in the constructor, so creating one
 * needs a working texture loader.
 */
public class LevelNumberSprite {

  // MEMBERS
  public PointF position;
  public int levelIndex;
  
  public float alpha;
  public int textureId;

  public FloatBuffer vertexBuffer;
  public ShortBuffer indexBuffer;

  
  // CONSTRUCTORS
  /***
   * Constructor of LevelNumberSprite class
   * param position - position of number
   * param levelIndex - level index (num)
   */
  public LevelNumberSprite(PointF position, int levelIndex) {

    //set default alpha and texture Id is -1.
    alpha = 1.0f;
    textureId = -1;

    //set level position and number
    this.position = position;
    this.levelIndex = levelIndex;

    //create FloatBuffer and ShortBuffer
    vertexBuffer = BufferUtils.createVertexBuffer(0, 0, 64f, 128f);
    indexBuffer = BufferUtils.createIndexBuffer();

    //Load Texture
    loadTexture();
  }


  /***
   * LoadTexture()
   * It loads the texture image for the level number using texture loader.
   */
  public final void loadTexture() {
    // Files are 1-based while levelIndex is 0-based: levelIndex 0 loads level_num_1.png.
    textureId = TextureLoader.load("img/common/level_num_" + (levelIndex+1) + ".png");
  }
}
