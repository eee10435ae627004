/*
 * Draws a slingshot with OpenGL ES 2.0: a back frame, a seat at the pouch point, two elastic bands
 * that run from each fork end to the pouch, and a front frame. The fork ends and the rest pouch
 * are fixed offsets from the origin. The pouch point can move, and rebuildBands must run after
 * each move so that band angles and lengths follow it. drawBack draws the frame quad and the right
 * band. drawFront draws the seat, the left band and then a frame quad, so anything drawn between
 * the two calls appears between these layers. reset puts the pouch back and rebuilds the bands.
 */
package app.game.physics;

import app.game.core.ShaderProgram;
import app.game.play.PlayScreen;
import app.graphics.TextureLoader;
import util.math.MatrixUtil;
import util.gl.BufferUtils;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Date;

public class SlingshotView {
    /**
     * These offsets are in level units from origin to the left fork end, the rest pouch and the
     * right fork end.
     */
    public static final PointF LEFT_FORK_OFFSET = new PointF(21, 15);
    public static final PointF POUCH_OFFSET = new PointF(33, 15);
    public static final PointF RIGHT_FORK_OFFSET = new PointF(44, 14);

    public boolean released;
    public float alpha = 1.0f;
    public ShortBuffer indexBuffer;
    public PointF leftForkEnd;
    public PointF pouch;
    public PointF restPouch;
    public PointF rightForkEnd;
    /**
     * seatAngle is in degrees and drawFront rotates the seat by seatAngle - 180, so 180 draws it
     * unrotated; restAngle starts at pi, the same half turn in radians.
     */
    public float seatAngle = 180.0f;
    public float restAngle = (float)Math.PI;
    public float rightBandAngle = 0.0f;
    public float leftBandAngle;
    public FloatBuffer leftBand;
    public FloatBuffer rightBand;
    public PointF pullOffset;
    public float pullGrowth, stretchTotal, stretchTimer;
    public boolean dragging, bandsDirty;
    public Long lastStretchSoundTime;

    public PointF origin;
    public FloatBuffer backMesh;
    public FloatBuffer frontMesh;
    /**
     * Each texture id stays -1 until loadTextures runs at the end of the constructor.
     */
    public int backTexture = -1;
    public int frontTexture = -1;
    public int seatTexture = -1;
    public int beltTexture = -1;

    public SlingshotView(PointF origin) {
        super();
        pullOffset = new PointF();
        dragging = false;
        stretchTimer = pullGrowth = stretchTotal = 0f;
        bandsDirty = false;
        // This is a millisecond count from Date.getTime().
        lastStretchSoundTime = new Date().getTime();
        released = false;

        this.origin = origin;
        // With origin (0,0) the rest pouch is (33,15), and the pouch starts 15 units left of it at
        // (18,15), which is left of both fork ends at (21,15) and (44,14).
        this.restPouch = new PointF(origin.x + POUCH_OFFSET.x,
                origin.y + POUCH_OFFSET.y);
        this.pouch = new PointF(restPouch.x - 15, restPouch.y);
        this.leftForkEnd = new PointF(origin.x + LEFT_FORK_OFFSET.x, origin.y
                + LEFT_FORK_OFFSET.y);
        this.rightForkEnd = new PointF(origin.x + RIGHT_FORK_OFFSET.x,
                origin.y + RIGHT_FORK_OFFSET.y);

        // Each buffer is read as 5 floats per vertex, 3 for position and 2 for texture
        // coordinates, which matches the 20-byte stride and the positions 0 and 3 used when
        // drawing.
        backMesh = BufferUtils.createVertexBuffer(0, 0, 128, 64);
        frontMesh = BufferUtils.createVertexBuffer(-7, -1, 9, 7);
        // One shared index buffer draws every quad as 6 indices, two triangles.
        indexBuffer = BufferUtils.createIndexBuffer();

        // rebuildBands reads pouch and both fork ends, so it must run after they are set.
        rebuildBands();
        loadTextures();
    }

    /**
     * Recomputes each band's angle and quad length from the current pouch and fork ends; both draw
     * methods use the results as they are.
     */
    public final void rebuildBands() {
        // The draw methods skip any band whose buffer is null.
        leftBand = rightBand = null;

        float dy, dx;

        // band angles are converted from radians to degrees
        dy = pouch.y - leftForkEnd.y;
        dx = pouch.x - leftForkEnd.x;
        // atan2 returns -pi to pi, so angles fall in -180 to 180; at rest dx is 18 - 21 = -3 and
        // dy is 0, which gives 180.
        leftBandAngle = (float)(Math.atan2(dy, dx) * 57.29577951308232);
        // The quad runs from y -3 to 3 and from x 0 to the fork-to-pouch distance, along the +x
        // that atan2 measures from. With pouch (18,15) and left fork (21,15) the length is 3.
        leftBand = BufferUtils.createVertexBuffer(-3, 0, 3, (float)Math.sqrt(
                Math.pow(pouch.y - leftForkEnd.y, 2.0)
                + Math.pow(pouch.x - leftForkEnd.x, 2.0)));

        // For the right band at rest with origin (0,0), dx is 18 - 44 = -26 and dy is 15 - 14 = 1,
        // so the angle is about 177.8 degrees and the length about 26.02.
        dy = pouch.y - rightForkEnd.y;
        dx = pouch.x - rightForkEnd.x;
        rightBandAngle = (float)(Math.atan2(dy, dx) * 57.29577951308232);
        rightBand = BufferUtils.createVertexBuffer(-3, 0, 3, (float)Math.sqrt(
                Math.pow(pouch.y - rightForkEnd.y, 2.0)
                + Math.pow(pouch.x - rightForkEnd.x, 2.0)));
    }

