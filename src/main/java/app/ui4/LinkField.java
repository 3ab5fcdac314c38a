/*
 * Row widget showing a piece of rich text next to a button that opens an attached link. LinkField
 * looks up its LinkBase from the shared resolver cache under LinkBase.TYPE, whose resolver builds
 * a LinkEditor, and then feeds it the display text and the link. The editor keeps the link in a
 * field that the button's deactivate listener reads. setLink therefore both stores the target and
 * enables or disables the button to match.
 */
package app.ui4;

import app.advice.DocumentRenderer;
import app.advice.LabelWidget;
import app.font.StyleParser;
import layout.PlayTimeCell;
import app.layout2.WeightedLinearLayout;
import app.layout3.UiProvider;
import app.markup.RichText;
import app.menu3.Dropdown;
import app.menu3.LinkButton;
import app.runtime.AppRegistry;
import app.geometry.Alignment;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import app.decor.ColorFill;

public final class LinkField extends ViewDelegate<LinkField.LinkBase> {
    public LinkField(final String text, final String link) {
        // The cast assumes LinkBase.TYPE resolves to a LinkBase; through PlainViewFactory that
        // object is a LinkEditor.
        super((LinkBase) Resolvers.sharedCache.get(LinkBase.TYPE));
        this.delegate.setLinkText(text);
        this.delegate.setLink(link);
    }

    /**
     * Base for resolvers registered under LinkBase.TYPE.
     */
    public abstract static class LinkFactory implements Resolver {
        @Override
        public final TypeKey getType() { return LinkBase.TYPE; }
    }

    public abstract static class LinkBase extends ChildLookup {
        /**
         * Key used to look up LinkBase instances in a Resolvers cache; the resolver it creates
         * builds a LinkEditor with no PlayTimeCell.
         */
        public static final TypeKey<PlainViewFactory> TYPE = new TypeKey<PlainViewFactory>(){
            @Override
            public final PlainViewFactory createResolver() {
                return new PlainViewFactory();
            }
        };
        public LinkBase(final Cache cache) { super(cache); }
        public abstract void setLinkText(final String text);
        public abstract void setLink(final String link);
    }

    public static final class LinkEditor extends LinkBase {
        public final LinkButton linkView;
        public final WeightedLinearLayout root;
        /**
         * Current link target, read when the button is released; null while the button is
         * disabled.
         */
        public String link;
        public final Dropdown linkField;

        @Override
        public final void setLinkText(final String text) {
            if (text != null) this.linkView.setTarget(RichText.of(text));
            else this.linkView.setTarget(RichText.of(null));
        }

        @Override
        public final void setLink(final String link) {
            // The button's enabled state tracks whether a link is present, so a null link both
            // disables the button and clears the stored value.
            if (link != null) { this.linkField.setEnabledState(EnabledState.ENABLED); this.link = link; }
            else { this.linkField.setEnabledState(EnabledState.DISABLED); this.link = null; }
        }

        public LinkEditor(Cache cache, PlayTimeCell playTimeCell) {
            super(cache);
            this.root = Layouts.horizontalBoxGap(4);
            // The link text is rendered with the document renderer from this lookup's style
            // parser.
            final DocumentRenderer style = resolveType().createDocumentRenderer();
            this.linkView = new LinkButton(style);
            this.root.addLastChild(linkView, true);
            this.root.addLastChild(Layouts.spacerWidth(5), false);
            final ColorFill normal = new ColorFill(0xFF808080);
            final ColorFill roll = new ColorFill(0xFF909090);
            final ColorFill push = new ColorFill(0xFFA0A0A0);
            final ColorFill dis = new ColorFill(0xFF202020);

            // Button style with zero insets and 54 by 54 bounds; the ColorFill values above are
            // passed in pairs, normal, then roll, then push, with dis last.
            final LabelWidget.Style style2 = new LabelWidget.Style(
                Insets.of(0, 0, 0, 0),
                Bounds2.of(54, 54),
                Gap.of(0),
                ((StyleParser) UiProvider.Holder.instance).getExitAnimation(),
                ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
                ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
                Alignment.TEXT_C_VIEW_L,
                0x0, Offset.of(0, 0),
                normal, 0x0, Offset.of(0, 0),
                normal, 0x0, Offset.of(0, 0),
                roll, 0x0, Offset.of(0, 0),
                roll, 0x0, Offset.of(0, 0),
                push, 0x0, Offset.of(0, 0),
                push, 0x0, Offset.of(0, 0),
                dis
            );
            LabelWidget labelWidget2 = new LabelWidget(style2);
            this.linkField = new Dropdown(labelWidget2, null, null);

            // A PlayTimeCell, when given, supplies both the full icon set and the corner icon;
            // PlainViewFactory passes null, so both calls are skipped for its editors.
            if (playTimeCell != null) {
                this.linkField.setAllIcons(playTimeCell.data);
                this.linkField.setCornerIcon(playTimeCell.data);
            }
            // The link is read when the toggle deactivates, not when the listener is created, so
            // later setLink calls take effect. It is opened only if it passes the web-link check
            // or starts with mailto:; any other value is ignored.
            this.linkField.listener = new Dropdown.ToggleAdapter() {
                @Override
                public final void onDeactivate() {
                    if (com.android.billingclient.api.ClientHelpers.isWebLink(link)) AppRegistry.getInstance().openUrl(link);
                    else if (link != null && link.startsWith("mailto:")) AppRegistry.getInstance().openUrl(link);
                }
            };
            // The button is aligned to the top right and placed after the text and the 5-wide
            // spacer.
            root.addLastChild(Layouts.alignRightTop(linkField), false);
        }

        @Override public final ContainerWidget getTarget() { return root; }
    }

    /**
     * The resolver that LinkBase.TYPE creates; each call builds an editor without a PlayTimeCell.
     */
    private static final class PlainViewFactory extends LinkFactory {
        @Override
        public final Lookup resolve2(final Cache cache) { return new LinkEditor(cache, null); }
    }
}
