package app.ranking2;

import app.layout2.WeightedLinearLayout;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

/**
 * Content of the rankings window; the screen hands its presenter a listener pointing back at it.
 */
public final class RankingScreen extends ViewDelegate<RankingScreen.RankingScreenBase> {

    public RankingScreen(RankingScreenBase base) {
        super(base);
        base.setListener(new ActionHolder(this));
    }

    public abstract static class RankingScreenBase extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new RankingScreenProvider();
            }
        };

        public RankingScreenBase(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void setListener(RankingScreenBaseListener listener);

        public interface RankingScreenBaseListener {
        }
    }

    public static final class RankingScreenProvider implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return RankingScreenBase.TYPE;
        }

        @Override
        public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
            return new RankingScreenContent(cache);
        }
    }

    public static final class RankingScreenContent extends RankingScreenBase {
        public RankingScreenBaseListener listener;
        public final WeightedLinearLayout items = Layouts.verticalBoxWithGap(4);

        public RankingScreenContent(Resolvers.Cache cache) {
            super(cache);
        }

        @Override
        public final void setListener(RankingScreenBaseListener listener) {
            this.listener = listener;
        }

        @Override
        public final ContainerWidget getTarget() {
            return items;
        }
    }
}
