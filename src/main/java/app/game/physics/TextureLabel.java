package app.game.physics;

import util.gl.BufferUtils;

import android.graphics.PointF;
import android.graphics.RectF;

import app.graphics.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class TextureLabel {
	public float alpha;
	public float x;
	public float y;
	public float width;
	public float height;
	public String texturePath;
	public FloatBuffer vertexBuffer;
	public ShortBuffer indexBuffer;
	public int textureId;

	/**
	 * The target arguments give the label's position (x, y); the drawn rectangle is offset by
	 * origin and takes its size from rectFullSize.
	 */
	public TextureLabel(float targetWidth, float targetHeight, PointF origin, String texturePath, PointF textureSize, 
		RectF rectFullSize) {
		alpha = 0f;
		x = targetWidth;
		y = targetHeight;
		this.texturePath = texturePath;
		RectF rectDrawn = new RectF(origin.x, origin.y, origin.x + rectFullSize.width(), 
			origin.y + rectFullSize.height());
		vertexBuffer = BufferUtils.createTexturedQuad(rectDrawn, rectFullSize, textureSize);
		indexBuffer = BufferUtils.createIndexBuffer();
		textureId = TextureLoader.load(this.texturePath);
	}
}
