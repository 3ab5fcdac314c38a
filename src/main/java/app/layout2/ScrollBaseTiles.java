/*
 * Exposes the single host inherited from SizedView, cast to Group or to Container by its two
 * accessors, and rebuilds that host from a new Handler3 whenever the style changes.
 */
package app.layout2;

import app.components.Handler3;
import app.font.StyleParser;
import app.layout3.UiProvider;
import app.tree3.Container;
import app.tree3.Group;

public final class ScrollBaseTiles extends SizedView {

    @Override
    public final Group getHost() {
        return (Group)host;
    }

    /**
     * Omitted resV and airpad values are passed to SizedView as 0.
     */
    public ScrollBaseTiles(Handler3 style) {
        super(style, 0, 0);
    }
    public ScrollBaseTiles(Handler3 style, int resV) {
        super(style, resV, 0);
    }
    public ScrollBaseTiles(Handler3 style, int resV, int airpad) {
        super(style, resV, airpad);
    }

    @Override
    public final void setStyle(UiProvider style) {
        // The cast throws ClassCastException if the provider is not a StyleParser.
        replaceHost(new Handler3((StyleParser) style));
    }

    @Override
    public final Container getContainerHost() {
        return (Container)host;
    }

}
