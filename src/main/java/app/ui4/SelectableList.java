/*
 * A deprecated list view that shows entries of E in a dropdown. The constructor sets up the
 * ItemBase delegate with widget, title and a ForwardingAction listener, plus three lists: entries,
 * checked flags and a pool of row wrappers. appendItem adds a checked entry whose row icon comes
 * from createRenderer, and clearEntries moves the existing rows into the pool for reuse.
 * setChecked strikes an unchecked label through with {KILL} markup. select and getSelected convert
 * between entries and the dropdown index.
 */
package app.ui4;

import app.decor.DropShadowWrapper;
import app.decor.SizedWrapper;
import app.city.ConstantNames;
import app.font.StyleParser;
import app.image.RenderSurface;
import app.lifecycle.RefCounted;
import app.menu3.Dropdown2;
import app.model3.Unit;
import app.movie.PictImage;
import app.store2.ObjectList;
import markup.MarkupUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

@Deprecated
public abstract class SelectableList<E> extends ViewDelegate {
    /**
     * Entry index equals dropdown line index, because appendItem adds to both and clearEntries
     * clears both.
     */
    public final ObjectList<E> entries;
    public Dropdown2.DropdownListener listener;
    /**
     * One flag per entry at the same index; appendItem adds each entry as checked.
     */
    public final ObjectList<Boolean> checked;
    /**
     * Pool of spare row wrappers, filled only by clearEntries and drained by appendItem; it is not
     * indexed by entry.
     */
    public final ObjectList<DropShadowWrapper> rows;

