package app.ui8;

import app.image.RenderSurface;
import app.layout2.PaddedBox;
import app.menu3.Dropdown;

/**
 * Badge with an icon and a title line; it starts with neither until they are set on its content.
 */
public final class EmptyDialog extends PaddedBox {

    public final Content content;

    public EmptyDialog() {
        this.content = new Content();
        setChild(this.content);
    }

    /**
     * The label the badge shows: the icon is its style and the title its text.
     */
    public static final class Content extends Dropdown {

        public final void setStyle(final RenderSurface icon) {
            setAllIcons(icon);
        }

        public final void setTitle(final CharSequence title) {
            setLabel(title);
        }
    }
}
