/*
 * Holds the text, flag and style that Dispatcher.notifyLayer hands to Callback.onEntry; ValueTable
 * stores one per CellId.
 */
package app.overlay;

//
// the parameter of the registered callback.
//
public final class Entry
{
    public final String  text;
    public final boolean flag;
    public final Style   style;
    public final Object  payload  = null; 

    public Entry(String text, boolean flag, Margin style)
    {
        this.text  = text;
        this.flag  = flag;
        this.style = style;
    }

    public interface Style {}

    public final static class Margin implements Style
    {
        public final int  top;
        public final int  left;

        public Margin(int top, int left)
        {
            this.top  = top;
            this.left = left;
        }
    }

    /**
     * Shared zero margin used by every entry that ValueTable.putFlagged creates.
     */
    public final static Margin DEFAULT_STYLE = new Margin(0, 0);
}
