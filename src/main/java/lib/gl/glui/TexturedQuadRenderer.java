/*
 * Builds a 2D renderer for a flat-coloured mesh with an optional texture. The shader pair and the
 * attributes depend on whether both a texture and UVs are given. The upload methods push the
 * current attribute data to the renderer again.
 */
package lib.gl.glui;

import lib.gl.ShaderResources;
import lib.gl.gl.Attribute;
import lib.gl.gl.Renderer;
import lib.gl.gl.Texture2;
import lib.gl.gl.Uniform;
import lib.gl.motion.Transform;

public final class TexturedQuadRenderer extends Transform {
    private final Attribute positionBuffer;
    private final Attribute uvBuffer;

    public TexturedQuadRenderer(float[] vertices, short[] indices, float[] uvs, Texture2 texture, float[] color) {
        super(null);

        // Texturing needs both a texture and UVs. If either is null, the untextured shaders are
        // used and uvBuffer stays null, so uploadUvs does nothing.
        final boolean hasTexture = texture != null && uvs != null;
        final int vertexShader = hasTexture ? ShaderResources.shader_object_render_2d_texture_vertex :
         ShaderResources.shader_object_render_2d_no_texture_vertex;
        final int fragmentShader = hasTexture ? ShaderResources.shader_object_render_2d_texture_color_fragment :
         ShaderResources.shader_object_render_2d_color_fragment;
        setRenderer(new Renderer(vertexShader, fragmentShader, false));

        if(hasTexture) {
            renderer.addTexture("uTexture", texture);
            uvBuffer = renderer.addAttribute("aUv", uvs, 2);
        } else
            uvBuffer = null;

        if(indices != null)
            renderer.setIndices(indices);

        positionBuffer = renderer.addAttribute("aPosition", vertices, 2);
        // The colour array is bound as a four-float uniform, so it needs at least four values.
        renderer.addUniform("uColor", color, Uniform.Type.Float4);
        renderer.setDrawMode(4);
    }

    public void uploadPositions() {
        positionBuffer.uploadData();
    }

    public void uploadUvs() {
        if(uvBuffer != null)
            uvBuffer.uploadData();
    }
}
