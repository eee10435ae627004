/*
 * A single textured quad drawn at a position with a given alpha. The constructor maps the quad
 * onto the region of the texture that starts at the texture origin and has the sprite's size, then
 * loads the texture. draw sends the geometry, matrices, alpha and texture to the shader and draws
 * the quad.
 */
package app.hud;

import util.gl.BufferUtils;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import app.game.core.ShaderProgram;
import app.graphics.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Sprite {
  public PointF position = new PointF();
  public float alpha = 1;
  public FloatBuffer vertexBuffer;
  public ShortBuffer indexBuffer;
  public int textureId = -1;
  public String texturePath;

  public Sprite(PointF position, String texturePath, PointF textureSize, PointF spriteSize) {
    super();
    this.position = position;
    this.texturePath = texturePath;
    // The same rect serves as geometry and as texture region, so a 100 by 50 sprite on a 256 by
    // 128 texture shows the 100 by 50 region at the texture origin at a one to one scale.
    vertexBuffer = BufferUtils.createTexturedQuad(
      new RectF(0, 0, spriteSize.x, spriteSize.y),
      new RectF(0, 0, spriteSize.x, spriteSize.y),
      new PointF(textureSize.x, textureSize.y)
    );
    indexBuffer = BufferUtils.createIndexBuffer();
    textureId = TextureLoader.load(this.texturePath);
  }
  /**
   * Loads the same path again and replaces textureId; the constructor already did one load.
   */
  public final void reloadTexture() {
    textureId = TextureLoader.load(this.texturePath);
  }
  public void draw(ShaderProgram program) {
    vertexBuffer.position(0);
    // 20 byte stride: 3 position floats, then 2 texture coordinate floats per vertex.
    GLES20.glVertexAttribPointer(program.positionHandle, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);
    vertexBuffer.position(3);
    GLES20.glVertexAttribPointer(program.texCoordHandle, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);
    Matrix.setIdentityM(program.modelMatrix, 0);
    // z is fixed at 1; the matrices are multiplied as projection x view x model, with view x
    // model held in viewModelMatrix.
    Matrix.translateM(program.modelMatrix, 0, position.x, position.y, 1);
    Matrix.multiplyMM(program.viewModelMatrix, 0, program.viewMatrix, 0, program.modelMatrix, 0);
    Matrix.multiplyMM(program.mvpMatrix, 0, program.projectionMatrix, 0, program.viewModelMatrix, 0);
    GLES20.glUniformMatrix4fv(program.mvpMatrixHandle, 1, false, program.mvpMatrix, 0);
    GLES20.glUniform1f(program.alphaHandle, alpha);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
    GLES20.glUniform1i(program.textureHandle, 0);
    GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
  }
}
