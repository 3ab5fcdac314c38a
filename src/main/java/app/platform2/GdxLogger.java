/*
 * Sends formatted log lines to the libGDX application log under the tag "libGDX". Each message is
 * prefixed with its level code in parentheses, and error or log output is chosen by the level's
 * position.
 */
package app.platform2;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import app.error.UncheckedException;
import app.log2.Logger;

public final class GdxLogger extends Logger.FormattedLogger {

    /**
     * Synchronized, so calls are serialized; while Gdx.app is not set, the message is dropped
     * without any output.
     */
    @Override
    public final synchronized void write(final Logger.Level l, final Throwable e, final String m) {
        final Application app = Gdx.app;
        if (app != null) {
            final String msg = m;
            // levels 1, 4 and 5 are written as errors, 0, 2 and 3 as plain log lines
            final boolean isError;
            switch (l.ordinal()) {
                case 0:
                case 2:
                case 3:
                    isError = false;
                    break;
                case 1:
                case 4:
                case 5:
                    isError = true;
                    break;
                default:
                    // A level beyond the sixth throws instead of logging.
                    throw new UncheckedException("Char not implemented: " + l);
            }
            if (isError) {
                if (e!=null) {
                    app.error("libGDX", "("+l.code()+") "+msg, e);
                } else {
                    app.error("libGDX", "("+l.code()+") "+msg);
                }
            } else if (e!=null) {
                app.log("libGDX", "("+l.code()+") "+msg, e);
            } else {
                app.log("libGDX", "("+l.code()+") "+msg);
            }
        }
    }

}
