/*
 * Displays a long value through a ScaledFormat and refreshes it on each frame. The four-argument
 * constructor uses a Counters.Animated clamped to max, which updateHover samples at the frame's
 * time. The one-argument constructor fetches its Source from the shared cache and uses a
 * Counters.Plain, for which setValue redraws at once. show formats and writes text only when the
 * raw value differs from shownValue.
 */
package app.ui4;

import app.advice.LabelView;
import app.font.StyleParser;
import app.format.ScaledFormat;
import app.layout3.UiProvider;
import app.menu3.TextElement;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import graphics.FrameEvent;

/**
 * Number shown in a format, brought up to date with the counter on every frame.
 */
public class BaseCounter extends ViewDelegate<BaseCounter.Source> {
    public final ScaledFormat format;
    public final Counters.Counter counter;
    /** Raw value last shown; MIN_VALUE until the first frame so that one always writes. */
    public long shownValue = Long.MIN_VALUE;

    public BaseCounter(final Source source, final ScaledFormat format, final long max, final long value) {
        super(source);
        this.format = format;
        // Animated clamps the start value to max: with max 100 and value 250 the counter shows
        // 100. valueAt(0L) also starts its clock at time 0.
        this.counter = new Counters.Animated(max, value);
        show(this.counter.valueAt(0L));
    }

    public BaseCounter(final ScaledFormat format) {
        super((Source) Resolvers.sharedCache.get(Source.defaultKey));
        this.format = format;
        this.counter = new Counters.Plain(0L);
        show(0L);
    }

    /** Value in units of 1 / the format's scale. */
    public final void setValue(final long value) {
        this.counter.setValue(value);
        // For an Animated counter, setValue only starts a zero-length move, so the new value
        // appears at the next updateHover.
        if (this.counter instanceof Counters.Plain) {
            show(value);
        }
    }

    @Override
    public void updateHover(final FrameEvent frameEvent) {
        // The frame time drives Animated counters; a Plain counter ignores it and returns its
        // stored value.
        show(this.counter.valueAt(frameEvent.getTime()));
        super.updateHover(frameEvent);
    }

    public final void show(final long value) {
        // Skips repeated values: if 42 is shown and 42 comes again, no formatting or setText
        // happens.
        if (value != this.shownValue) {
            this.shownValue = value;
            this.delegate.setText(this.format.formatter.format(value, this.format.scale));
        }
    }

    /**
     * The view of a counter; defaultKey makes lookups create a plain text one.
     */
    public abstract static class Source extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey defaultKey = new Resolvers.Lookup.TypeKey() {
            @Override
            public Resolvers.Resolver createResolver() {
                // Lookups under defaultKey get a TextSource from this resolver.
                return new SourceResolver();
            }
        };

        public Source(final Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void setText(CharSequence text);
    }

    public static final class SourceResolver implements Resolvers.Resolver {
        @Override
        public Resolvers.Lookup.TypeKey getType() {
            return Source.defaultKey;
        }

        @Override
        public Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
            return new TextSource(cache);
        }
    }

    /** Shows the counter as a line of text in the shared style. */
    public static final class TextSource extends Source {
        public final TextElement text;

        public TextSource(final Resolvers.Cache cache) {
            super(cache);
            // The shared UiProvider instance is cast to StyleParser to build the label; the cast
            // fails if it is another type.
            final StyleParser styles = (StyleParser) UiProvider.Holder.instance;
            final LabelView label = CommonUtils.createSecond(styles, styles);
            this.text = new TextElement(label, null);
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.text;
        }

        @Override
        public final void setText(final CharSequence text) {
            this.text.setText(text);
        }
    }
}
