/*
 * Base for layouts that wrap another layout. Word breaks, font lookup and reference counting go
 * straight to the wrapped layout, and these forwards are final, so subclasses cannot change them.
 */
package app.text2;

public abstract class DelegatingTextLayout extends TextLayout.AbstractTextLayout
{
    public final TextLayout layout;

    public DelegatingTextLayout(TextLayout layout) { this.layout = layout; }

    @Override
    public final boolean isWordBreak(char c) { return this.layout.isWordBreak(c); }

    @Override
    public final boolean hasFont(String fontName) { return this.layout.hasFont(fontName); }

    @Override
    public final void acquire() { this.layout.acquire(); }

    @Override
    public final void release() { this.layout.release(); }
}
