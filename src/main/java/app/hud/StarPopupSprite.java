/*
 * Builds a lit or unlit star for the level-transition popup as a full-opacity 128x128 quad plus a
 * texture. textureId holds -1 until the constructor's loadTexture call stores what TextureLoader
 * returns.
 */
package app.hud;

import util.gl.BufferUtils;

import android.graphics.PointF;

import app.graphics.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class StarPopupSprite {
    public PointF position;
    public String imagePath;

    public float alpha;
    public int textureId;

    public FloatBuffer vertexBuffer;
    public ShortBuffer indexBuffer;

    public StarPopupSprite(PointF position, boolean isOn) {
        alpha = 1.0f;
        textureId = -1;

        this.position = position;
        // The path is kept in a field so that loadTexture can load the same image again.
        if (isOn) imagePath = "img/level_transition_popup/" + "star_on" + ".png";
        else imagePath = "img/level_transition_popup/" + "star_off" + ".png";

        // The quad is 128x128 starting at the origin, twice the height of a level-number sprite.
        vertexBuffer = BufferUtils.createVertexBuffer(0, 0, 128f, 128f);
        indexBuffer = BufferUtils.createIndexBuffer();

        loadTexture();
    }

    public final void loadTexture() {
        textureId = TextureLoader.load(imagePath);
    }
}
