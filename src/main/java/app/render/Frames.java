/*
 * Compiles a vertex and a fragment shader, links them into a GL program and caches the locations
 * of its attributes and uniforms. A compile or link failure throws UncheckedException carrying the
 * GL info log. The two optional uniforms are looked up only when their ShaderProgram flag is set;
 * otherwise their location stays -1.
 */
package app.render;

import app.error.UncheckedException;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.BufferUtils;

import java.nio.IntBuffer;

/**
 * Linked GL shader program of a sprite batch, with the locations of its attributes a_pos,
 * a_tex_uv, a_col and uniforms s_tex, u_tex_wh, u_val.
 */
public final class Frames {

    /**
     * Vertex and fragment source of one program, and which of the optional uniforms it reads.
     */
    public static final class ShaderProgram {
        public final String vertexShader;
        public final String fragmentShader;
        /**
         * These flags are read once, in the Frames constructor, so they must be set before the
         * ShaderProgram is passed to it.
         */
        public boolean usesValue;
        public boolean usesTexSize;

        public ShaderProgram(final String vertexShader, final String fragmentShader) {
            this.vertexShader = vertexShader;
            this.fragmentShader = fragmentShader;
        }
    }

    public final int program;
    public final int positionLocation;
    public final int texCoordLocation;
    public final int colorLocation;
    public final int samplerLocation;
    public final int sizeLocation;
    public final int paramLocation;

    public Frames(final ShaderProgram source) {
        final GL20 gl = Gdx.gl20;
        // If either shader fails to compile, the exception is thrown before any program object is
        // created.
        final int vertex = compile(GL20.GL_VERTEX_SHADER, source.vertexShader);
        final int fragment = compile(GL20.GL_FRAGMENT_SHADER, source.fragmentShader);
        this.program = gl.glCreateProgram();
        gl.glAttachShader(this.program, vertex);
        gl.glAttachShader(this.program, fragment);
        gl.glLinkProgram(this.program);
        final IntBuffer status = BufferUtils.newIntBuffer(1);
        gl.glGetProgramiv(this.program, GL20.GL_LINK_STATUS, status);
        // A link status of 0 means the link failed.
        if (status.get(0) == 0) {
            throw new UncheckedException("Shader link failed: " + gl.glGetProgramInfoLog(this.program));
        }
        // GL returns -1 for an attribute the linked program does not use.
        this.positionLocation = gl.glGetAttribLocation(this.program, "a_pos");
        this.texCoordLocation = gl.glGetAttribLocation(this.program, "a_tex_uv");
        this.colorLocation = gl.glGetAttribLocation(this.program, "a_col");
        this.samplerLocation = gl.glGetUniformLocation(this.program, "s_tex");
        // -1 serves as the no-location value, which GL ignores when it is given to glUniform
        // calls.
        this.sizeLocation = source.usesTexSize ? gl.glGetUniformLocation(this.program, "u_tex_wh") : -1;
        this.paramLocation = source.usesValue ? gl.glGetUniformLocation(this.program, "u_val") : -1;
    }

    private static int compile(final int type, final String text) {
        final GL20 gl = Gdx.gl20;
        final int shader = gl.glCreateShader(type);
        gl.glShaderSource(shader, text);
        gl.glCompileShader(shader);
        final IntBuffer status = BufferUtils.newIntBuffer(1);
        gl.glGetShaderiv(shader, GL20.GL_COMPILE_STATUS, status);
        // A compile status of 0 means compilation failed.
        if (status.get(0) == 0) {
            throw new UncheckedException("Shader compile failed: " + gl.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
