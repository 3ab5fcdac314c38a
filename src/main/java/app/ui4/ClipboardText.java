/*
 * Immutable holder of the string that CopyAction puts on the clipboard when it is attached as an
 * icon listener.
 */
package app.ui4;

public final class ClipboardText implements IconView.IconListener {
    public final String text;
    public ClipboardText(final String text) { this.text = text; }
}
