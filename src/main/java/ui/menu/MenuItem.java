/*
 * Holds a menu entry's text, an optional icon, a shaded overlay built around that icon, and the
 * action and shortcut bound to it. It keeps the two surfaces alive by reference counting: the
 * acquire that finds refCount at zero acquires both surfaces, and the release that brings refCount
 * back to zero releases them. The char constructor builds a 16x16 icon through createGlyph and
 * hands it to the icon constructor, which wraps the same icon in the overlay.
 */
package ui.menu;

import app.decor.AlignedWrapper;
import app.decor.BitmapSprite;
import app.decor.IndexedWrapper;
import app.decor.SizedWrapper;
import app.font2.FontFactory;
import app.image.RenderSurface;
import app.keys.Shortcut;
import app.lifecycle.RefCounted;
import app.log2.Log2;
import glyphs.GlyphFactory;
import glyphs.ShapeNode;

public class MenuItem implements RefCounted
{
    public final CharSequence text;

    public final RenderSurface glyph;

    public final RenderSurface overlay;

    public ItemAction action;

    public Shortcut binding;

    public RefCountedList owner;

    /**
     * Number of outstanding acquire calls on this item; the surfaces are acquired on the step from
     * 0 to 1 and released on the step from 1 to 0.
     */
    public int refCount;

    public interface ItemAction
    {
        void run();
    }

    /**
     * Always true at this level; performAction runs the action without consulting it.
     */
    public boolean isEnabled() {
        return true;
    }

    public final void performAction() {
        // Reads the field into a local once, so the null check and the call see the same value.
        ItemAction action = this.action;
        if (action != null) {
            action.run();
        } else {
            Log2.warn("No action defined for " + this);
        }
    }

    public final void bind(ItemAction action, Shortcut binding) {
        this.action = action;
        this.binding = binding;
        this.owner = null;
    }

    @Override
    public final void release() {
        // Decrements before testing: with refCount 1 the call drops it to 0 and releases glyph and
        // overlay, while with 2 it drops to 1 and both surfaces stay held.
        --refCount;
        int rc = refCount;
        if(rc == 0) {
            if(glyph != null) {
                glyph.release();
            }

            if(overlay != null) {
                overlay.release();
            }
        }
    }

    @Override
    public final
    String toString() {
        String result = "<null>";
        CharSequence text = this.text;
        if (text != null) {
            result = text.toString();
        }
        return result;
    }

    @Override
    public final void acquire() {
        // Only the acquire that starts from 0 forwards to the surfaces, matching release, which
        // forwards only when the count returns to 0.
        if (this.refCount == 0) {
            if(this.glyph != null) {
                this.glyph.acquire();
            }
            if(this.overlay != null) {
                this.overlay.acquire();
            }
        }
        ++this.refCount;
    }

    public
    MenuItem(CharSequence title, char symbol)
    {
        // A '\0' symbol yields a null icon, yet the icon constructor still builds an overlay
        // wrapper around that null.
        this(createGlyph(symbol), title);
    }

    /**
     * Builds a 16x16 icon for the symbol, or null for '\0'.
     */
    public static
    SizedWrapper createGlyph(char symbol)
    {
        // char is unsigned, so this test passes for every symbol except '\0'.
        if (symbol > '\0') {
            final ShapeNode glyph =
                GlyphFactory.createGlyph(symbol, 16.0f, 16.0f);
            FontFactory.FontWrapper wrapper = FontFactory.font;
            final BitmapSprite sprite = new BitmapSprite(glyph, -4144960);

            // Tinting is switched on only for the star and the play triangle; every other symbol
            // is drawn untinted.
            sprite.tint = symbol == '\u2605' || symbol == '\u23f5';

            // The check mark is shifted slightly to the left.
            final AlignedWrapper aligned =
                FontFactory.createCentered(FontFactory.createOffset(symbol == '\u2713' ? -2 : 0, sprite));
            // The outer size is fixed at 16x16 around the centered, offset sprite.
            return new SizedWrapper(16, 16, aligned);
        }
        return null;
    }

    public
    MenuItem(SizedWrapper icon, CharSequence title)
    {
        super();
        FontFactory.FontWrapper wrapper = FontFactory.font;
        IndexedWrapper shade = new IndexedWrapper(-2139062144, icon);

        this.refCount = 0;
        this.text = title;
        this.glyph = icon;
        this.overlay = shade;
        this.action = null;
        this.binding = null;
        this.owner = null;
    }

    public
    MenuItem()
    {
        // With no icon and no text, toString returns "<null>".
        this(null, null);
    }
}
