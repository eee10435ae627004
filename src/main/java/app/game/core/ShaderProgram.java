/*
 * Holds the one GLES2 program the sprites draw with: the vertex shader multiplies each position by
 * a single MVP matrix and the fragment shader scales the texture's alpha by a uniform.
 * createProgram must run on the GL thread before any draw, filling the handles that the subclass
 * Game sets per quad together with the shared matrices. It also carries the settings field that
 * Game fills in.
 */
package app.game.core;

import android.opengl.GLES20;
import android.util.Log;

import app.level.LevelDataSource;

/**
 * The textured, alpha-blended shader every sprite draws with, its handles and matrices, and the
 * game settings the screens read.
 */
public class ShaderProgram {
    public static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = uMVPMatrix * aPosition;\n"
            + "  vTexCoord = aTexCoord;\n"
            + "}\n";
    /**
     * Colour comes straight from the texture and only alpha is scaled, so uAlpha 0.5 halves a
     * sprite's opacity and 0 hides it.
     */
    public static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "uniform sampler2D uTexture;\n"
            + "uniform float uAlpha;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  vec4 color = texture2D(uTexture, vTexCoord);\n"
            + "  gl_FragColor = vec4(color.rgb, color.a * uAlpha);\n"
            + "}\n";

    public int program;
    public int positionHandle;
    public int texCoordHandle;
    public int mvpMatrixHandle;
    public int textureHandle;
    public int alphaHandle;

    public float[] modelMatrix = new float[16];
    public float[] viewMatrix = new float[16];
    public float[] projectionMatrix = new float[16];
    public float[] mvpMatrix = new float[16];
    /** View x model, kept apart from mvpMatrix so that no multiply writes the array it reads. */
    public float[] viewModelMatrix = new float[16];

    public LevelDataSource settings;

    /**
     * Compiles and links the shader, makes it current and looks up its handles. Runs on the GL
     * thread.
     */
    public final void createProgram() {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        // The program is made current here, and drawQuad sets only uniforms and pointers.
        GLES20.glUseProgram(program);
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoord");
        mvpMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        textureHandle = GLES20.glGetUniformLocation(program, "uTexture");
        alphaHandle = GLES20.glGetUniformLocation(program, "uAlpha");
        // Both attribute arrays are enabled once here; drawQuad just repoints them per quad.
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }

    public static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A failed compile is only logged; the shader id is returned either way.
        if (status[0] == 0) {
            Log.e("ShaderProgram", GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
