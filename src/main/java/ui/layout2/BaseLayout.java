/*
 * Base for overlay-panel windows; the constructor copies two decorations, a background, padding,
 * spacing and a border from a subclass config into final fields. findAlignedParent walks the
 * widget tree to learn whether any menu follows a given one. drawWithShadow draws a horizontally
 * scrolling surface behind a menu unless another menu follows it.
 */
package ui.layout2;

import app.decor.TiledDrawable;
import app.geometry.Bounds;
import app.geometry.Bounds2;
import app.geometry.Insets;
import app.graphics.Canvas;
import app.image.RenderSurface;
import ui.menu.AbstractMenu;
import ui.menu.OverlayPanel;
import skin.Window;
import app.font.StyleParser;
import tween.Decor;
import tween.Decoration;
import app.widget2.FocusContainer;

public abstract class BaseLayout<T extends OverlayPanel> implements Window<T>
{
    public static abstract class BaseLayoutConfig implements StyleParser.TypedFactory
    {
        public final Decoration contentBounds;
        public final Decoration margins;
        public final RenderSurface background;
        public final Insets padding;
        public final Bounds2 spacing;
        public final Bounds border;
        public final RenderSurface extraView;

        public BaseLayoutConfig(Decor contentBounds, Decor margins, RenderSurface background, Insets padding,
                                Bounds2 spacing, Bounds border, RenderSurface extraView)
        {
            this.contentBounds = contentBounds;
            this.margins = margins;
            this.background = background;
            this.padding = padding;
            this.spacing = spacing;
            this.border = border;
            this.extraView = extraView;
        }
    }

    public final Decoration margins;
    public final Decoration contentBounds;
    public final RenderSurface background;
    public final Insets padding;
    public final Bounds2 spacing;
    public final Bounds border;

	public BaseLayout(BaseLayoutConfig config)
	{
        this.contentBounds = config.contentBounds;
        this.margins = config.margins;
        this.background = config.background;
        this.padding = config.padding;
        this.spacing = config.spacing;
        this.border = config.border;
	}

	// TRUE if another menu follows the given one in tree order, null if the given menu
	// was found with nothing after it, FALSE if it was not found.
	public static Boolean findAlignedParent(FocusContainer parent, OverlayPanel menu, boolean found)
	{
		// Only AbstractMenu children are compared and descended into, and found carries into
		// nested calls, so after the menu is seen, the next menu met at any depth returns TRUE.
		for (int i = 0; i < parent.children.size; ++i)
		{
			OverlayPanel child = parent.children.get(i);
			if (child instanceof AbstractMenu)
			{
				if (child == menu)
				{
					found = true;
				}
				else if(found)
				{
					return Boolean.TRUE;
				}
				// The recursion also runs on the given menu itself, so a menu nested inside it
				// counts as following it. A null from a child sets found and the search goes on
				// through later siblings.
				Boolean nestedResult = findAlignedParent(child, menu, found);
				if (nestedResult == null)
				{
					found = true;
				}
				else if (nestedResult)
				{
					return Boolean.TRUE;
				}
			}
		}
		return found ? null : Boolean.FALSE;
	}

	public static void drawWithShadow(Canvas canvas, AbstractMenu owner, RenderSurface surface)
	{
		RenderSurface layer = surface;
		int shadowWidth;
		// The surface is drawn when nothing follows owner, and also when owner is not found.
		if ((findAlignedParent(owner.getScrollPanel(), owner, false)) != Boolean.TRUE)
		{
			int width = owner.width;
			int height = owner.height;
			long t = canvas.getTime();
			if (layer instanceof TiledDrawable)
			{
				shadowWidth = ((TiledDrawable)layer).child.getWidth();
			}
			else
			{
				shadowWidth = layer.getWidth();
			}
			// scroll horizontally over time, wrapping at one tile width
			if (shadowWidth > 0)
			{
				// Example: time 1234 and width 10 give 1234 / 50 = 24 and 24 % 10 = 4. The guard
				// avoids a modulo by zero.
				canvas.pushTranslation((float)(canvas.getTime() / 50L % (long)shadowWidth), 0.0F);
			}

			// Starting one width to the left and widening by one width keeps the bounds covered
			// for any shift from 0 to shadowWidth - 1.
			layer.drawRegion(canvas, -shadowWidth, 0,
					width + shadowWidth, height, t);
			if (shadowWidth > 0)
			{
				canvas.popTranslation();
			}
		}
	}

	@Override
	public final void paint(Canvas display)
	{
		
	}

	@Override
	public final Decoration getDecoration()
	{
		return this.margins;
	}

	@Override
	public final Decoration getContentDecoration()
	{
		return this.contentBounds;
	}

}
