/*
 * Builds a settings row where the user turns AI play for unused nations on or off and picks an
 * AiDifficulty, and reads both choices back. The public constructor fetches an AiSettingsViewBase
 * from Resolvers.sharedCache under the factory key and immediately calls build with the initial
 * values. AiSettingsViewImpl owns the widgets, and getChoice and isEnabled read their current
 * state, so they reflect edits made after build.
 */
package app.game3;

import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.menu3.TextElement;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.view2.ViewDelegate.ChildLookup;
import app.widget2.ContainerWidget;
import app.city.ConstantNames;
import game.ai.AiDifficulty;
import markup.Translations;

public final class AiSettingsView extends ViewDelegate<app.game3.AiSettingsView.AiSettingsViewBase>
{

    public AiSettingsView(boolean enabled, AiDifficulty defaultAi)
    {
        // The base is looked up in the shared cache rather than created here; build then runs on
        // whatever instance the cache returns.
        this(
            (AiSettingsViewBase) Resolvers.sharedCache
                .get(app.game3.AiSettingsView.AiSettingsViewBase.factory),
            enabled,
            defaultAi
        );
    }

    private AiSettingsView(AiSettingsViewBase base, boolean enabled, AiDifficulty defaultAi)
    {
        super(base);
        base.build(enabled, defaultAi);
    }

    public abstract static class AiSettingsViewFactory implements Resolver
    {

        /**
         * Ties resolvers of this kind to AiSettingsViewBase.factory, the key the public
         * constructor looks up.
         */
        @Override
        public final Lookup.TypeKey getType()
        {
            return app.game3.AiSettingsView.AiSettingsViewBase.factory;
        }

    }

    public static final class AiSettingsViewImpl extends AiSettingsViewBase
    {

        /**
         * Root container returned by getTarget; build clears and refills it, so a second build
         * replaces the row instead of appending another.
         */
        public final WeightedLinearLayout panel = Layouts.verticalBoxWithGap(8);

        public app.menu3.CheckBox checkbox;

        public app.menu3.Dropdown2 choiceList;

        public AiSettingsViewImpl(Resolvers.Cache cache)
        {
            super(cache);
        }

        @Override
        public final ContainerWidget getTarget()
        {
            return this.panel;
        }

        @Override
        public final AiDifficulty getChoice()
        {
            // Maps the dropdown position back through AiDifficulty.VALUES; build adds items in
            // VALUES order, so index i stands for VALUES[i].
            return AiDifficulty.VALUES[this.choiceList.selectedIndex];
        }

        @Override
        public final boolean isEnabled()
        {
            return this.checkbox.checked;
        }

        @Override
        public final void build(boolean enabledState, AiDifficulty value)
        {
            var panel = this.panel;
            // Cleared first so repeated builds leave a single row; the checkbox and choiceList
            // fields are replaced as well, so older references to them go stale.
            panel.removeAllChildren();
            StyleParser style;

            // Each resolveType() result is cast to StyleParser and passed twice, as both arguments
            // of the renderer helper.
            this.checkbox = new app.menu3.CheckBox(androidx.activity.result.ScreenHelpers
                .createIconTextRenderer(style = (StyleParser) resolveType(), style), null);
            this.checkbox.checked = enabledState;
            var choiceList = this.choiceList = new app.menu3.Dropdown2(ConstantNames
                .newSet(style = (StyleParser) resolveType(), style), null, AiDifficulty.VALUES.length);

            // One dropdown item per difficulty, labelled with its toString, in VALUES order.
            for (int i = 0; i < AiDifficulty.VALUES.length; i++)
            {
                var difficulty = AiDifficulty.VALUES[i];
                choiceList.addItemWithIcons((difficulty.toString()), null, null);
            }

            // Selects by ordinal, which lands on the given difficulty only when
            // VALUES[value.ordinal()] is that value; a null value throws NullPointerException
            // here.
            choiceList.setSelectedIndex(value.ordinal());
            TextElement leftLabel = new app.menu3.TextElement(CommonUtils
                .createSecond(style = (StyleParser) resolveType(), style), Translations
                    .translate("AI[i18n]: AI"));
            // Row cells left to right: the "AI" label, the explanatory tooltip text, a 2-wide
            // spacer, and a 255-wide scroll row holding the checkbox and dropdown side by side.
            app.widget2.ContainerWidget[] leftLabelFields = new app.widget2.ContainerWidget[] {
                CommonUtils.resolveList(leftLabel, leftLabel),
                new app.menu3.TextControl(((StyleParser) resolveType()).createKnobTooltipView(),
                    Translations
                        .translate("AIEnabledOptionETC[i18n]: If enabled, all unused nations (where no human is playing) will be played by the AI. If disabled, all unused nations will be removed.")),
                Layouts.spacerWidth(2),
                Layouts.scrollRow(
                    255, new Layouts.HorizontalSpannedBox(".-",
                        new app.widget2.ContainerWidget[] { this.checkbox, choiceList })
                )

            };

            // The four cells go into one horizontal box whose span string has four characters, one
            // per cell.
            var mainBox = new Layouts.HorizontalSpannedBox("-...", leftLabelFields);
            panel.addLastChild(mainBox, false);
        }

    }

    public abstract static class AiSettingsViewBase extends ChildLookup
    {

        public static final Lookup.TypeKey<AiSettingsViewBase> factory = new Lookup.TypeKey<AiSettingsViewBase>()
        {

            @Override
            public final Resolver createResolver()
            {
                return new LoaderFactory();
            }

        };

        public abstract AiDifficulty getChoice();

        public abstract boolean isEnabled();

        public abstract void build(boolean enabledState, AiDifficulty value);

        public AiSettingsViewBase(final Resolvers.Cache cache)
        {
            super(cache);
        }

    }

}
