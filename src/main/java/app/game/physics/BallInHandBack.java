package app.game.physics;

import util.gl.BufferUtils;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import app.game.core.ShaderProgram;
import app.graphics.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class BallInHandBack
{
	public PointF origin;
	public float alpha;
	public float length = 42f;
	public FloatBuffer sideBuffer;
	public FloatBuffer middleBuffer;
	public ShortBuffer indexBuffer;
	// textures
	public int backLeftTexture = -1;
	public int backMiddleTexture = -1;
	public int backRightTexture = -1;

	/**
	 * Lengths of 42 or less keep the default 42, which keeps the middle width at least 20.
	 */
	public BallInHandBack(PointF origin, float length) {
		alpha = 1f;
		this.origin = origin;
		if (length > 42f) {
			this.length = length;
		}
		// create texture and buffers for drawing
		middleBuffer = BufferUtils.createVertexBuffer(-12, 0, 52, this.length - 22);
		sideBuffer = BufferUtils.createVertexBuffer(-12, 0, 52, 16);
		indexBuffer = BufferUtils.createIndexBuffer();
		reloadTextures();
	}
	
	/**
	 * Rebuilds only the middle buffer; the side caps have a fixed width of 16.
	 */
	public void setLength(float length) {
		if (length > 42f) {
			this.length = length;
			middleBuffer = BufferUtils.createVertexBuffer(-12, 0, 52, this.length - 22);
		}
	}
	
	public void update() {
	}
	
	public void draw(ShaderProgram shaderProgram) {
		FloatBuffer[] buffers = new FloatBuffer[] { sideBuffer, middleBuffer, sideBuffer };
		float x = origin.x;
		// Left cap at x minus 5, middle at x plus 11, right cap at x plus length minus 11; with a
		// length of 94 the right cap starts at x plus 83.
		float[] offsets = new float[] { x - 5f, x + 11f, x + length - 11f };
		int[] textures = new int[] { backLeftTexture, backMiddleTexture, backRightTexture };
		// set alpha
		GLES20.glUniform1f(shaderProgram.alphaHandle, alpha);
		for (int i = 0; i < buffers.length; i++) {
			// position the vertex buffer to the beginning for x/y positions
			buffers[i].position(0);
			// set vertex attribute to the vertex buffer
			GLES20.glVertexAttribPointer(shaderProgram.positionHandle, 3, GLES20.GL_FLOAT, 
				false, 5 * 4, buffers[i]);
			// move position to x/y texture coordinate start
			buffers[i].position(3);
			// set texture attribute to the vertex buffer
			GLES20.glVertexAttribPointer(shaderProgram.texCoordHandle, 2, GLES20.GL_FLOAT, 
				false, 5 * 4, buffers[i]);
	
			Matrix.setIdentityM(shaderProgram.modelMatrix, 0);
			// perform the model matrix calculations that would normally be performed on the cpu
			Matrix.translateM(shaderProgram.modelMatrix, 0, offsets[i], origin.y, 1f);
			// viewModel = view * model
			Matrix.multiplyMM(shaderProgram.viewModelMatrix, 0, 
				shaderProgram.viewMatrix, 0, shaderProgram.modelMatrix, 0);
			// final mvp = projection * viewModel
			Matrix.multiplyMM(shaderProgram.mvpMatrix, 0, 
				shaderProgram.projectionMatrix, 0, shaderProgram.viewModelMatrix, 0);
			// set the mvp uniform
			GLES20.glUniformMatrix4fv(shaderProgram.mvpMatrixHandle, 1, false, shaderProgram.mvpMatrix, 0);
		
			// set the fill texture to bound to texture unit 0
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
			// make texture unit 0 the main texture used by the shader
			GLES20.glUniform1i(shaderProgram.textureHandle, 0);
	
			// draw the vertices specifying
			// the shape maked by joining them (triangles)
			// the number of vertices
			// the type of draw indices 
			// the index array
			GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
		}
	}
	
	// call upon context recreation
	public final void reloadTextures() {
		backLeftTexture = TextureLoader.load("img/play_screen/ball_in_hand_back_left.png");
		backMiddleTexture = TextureLoader.load("img/play_screen/ball_in_hand_back_middle.png");
		backRightTexture = TextureLoader.load("img/play_screen/ball_in_hand_back_right.png");
	}
}
