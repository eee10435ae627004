package app.game.physics;

import util.gl.BufferUtils;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import app.game.core.ShaderProgram;
import app.graphics.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class BallInHandSprite
{
	public PointF position;
	public float alpha;
	// shared by all instances, recreated by each constructor
	public static FloatBuffer vertexBuffer;
	public static ShortBuffer indexBuffer;
	// textures
	public int textureId = -1;
	
	/**
	 * Loads its own texture on each construction, so many sprites mean many load calls.
	 */
	public BallInHandSprite(PointF position)
	{
		alpha = 1f;
		this.position = position;
		// create texture and buffers for drawing
		vertexBuffer = BufferUtils.createVertexBuffer(-16f, -16f, 16f, 16f);
		indexBuffer = BufferUtils.createIndexBuffer();
		reloadTexture();
	}
	
	public void update() {
	}
	
	/**
	 * Draws at position with no camera or zoom applied, unlike BallSprite, so it stays fixed on
	 * screen.
	 */
	public void draw(ShaderProgram shaderProgram) {
		// position the vertex buffer to the beginning for x/y positions
		vertexBuffer.position(0);
		// set vertex attribute to the vertex buffer
		GLES20.glVertexAttribPointer(shaderProgram.positionHandle, 3, GLES20.GL_FLOAT, 
			false, 5 * 4, vertexBuffer);
		// move position to x/y texture coordinate start
		vertexBuffer.position(3);
		// set texture attribute to the vertex buffer
		GLES20.glVertexAttribPointer(shaderProgram.texCoordHandle, 2, GLES20.GL_FLOAT, 
			false, 5 * 4, vertexBuffer);

		// The z value of 1 in the translation keeps the same depth used by the other sprites.
		Matrix.setIdentityM(shaderProgram.modelMatrix, 0);
		// perform the model matrix calculations that would normally be performed on the cpu
		Matrix.translateM(shaderProgram.modelMatrix, 0, position.x, position.y, 1f);
		// viewModel = view * model
		Matrix.multiplyMM(shaderProgram.viewModelMatrix, 0, 
			shaderProgram.viewMatrix, 0, shaderProgram.modelMatrix, 0);
		// final mvp = projection * viewModel
		Matrix.multiplyMM(shaderProgram.mvpMatrix, 0, 
			shaderProgram.projectionMatrix, 0, shaderProgram.viewModelMatrix, 0);
		// set the mvp uniform
		GLES20.glUniformMatrix4fv(shaderProgram.mvpMatrixHandle, 1, false, shaderProgram.mvpMatrix, 0);
		
		// set texture unit 0 as the texture being used
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		// set the fill texture to bound to texture unit 0
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		// make texture unit 0 the main texture used by the shader
		GLES20.glUniform1i(shaderProgram.textureHandle, 0);
		// set alpha
		GLES20.glUniform1f(shaderProgram.alphaHandle, alpha);
		
		// draw the vertices specifying
		// the shape maked by joining them (triangles)
		// the number of vertices
		// the type of draw indices 
		// the index array
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
	}
	
	// call upon context recreation
	public final void reloadTexture() {
		textureId = TextureLoader.load("img/play_screen/ball_in_hand.png");
	}
}
