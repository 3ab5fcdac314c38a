/*
 * Builds a small bracketed link, shown as "[", a translated formatting link and "]", whose click
 * opens formatting help. FormattingPanelBase's TYPE_KEY creates a FormattingPanelFactory resolver,
 * and that resolver builds a FormattingContent for the given cache scope. FormattingPanel wraps
 * such a view as its delegate target.
 */
package ui.formatting;

import app.advice.LabelRenderer;
import app.font.StyleParser;
import app.layout3.UiProvider;
import app.menu3.LinkText;
import app.menu3.TextElement;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.Translations;

public final class FormattingPanel extends ViewDelegate {
    public FormattingPanel(FormattingPanelBase target) {
        super(target);
    }

    public static abstract class FormattingPanelBase extends ViewDelegate.ChildLookup {
        /**
         * Type key shared by all formatting panels; FormattingTypeBase returns it, so the
         * resolvers it produces are registered under this same key.
         */
        public static final Resolvers.Lookup.TypeKey TYPE_KEY = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new FormattingPanelFactory();
            }
        };

        public FormattingPanelBase(Resolvers.Cache scope) {
            super(scope);
        }
    }

    public static abstract class FormattingTypeBase implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return FormattingPanelBase.TYPE_KEY;
        }
    }

    public static final class FormattingContent extends FormattingPanelBase {
        public final Layouts.HorizontalSpannedBox container;

        public FormattingContent(Resolvers.Cache scope) {
            super(scope);
            // The link is created from the translated caption with a null string argument, and its
            // renderer's gutter is set before the link goes between the brackets.
            final LinkText link = new LinkText(StyleParser.getInstance().createLabelRenderer(), (CharSequence) Translations.translate("Formatting[i18n]: Formatting"), (String) null);
            ((LabelRenderer) link.host).setGutter(-6250336);
            link.listener = new FormattingClickHandler();

            final ContainerWidget[] parts = new ContainerWidget[3];
            // A UiProvider is resolved separately for each bracket and passed twice to
            // createSecond to style the "[" and "]" text elements, each wrapped in a dimmed box
            // while the link itself is not.
            UiProvider provider = (UiProvider) resolveType();
            parts[0] = Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(provider, provider), "["));
            parts[1] = link;
            provider = (UiProvider) resolveType();
            parts[2] = Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(provider, provider), "]"));
            container = new Layouts.HorizontalSpannedBox("...", parts);
        }

        @Override
        public final ContainerWidget getTarget() {
            return container;
        }
    }
}
