/*
 * Gives code run on the host a current EGL context per thread, kept in a ThreadLocal that
 * makeCurrent fills and eglGetCurrentContext reads, with one shared fallback object for threads
 * that never called makeCurrent.
 */
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

/**
 * Stands in on the host class path for the platform's javax.microedition.khronos.egl.EGLContext,
 * whose EGL (com.google.android.gles_jni.EGLImpl, and EGL10's constants) needs the device's native
 * EGL library. getEGL() gives an EGL10 that answers eglGetCurrentContext: the context that the
 * GLSurfaceView stand-in (app.host.ShadowGLSurfaceViewThread) made current on the calling thread,
 * else a "no context" object. Every other EGL call throws UnsupportedOperationException.
 */
public abstract class EGLContext {

    private static final ThreadLocal<EGLContext> CURRENT = new ThreadLocal<>();
    private static final EGLContext NO_CONTEXT = new HostContext();
    private static final EGL EGL_INSTANCE = new HostEGL();

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    /** Host stand-in only: gives the calling thread a current context of its own. */
    public static void makeCurrent() {
        CURRENT.set(new HostContext());
    }

    public abstract GL getGL();

    private static class HostContext extends EGLContext {
        @Override
        public GL getGL() {
            // The platform's context hands back its GL interface; here every context, including
            // the shared fallback, throws instead.
            throw new UnsupportedOperationException("no GL on the host");
        }
    }

    private static class HostEGL implements EGL10 {
        private static UnsupportedOperationException none() {
            return new UnsupportedOperationException("no EGL on the host");
        }

        @Override public EGLContext eglGetCurrentContext() {
            EGLContext context = CURRENT.get();
            return context != null ? context : NO_CONTEXT;
        }

        @Override public boolean eglChooseConfig(EGLDisplay d, int[] a, EGLConfig[] c, int n, int[] m) { throw none(); }
        @Override public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { throw none(); }
        @Override public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { throw none(); }
        @Override public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { throw none(); }
        @Override public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { throw none(); }
        @Override public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { throw none(); }
        @Override public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { throw none(); }
        @Override public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { throw none(); }
        @Override public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int a, int[] v) { throw none(); }
        @Override public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int n, int[] m) { throw none(); }
        @Override public EGLDisplay eglGetCurrentDisplay() { throw none(); }
        @Override public EGLSurface eglGetCurrentSurface(int r) { throw none(); }
        @Override public EGLDisplay eglGetDisplay(Object d) { throw none(); }
        @Override public int eglGetError() { throw none(); }
        @Override public boolean eglInitialize(EGLDisplay d, int[] v) { throw none(); }
        @Override public boolean eglMakeCurrent(EGLDisplay d, EGLSurface w, EGLSurface r, EGLContext c) { throw none(); }
        @Override public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { throw none(); }
        @Override public String eglQueryString(EGLDisplay d, int n) { throw none(); }
        @Override public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { throw none(); }
        @Override public boolean eglReleaseThread() { throw none(); }
        @Override public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { throw none(); }
        @Override public boolean eglTerminate(EGLDisplay d) { throw none(); }
        @Override public boolean eglWaitGL() { throw none(); }
        @Override public boolean eglWaitNative(int e, Object b) { throw none(); }
    }
}
