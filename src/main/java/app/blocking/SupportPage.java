/*
 * Builds the support panel's content: SupportPageModel fills a vertical box with a preview of the
 * manual, and SupportPage shows whatever model it is handed. The shared typeFactory key creates a
 * SupportPageFactory resolver, and SupportPageFactoryBase reports that same key, so resolvers of
 * this base and the key stay paired.
 */
package app.blocking;

import apidoc.ManualPageBuilder;
import app.gamesetup.AppendixFaqPage;
import app.layout2.WeightedLinearLayout;
import app.ui4.PageView;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

/**
 * Support panel of the help page, shown below the contact and FAQ panels: the game manual with its
 * appendix and FAQ.
 */
public final class SupportPage extends ViewDelegate {

    public static final class SupportPageModel extends SupportPageStateBase
    {

        public final WeightedLinearLayout items;

        public SupportPageModel()
        {
            super(Resolvers.sharedCache);

            this.items = Layouts.verticalBoxWithGap(4);
            // The manual builder wraps the appendix FAQ page; its preview is the only child the
            // box ever gets.
            this.items.addLastChild(PageView.buildPreview(new ManualPageBuilder(new AppendixFaqPage())), false);
        }

        @Override
        public ContainerWidget getTarget() {
            return items;
        }

    }

    public abstract static class SupportPageStateBase extends ViewDelegate.ChildLookup
    {
        public static final Resolvers.Lookup.TypeKey typeFactory = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                // Each call creates a new resolver; none is kept by the key.
                return new SupportPageFactory();
            }
        };

        public SupportPageStateBase(Resolvers.Cache cache) {
            super(cache);
        }
    }

    public abstract static class SupportPageFactoryBase implements Resolvers.Resolver
    {
        public SupportPageFactoryBase()
        { }

        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            // Returning the shared key ties every subclass resolver to the model type that
            // typeFactory builds resolvers for.
            return SupportPageStateBase.typeFactory;
        }
    }

    public SupportPage(SupportPageStateBase model) {
        super(model);
    }
}
