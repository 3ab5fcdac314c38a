package app.widget2;

import app.store2.ObjectList;

// === SELECTABLE ===
public interface Selectable extends Focusable {
    void setSelection(SelectionGroup group);
    void setSelected(boolean selected);

    final class SelectionGroup {
        public final ObjectList<Selectable> members;

        public SelectionGroup(int capacity) {
            this.members = new ObjectList<>(capacity, 0);
        }

        /** Selects target and deselects every other member. */
        public final void select(Selectable target) {
            // Every member is updated; a target outside the group deselects all.
            for (int i = 0; i < members.size; i++) {
                Selectable item = members.get(i);
                item.setSelected(item == target);
            }
        }

        /** A member asks to be selected, or null to clear the selection: the group selects it. */
        public final void onSelect(Selectable target) {
            select(target);
        }
    }
}
