/*
 * View delegate that shows a download's progress. The public constructor takes the shared
 * BundleTaskBase from Resolvers.sharedCache and gives it the download. BundleTaskImpl keeps the
 * download and last percentage and lays out a horizontal box holding a BundleProgressTask. That
 * element reads those two fields on hover updates. Setting a new download resets the stored
 * percentage, so the next update writes fresh text.
 */
package app.bundle;

import app.advice.LabelView;
import app.contact3.Download;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

/**
 * BundleTask shows the download progress of a bundle as a percentage.
 */
public final class BundleTask extends ViewDelegate {
    public BundleTask(Download d) {
        this((BundleTaskBase) Resolvers.sharedCache.get(BundleTaskBase.TYPE), d);
    }

    // The shared lookup is fetched before the super call so it can be given the download afterwards.
    private BundleTask(BundleTaskBase lookup, Download d) {
        super(lookup);
        lookup.setResult(d);
    }

    public static final class BundleTaskImpl extends BundleTaskBase {
        /**
         * Read by BundleProgressTask on each hover update; null makes the label blank.
         */
        public Download result;

        /**
         * The last value written to the label, compared against each new reading to avoid
         * redundant setText calls.
         */
        public int percent;

        public final WeightedLinearLayout progress = Layouts.horizontalBoxGap(2);

        public BundleTaskImpl(Resolvers.Cache a_) {
            super(a_);
            StyleParser theme = resolveType();
            LabelView m_ = CommonUtils.createSecond(theme, theme);
            progress.addLastChild(new BundleProgressTask(this, m_),
                    false);
        }

        @Override
        public void setResult(Download d0) {
            result = d0;
            // Integer.MIN_VALUE lies outside 0 to 100, so the first update after a new download
            // always differs and sets the label.
            percent = Integer.MIN_VALUE;
        }

        @Override
        public ContainerWidget getTarget() {
            // The box holding the progress label is the widget this delegate exposes.
            return progress;
        }
    }

    /**
     * Shared type key for bundle tasks; its resolver builds a Layer.
     */
    public static abstract class BundleTaskBase extends ChildLookup {
        /**
         * The same key is returned by BundleTaskType.getType and used for the sharedCache lookup
         * in the public constructor.
         */
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public Resolvers.Resolver createResolver() {
                return new Layer();
            }
        };

        public BundleTaskBase(Resolvers.Cache a_) {
            super(a_);
        }

        public abstract void setResult(Download d);

    }

    /**
     * Resolvers extending this class report BundleTaskBase.TYPE, which ties them to the same key
     * the constructor looks up.
     */
    public abstract static class BundleTaskType implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return BundleTaskBase.TYPE;
        }
    }
}
