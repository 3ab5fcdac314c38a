package app.ui;

import app.daemon.ManagerSet;
import app.font.StyleParser;
import app.menu3.TextElement;
import app.model.Plan;
import app.model.PlanView;
import app.time.Session;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

/**
 * Preview of one event plan in the page browser: the plan's name and start time.
 */
public final class PagePreview extends ViewDelegate {

    /** The source the plan was loaded from; set by the browser before refresh. */
    public ManagerSet source;
    /** The plan shown; set by the browser before refresh. */
    public PlanView planView;
    /** The plan's next run by its schedule as shown by the last refresh; null before the first, or when it runs no more. */
    public Session startTime;
    /** The plan's extraA time as shown by the last refresh, so a change can be noticed. */
    public Session shownExtraA;

    public PagePreview(final Base base) {
        super(base);
    }

    /**
     * Shows the current plan view again.
     */
    public final void refresh() {
        final Plan plan = this.planView.game;
        this.startTime = plan.schedule.nextRun(null);
        this.shownExtraA = plan.extraA;
        ((Base) this.delegate).bind(this.source, this.planView);
    }

    public abstract static class Base extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new PagePreviewFactory();
            }
        };

        public Base(final Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void bind(ManagerSet source, PlanView planView);
    }

    public static final class PagePreviewContent extends Base {
        public final TextElement label;

        public PagePreviewContent(final Resolvers.Cache cache) {
            super(cache);
            final StyleParser style = this.resolveType();
            this.label = new TextElement(style.createLabelView());
        }

        @Override
        public final void bind(final ManagerSet source, final PlanView planView) {
            final Plan plan = planView.game;
            final Session next = plan.schedule.nextRun(null);
            this.label.setText(next != null ? plan.name + " - " + next.format("{YYYY}-{MM}-{DD} {hh}:{mm}") : plan.name);
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.label;
        }
    }

    public static final class PagePreviewFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return Base.TYPE;
        }

        @Override
        public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
            return new PagePreviewContent(cache);
        }
    }
}
