/*
 * Main-thread callback for loading a submissions screen's items. On success the data is treated as
 * an IdCache, the item list is emptied, and renderItems draws the items from the domain cache. On
 * failure the toolbar action is dispatched before the error popup is shown.
 */
package app.translation;

import app.ids.IdCache;
import app.lang.DomainCache;
import app.render4.Callback;
import app.ui6.ErrorDialogs;

public final class TranslationLoadCallback extends Callback.MainThreadCallback {
    public final TranslationLoaderContext outer;
    public final DomainCache phrase;

    public TranslationLoadCallback(TranslationLoaderContext context, DomainCache phrase_) {
        super();
        outer = context;
        phrase = phrase_;
    }

    @Override
    public final void dispatchSuccess(Object data) {
        final IdCache pairs = (IdCache) data;
        outer.outer.itemList.removeAllChildren();
        ManageSubmissionsScreen.renderItems(outer.outer, phrase, pairs);
    }

    @Override
    public final void dispatchFailure(Exception e) {
        outer.outer.toolbar.dispatchAction();
        ErrorDialogs.showErrorPopup(e, null);
    }

}
