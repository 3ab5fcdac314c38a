/*
 * Declares EGL 1.0's token constants and calls; the program reaches them through
 * EGLContext.getEGL, whose proxy answers every boolean call with true and every other call with
 * null, except that eglChooseConfig also reports one matching config. The "no display", "no
 * context" and "no surface" values are single shared objects made when the interface is
 * initialized, so callers test for them by identity.
 */
package javax.microedition.khronos.egl;

/**
 * Test stand-in for the platform's EGL10: the platform's version builds its "no context" value from
 * a native class the JVM can't load. Same members, with plain objects for the "none" values.
 */
public interface EGL10 extends EGL {
    /**
     * Error codes run consecutively from EGL_SUCCESS at 12288 up to EGL_BAD_SURFACE at 12301, and
     * are the values eglGetError reports.
     */
    int EGL_SUCCESS = 12288;
    int EGL_NOT_INITIALIZED = 12289;
    int EGL_BAD_ACCESS = 12290;
    int EGL_BAD_ALLOC = 12291;
    int EGL_BAD_ATTRIBUTE = 12292;
    int EGL_BAD_CONFIG = 12293;
    int EGL_BAD_CONTEXT = 12294;
    int EGL_BAD_CURRENT_SURFACE = 12295;
    int EGL_BAD_DISPLAY = 12296;
    int EGL_BAD_MATCH = 12297;
    int EGL_BAD_NATIVE_PIXMAP = 12298;
    int EGL_BAD_NATIVE_WINDOW = 12299;
    int EGL_BAD_PARAMETER = 12300;
    int EGL_BAD_SURFACE = 12301;
    /**
     * Config attribute keys, used in the attribute lists given to eglChooseConfig and read back
     * through eglGetConfigAttrib.
     */
    int EGL_BUFFER_SIZE = 12320;
    int EGL_ALPHA_SIZE = 12321;
    int EGL_BLUE_SIZE = 12322;
    int EGL_GREEN_SIZE = 12323;
    int EGL_RED_SIZE = 12324;
    int EGL_DEPTH_SIZE = 12325;
    int EGL_STENCIL_SIZE = 12326;
    int EGL_CONFIG_CAVEAT = 12327;
    int EGL_CONFIG_ID = 12328;
    int EGL_LEVEL = 12329;
    int EGL_MAX_PBUFFER_HEIGHT = 12330;
    int EGL_MAX_PBUFFER_PIXELS = 12331;
    int EGL_MAX_PBUFFER_WIDTH = 12332;
    int EGL_NATIVE_RENDERABLE = 12333;
    int EGL_NATIVE_VISUAL_ID = 12334;
    int EGL_NATIVE_VISUAL_TYPE = 12335;
    int EGL_SAMPLES = 12337;
    int EGL_SAMPLE_BUFFERS = 12338;
    int EGL_SURFACE_TYPE = 12339;
    int EGL_TRANSPARENT_TYPE = 12340;
    int EGL_TRANSPARENT_BLUE_VALUE = 12341;
    int EGL_TRANSPARENT_GREEN_VALUE = 12342;
    int EGL_TRANSPARENT_RED_VALUE = 12343;
    /**
     * EGL_NONE ends an attribute list, so any int[] passed as attributes has to close with it.
     */
    int EGL_NONE = 12344;
    int EGL_LUMINANCE_SIZE = 12349;
    int EGL_ALPHA_MASK_SIZE = 12350;
    int EGL_COLOR_BUFFER_TYPE = 12351;
    int EGL_RENDERABLE_TYPE = 12352;
    int EGL_SLOW_CONFIG = 12368;
    int EGL_NON_CONFORMANT_CONFIG = 12369;
    int EGL_TRANSPARENT_RGB = 12370;
    int EGL_RGB_BUFFER = 12430;
    int EGL_LUMINANCE_BUFFER = 12431;
    int EGL_VENDOR = 12371;
    int EGL_VERSION = 12372;
    int EGL_EXTENSIONS = 12373;
    int EGL_HEIGHT = 12374;
    int EGL_WIDTH = 12375;
    int EGL_LARGEST_PBUFFER = 12376;
    int EGL_RENDER_BUFFER = 12422;
    int EGL_COLORSPACE = 12423;
    int EGL_ALPHA_FORMAT = 12424;
    int EGL_HORIZONTAL_RESOLUTION = 12432;
    int EGL_VERTICAL_RESOLUTION = 12433;
    int EGL_PIXEL_ASPECT_RATIO = 12434;
    int EGL_SINGLE_BUFFER = 12421;
    int EGL_CORE_NATIVE_ENGINE = 12379;
    int EGL_DRAW = 12377;
    int EGL_READ = 12378;
    /**
     * As an attribute value, EGL_DONT_CARE lets any value match.
     */
    int EGL_DONT_CARE = -1;
    /**
     * These bits are OR-ed into an EGL_SURFACE_TYPE mask; for example 1 | 4 = 5 asks for configs
     * that support both pbuffer and window surfaces.
     */
    int EGL_PBUFFER_BIT = 1;
    int EGL_PIXMAP_BIT = 2;
    int EGL_WINDOW_BIT = 4;
    /**
     * Passing null to eglGetDisplay asks for the default display.
     */
    Object EGL_DEFAULT_DISPLAY = null;
    EGLDisplay EGL_NO_DISPLAY = new EGLDisplay() { };
    /**
     * EGLContext here is abstract with an abstract getGL, so this anonymous subclass has to
     * implement getGL; it hands back null.
     */
    EGLContext EGL_NO_CONTEXT = new EGLContext() {
        @Override
        public javax.microedition.khronos.opengles.GL getGL() {
            return null;
        }
    };
    EGLSurface EGL_NO_SURFACE = new EGLSurface() { };
    /**
     * Through the proxy, the first element of the fifth argument is set to 1, so a caller sees one
     * config while the config array it passed is left untouched.
     */
    boolean eglChooseConfig(EGLDisplay arg0, int[] arg1, EGLConfig[] arg2, int arg3, int[] arg4);
    boolean eglCopyBuffers(EGLDisplay arg0, EGLSurface arg1, Object arg2);
    EGLContext eglCreateContext(EGLDisplay arg0, EGLConfig arg1, EGLContext arg2, int[] arg3);
    EGLSurface eglCreatePbufferSurface(EGLDisplay arg0, EGLConfig arg1, int[] arg2);
    EGLSurface eglCreatePixmapSurface(EGLDisplay arg0, EGLConfig arg1, Object arg2, int[] arg3);
    EGLSurface eglCreateWindowSurface(EGLDisplay arg0, EGLConfig arg1, Object arg2, int[] arg3);
    boolean eglDestroyContext(EGLDisplay arg0, EGLContext arg1);
    boolean eglDestroySurface(EGLDisplay arg0, EGLSurface arg1);
    boolean eglGetConfigAttrib(EGLDisplay arg0, EGLConfig arg1, int arg2, int[] arg3);
    boolean eglGetConfigs(EGLDisplay arg0, EGLConfig[] arg1, int arg2, int[] arg3);
    EGLContext eglGetCurrentContext();
    EGLDisplay eglGetCurrentDisplay();
    EGLSurface eglGetCurrentSurface(int arg0);
    EGLDisplay eglGetDisplay(Object arg0);
    int eglGetError();
    boolean eglInitialize(EGLDisplay arg0, int[] arg1);
    boolean eglMakeCurrent(EGLDisplay arg0, EGLSurface arg1, EGLSurface arg2, EGLContext arg3);
    boolean eglQueryContext(EGLDisplay arg0, EGLContext arg1, int arg2, int[] arg3);
    String eglQueryString(EGLDisplay arg0, int arg1);
    boolean eglQuerySurface(EGLDisplay arg0, EGLSurface arg1, int arg2, int[] arg3);
    boolean eglReleaseThread();
    boolean eglSwapBuffers(EGLDisplay arg0, EGLSurface arg1);
    boolean eglTerminate(EGLDisplay arg0);
    boolean eglWaitGL();
    boolean eglWaitNative(int arg0, Object arg1);
}
