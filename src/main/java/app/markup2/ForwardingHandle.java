/*
 * Passes acquire and release straight to the wrapped RenderSurface, so delegate must be set before
 * either call.
 */
package app.markup2;

import app.image.RenderSurface;

public final class ForwardingHandle extends MarkupFormatter.BaseFormatter implements MarkupFormatter {
    public RenderSurface delegate;
    public CharSequence caption;

    @Override
    public final void acquire() {
        delegate.acquire();
    }

    @Override
    public final void release() {
        delegate.release();
    }
}
