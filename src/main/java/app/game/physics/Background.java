/*
 * Builds and draws a tiled backdrop sized to the play area. The constructor picks a power-of-two
 * texture width, a display height and a tile count from the area size. It creates a repeating
 * strip mesh and, when the height exceeds 512, a second mesh for the upper part, then loads both
 * textures. Each draw renders the repeating texture once per tile, side by side, and then the
 * upper texture. Both are placed from PlayScreen's static camera position and zoom, and draw
 * writes into the shader's shared matrix arrays.
 */
package app.game.physics;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import app.game.core.ShaderProgram;
import app.game.play.PlayScreen;
import app.graphics.TextureLoader;

import util.gl.BufferUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/** Class for the backgrounds. Includes the textured meshes and some data. */
public class Background {
    public float alpha = 1.0f;
    public int height = 0;	//Height of background.
    public int texSize = 0;	//size of background texture.
    public int pic = -1;	//Reference to texture.
    public PointF offset = new PointF(0,0);
    public PointF scroll = new PointF();
    public int tiles = 1;
    public int top = -1;	//Reference to texture.

    public FloatBuffer mVertexBuffer;	// Buffer for vertex-array
    public FloatBuffer curVertexBuffer;	// Buffer for vertex-array
    public ShortBuffer mIndexBuffer;	// Buffer for index-array

    public Background(PointF size) {
        float aspectRatio = size.x / size.y;
        // Wide case: for size (2000, 1000) the ratio is 2 > 5/3, so texSize doubles 1024→2048 to
        // cover 2000, height becomes 1200, tiles 2 and scroll.y -200.
        if (aspectRatio > 5f/3f) {	
            // if the width/height ratio is above the texture ratio (5:3)
            // then simply extend the texture to the  length of the ground
            texSize = 1024;
            while(texSize < size.x) {
                texSize *= 2;
            }
            height = (int)(size.x * 0.6f);
        } else {
            // otherwise the height, scaled to the texture ratio,
            // decides the texture size
            texSize = 1024;
            // Tall case: for size (1000, 1000) the ratio is 1, texSize doubles to 2048 because
            // 1024 < 1666.7, height stays 1000, tiles 2 and scroll.y 0.
            while(texSize < size.y * (5f/3f)) {
                texSize *= 2;
            }  
            height = (int)(size.y);
            
        }
        // texSize is always 1024 times a power of two, so this division is exact and counts the
        // 1024-wide strips.
        tiles = texSize / 1024;
        // This is the gap between the area height and the chosen height; it is negative when the
        // wide case makes height larger than the area.
        scroll.y = size.y - height;

        mVertexBuffer = BufferUtils.createVertexBuffer(0, 0f, 512, 1024);

        // Only a background taller than 512 gets the upper mesh; otherwise curVertexBuffer stays
        // null and draw skips the upper pass.
        if (height > 512) {
            curVertexBuffer = BufferUtils.createVertexBuffer(0, 0f, height + 10 - 512, texSize);
        }
        mIndexBuffer = BufferUtils.createIndexBuffer();

        pic = TextureLoader.load("img/play_screen/play_bg_repeater.png");
        top = TextureLoader.load("img/play_screen/play_bg_upper.png");

    }
    //Reloads both background textures.
    public final void reloadTextures() {
        pic = TextureLoader.load("img/play_screen/play_bg_repeater.png");
        top = TextureLoader.load("img/play_screen/play_bg_upper.png");
    }

    public void update() {
    }
    public void draw(ShaderProgram shader) {
        GLES20.glUniform1f(shader.alphaHandle, alpha);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        for (int i = 0; i < tiles ; i++) {
            ((Buffer) mVertexBuffer).position(0);
            // Vertices are interleaved as five floats (20-byte stride), three position then two
            // texture coordinates, so the buffer is moved to position 3 before the texture
            // attribute is pointed at it.
            GLES20.glVertexAttribPointer(shader.positionHandle, 3, GLES20.GL_FLOAT, false, 20, mVertexBuffer);
            ((Buffer) mVertexBuffer).position(3);
            GLES20.glVertexAttribPointer(shader.texCoordHandle, 2, GLES20.GL_FLOAT, false, 20, mVertexBuffer);

            Matrix.setIdentityM(shader.modelMatrix, 0);
            // Tile i is shifted right by i*1024 units, multiplied by zoom; vertically the strip is
            // raised by height - 512 above scroll.y plus offset.y.
            Matrix.translateM(shader.modelMatrix, 0, PlayScreen.cameraPos.x + (offset.x + i * 1024) * PlayScreen.zoomScale,
            		PlayScreen.cameraPos.y + (scroll.y + this.height - 512 + offset.y) * PlayScreen.zoomScale, 1.0f);
            Matrix.multiplyMM(shader.viewModelMatrix, 0, shader.viewMatrix, 0, shader.modelMatrix, 0);
            Matrix.multiplyMM(shader.mvpMatrix, 0, shader.projectionMatrix, 0, shader.viewModelMatrix, 0);

            // scaleM right-multiplies the MVP, so vertex coordinates are scaled by zoom before the
            // transform and their z is flattened to 0.
            Matrix.scaleM(shader.mvpMatrix, 0, PlayScreen.zoomScale, PlayScreen.zoomScale, 0.0f);

            GLES20.glUniformMatrix4fv(shader.mvpMatrixHandle, 1, false, shader.mvpMatrix , 0);

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, pic);
            GLES20.glUniform1i(shader.textureHandle, 0);

            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, mIndexBuffer);
        }
        // The upper layer is drawn once, not per tile, at the unshifted x offset and at scroll.y,
        // reusing the same six-index quad but binding the top texture.
        if (curVertexBuffer != null) {
            ((Buffer) curVertexBuffer).position(0);
            GLES20.glVertexAttribPointer(shader.positionHandle, 3, GLES20.GL_FLOAT, false, 20, curVertexBuffer);
            ((Buffer) curVertexBuffer).position(3);
            GLES20.glVertexAttribPointer(shader.texCoordHandle, 2, GLES20.GL_FLOAT, false, 20, curVertexBuffer);

            Matrix.setIdentityM(shader.modelMatrix, 0);
            Matrix.translateM(shader.modelMatrix, 0, PlayScreen.cameraPos.x + offset.x * PlayScreen.zoomScale, 
            		PlayScreen.cameraPos.y + (scroll.y + offset.y) * PlayScreen.zoomScale, 1.0f);
            Matrix.multiplyMM(shader.viewModelMatrix, 0, shader.viewMatrix, 0, shader.modelMatrix, 0);
            Matrix.multiplyMM(shader.mvpMatrix, 0, shader.projectionMatrix, 0, shader.viewModelMatrix, 0);

            Matrix.scaleM(shader.mvpMatrix, 0, PlayScreen.zoomScale, PlayScreen.zoomScale, 0.0f);

            GLES20.glUniformMatrix4fv(shader.mvpMatrixHandle, 1, false, shader.mvpMatrix , 0);

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, top);

            GLES20.glUniform1i(shader.textureHandle, 0);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, mIndexBuffer);
        }
    }
}
