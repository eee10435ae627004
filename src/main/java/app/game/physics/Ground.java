/*
 * Creates a static jbox2d floor body spanning the given width and draws its texture as repeated
 * 1024-wide tiles. The constructor derives texSize and tiles the same way as the background,
 * builds one strip mesh shared by every tile and adds a thin box body. draw reads PlayScreen's
 * static camera target and scale and overwrites the shader's shared matrices for each tile.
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

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

public class Ground {
    public Body body;
    public PointF position;
    public float alpha = 1.0f;    
    public int texSize = 0;
    public int tiles = 1;
    public int pictex = -1;

    public FloatBuffer mVertexBuffer;
    public ShortBuffer mIndexBuffer;

    public Ground(World w, PointF pos, PointF size) {
        // pos is stored by reference, so later changes to that PointF move where draw places the
        // tiles, but not the physics body.
        position = pos;

        float aspectRatio = size.x / size.y;
        // For example, a size.x of 3000 with a ratio above 5/3 doubles texSize 1024→2048→4096,
        // which gives 4 tiles.
        if (aspectRatio > 5f/3f) { // if the ground's width/height ratio is above the texture ratio (5:3)
            // then simply extend the texture to the  length of the ground
            texSize = 1024;
            while(texSize < size.x) {
                texSize *= 2;
            }
        } else {
            // otherwise the height, scaled to the texture ratio,
            // decides the texture size
            texSize = 1024;
            while(texSize < size.y * (5f/3f)) {
                texSize *= 2;
            }
        }
        tiles = texSize / 1024;

        mVertexBuffer = BufferUtils.createVertexBuffer(-64.0f, 0f, 64f, 1024.0f);
        mIndexBuffer = BufferUtils.createIndexBuffer();

        pictex = TextureLoader.load("img/play_screen/play_ground.png");

        BodyDef bd = new BodyDef();
        // Physics works in metres at 100 pixels each; the body centre is the middle of the span at
        // pos.y, and the default BodyDef type leaves it static.
        bd.position.set((pos.x + size.x/2.0f) /100.0f, pos.y/100.0f);
        body = w.createBody(bd);
        PolygonShape shape = new PolygonShape();
        // The half-width adds 100 pixels past each end: for size.x 2000 the half-width is 11 m, so
        // the box runs from pos.x-100 to pos.x+2100 pixels and is 0.2 m thick.
        shape.setAsBox((size.x + 200.0f)/2f/100.0f, 0.1f);
        FixtureDef fd = new FixtureDef();
        fd.shape = shape;
        fd.restitution = 0.3f;
        fd.friction = 1.0f;
        body.createFixture(fd);
        body.setUserData(new CushionData(5));

    }
    //Reloads the ground texture.
    public final void reloadTexture() {
        pictex = TextureLoader.load("img/play_screen/play_ground.png");
    }

    public void draw(ShaderProgram shader) {
        GLES20.glUniform1f(shader.alphaHandle, alpha);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Every tile uses the same texture, so it is bound once before the loop.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, pictex);
        GLES20.glUniform1i(shader.textureHandle, 0);

        for (int i = 0; i < tiles ; i++) {
            ((Buffer) mVertexBuffer).position(0);
            GLES20.glVertexAttribPointer(shader.positionHandle, 3, GLES20.GL_FLOAT, false, 20, mVertexBuffer);
            ((Buffer) mVertexBuffer).position(3);
            GLES20.glVertexAttribPointer(shader.texCoordHandle, 2, GLES20.GL_FLOAT, false, 20, mVertexBuffer);

            Matrix.setIdentityM(shader.modelMatrix, 0);
            // Unlike Background, this uses cameraTarget and scale; tiles step 1024 to the right
            // and sit 26 units above position.y.
            Matrix.translateM(shader.modelMatrix, 0, PlayScreen.cameraTarget.x  + (position.x + i * 1024) * PlayScreen.scale, 
                PlayScreen.cameraTarget.y + (position.y + 26.0f) * PlayScreen.scale, 1.0f);
            Matrix.rotateM(shader.modelMatrix, 0, 0.0f, 0.0f, 0.0f, 1.0f);
            Matrix.multiplyMM(shader.viewModelMatrix, 0, shader.viewMatrix, 0, shader.modelMatrix, 0);
            Matrix.multiplyMM(shader.mvpMatrix, 0, shader.projectionMatrix, 0, shader.viewModelMatrix, 0);

            Matrix.scaleM(shader.mvpMatrix, 0, PlayScreen.scale , PlayScreen.scale , 0.0f);

            GLES20.glUniformMatrix4fv(shader.mvpMatrixHandle, 1, false, shader.mvpMatrix , 0);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, mIndexBuffer);
        }
    }
}
