package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * Test stand-in for the platform's EGLContext: the JVM has no EGL library, so getEGL answers
 * libGDX's OpenGL ES 2.0 check with one matching config and does nothing else.
 */
public abstract class EGLContext {

    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
                if (method.getName().equals("eglChooseConfig")) {
                    ((int[]) args[4])[0] = 1;
                }
                return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
