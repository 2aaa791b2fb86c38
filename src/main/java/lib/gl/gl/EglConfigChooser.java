/*
 * Picks the EGL surface configuration for a GLSurfaceView. chooseConfig first asks EGL how many
 * configurations can render OpenGL ES 2.0, throws if there are none, then fetches them. It derives
 * a preferred red, green, blue and alpha bit layout from GlLimits.getLimit() and has
 * chooseBestConfig rank the list against it. If nothing matches that layout, the list is ranked
 * again with no layout, by buffer size and tie-breaks alone.
 */
package lib.gl.gl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

import lib.gl.GlLimits;

public final class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {

    private static int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
        // Starts at -1, which is what comes back unless the query writes the slot.
        int[] returnedAttribute = {-1};
        egl.eglGetConfigAttrib(display, config, attribute, returnedAttribute);
        return returnedAttribute[0];
    }

    /**
     * Selects the "best" GLSurfaceView configuration.
     */
    private static int chooseBestConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs, int[] match) {
        // Stays -1 when no config ever rates as better, which the caller uses to fall back.
        int bestConfig = -1;
        // These are the values that make an EGLConfig worse than anything in the list.
        int bestValue = 0;
        int bestDepth = 0;
        // Stencil and samples start at the maximum so any real value wins their lower-is-better
        // comparisons.
        int bestStencil = Integer.MAX_VALUE;
        int bestSamples = Integer.MAX_VALUE;
        for (int i = 0, configsLength = configs.length; i < configsLength; ++i) {
            final int v = getConfigAttrib(egl, display, configs[i], EGL10.EGL_BUFFER_SIZE);
            final int d = getConfigAttrib(egl, display, configs[i], EGL10.EGL_DEPTH_SIZE);
            final int s = getConfigAttrib(egl, display, configs[i], EGL10.EGL_STENCIL_SIZE);
            final int ss = getConfigAttrib(egl, display, configs[i], EGL10.EGL_SAMPLES);
            // A candidate needs a strictly larger total buffer size, capped at 32 bits; with a
            // layout given, it must also match each channel size exactly.
            boolean cf = (v > bestValue && v <= 32);
            {
                // Allow the preference to match if needed.
                if (cf && match != null) {
                    final int mr = getConfigAttrib(egl, display, configs[i], EGL10.EGL_RED_SIZE);
                    final int mg = getConfigAttrib(egl, display, configs[i], EGL10.EGL_GREEN_SIZE);
                    final int mb = getConfigAttrib(egl, display, configs[i], EGL10.EGL_BLUE_SIZE);
                    final int ma = getConfigAttrib(egl, display, configs[i], EGL10.EGL_ALPHA_SIZE);
                    cf = match[0] == mr && match[1] == mg && match[2] == mb && match[3] == ma;
                }
            }
            // Apply the rating system.
            boolean better = false;
            if (cf) {
                // A match has the top rating.
                better = true;
            } else if (v == bestValue) {
                // On equal buffer size, ties go to more depth (up to 32), then fewer stencil bits,
                // then fewer samples; for example, with two 32-bit configs of depth 16 and 24, the
                // first is kept because 32 > 0, and the second replaces it because 24 > 16.
                if (d > bestDepth && d <= 32) {
                    better = true;
                } else if (d == bestDepth) {
                    if (s < bestStencil) {
                        better = true;
                    } else if (s == bestStencil) {
                        better = ss < bestSamples;
                    }
                }
            }
            // Record the values of the chosen config only.
            if (better) {
                bestConfig = i;
                bestValue = v;
                bestDepth = d;
                bestStencil = s;
                bestSamples = ss;
            }
        }
        return bestConfig;
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] configsLength = {0};
        // Require configs that can render OpenGL ES 2.0 (EGL_OPENGL_ES2_BIT = 4).
        int[] attribs = {
                EGL10.EGL_RENDERABLE_TYPE, 4,
                EGL10.EGL_NONE
        };
        // With a null array this call only reports the count into configsLength.
        egl.eglChooseConfig(display, attribs, null, 0, configsLength);
        if (configsLength[0] <= 0) {
            throw new IllegalArgumentException("No config chosen");
        }
        // Get configs.
        EGLConfig[] config = new EGLConfig[configsLength[0]];
        // The second call fills the array, using the count from the first call as its size.
        egl.eglChooseConfig(display, attribs, config, configsLength[0], configsLength);
        // Choose the best config.
        int[] configSpec = new int[4];
        switch (GlLimits.getLimit()) {
            case 3:
                // Prefer RGB888 without alpha.
                configSpec[0] = 8;
                configSpec[1] = 8;
                configSpec[2] = 8;
                configSpec[3] = 0;
                break;
            case 4:
                // Prefer RGB565 without alpha.
                configSpec[0] = 5;
                configSpec[1] = 6;
                configSpec[2] = 5;
                configSpec[3] = 0;
                break;
            default:
                // Prefer RGBA8888.
                configSpec[0] = 8;
                configSpec[1] = 8;
                configSpec[2] = 8;
                configSpec[3] = 8;
                break;
        }
        // Prefer to match this format. If that doesn't work try ignoring the format.
        int best = chooseBestConfig(egl, display, config, configSpec);
        return best != -1 ? config[best] : config[chooseBestConfig(egl, display, config, null)];
    }

}
