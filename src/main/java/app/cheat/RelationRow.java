package app.cheat;

import app.cluster.ScoreTracker;
import app.graphics.Canvas;
import app.layout2.FixedSizeLayout;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

/**
 * The history of one relation as a strip of dots: one dot per entry seen together, red where the
 * entry also matched.
 */
public final class RelationRow extends ViewDelegate<RelationRow.RowComponent> {

    public RelationRow() {
        super((RelationRow.RowComponent) Resolvers.sharedCache.get(RelationRow.RowComponent.TYPE));
    }

    public abstract static class RowComponent extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new RelationRow.RowFactory();
            }
        };

        public RowComponent(final Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void setTracker(ScoreTracker tracker);
    }

    public static final class RowFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return RelationRow.RowComponent.TYPE;
        }

        @Override
        public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
            return new RelationRow.RowView(cache);
        }
    }

    public static final class RowView extends RelationRow.RowComponent {
        /**
         * Side of a dot and the gap after it, in pixels.
         */
        public static final int DOT = 4;
        public static final int GAP = 1;
        public ScoreTracker tracker;
        public final FixedSizeLayout strip = new FixedSizeLayout(0, DOT) {
            @Override
            public void paint(final Canvas canvas) {
                super.paint(canvas);
                ScoreTracker shown = RowView.this.tracker;
                if (shown == null) {
                    return;
                }
                int x = 0;
                for (int i = 0; i < shown.seen.size; i++) {
                    if (shown.seen.get(i)) {
                        // The same red as the dot in the header text of the relations view.
                        int color = shown.matched.get(i) ? -51712 : 0xFF808080;
                        canvas.fillRect(x, 0.0F, DOT, DOT, color);
                        x += DOT + GAP;
                    }
                }
            }
        };

        public RowView(final Resolvers.Cache cache) {
            super(cache);
        }

        @Override
        public final void setTracker(final ScoreTracker tracker) {
            this.tracker = tracker;
            // One dot per seen entry, so the strip is as wide as their count.
            this.strip.setSize(tracker != null ? tracker.count(false) * (DOT + GAP) : 0, DOT);
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.strip;
        }
    }
}
