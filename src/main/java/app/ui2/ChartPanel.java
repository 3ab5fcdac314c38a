/*
 * Builds a result tab for one ValueNode: a centred title, a spacer, a horizontal divider toolbar
 * and another spacer in a vertical box, with a ChartWidget of the node added last. The constructor
 * binds the given node at once, so the tab shows data as soon as it exists. Style.TYPE hands out a
 * SummaryPanelFactory as its resolver. bind can be called again: it sets the title anew, to null
 * when the node has no name, and swaps the old chart for a new one, so the box keeps exactly one
 * chart.
 */
package app.ui2;

import app.account.ArrayUtil;
import app.advice.LabelView;
import app.city.ConstantNames;
import app.font.StyleParser;
import app.geometry.Insets;
import app.layout2.WeightedLinearLayout;
import app.layout3.UiProvider;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.model2.ValueNode;
import app.text2.JustifyMode;
import app.text2.PaintStyle;
import app.text2.StyledTextLayout;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.MarkupUtils;
import markup.TextUtils2;
import ui.layout.Orientation;

/**
 * Result tab of one value node: its name as the title above a divider, and the node's grid as a
 * line chart filling the rest.
 */
public final class ChartPanel extends ViewDelegate {

    public ChartPanel(final Style style, final ValueNode node) {
        super(style);
        // The same lookup serves as the delegate and receives the node straight away.
        style.bind(node);
    }

    public abstract static class Style extends ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override public final Resolvers.Resolver createResolver() {
                // Each call returns a new SummaryPanelFactory.
                return new SummaryPanelFactory();
            }
        };

        public Style(final Resolvers.Cache c_) {
            super(c_);
        }

        public abstract void bind(ValueNode node);
    }

    public static final class ChartContent extends Style {
        public final TextElement titleText;
        public final WeightedLinearLayout root;
        public ChartWidget chart;

        public ChartContent(final Resolvers.Cache c_) {
            super(c_);

            // All four insets are zero, so the title label has no padding of its own.
            final Insets padding = Insets.of(0, 0, 0, 0);
            // The title font takes the theme's default cap size and a soft-highlight paint style.
            final StyledTextLayout font = StyledTextLayout.create(((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(), PaintStyle.createDefault().setSoftHighlight());
            // The label style centres the text; bind later sets the text and overrides the colour
            // with scaled markup.
            titleText = new TextElement(
                new LabelView<>(new LabelView.LabelStyle(padding, font, -11715, JustifyMode.CENTRED, JustifyMode.POPULAR)),
                null
            );

            root = Layouts.verticalBoxWithGap(6);
            root.addLastChild(Layouts.alignCenter(titleText), false);
            root.addLastChild(Layouts.spacerHeight(5), false);
            // The divider's skin comes from this lookup's resolved type, cast to StyleParser.
            final StyleParser dividerSkin = (StyleParser) resolveType();
            root.addLastChild(
                new ToolBar(ConstantNames.newQueue(dividerSkin, dividerSkin), Orientation.HORIZONTAL),
                false
            );
            root.addLastChild(Layouts.spacerHeight(5), false);
        }

        /**
         * Replaces the chart of an earlier node, so binding again shows only the new one.
         */
        @Override public final void bind(final ValueNode node) {
            // Same title style as the scoreboard: the label colour scaled by 1.5, thin spaces
            // between characters.
            titleText.setText(node.name != null
                ? MarkupUtils.toStyledText(ArrayUtil.scale(-11715, 1.5f), TextUtils2.interleaveThinSpace(node.name))
                : null);
            // chart is null only before the first bind, so the first call skips the removal and
            // later calls drop the previous chart.
            if (chart != null) {
                root.removeChild2(chart);
            }
            // The new chart goes after the divider and its spacer and is the only child of the box
            // added with true.
            chart = new ChartWidget(node);
            root.addLastChild(chart, true);
        }

        @Override public final ContainerWidget getTarget() {
            return root;
        }
    }

    /**
     * Resolvers extending this report ChartPanel.Style.TYPE; SummaryPanelFactory builds the chart content.
     */
    public abstract static class ChartPanelDescriptor implements Resolvers.Resolver {
        /**
         * Every subclass reports Style.TYPE, and the method is final, so subclasses cannot change
         * the key.
         */
        @Override public final Resolvers.Lookup.TypeKey getType() {
            return Style.TYPE;
        }
    }
}
