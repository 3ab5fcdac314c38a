package app.bundle;

import app.bundle2.BundleItem;
import app.daemon.ManagerSet;
import app.factory.SceneHost;
import app.font.StyleParser;
import app.menu3.TextElement;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

/** Shows one bundle for inspection, with its title. */
public final class BundleInspectPage extends ViewDelegate
{
    /** @param item The bundle to show. */
    public BundleInspectPage(BundleItem item)
    {
        super((Page) Resolvers.sharedCache.get(BundleInspectFactoryBase.TYPE));
        ((Page) this.delegate).select(item);
    }

    /** The bundle shown. */
    public static final class Selection
    {
        /** The bundle. */
        public BundleItem bundle;
    }

    /** The page's content: the managers it works with and the bundle shown. */
    public static final class Page extends ViewDelegate.ChildLookup
    {
        /** The managers of the session. */
        public final ManagerSet managers;
        /** The bundle shown. */
        public final Selection selection = new Selection();
        /** The title of the bundle. */
        public final TextElement title;
        /** The content. */
        public final ContainerWidget content;

        /** @param cache The cache. */
        public Page(Cache cache)
        {
            super(cache);
            managers = SceneHost.SceneGlobals.gameService;
            StyleParser style = resolveType();
            title = new TextElement(style.createLabelView(), null);
            content = Layouts.withPadding(10, title);
        }

        /** @param item The bundle to show. */
        public final void select(BundleItem item)
        {
            selection.bundle = item;
            title.setText(item != null ? item.getCursor().title : null);
        }

        @Override
        public final ContainerWidget getTarget()
        {
            return content;
        }
    }

    /** Builds the page for the cache. */
    public abstract static class BundleInspectFactoryBase implements Resolver
    {
        /** The key of the page. */
        public static final TypeKey TYPE = new TypeKey()
        {
            @Override
            public final Resolver createResolver()
            {
                return new BundleInspectFactory();
            }
        };

        /** @param cache The cache.
         * @return The page. */
        public abstract Lookup create(Cache cache);

        @Override
        public final TypeKey getType()
        {
            return TYPE;
        }

        @Override
        public final Lookup resolve2(Cache cache)
        {
            return create(cache);
        }
    }
}
