/*
 * Builds one award tile: a picture button wrapped in a tooltip holder whose tooltip shows the
 * award's translated name and description. AwardItem asks the shared resolver cache for the object
 * under AwardItemType.TYPE. That key's resolver is AwardItemFactory, which constructs an
 * AwardItemPage; AwardItem then binds the award and passes the count before handing the page to
 * ViewDelegate. The page's constructor lays out the label, button and tooltip once, and bind fills
 * in the text and three icon states. Toggling the button decides whether the tooltip stays shown.
 */
package app.awards;

import achievements.Award;
import app.widget2.ContainerWidget;
import app.advice.LabelWidget;
import app.advice.TooltipView;
import volume.VolumeControl;
import app.city.ConstantNames;
import app.layout3.UiProvider;
import app.decor.ColorFill;
import app.decor.NullElement;
import app.font.StyleParser;
import app.font2.FontFactory;
import app.menu3.Dropdown;
import app.menu3.HoldControl;
import app.geometry.Alignment;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.Widget;
import markup.MarkupUtils;
import markup.Translations;

public final class AwardItem extends ViewDelegate
{
    public AwardItem(Award award, long count)
    {
        super(createType(award, count));
    }

    private static AwardItemType createType(Award award, long count)
    {
        // The key's resolver is AwardItemFactory, so the cast holds for what it builds, an
        // AwardItemPage.
        AwardItemType type = (AwardItemType)Resolvers.sharedCache.get(AwardItemType.TYPE);

        // Both calls run inside the argument to super, so the page is fully bound before
        // ViewDelegate receives it.
        type.bind(award);
        type.setAwardValue(count);

        return type;
    }

    /**
     * Factory template for all AwardItems
     */
    public final static class AwardItemPage extends AwardItemType
    {
        /**
         * The button showing the award picture
         */
        public final Dropdown button;

        /**
         * Tooltip holder wrapping the button
         */
        public final HoldControl textView;

        /**
         * Constructor
         */
        public AwardItemPage()
        {
            super(Resolvers.sharedCache);

            Insets insets = Insets.of(0, 0, 0, 0);
            // Fixed 50 by 50 content area for the label inside the button; insets and gap are all
            // zero.
            Bounds2 contentBounds = Bounds2.of(50, 50);
            Gap labelGap = Gap.of(0);
            VolumeControl fade = ((StyleParser)UiProvider.Holder.instance).getExitAnimation();

            LabelWidget.Style labelStyle = new LabelWidget.Style(insets, contentBounds, labelGap, fade,
                    ((StyleParser)UiProvider.Holder.instance).getDefaultCapSize(), ((StyleParser)UiProvider.Holder.instance).getDefaultCapSize(),
                    Alignment.TEXT_C_VIEW_L,
                    0, Offset.of(0, 0), NullElement.INSTANCE,
                    0, Offset.of(0, 0), NullElement.INSTANCE,
                    0, Offset.of(0, 0), NullElement.INSTANCE,
                    0, Offset.of(0, 0), NullElement.INSTANCE,
                    0, Offset.of(0, 0), NullElement.INSTANCE,
                    0, Offset.of(0, 0), NullElement.INSTANCE,
                    0, Offset.of(0, 0), NullElement.INSTANCE);

            LabelWidget label = new LabelWidget<>(labelStyle);

            this.button = new Dropdown(label, null, null);
            // Links the button to the tooltip holder: its toggle state drives the holder's
            // persistent flag.
            this.button.listener = new Dropdown.ToggleListener()
            {
                @Override
                public final void onToggle(boolean state, boolean style)
                {
                    // While the toggle state is true the tooltip stays shown; the style argument
                    // plays no part.
                    AwardItemPage.this.textView.persistent = state;
                }

                @Override
                public final void onReset()
                {
                    // A reset always drops persistence, whatever the previous toggle state was.
                    AwardItemPage.this.textView.persistent = false;
                }
            };

            StyleParser style = this.resolveType();
            TooltipView tooltip = androidx.activity.result.ScreenHelpers.createTooltipView(style, style);

            // The holder takes the button as its child. The listener above reads textView only
            // when it fires, after this assignment has run.
            this.textView = new HoldControl(tooltip, this.button, null);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final void bind(Award award)
        {
            StringBuilder buf = new StringBuilder();

            // Builds markup such as {LINE}, then the name and the closing marker with separator
            // passed as suffix, then the translated description.
            buf.append("{LINE}");
            androidx.activity.result.ScreenHelpers.appendTranslation(award.name, buf, "{/LINE}: ");
            buf.append(Translations.translate(award.description));

            // The sanitized string becomes the tooltip text, replacing any earlier text when bind
            // runs again.
            CharSequence text = MarkupUtils.sanitize(buf.toString());

            this.textView.text = text;

            this.button.setIcon(Dropdown.ToggleState.NORM, award.picture);

            // Rollover and pushed icons chain the same picture with a ColorFill; the two states
            // differ only in the fill constant.
            this.button.setIcon(Dropdown.ToggleState.ROLL, FontFactory.chain(award.picture, new ColorFill(0x20FFFFFF)));

            this.button.setIcon(Dropdown.ToggleState.PUSH, FontFactory.chain(award.picture, new ColorFill(0x30FFFFFF)));
        }

        @Override
        public final ContainerWidget getTarget()
        {
            // The tooltip holder, not the button, is the root widget placed by callers.
            return this.textView;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final void setAwardValue(long value)
        {

        }
    }

    /**
     * Factory class for a AwardItemPage
     */
    public static abstract class AwardItemFactoryBase implements Resolver
    {
        @Override
        public final TypeKey getType()
        {
            // Every factory built on this base registers under AwardItemType.TYPE.
            return AwardItemType.TYPE;
        }
    }

    //
    // Types
    //

    /**
     * The factory
     */
    public static abstract class AwardItemType extends ChildLookup
    {
        /**
         * Resolver Type
         */
        public static final TypeKey TYPE = new TypeKey()
        {
            @Override
            public final Resolver createResolver()
            {
                return new AwardItemFactory();
            }
        };

        /**
         * Constructor
         */
        public AwardItemType(Cache parent)
        {
            super(parent);
        }

        /**
         * Shows the given award
         */
        public abstract void bind(Award award);

        /**
         * Sets how often the award was received
         */
        public abstract void setAwardValue(long value);
    }
}