    /**
     * Draws the frame quad at origin with backTexture, then the right band at rightForkEnd, turned
     * by rightBandAngle, with beltTexture.
     */
    public void drawBack(ShaderProgram program) {
        GLES20.glUniform1f(program.alphaHandle, alpha);
        // glVertexAttribPointer reads from the buffer's current position, so positions 0 and 3
        // point the two attributes at the position and texture fields of the same interleaved
        // data.
        backMesh.position(0);
        GLES20.glVertexAttribPointer(program.positionHandle, 3, GLES20.GL_FLOAT, false,
                20, backMesh);
        backMesh.position(3);
        GLES20.glVertexAttribPointer(program.texCoordHandle, 2, GLES20.GL_FLOAT, false,
                20, backMesh);

        // The model matrix restarts from identity for each quad so that earlier transforms don't
        // carry over.
        Matrix.setIdentityM(program.modelMatrix, 0);
        MatrixUtil.translate(origin.y, PlayScreen.scale,
                PlayScreen.cameraTarget.y, program.modelMatrix, 0,
                origin.x * PlayScreen.scale + PlayScreen.cameraTarget.x, 1.0f);
        Matrix.multiplyMM(program.viewModelMatrix, 0, program.viewMatrix, 0, program.modelMatrix, 0);
        Matrix.multiplyMM(program.mvpMatrix, 0, program.projectionMatrix, 0, program.viewModelMatrix, 0);
        // scaleM multiplies on the right, so the mesh's own x and y units are scaled by
        // PlayScreen.scale before the rest of the transform; the z factor 0 flattens depth.
        Matrix.scaleM(program.mvpMatrix, 0, PlayScreen.scale, PlayScreen.scale,
                0.0f);
        GLES20.glUniformMatrix4fv(program.mvpMatrixHandle, 1, false, program.mvpMatrix, 0);

        // Texture unit 0 is bound and the sampler uniform is set to 0 before each draw.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, backTexture);
        GLES20.glUniform1i(program.textureHandle, 0);

        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,
                GLES20.GL_UNSIGNED_SHORT, indexBuffer);

