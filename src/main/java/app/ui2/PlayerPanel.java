/*
 * Builds a titled panel from a centred label, a divider between two spacers, and one aligned cell
 * that holds content the caller supplies. PlayerPanel asks the shared resolver cache for a
 * PlayerPanelBase by its type key, whose factory creates PlayerPanelImpl. It then calls setData
 * with the label and child before handing the result to ViewDelegate.
 */
package app.ui2;

import app.account.ArrayUtil;
import app.components.AlignedCellHandler;
import app.city.ConstantNames;
import app.font.StyleParser;
import app.geometry.Insets;
import ui.layout.Orientation;
import app.layout2.AlignedCell;
import app.layout2.WeightedLinearLayout;
import markup.MarkupUtils;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.advice.LabelView;
import markup.TextUtils2;
import app.text2.PaintStyle;
import app.text2.StyledTextLayout;
import app.text2.JustifyMode;
import app.layout3.UiProvider;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerBase;
import app.widget2.ContainerWidget;
import app.widget2.Widget;

public final class PlayerPanel extends ViewDelegate {
    /**
     * Subclasses report PlayerPanelBase.type from getType, which pairs them with the key whose
     * createResolver returns a PlayerPanelFactory.
     */
    public abstract static class PlayerPanelDescriptor implements Resolvers.Resolver {
        @Override public final Resolvers.Lookup.TypeKey getType() {
            return PlayerPanelBase.type;
        }
    }

    public abstract static class PlayerPanelBase extends ChildLookup {
        public static final Resolvers.Lookup.TypeKey type = new Resolvers.Lookup.TypeKey() {
            @Override public final Resolvers.Resolver createResolver() {
                return new PlayerPanelFactory();
            }
        };
        /**
         * Sets the title text and replaces the content cell's child rather than adding to it.
         */
        public abstract void setData(String name, ContainerBase b);

        public PlayerPanelBase(Resolvers.Cache c_) {
            super(c_);
        }
    }

    // Title label above a divider and a single content cell.
    public static final class PlayerPanelImpl extends PlayerPanelBase {
        public PlayerPanelImpl(Resolvers.Cache c_) {
            super(c_);

            final Insets padding = Insets.of(0, 0, 0, 0);
            final StyledTextLayout font = StyledTextLayout.create(((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(), PaintStyle.createDefault().setSoftHighlight());
            nameLabel = new TextElement(
                new LabelView<>(new LabelView.LabelStyle(padding, font, -11715, JustifyMode.CENTRED, JustifyMode.POPULAR)),
                null
            );

            final StyleParser cellSkin = (StyleParser) resolveType();
            dataList = new AlignedCell(new AlignedCellHandler<>(cellSkin), null);

            // The children go in this order: centred title, 5-high spacer, divider, 5-high spacer,
            // data cell; only the data cell is added with true as its flag.
            container =   Layouts.verticalBoxWithGap(6);
            container.addLastChild(Layouts.alignCenter(nameLabel),false);
            container.addLastChild(Layouts.spacerHeight(5),false);
            final StyleParser dividerSkin = (StyleParser) resolveType();
            container.addLastChild(
                new ToolBar(ConstantNames.newQueue(dividerSkin, dividerSkin), Orientation.HORIZONTAL),
                false
            );
            container.addLastChild(Layouts.spacerHeight(5),false);
            container.addLastChild(dataList,true);
        }

        @Override public final void setData(String label, ContainerBase data) {
            // The label gets thin spaces between its characters and is styled from -11715 scaled
            // by 1.5, the same number the label style was built with.
            nameLabel.setText(MarkupUtils.toStyledText(ArrayUtil.scale(-11715, 1.5f), TextUtils2.interleaveThinSpace(label)));
            dataList.setChild(data);
        }

        public final TextElement nameLabel;
        public final AlignedCell dataList;

        public final WeightedLinearLayout container;

        @Override public final ContainerWidget getTarget() {
            return container;
        }
    }

    public PlayerPanel(String name, ContainerBase child) {
        super(createBase(name,child));
    }


    /**
     * Whatever instance the cache returns for the key is filled with this label and child before
     * use, so the panel shows the data passed here and not the data from any earlier setData call.
     */
    private static PlayerPanelBase createBase(String label, ContainerBase child) {
        final PlayerPanelBase ret = (PlayerPanelBase)Resolvers.sharedCache.get(PlayerPanelBase.type);
        ret.setData(label, child);
        return ret;
    }
}
