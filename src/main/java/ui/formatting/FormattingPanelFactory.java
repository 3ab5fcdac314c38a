/*
 * Resolver registered under FormattingPanelBase.TYPE_KEY that builds a fresh FormattingContent for
 * each requested scope.
 */
package ui.formatting;

import app.view2.Resolvers;

public final class FormattingPanelFactory extends FormattingPanel.FormattingTypeBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache scope) {
        return new FormattingPanel.FormattingContent(scope);
    }
}
