/*
 * Common interface for uploading a float array to a uniform location.
 */
package lib.gl.gl;

interface UniformSetter {
    public void upload(int location, float[] data);
}
