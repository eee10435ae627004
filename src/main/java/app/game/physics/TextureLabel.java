package app.game.physics;

import util.gl.BufferUtils;

import android.graphics.PointF;
import android.graphics.RectF;

import app.graphics.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class TextureLabel {
	public float rotation;
	public float x;
	public float y;
	public float scale;
	public float height;
	public String texturePath;
	public FloatBuffer vertexBuffer;
	public ShortBuffer indexBuffer;
	public int textureId;

	/**
	 * The x and y arguments give the label's position; the drawn rectangle is offset by
	 * origin and takes its size from textureRect.
	 */
	public TextureLabel(float x, float y, PointF origin, String texturePath, PointF textureSize, 
		RectF textureRect) {
		rotation = 0f;
		this.x = x;
		this.y = y;
		this.texturePath = texturePath;
		RectF rectDrawn = new RectF(origin.x, origin.y, origin.x + textureRect.width(), 
			origin.y + textureRect.height());
		vertexBuffer = BufferUtils.createTexturedQuad(rectDrawn, textureRect, textureSize);
		indexBuffer = BufferUtils.createIndexBuffer();
		textureId = TextureLoader.load(this.texturePath);
	}
}
