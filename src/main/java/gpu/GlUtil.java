/*
 * Reports the largest texture size an OpenGL ES 2 context on this device accepts, or 0 when EGL
 * offers no matching config. A GL query needs a current context. The method therefore initializes
 * the default EGL display, picks a config, creates a pbuffer surface and an ES 2 context, and
 * makes them current. It then reads GL_MAX_TEXTURE_SIZE, unbinds and destroys both objects, and
 * terminates the display.
 */
package gpu;

import android.annotation.TargetApi;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

public final class GlUtil {

    /**
     * EGL14 exists only from API level 17, so callers must not run this on older devices.
     */
    @TargetApi(17)
    public static int getMaxTextureSize() {
        final EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        final int[] version = new int[2];
        // Writes the EGL major version into version[0] and the minor version into version[1].
        EGL14.eglInitialize(display, version, 0, version, 1);
        final int[] configAttribs = {12351, 12430, 12329, 0, 12352, 4, 12339,
                1, 12344};
        final int[] numConfigs = new int[1];
        final EGLConfig config [] = new EGLConfig[1];
        // Asks for at most one config matching the attribute list; numConfigs receives how many
        // were returned.
        EGL14.eglChooseConfig(display, configAttribs, 0, config, 0, config.length,
                numConfigs, 0);
        if (numConfigs[0] == 0) {
            return 0;
        }
        final int[] surfaceAttribs = {12375, 64, 12374, 64, 12344};
        final EGLSurface surface = EGL14.eglCreatePbufferSurface(display, config[0], surfaceAttribs, 0);
        final int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        final EGLContext context = EGL14.eglCreateContext(display, config[0], EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
        EGL14.eglMakeCurrent(display, surface, surface, context);
        final int[] maxSize = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        // Unbinding first lets the surface and context be destroyed at once, rather than lingering
        // while still current.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
                EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(display, surface);
        EGL14.eglDestroyContext(display, context);
        EGL14.eglTerminate(display);
        return maxSize[0];
    }
}
