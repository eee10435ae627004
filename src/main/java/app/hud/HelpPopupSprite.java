/*
 * Prepares an animated help popup from one sprite sheet. Ten 400 by 200 frames are laid out in 5
 * columns and 2 rows of a 2048 by 512 texture, and each frame becomes its own textured quad that
 * shares one index buffer.
 */
package app.hud;

import util.gl.BufferUtils;

import android.graphics.PointF;
import android.graphics.RectF;

import app.graphics.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class HelpPopupSprite {
  public ShortBuffer indexBuffer;
  public FloatBuffer[] frames = new FloatBuffer[10];
  public int columns = 5;
  public int frame = 0;
  public float alpha = 1;
  public PointF position;
  public int popupTexture = -1;
  public float time = 0;

  public HelpPopupSprite(PointF position) {
    this.position = position;
    for (int j = 0; j < frames.length; j++) {
      RectF sizeRect = new RectF(0, 0, 400, 200);
      // Frame j sits at column j%columns and row j/columns with integer division; frame 7 gives
      // column 2, row 1 and the texture rect (800, 200, 1200, 400).
      RectF textureRect = new RectF(
        400*(j%columns),
        200*(j/columns),
        400*(j%columns) + 400,
        200*(j/columns) + 200
      );
      PointF textureSize = new PointF(2048, 512);
      frames[j] = BufferUtils.createTexturedQuad(sizeRect, textureRect, textureSize);
    }
    indexBuffer = BufferUtils.createIndexBuffer();
    reloadTexture();
  }

  public final void reloadTexture() {
    popupTexture = TextureLoader.load("img/help_popup/help_popup_sprite.png");
  }
}
