/*
 * Filters the style list when the dropdown changes. Position 0 selects null, the all-types case,
 * and any other position selects the matching type from the UniqueCache built by AvatarLoadTask.
 */
package app.avatar3;

import app.avatar2.TypeBreedPair;
import app.menu3.Dropdown2;
import app.store2.UniqueCache;
import app.view2.ViewDelegate;

public final class RefreshCallback implements Dropdown2.DropdownListener {
    public final AvatarLoadTask task;
    public final UniqueCache types;

    @Override
    public final void onChange() {
        AvatarEditorScreen.AvatarEditorPresenter presenter = this.task.presenter;
        int index = presenter.list.selectedIndex;
        ViewDelegate styleList = presenter.menu;
        // Indices below 1, negatives included, are treated the same as the all-types item.
        if (index <= 0) {
            ((StylePanel.StyleListBase) styleList.delegate).select(null);
        } else {
            // entry 0 is "all types", so the type list is offset by one
            TypeBreedPair breed = (TypeBreedPair) this.types.getAt(index - 1);
            ((StylePanel.StyleListBase) styleList.delegate).select(breed);
        }
    }

    public RefreshCallback(AvatarLoadTask task, UniqueCache types) {
        this.task = task;
        this.types = types;
    }
}
