/*
 * An on/off HUD button that draws one of two textures according to its state and flips that state
 * when a touch lifts inside its area. Each flip also sets changed, which stays true until
 * clearChanged is called, so a caller can poll isChanged and then read isOn.
 */
package app.hud;

import util.gl.BufferUtils;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.MotionEvent;

import app.game.core.ShaderProgram;
import app.graphics.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ToggleButton {
  public PointF position;
  public String onTexturePath, offTexturePath;
  public FloatBuffer vertexBuffer;
  public ShortBuffer indexBuffer;
  public float alpha = 1;
  public boolean on = true;
  public boolean changed = false;
  public int onTexture = -1, offTexture = -1;
  /**
   * Hit area size in the same units as position, read only by onTouch; the drawn quad is sized
   * from textureSize instead.
   */
  public PointF size;

  public ToggleButton(PointF position, PointF size, boolean on, PointF textureSize, String onTexturePath, String offTexturePath) {
    this.position = position;
    this.on = on;
    this.onTexturePath = onTexturePath;
    this.offTexturePath = offTexturePath;
    this.size = size;
    vertexBuffer = BufferUtils.createVertexBuffer(0, 0, textureSize.y, textureSize.x);
    indexBuffer = BufferUtils.createIndexBuffer();
    onTexture = TextureLoader.load(onTexturePath);
    offTexture = TextureLoader.load(offTexturePath);
  }

  public boolean isOn() {
    return on;
  }

  public boolean isChanged() {
    return changed;
  }

  public void clearChanged() {
    changed = false;
  }

  public void reloadTextures() {
    onTexture = TextureLoader.load(onTexturePath);
    offTexture = TextureLoader.load(offTexturePath);
  }

  public void draw(ShaderProgram program) {
    vertexBuffer.position(0);
    GLES20.glVertexAttribPointer(program.positionHandle, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);
    vertexBuffer.position(3);
    GLES20.glVertexAttribPointer(program.texCoordHandle, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);
    Matrix.setIdentityM(program.modelMatrix, 0);
    Matrix.translateM(program.modelMatrix, 0, position.x, position.y, 1);
    Matrix.multiplyMM(program.viewModelMatrix, 0, program.viewMatrix, 0, program.modelMatrix, 0);
    Matrix.multiplyMM(program.mvpMatrix, 0, program.projectionMatrix, 0, program.viewModelMatrix, 0);
    GLES20.glUniformMatrix4fv(program.mvpMatrixHandle, 1, false, program.mvpMatrix, 0);
    GLES20.glUniform1f(program.alphaHandle, alpha);
    // Makes texture unit 0 active, matching the sampler value 0 set below.
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    // The state picks the texture at draw time, so a flip shows on the next draw without
    // rebuilding any buffer.
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, on ? onTexture : offTexture);
    GLES20.glUniform1i(program.textureHandle, 0);
    GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
  }

  public void onTouch(int event, PointF pos) {
    switch (event) {
      // Only the lift is handled, with no check on where the press began, so a touch that starts
      // outside and lifts inside still flips the state.
      case MotionEvent.ACTION_UP:
        if (
            pos.x > position.x &&
            pos.x < position.x + size.x &&
            pos.y > position.y &&
            pos.y < position.y + size.y
        ) {
          on = !on;
          changed = true;
        }
      break;
    }
  }
}
