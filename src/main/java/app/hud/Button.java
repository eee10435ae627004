/*
 * A textured HUD button that draws itself at (x, y) and tracks touches in three flags. onTouch
 * sets pressed and clicked when a touch goes down inside the hit area, and sets released when the
 * touch lifts inside after such a press. resetState clears clicked and released, while pressed is
 * cleared on every lift.
 */
package app.hud;

import util.gl.BufferUtils;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.MotionEvent;

import app.game.core.ShaderProgram;
import app.graphics.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Button {
  public float x = 0, y = 0;
  public FloatBuffer vertexBuffer;
  public ShortBuffer indexBuffer;
  public String texturePath;
  public int texture;
  public float alpha = 1;
  /**
   * Hit area relative to (x, y), not in screen coordinates; contains adds the button position to
   * each edge.
   */
  public RectF bounds;
  public boolean pressed = false;
  public boolean clicked = false;
  public boolean released = false;

  public Button(float x, float y, String texturePath, RectF vertexSize, RectF bounds) {
    this.x = x;
    this.y = y;
    this.texturePath = texturePath;
    this.bounds = bounds;
    vertexBuffer = BufferUtils.createVertexBuffer(
      vertexSize.top,
      vertexSize.left,
      vertexSize.bottom,
      vertexSize.right
    );
    indexBuffer = BufferUtils.createIndexBuffer();
    loadTexture();
  }

  public final void loadTexture() {
    texture = TextureLoader.load(texturePath);
  }

  public void draw(ShaderProgram program) {
    vertexBuffer.position(0);
    // Each vertex is 5 floats (3 position, 2 texture coordinates), a 20 byte stride; moving the
    // buffer position to 3 makes the second pointer start at the texture coordinates.
    GLES20.glVertexAttribPointer(program.positionHandle, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);
    vertexBuffer.position(3);
    GLES20.glVertexAttribPointer(program.texCoordHandle, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);
    Matrix.setIdentityM(program.modelMatrix, 0);
    Matrix.translateM(program.modelMatrix, 0, x, y, 1);
    Matrix.multiplyMM(program.viewModelMatrix, 0, program.viewMatrix, 0, program.modelMatrix, 0);
    Matrix.multiplyMM(program.mvpMatrix, 0, program.projectionMatrix, 0, program.viewModelMatrix, 0);
    GLES20.glUniformMatrix4fv(program.mvpMatrixHandle, 1, false, program.mvpMatrix, 0);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
    GLES20.glUniform1i(program.textureHandle, 0);
    GLES20.glUniform1f(program.alphaHandle, alpha);
    // Six indices draw the quad as two triangles.
    GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
  }

  /**
   * Edges are excluded: with x 100, bounds.left -50 and bounds.right 50, only p.x strictly between
   * 50 and 150 counts.
   */
  public final boolean contains(PointF p) {
    return
      p.x > x + bounds.left &&
      p.x < x + bounds.right &&
      p.y > y + bounds.top &&
      p.y < y + bounds.bottom
    ;
  }

  public void onTouch(int event, PointF pos) {
    switch (event) {
      case MotionEvent.ACTION_DOWN:
        if (contains(pos)) {
          pressed = true;
          clicked = true;
        }
      break;
      case MotionEvent.ACTION_UP:
        // A lift inside counts only if the press also started inside, so a touch that slides onto
        // the button and lifts does not release it.
        if (contains(pos) && pressed) {
          released = true;
        }
        pressed = false;
      break;
    }
  }

  public void resetState() {
    released = false;
    clicked = false;
  }
}
