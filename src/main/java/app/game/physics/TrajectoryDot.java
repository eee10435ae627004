/*
 * Holds one trajectory dot's position, alpha and scale, together with its own quad buffers and a
 * texture loaded at construction; reloadTexture loads the same image again into textureId.
 */
package app.game.physics;

import app.graphics.TextureLoader;
import util.gl.BufferUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class TrajectoryDot {
	public float x, y, alpha;
	public float scale;
	public FloatBuffer vertexBuffer;
	public ShortBuffer indexBuffer;
	public int textureId;

	public final void reloadTexture() {
		textureId = TextureLoader.load("img/play_screen/trajectory_dot.png");
	}

	public TrajectoryDot(float x, float y, float scale) {
		super();
		alpha = 1.0f;
		this.scale = 1.0f;
		textureId = -1;

		this.x = x;
		this.y = y;
		this.scale = scale;
		this.vertexBuffer = BufferUtils.createVertexBuffer(-4, -4, 4, 4);
		this.indexBuffer = BufferUtils.createIndexBuffer();
		textureId = TextureLoader.load("img/play_screen/trajectory_dot.png");
	}
}