        if (rightBand != null) {
            rightBand.position(0);
            GLES20.glVertexAttribPointer(program.positionHandle, 3, GLES20.GL_FLOAT,
                    false, 20, rightBand);
            rightBand.position(3);
            GLES20.glVertexAttribPointer(program.texCoordHandle, 2, GLES20.GL_FLOAT,
                    false, 20, rightBand);

            Matrix.setIdentityM(program.modelMatrix, 0);
            MatrixUtil.translate(rightForkEnd.y, PlayScreen.scale,
                    PlayScreen.cameraTarget.y, program.modelMatrix, 0,
                    rightForkEnd.x * PlayScreen.scale + PlayScreen.cameraTarget.x, 1.0f);
            // rotateM also multiplies on the right, so the band quad is turned before the
            // translation set above is applied.
            Matrix.rotateM(program.modelMatrix, 0, rightBandAngle, 0, 0, 1);
            Matrix.multiplyMM(program.viewModelMatrix, 0, program.viewMatrix, 0, program.modelMatrix, 0);
            Matrix.multiplyMM(program.mvpMatrix, 0, program.projectionMatrix, 0, program.viewModelMatrix, 0);
            Matrix.scaleM(program.mvpMatrix, 0, PlayScreen.scale,
                    PlayScreen.scale, 0.0f);
            GLES20.glUniformMatrix4fv(program.mvpMatrixHandle, 1, false, program.mvpMatrix, 0);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, beltTexture);
            GLES20.glUniform1i(program.textureHandle, 0);

            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,
                    GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        }
    }

    /**
     * Draws the seat at the pouch, then the left band from leftForkEnd, then a frame quad over
     * both that uses backMesh geometry with frontTexture.
     */
    public void drawFront(ShaderProgram program) {
        GLES20.glUniform1f(program.alphaHandle, alpha);
        frontMesh.position(0);
        GLES20.glVertexAttribPointer(program.positionHandle, 3, GLES20.GL_FLOAT, false,
                20, frontMesh);
        frontMesh.position(3);
        GLES20.glVertexAttribPointer(program.texCoordHandle, 2, GLES20.GL_FLOAT, false,
                20, frontMesh);

        Matrix.setIdentityM(program.modelMatrix, 0);
        MatrixUtil.translate(pouch.y, PlayScreen.scale,
                PlayScreen.cameraTarget.y, program.modelMatrix, 0,
                pouch.x * PlayScreen.scale + PlayScreen.cameraTarget.x, 1.0f);
        // A seatAngle of 180 gives no rotation; 200 turns the seat by 20 degrees about the z axis.
        Matrix.rotateM(program.modelMatrix, 0, (seatAngle - 180.0f), 0, 0, 1);
        Matrix.multiplyMM(program.viewModelMatrix, 0, program.viewMatrix, 0, program.modelMatrix, 0);
        Matrix.multiplyMM(program.mvpMatrix, 0, program.projectionMatrix, 0, program.viewModelMatrix, 0);
        Matrix.scaleM(program.mvpMatrix, 0, PlayScreen.scale, PlayScreen.scale,
                0.0f);
        GLES20.glUniformMatrix4fv(program.mvpMatrixHandle, 1, false, program.mvpMatrix, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, seatTexture);
        GLES20.glUniform1i(program.textureHandle, 0);

        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,
                GLES20.GL_UNSIGNED_SHORT, indexBuffer);

        if (leftBand != null) {
            leftBand.position(0);
            GLES20.glVertexAttribPointer(program.positionHandle, 3, GLES20.GL_FLOAT,
                    false, 20, leftBand);
            leftBand.position(3);
            GLES20.glVertexAttribPointer(program.texCoordHandle, 2, GLES20.GL_FLOAT,
                    false, 20, leftBand);

            Matrix.setIdentityM(program.modelMatrix, 0);
            MatrixUtil.translate(leftForkEnd.y, PlayScreen.scale,
                    PlayScreen.cameraTarget.y, program.modelMatrix, 0,
                    leftForkEnd.x * PlayScreen.scale + PlayScreen.cameraTarget.x, 1.0f);
            Matrix.rotateM(program.modelMatrix, 0, leftBandAngle, 0, 0, 1);
            Matrix.multiplyMM(program.viewModelMatrix, 0, program.viewMatrix, 0, program.modelMatrix, 0);
            Matrix.multiplyMM(program.mvpMatrix, 0, program.projectionMatrix, 0, program.viewModelMatrix, 0);
            Matrix.scaleM(program.mvpMatrix, 0, PlayScreen.scale,
                    PlayScreen.scale, 0.0f);
            GLES20.glUniformMatrix4fv(program.mvpMatrixHandle, 1, false, program.mvpMatrix, 0);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, beltTexture);
            GLES20.glUniform1i(program.textureHandle, 0);

            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,
                    GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        }

        // This last quad reuses backMesh and the origin transform, so the front texture covers the
        // same area as the back.
        backMesh.position(0);
        GLES20.glVertexAttribPointer(program.positionHandle, 3, GLES20.GL_FLOAT, false,
                20, backMesh);
        backMesh.position(3);
        GLES20.glVertexAttribPointer(program.texCoordHandle, 2, GLES20.GL_FLOAT, false,
                20, backMesh);

        Matrix.setIdentityM(program.modelMatrix, 0);
        MatrixUtil.translate(origin.y, PlayScreen.scale,
                PlayScreen.cameraTarget.y, program.modelMatrix, 0,
                origin.x * PlayScreen.scale + PlayScreen.cameraTarget.x, 1.0f);
        Matrix.multiplyMM(program.viewModelMatrix, 0, program.viewMatrix, 0, program.modelMatrix, 0);
        Matrix.multiplyMM(program.mvpMatrix, 0, program.projectionMatrix, 0, program.viewModelMatrix, 0);
        Matrix.scaleM(program.mvpMatrix, 0, PlayScreen.scale, PlayScreen.scale,
                0.0f);
        GLES20.glUniformMatrix4fv(program.mvpMatrixHandle, 1, false, program.mvpMatrix, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frontTexture);
        GLES20.glUniform1i(program.textureHandle, 0);

        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,
                GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    }

    /**
     * The ids stored here are the ones drawBack and drawFront bind.
     */
    public final void loadTextures() {
        backTexture = TextureLoader.load("img/play_screen/slingshot_back.png");
        frontTexture = TextureLoader.load("img/play_screen/slingshot_front.png");
        seatTexture = TextureLoader.load("img/play_screen/seat.png");
        beltTexture = TextureLoader.load("img/play_screen/belt.png");
    }

    /**
     * Restores the flags, pull offset, pouch, seat angle and rest angle to their constructor
     * values, then rebuilds the bands for the moved pouch.
     */
    public void reset() {
        released = dragging = false;
        pullOffset = new PointF();
        // pouch is changed in place, not replaced, so every holder of this PointF sees the move.
        pouch.x = restPouch.x - 15;
        pouch.y = restPouch.y;
        seatAngle = 180;
        restAngle = (float)Math.PI;
        rebuildBands();
    }
}
