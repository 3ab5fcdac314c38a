package app.ui5;

import app.avatar.PartsHolder;
import app.view2.Resolvers;
import app.widget2.ContainerWidget;
import app.widget2.Widget;

/**
 * In-game menu look of the custom panel skin: the default menu dialog, made with the panel parts
 * loaded from the skin folder.
 */
public final class TutorialMenu extends GameMenu.GameMenuBase {
    public final GameMenu.GameMenuContent content;
    public final PartsHolder parts;

    public TutorialMenu(final Resolvers.Cache cache, final PartsHolder parts) {
        super(cache);
        this.content = new GameMenu.GameMenuContent(cache);
        this.parts = parts;
    }

    @Override
    public final void bind(final GameMenu menu, final ContainerWidget panel) {
        this.content.bind(menu, panel);
    }

    @Override
    public final void draw(final Widget target, final int x, final int y) {
        this.content.draw(target, x, y);
    }
}
