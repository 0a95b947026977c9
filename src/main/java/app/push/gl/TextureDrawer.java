/*
 * Draws a texture as a quad filling a viewport of the bound framebuffer, through a shader program
 * that is built on the first draw. Each draw sets the viewport, binds the texture to unit 0,
 * uploads the matrix, feeds both vertex arrays from direct buffers and draws a four-vertex
 * triangle strip. It then unbinds everything it set. release deletes the program, so a later draw
 * builds it again.
 */
package app.push.gl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws an RGBA 2D texture into a viewport of the bound framebuffer. Create, use and release it
 * on the thread that owns the GL context.
 */
public class TextureDrawer {
    private static final String VERTEX = "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
            + "}\n";
    private static final String FRAGMENT = "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D uTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(uTexture, vTexCoord);\n"
            + "}\n";
    /**
     * Clip-space corners in strip order: bottom-left, bottom-right, top-left, top-right, so four
     * vertices form two triangles covering the viewport.
     */
    private static final float[] POSITIONS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Maps the same corners to texture space 0..1, matching POSITIONS vertex for vertex.
     */
    private static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final FloatBuffer positions = floats(POSITIONS);
    private final FloatBuffer texCoords = floats(TEX_COORDS);
    private int program;

    private static FloatBuffer floats(float[] values) {
        // Direct, native-order memory, because GL reads these floats straight from client memory;
        // 8 floats take 32 bytes.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinds after put so GL reads from the first float rather than the end.
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * Draws {@code textureId} (a frame of {@code frameWidth}x{@code frameHeight}) transformed by
     * {@code texMatrix} into the viewport at ({@code x}, {@code y}) of size {@code width}x{@code height}.
     */
    public void draw(int textureId, float[] texMatrix, int frameWidth, int frameHeight, int x, int y, int width, int height) {
        // A program handle of 0 means it has not been built yet or was released.
        if (program == 0) {
            program = GlUtils.buildProgram(VERTEX, FRAGMENT);
        }
        GLES20.glUseProgram(program);
        GLES20.glViewport(x, y, width, height);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        // Two floats per vertex, and stride 0 means tightly packed.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, positions);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Undoing the attribute, texture and program bindings keeps this drawer's state from
        // leaking into later GL calls on the context.
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            // Resetting to 0 lets a later draw rebuild the program and makes a second release do
            // nothing.
            program = 0;
        }
    }
}
