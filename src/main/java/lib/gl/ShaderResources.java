/*
 * Holds integer resource identifiers for the image, 2D object and UI shader sources as public
 * constants. The image pair is assigned inline, and the rest are assigned once in a static
 * initializer.
 */
package lib.gl;

public final class ShaderResources
{
    //Image
    public static final int shader_image_fragment = 2131165294;
    public static final int shader_image_vertex = 2131165295;

    //Objects 2D
    public static final int shader_object_render_2d_color_fragment;
    public static final int shader_object_render_2d_no_texture_vertex;
    public static final int shader_object_render_2d_texture_color_fragment;
    public static final int shader_object_render_2d_texture_vertex;

    //UI
    public static final int shader_ui_element_fragment;
    public static final int shader_ui_element_vertex;

    /**
     * Each blank final must be assigned exactly once here. Unlike the inline image pair, these are
     * not compile-time constants, so they cannot be used as switch case labels.
     */
    static
    {
        shader_object_render_2d_color_fragment = 2131165296;
        shader_object_render_2d_no_texture_vertex = 2131165297;
        shader_object_render_2d_texture_color_fragment = 2131165298;
        shader_object_render_2d_texture_vertex = 2131165299;
        shader_ui_element_fragment = 2131165300;
        shader_ui_element_vertex = 2131165301;
    }

}
