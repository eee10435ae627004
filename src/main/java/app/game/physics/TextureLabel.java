package app.game.physics;

import util.gl.BufferUtils;

import android.graphics.PointF;
import android.graphics.RectF;

import app.game.graphics.TextureLoader;

public class TextureLabel {
	public float alpha;
	public float x;
	public float y;
	public float width;
	public float height;
	public String texturePath;

	/**
	 * The target size arguments are not used; the drawn rectangle takes its size from
	 * rectFullSize.
	 */
	public TextureLabel(float targetWidth, float targetHeight, PointF origin, String texturePath, PointF textureSize, 
		RectF rectFullSize) {
		alpha = 0f;
		this.texturePath = texturePath;
		RectF rectDrawn = new RectF(origin.x, origin.y, origin.x + rectFullSize.width(), 
			origin.y + rectFullSize.height());
		// The quad buffer, the index buffer and the texture id are not kept, so nothing here keeps
		// them for drawing.
		BufferUtils.putQuad(rectDrawn, rectFullSize, textureSize);
		BufferUtils.createIndexBuffer();
		TextureLoader.load(this.texturePath);
	}
}
