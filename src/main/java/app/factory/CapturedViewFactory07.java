/*
 * Creates GameEntryView2.GameEntryContent from the resolver cache and a GameSectionLayout captured
 * once, when the factory is built.
 */
package app.factory;

import app.game3.GameEntryView2;
import app.game3.GameSectionLayout;
import app.view2.Resolvers;

public final class CapturedViewFactory07 extends GameEntryView2.GameEntryFactory {
    public final GameSectionLayout section;

    public CapturedViewFactory07(GameSectionLayout section) {
        this.section = section;
    }

    /**
     * Each call yields a separate content object, and they all share that section.
     */
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new GameEntryView2.GameEntryContent(cache, section);
    }
}