    public static abstract class TypeProvider implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return ItemBase.TYPE;
        }
    }

    public static final class SelectableListImpl extends ItemBase {
        /**
         * Created by initWidget; every other method dereferences it, so initWidget must run first,
         * as the SelectableList constructor does.
         */
        public Dropdown2 view;

        @Override
        public final int getSelectedIndex() {
            return this.view.selectedIndex;
        }

        @Override
        public final void initWidget(int count) {
            StyleParser style = this.resolveType();
            this.view = new Dropdown2(ConstantNames.newSet(style, style), null, count);
        }

        @Override
        public final void setListener(Dropdown2.DropdownListener listener) {
            this.view.listener = listener;
        }

        @Override
        public final void updateItem(int position, RenderSurface leading, CharSequence text) {
            Dropdown2 dropdown = this.view;
            // Reference counts change only while the dropdown is focused. Then the old surfaces
            // are read here and released after the swap, and the new one is acquired. When it is
            // not focused the slots are overwritten without any acquire or release.
            boolean visible = dropdown.focused;
            Dropdown2.DropdownMenu item = dropdown.menu;
            RefCounted oldLeading = null;
            RefCounted oldTrailing = null;
            if (visible) {
                oldLeading = item.items.get(position).leading;
                oldTrailing = item.items.get(position).trailing;
            }
            // The same surface is stored as both leading and trailing, so it is acquired twice
            // below to match the two releases of the old surfaces.
            item.items.get(position).text = text;
            item.items.get(position).leading = leading;
            item.items.get(position).trailing = leading;
            if (dropdown.focused) {
                if (leading != null) {
                    leading.acquire();
                }
                if (leading != null) {
                    leading.acquire();
                }
            }
            if (oldLeading != null) {
                oldLeading.release();
            }
            if (oldTrailing != null) {
                oldTrailing.release();
            }
        }

        @Override
        public final void setTitle(String title) {
            this.view.hint = title;
        }

        public SelectableListImpl(Resolvers.Cache cache) {
            super(cache);
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.view;
        }

        @Override
        public final void addLine(String label, DropShadowWrapper leading, DropShadowWrapper trailing) {
            this.view.addItem(label, leading, trailing);
        }

        @Override
        public final void clearLines() {
            this.view.clearItems();
        }

        @Override
        public final int getLineCount() {
            return this.view.getItemCount();
        }

        @Override
        public final RenderSurface getLine(int index) {
            return this.view.getItemIcon(index);
        }

        @Override
        public final void setSelectedIndex(int index) {
            this.view.setSelectedIndex(index);
        }
    }

    public static abstract class ItemBase extends ViewDelegate.ChildLookup {
        public static final ListItemType TYPE = new ListItemType();

        public ItemBase(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void addLine(String label, DropShadowWrapper leading, DropShadowWrapper trailing);

        public abstract void clearLines();

        public abstract int getLineCount();

        public abstract RenderSurface getLine(int i);

        public abstract int getSelectedIndex();

        public abstract void initWidget(int i);

        public abstract void setListener(Dropdown2.DropdownListener dropdownListener);

        public abstract void updateItem(int i, RenderSurface renderSurface, CharSequence charSequence);

        public abstract void setSelectedIndex(int i);

        public abstract void setTitle(String str);
    }

    public SelectableList(ItemBase itemBase, String str, int i) {
        super(itemBase);
        itemBase.initWidget(i);
        itemBase.setTitle(str);
        this.entries = new ObjectList<>(i, 0);
        this.checked = new ObjectList<>(i, 0);
        this.rows = new ObjectList<>(i, 0);
        itemBase.setListener(new ForwardingAction(this));
    }

    public final void appendItem(Unit entry) {
        // The cast to E is unchecked, so a Unit of the wrong type only fails later, when read back
        // through E.
        this.entries.add((E) entry);
        this.checked.add(Boolean.TRUE);
        int count = this.rows.size;
        DropShadowWrapper wrapper;
        if (count == 0) {
            // A fresh row is a 20x20 SizedWrapper inside a dark DropShadowWrapper. Pooled rows
            // keep whatever settings they had before.
            wrapper = new DropShadowWrapper(new SizedWrapper(20, 20, null));
            wrapper.dark = true;
        } else {
            // reuse a row released by clearEntries
            wrapper = this.rows.removeAt(count - 1);
        }
        ((SizedWrapper) wrapper.child).setChild(this.createRenderer(entry));
        ((ItemBase) this.delegate).addLine(entry.toString(), wrapper, wrapper);
    }

    public final void clearEntries() {
        this.entries.clear();
        this.checked.clear();
        // Lines must be collected before clearLines wipes them. The cast works because appendItem
        // stores DropShadowWrapper rows.
        for (int i = 0; i < ((ItemBase) this.delegate).getLineCount(); i++) {
            this.rows.add((DropShadowWrapper) ((ItemBase) this.delegate).getLine(i));
        }
        ((ItemBase) this.delegate).clearLines();
    }

    public final E getSelected() {
        int index = ((ItemBase) this.delegate).getSelectedIndex();
        // -1 (nothing selected) gives null; any other index is read straight from entries.
        return index >= 0 ? this.entries.get(index) : null;
    }

    public final void setChecked(Unit item, boolean on) {
        int index = this.entries.indexOf((E) item, false);
        // Unknown items (negative index) and flags that already match do nothing.
        if (index >= 0 && on != this.checked.get(index).booleanValue()) {
            this.checked.set(index, Boolean.valueOf(on));
            // Example: unchecking an entry whose text is Tank sends sanitize("{KILL}Tank{/KILL}");
            // checking it again restores the plain toString.
            CharSequence label = on ? this.entries.get(index).toString() : MarkupUtils.sanitize("{KILL}" + this.entries.get(index) + "{/KILL}");
            ItemBase itemBase = (ItemBase) this.delegate;
            // The current line surface is passed back, so only the text changes. On the focused
            // path its two acquires and two releases cancel out.
            itemBase.updateItem(index, itemBase.getLine(index), label);
        }
    }

    public final void select(Unit entry) {
        if (entry != null) {
            ((ItemBase) this.delegate).setSelectedIndex(this.entries.indexOf((E) entry, false));
        } else {
            ((ItemBase) this.delegate).setSelectedIndex(-1);
        }
    }

    /**
     * Supplies the icon placed inside each row's SizedWrapper.
     */
    public abstract PictImage createRenderer(Unit unit);
}
