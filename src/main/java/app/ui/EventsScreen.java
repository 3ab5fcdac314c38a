/*
 * Builds the events part of the pool setup: a translated "Schedule..." button above a page browser
 * of event plans. EventsBase.TYPE hands out an EventsFactory, whose resolve2 makes an
 * EventsContent on the given cache, and EventsScreen wraps that lookup as its delegate. The
 * content builds all its widgets in the constructor but fills the browser only in bind, so the
 * list stays empty until bind is called. The button's listener is given the content itself, whose
 * host field is null until bind stores one.
 */
package app.ui;

import app.daemon.ManagerSet;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.Translations;

/**
 * The events of the managers it is bound to, with a button that opens the schedule editor for them.
 */
public final class EventsScreen extends ViewDelegate {

    public EventsScreen(final EventsBase base) {
        super(base);
    }

    public abstract static class EventsBase extends ViewDelegate.ChildLookup {
        /**
         * Each createResolver call returns a new EventsFactory, which ties this key to
         * EventsContent.
         */
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new EventsFactory();
            }
        };

        public EventsBase(final Resolvers.Cache cache) {
            super(cache);
        }

        /**
         * Stores the managers and makes the event list show their events; callers invoke it after
         * construction.
         */
        public abstract void bind(ManagerSet host);
    }

    public static final class EventsContent extends EventsBase {
        /** Events shown at most, as in the upcoming page's list of minor events. */
        public static final int EVENT_COUNT = 5;

        /**
         * Null until bind; afterwards it holds the managers from the latest bind call.
         */
        public ManagerSet host;
        public final PageBrowser events;
        public final WeightedLinearLayout root;

        public EventsContent(final Resolvers.Cache cache) {
            super(cache);
            final StyleParser skin = resolveType();
            // The translated label gets "..." appended.
            final Dropdown scheduleButton = new Dropdown(skin.createLabelWidget(),
                    Translations.translate("Schedule[i18n]: Schedule") + "...", null);
            scheduleButton.listener = new ScriptEditorTask(this);
            // The browser's delegate must be a PageBrowserFactory, because bind casts it back to
            // that type to pass on the host.
            this.events = new PageBrowser((PageBrowser.PageBrowserFactory) resolve(PageBrowser.PageBrowserFactory.TYPE));
            this.root = Layouts.verticalBoxWithGap(8);
            this.root.addLastChild(Layouts.scrollRow(140, scheduleButton), false);
            this.root.addLastChild(this.events, true);
        }

        @Override
        public final void bind(final ManagerSet host) {
            // The host is stored before the browser is bound, then passed on with a null second
            // argument and a limit of EVENT_COUNT, which is 5.
            this.host = host;
            ((PageBrowser.PageBrowserFactory) this.events.delegate).bind(host, null, EVENT_COUNT);
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.root;
        }
    }

    public static final class EventsFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return EventsBase.TYPE;
        }

        @Override
        public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
            return new EventsContent(cache);
        }
    }
}
