/*
 * A dropdown for picking a Level. The constructor has the SingleSelectBase delegate build its
 * widget from a LabelSet, with one translated label per level and a translated Select... hint.
 * Dropdown changes go through RedirectAction to the listener field. getSelection and setSelection
 * convert between dropdown index and Level, with -1 or null meaning no choice. The one-argument
 * constructor uses Labels.coreLabels.
 */
package app.ui4;

import app.city.ConstantNames;
import app.font.StyleParser;
import app.ids.Labels;
import app.ids.Level;
import app.menu3.Dropdown2;
import markup.Translations;
import app.ids.Labels.LabelSet;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

public final class SingleSelect extends ViewDelegate {
    /**
     * Stored by setView and read by RedirectAction on each change.
     */
    public Dropdown2.DropdownListener listener;

    public static final class SingleSelectImpl extends SingleSelectBase {
        public Dropdown2 view;

        @Override
        public final int getIndex() {
            return this.view.selectedIndex;
        }

        @Override
        public final void setModel(Labels.LabelSet aModel) {
            StyleParser style = this.resolveType();
            this.view = new Dropdown2(ConstantNames.newSet(style, style),
                    androidx.activity.result.ScreenHelpers.appendTranslation("Select[i18n]: Select", new StringBuilder(), "..."), aModel.labels.length);
            for (int i = 0; i < aModel.labels.length; i++) {
                // Row i shows the label for levelAt(i); getSelection maps a row back with
                // Level.of(index).
                this.view.addItem(Translations.translate(aModel.labelFor(aModel.levelAt(i))), null, null);
            }
        }

        @Override
        public final void setListener(Dropdown2.DropdownListener listener) {
            this.view.listener = listener;
        }

        @Override
        public final void setIndex(int i) {
            // Indexes at or past the item count clear the selection. Negative values pass straight
            // through, such as the -1 from setSelection(null).
            if (i >= this.view.getItemCount()) {
                this.view.setSelectedIndex(-1);
            } else {
                this.view.setSelectedIndex(i);
            }
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.view;
        }

        public SingleSelectImpl(Resolvers.Cache aCache) {
            super(aCache);
        }
    }

    public static abstract class SingleSelectTypeProvider implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return SingleSelectBase.TYPE;
        }
    }

    public static abstract class SingleSelectBase extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new SingleSelectFactory();
            }
        };

        public SingleSelectBase(Resolvers.Cache aCache) {
            super(aCache);
        }

        public abstract int getIndex();

        public abstract void setModel(Labels.LabelSet aConfigStore);

        public abstract void setListener(Dropdown2.DropdownListener dropdownListener);

        public abstract void setIndex(int i);
    }

    /**
     * Stores the listener that RedirectAction calls on each dropdown change.
     */
    public final void setView(Dropdown2.DropdownListener view) {
        this.listener = view;
    }

    public final Level getSelection() {
        // A negative index means nothing is chosen and yields null.
        if (((SingleSelectBase) this.delegate).getIndex() >= 0) {
            return Level.of(((SingleSelectBase) this.delegate).getIndex());
        }
        return null;
    }

    public final void setSelection(Level level) {
        if (level != null) {
            ((SingleSelectBase) this.delegate).setIndex(level.value);
        } else {
            ((SingleSelectBase) this.delegate).setIndex(-1);
        }
    }

    public SingleSelect(SingleSelectBase singleSelectBase) {
        this(singleSelectBase, Labels.coreLabels);
    }

    public SingleSelect(SingleSelectBase singleSelectBase, Labels.LabelSet configStore) {
        super(singleSelectBase);
        // setModel must come first, because it creates the Dropdown2 that setListener writes into.
        singleSelectBase.setModel(configStore);
        singleSelectBase.setListener(new RedirectAction(this));
    }
}
