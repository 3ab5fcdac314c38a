/*
 * Row that decides, before each hover update, whether its text, second element and banner are
 * shown, based on its current width.
 */
package app.awards;

import app.menu3.TextElement;
import graphics.FrameEvent;
import profile.ProfileBanner;
import app.ui9.VisibilityState;
import app.ui6.Layouts;

// Toggle visibility of the text depending on the size.
public final class VisibilityToggler extends Layouts.HorizontalSpannedBox {
    public final ProfileBanner banner;
    public final TextElement widget;
    public final TextElement text;

    public VisibilityToggler(TextElement text, TextElement widget, ProfileBanner banner) {
        super(8);
        this.text = text;
        this.widget = widget;
        this.banner = banner;
    }

    @Override
    public final void updateHover(FrameEvent event) {
        // A width above 200 shows the text and the widget, and shows the banner only if it has
        // content; for example, a width of 250 with null banner content hides just the banner. A
        // width of 200 or less hides all three.
        if (width > 200) {
            text.setVisibility(VisibilityState.VISIBLE);
            widget.setVisibility(VisibilityState.VISIBLE);
            if (banner.getContent() != null)
                banner.setVisibility(VisibilityState.VISIBLE);
            else
                banner.setVisibility(VisibilityState.INVISIBLE_GONE);
        } else {
            text.setVisibility(VisibilityState.INVISIBLE_GONE);
            widget.setVisibility(VisibilityState.INVISIBLE_GONE);
            banner.setVisibility(VisibilityState.INVISIBLE_GONE);
        }
        // Visibility is set first, and the base hover update runs after it.
        super.updateHover(event);
    }
}
