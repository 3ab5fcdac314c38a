/*
 * Applies edits from a ban editor to one list row: a change stores the new entry on the row's
 * BanPlugin and refills its form, and a deletion removes the row from the presenter's list.
 */
package app.admin;

import account.Notification;
import app.layout2.WeightedLinearLayout;

public final class BanListListener
        implements BanEditorPlugin.BanEditorListener {
    public final BanListScreen.BanListPresenter.BanListEntryListener handler;

    public BanListListener(BanListScreen.BanListPresenter.BanListEntryListener handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void onChanged(Notification item) {
        BanPlugin handler = this.handler.plugin;
        handler.data = item;
        // The delegate is expected to be a BanFormBase, as BanListPresenter.addEntry creates it.
        BanPlugin.BanFormBase controller = (BanPlugin.BanFormBase) handler.delegate;
        controller.populate(item);
    }

    @Override
    public void onDeleted() {
        BanListScreen.BanListPresenter.BanListEntryListener handler = this.handler;
        BanListScreen.BanListPresenter presenter = handler.presenter;
        WeightedLinearLayout target = presenter.list;
        WeightedLinearLayout row = handler.row;
        target.removeChild2(row);
    }
}
