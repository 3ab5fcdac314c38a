/*
 * Decides what selecting a toolbar entry does, reading the owning ToolbarView's product and
 * listener as they are at that moment. A product with a rule for the current platform and market
 * sets the label tag to that rule's comment; otherwise a non-default product with a homepage sets
 * the tag to the homepage; otherwise a view with a listener resets the chess board, and in any
 * remaining case nothing happens.
 */
package toolbar;

import chess.ChessSession;
import app.env.Market;
import app.env.Platform;
import app.error.UncheckedException;
import app.product2.GameProducts;
import app.product.Product;
import app.runtime.AppRegistry;
import session.Workbench;
import app.store2.ObjectList;

public final class SelectionAction implements ToolbarView.ToolbarDelegateBase.DelegateListener {

    public final ToolbarView owner;

    public final void handleSelection() {
        ToolbarView view = owner;
        Product product = view.model;
        Workbench bench = AppRegistry.defaultInstance;
        Platform os = AppRegistry.SystemAccess.getPlatformType();
        Market market = AppRegistry.SystemAccess.getEnvironment().market;
        if (product != null && product.hasRule(os, market)) {
            Product.Rule rule;
            // Takes the first rule whose kind and scope match, where a null platform or market
            // matches any rule; passing the last rule without a match throws UncheckedException.
            int first = 0;
            while (true) {
                ObjectList rules = product.rules;
                if (first >= rules.size) {
                    throw new UncheckedException("Illegal item index.");
                }
                rule = (Product.Rule) rules.get(first);
                if ((os == null || os == rule.kind) && (market == null || market == rule.scope)) {
                    break;
                }
                first++;
            }
            Workbench bench2 = AppRegistry.defaultInstance;
            AppRegistry.LabelAccess.setTag(rule.comment);
        } else if (product != null && product.homepage != null && !product.key.equals(GameProducts.defaultKey)) {
            AppRegistry.LabelAccess.setTag(product.homepage);
        } else if (view.listener != null) {
            ChessSession.resetBoard();
        }
    }

    public SelectionAction(ToolbarView self) {
        owner = self;
    }
}
