package util.gl;

import android.graphics.PointF;
import android.graphics.RectF;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Builds the direct buffers of a textured quad: four vertices of x, y, z, u, v (a 20-byte
 * stride) and the six indices of its two triangles.
 */
public final class BufferUtils {

    /**
     * A quad with its edges given in the order top, left, bottom, right, showing the whole texture.
     */
    public static FloatBuffer createVertexBuffer(float top, float left, float bottom, float right) {
        // Example: (-64, -32, 64, 32) gives x -32 to 32 and y -64 to 64, with UVs 0 to 1 because
        // the texture size is 1 x 1.
        return createTexturedQuad(new RectF(left, top, right, bottom), new RectF(0, 0, 1, 1), new PointF(1, 1));
    }

    /**
     * A quad covering the quad rectangle that shows textureRect, given in pixels of a texture of
     * textureSize.
     */
    public static FloatBuffer createTexturedQuad(RectF quad, RectF textureRect, PointF textureSize) {
        float u0 = textureRect.left / textureSize.x, u1 = textureRect.right / textureSize.x;
        float v0 = textureRect.top / textureSize.y, v1 = textureRect.bottom / textureSize.y;
        // Vertex order is top-left, bottom-left, bottom-right, top-right. The indices in
        // createIndexBuffer depend on it.
        float[] vertices = {
            quad.left, quad.top, 0, u0, v0,
            quad.left, quad.bottom, 0, u0, v1,
            quad.right, quad.bottom, 0, u1, v1,
            quad.right, quad.top, 0, u1, v0
        };
        // A direct buffer in native order lets GL read it: 20 floats times 4 bytes is 80 bytes.
        FloatBuffer buffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinding to 0 makes GL start reading at the first vertex.
        buffer.put(vertices).position(0);
        return buffer;
    }

    public static ShortBuffer createIndexBuffer() {
        // The triangles 0-1-2 and 0-2-3 share the 0-2 diagonal.
        short[] indices = {0, 1, 2, 0, 2, 3};
        ShortBuffer buffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        buffer.put(indices).position(0);
        return buffer;
    }
}
