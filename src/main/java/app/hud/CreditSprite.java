/*
 * Draws the credits screen as two textured quads, a logo and a name image, both at the same x and
 * stacked vertically from position. The two quads share one index buffer and one alpha. draw loops
 * over parallel arrays of buffers, y offsets and textures, so each pass sets the matrices and the
 * texture for one quad.
 */
package app.hud;

import util.gl.BufferUtils;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import app.game.core.ShaderProgram;
import app.graphics.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class CreditSprite {
  public float alpha = 1;
  public FloatBuffer logoVertices, nameVertices;
  public ShortBuffer indexBuffer;
  public float textureHeight = 1142;
  public PointF position;
  public int logoTexture = -1;
  public int nameTexture = -1;

  public CreditSprite(PointF position) {
    this.position = position;
    logoVertices = BufferUtils.createVertexBuffer(0, 0, 128, 512);
    nameVertices = BufferUtils.createVertexBuffer(0, 0, 1024, 512);
    indexBuffer = BufferUtils.createIndexBuffer();
    reloadTextures();
  }

  /**
   * Loads both textures; the constructor calls it, and it can be called again to load them anew.
   */
  public final void reloadTextures() {
    logoTexture = TextureLoader.load("img/credit_screen/credit_logo.png");
    nameTexture = TextureLoader.load("img/credit_screen/credit_name_1.png");
  }

  public void draw(ShaderProgram program) {
    // Set once before the loop, so the same alpha applies to both quads.
    GLES20.glUniform1f(program.alphaHandle, alpha);

    FloatBuffer[] buffers = {logoVertices, nameVertices};
    // The name quad is drawn 128 units below the logo's y, which matches the logo quad's 128 height
    // passed to createVertexBuffer.
    float[] offsets = {
      position.y,
      position.y + 128
    };
    int[] textures = {logoTexture, nameTexture};

    // Index j pairs buffers[j], offsets[j] and textures[j], so the three arrays must keep the same
    // length and order.
    for (int j = 0; j < buffers.length; j++) {
      buffers[j].position(0);
      GLES20.glVertexAttribPointer(program.positionHandle, 3, GLES20.GL_FLOAT, false, 20, buffers[j]);
      buffers[j].position(3);
      GLES20.glVertexAttribPointer(program.texCoordHandle, 2, GLES20.GL_FLOAT, false, 20, buffers[j]);
      Matrix.setIdentityM(program.modelMatrix, 0);
      // Only y differs between the quads; both take x from position.
      Matrix.translateM(program.modelMatrix, 0, position.x, offsets[j], 1);
      Matrix.multiplyMM(program.viewModelMatrix, 0, program.viewMatrix, 0, program.modelMatrix, 0);
      Matrix.multiplyMM(program.mvpMatrix, 0, program.projectionMatrix, 0, program.viewModelMatrix, 0);
      GLES20.glUniformMatrix4fv(program.mvpMatrixHandle, 1, false, program.mvpMatrix, 0);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[j]);
      GLES20.glUniform1i(program.textureHandle, 0);
      GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    }
  }
}
