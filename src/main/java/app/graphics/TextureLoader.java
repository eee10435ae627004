package app.graphics;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Uploads asset images as GL textures. Call it on the GL thread, after the activity has set
 * assetManager.
 */
public final class TextureLoader {
    /**
     * This must be set before the first load. load calls open on it, and a null here throws
     * NullPointerException.
     */
    public static AssetManager assetManager;

    /**
     * Returns the new texture id; an image that can't be read is logged and leaves the texture
     * empty.
     */
    public static int load(String assetPath) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        // No mipmaps are generated, so the min filter must be one that does not use them, or the
        // texture is incomplete.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Clamping stops edge bleed. ES 2.0 also needs it for images whose sides are not powers of
        // two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        try (InputStream in = assetManager.open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            bitmap.recycle();
        } catch (IOException e) {
            Log.e("TextureLoader", "Cannot load " + assetPath, e);
        }
        return ids[0];
    }
}
