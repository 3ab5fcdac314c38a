/*
 * Builds the avatar style editor from two parts. The presenter lays a toolbar (animated label, add
 * button, style dropdown) over a TintEditor. The thin AvatarEditor view resolves that presenter
 * from the shared cache and installs a ChatSendAction listener on it. setStyles merges the
 * incoming Assembly array into per-key base styles, fills stylesByKey and the dropdown in the same
 * order, and loads the chosen style into the editor. Later dropdown changes look the style up by
 * selected index and swap the editor's document only when it differs, while the add button reports
 * onPick(null) to the listener.
 */
package app.avatar3;

import app.avatar2.Assembly;
import app.avatar2.AssemblySerializer;
import app.util.CommonUtils;
import app.avatar2.AvatarType;
import app.avatar2.TypeBreedPair;
import app.avatar2.Breed;
import app.store2.IdMap;
import app.store2.ObjectList;
import app.store2.KeyedCache;
import app.account.ArrayUtil;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.decor.BitmapSprite;
import text.animation.AnimatedText;
import app.city.ConstantNames;
import glyphs.ShapeNode;
import glyphs.GlyphFactory;

import java.util.Arrays;

import app.log2.Log2;
import app.advice.LabelWidget;
import app.advice.LabelView;
import app.advice.PopupWidget;
import app.util.CommonUtils;
import app.text.markup.IconCodes;
import markup.MarkupUtils;
import markup.TextUtils2;
import app.font.StyleParser;
import app.ui6.Layouts;
import app.layout3.Element;
import app.widget2.ContainerWidget;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.menu3.Dropdown2;

public final class AvatarEditor extends ViewDelegate {
    public AvatarEditor.EditorCallback callback;

    public AvatarEditor() {
        // Resolving EditorType.TYPE goes through its key's createResolver to
        // EditorPresenterFactory, so the delegate is always an EditorPresenter built on the shared
        // cache.
        this((AvatarEditor.EditorType) Resolvers.sharedCache.get(AvatarEditor.EditorType.TYPE));
    }

    private AvatarEditor(AvatarEditor.EditorType presenter) {
        super(presenter);
        // The listener is set before the presenter can fire, so the add button's cast to
        // ChatSendAction in the click handler holds.
        presenter.setListener(new ChatSendAction(this));
    }

    public static final class EditorPresenter extends AvatarEditor.EditorType {
        public AvatarEditor.EditorType.EditorListener listener;
        /**
         * Null until setStyles runs; getStyles hands back the very array the caller passed in, not
         * the merged copies.
         */
        public Assembly[] styles = null;
        /**
         * Entries behind the dropdown: item i of styleSelect is built from keyAt(i), and the
         * change handler reads valueAt(selectedIndex), so both must stay in the same order.
         */
        public final KeyedCache<TypeBreedPair, Assembly> stylesByKey = new KeyedCache<>(4);
        public final TintEditor styleEditor;
        public final Dropdown2 styleSelect;
        public final TintEditor view;

        public EditorPresenter(Resolvers.Cache cache) {
            super(cache);
            TintEditor.TintEditorBase editorModel;
            // The editor's model is kept in editorModel so the toolbar can be bound to it once all
            // its parts exist.
            styleEditor = new TintEditor(editorModel = (TintEditor.TintEditorBase) resolve(TintEditor.TintEditorBase.TYPE));
            styleEditor.host = new HostLink(this);
            LabelWidget buttonStyle = resolveType().createLabelWidget();
            Dropdown addButton = new Dropdown(buttonStyle, null, null);
            ShapeNode plusIcon = GlyphFactory.createGlyph('+', 20.0F, 20.0F);
            addButton.setAllIcons(new BitmapSprite(plusIcon, -7303024));
            // The cast to ChatSendAction needs setListener to have run, which AvatarEditor's
            // constructor does right after building the presenter; with no listener the onPick
            // call throws.
            addButton.listener = new Dropdown.ToggleAdapter() {
                @Override
                public final void onDeactivate() {
                    ((ChatSendAction) AvatarEditor.EditorPresenter.this.listener).onPick(null);
                }
            };
            StyleParser selectTheme = resolveType();
            PopupWidget selectStyle = ConstantNames.newSet(selectTheme, selectTheme);
            styleSelect = new Dropdown2(selectStyle, null, 4);
            styleSelect.listener = new Dropdown2.DropdownListener() {
                @Override
                public final void onChange() {
                    AvatarEditor.EditorPresenter presenter = AvatarEditor.EditorPresenter.this;
                    TintEditor editor = presenter.styleEditor;
                    int index = presenter.styleSelect.selectedIndex;
                    Assembly style = presenter.stylesByKey.valueAt(index);
                    // Skipping an unchanged style keeps the editor from reloading the document it
                    // already shows.
                    if (style != editor.document) {
                        editor.document = style;
                        ((TintEditor.TintEditorBase) editor.delegate).setDocument(style);
                    }
                }
            };
            // The toolbar has three slots: the label-and-button row, a spacer and the style
            // dropdown; the row in turn holds the label, a spacer and the add button.
            ContainerWidget[] toolbarItems = new ContainerWidget[3];
            ContainerWidget[] rowItems = new ContainerWidget[3];
            StyleParser labelTheme = resolveType();
            LabelView labelStyle = CommonUtils.createSecond(labelTheme, labelTheme);
            // The label is the text appendTranslation gives for the key, wrapped in brackets,
            // followed by an animated cycle of the shift-right codes, all passed through sanitize.
            StringBuilder builder = new StringBuilder("[");
            androidx.activity.result.ScreenHelpers.appendTranslation("more[i18n]: more", builder, "] ");
            String[] codes = TextUtils2.toStringArray(AnimatedText.SHIFT_RIGHT);
            IconCodes symbolFont = MarkupUtils.formatter;
            CharSequence sequence = MarkupUtils.sanitize(builder.append(AnimatedText.cycle(codes, 140L)).toString());
            rowItems[0] = Layouts.alignCenter(Layouts.sizedBox(110, 0, Layouts.fill(new TextElement(labelStyle, sequence))));
            rowItems[1] = Layouts.spacerWidth(8);
            rowItems[2] = Layouts.sized(50, 50, addButton);
            toolbarItems[0] = Layouts.alignCenter(new Layouts.HorizontalSpannedBox("...", rowItems));
            toolbarItems[1] = Layouts.spacer();
            toolbarItems[2] = Layouts.alignCenter(Layouts.sizedBox(180, 0, styleSelect));
            editorModel.bindView(new Layouts.HorizontalSpannedBox(".-.", toolbarItems), new PresenterListener(this));
            view = styleEditor;
        }

        @Override
        public final void setStyles(Assembly[] styles) {
            // styles must not be null, since its length is read below. Each base shown is a copy
            // made by Assembly.SERIALIZER, so later merges write into those copies rather than
            // into the caller's first entry per key.
            this.styles = styles;
            KeyedCache<TypeBreedPair, Assembly> stylesByKey = this.stylesByKey;
            stylesByKey.clear();
            AssemblySerializer copier = Assembly.SERIALIZER;
            ObjectList pending = new ObjectList<>(styles.length, 0);
            pending.addAll(styles, styles.length);
            int count = pending.size;
            IdMap merged = new IdMap<>(count, 0.75F);
            ObjectList baseKeys = new ObjectList<>(count, 0);
            // Base styles: the first one per key is copied, later ones are merged into it.
            int i1 = 0;
            // Non-persistent entries are removed as they are handled, and i1 is not advanced then,
            // so after this loop pending holds only the persistent entries, the addons. Example:
            // for [A(T,x), P persistent, B(T,x)], A is copied under (T,x), B is merged into that
            // copy, and pending ends as [P].
            while (i1 < pending.size) {
                Assembly style = (Assembly) pending.get(i1);
                if (!style.persistent) {
                    TypeBreedPair key = new TypeBreedPair(style.type, style.style);
                    Assembly base = (Assembly) merged.get(key);
                    if (base != null) {
                        base.merge(style);
                    } else {
                        Assembly copy = (Assembly) Assembly.SERIALIZER.copy(style);
                        if (!merged.containsKey(key)) {
                            // baseKeys keeps keys in first-seen order, which fixes the order in
                            // which bases reach the dropdown below.
                            baseKeys.add(key);
                        }
                        merged.put(key, copy);
                    }
                    pending.removeIndex(i1);
                    continue;
                }
                i1++;
            }
            // Addons with a variant go to the base of the same key, the others to every base of the same type.
            for (int i2 = 0; i2 < pending.size; i2++) {
                Assembly addon = (Assembly) pending.get(i2);
                Breed variant;
                TypeBreedPair key = new TypeBreedPair(addon.type, variant = addon.style);
                if (variant != null) {
                    Assembly base = (Assembly) merged.get(key);
                    if (base != null) {
                        base.merge(addon);
                    } else {
                        // An addon whose key has no base is logged and dropped.
                        Log2.getLogger().warnValue(key, "Avatar Maker: no matching style for addon \"{0}\".");
                    }
                } else {
                    for (int i4 = 0; i4 < baseKeys.size; i4++) {
                        Assembly base = (Assembly) merged.get(baseKeys.get(i4));
                        AvatarType type = base.type;
                        if (ArrayUtil.equal(key.type, type)) {
                            base.merge(addon);
                        }
                    }
                }
            }
            int baseCount = baseKeys.size;
            Assembly[] bases = new Assembly[baseCount];
            for (int i2 = 0; i2 < baseCount; i2++) {
                bases[i2] = (Assembly) merged.get(baseKeys.get(i2));
            }
            // With an empty styles array no base exists, so this loop body never runs and the
            // dropdown and editor keep their previous content.
            for (int i2 = 0; i2 < baseCount; i2++) {
                Assembly base = bases[i2];
                Breed variant;
                TypeBreedPair key = new TypeBreedPair(base.type, variant = base.style);
                ObjectList<TypeBreedPair> keys = stylesByKey.list;
                // A base with a variant becomes its own dropdown entry. The key list is re-sorted
                // after each insert, so Arrays.sort needs TypeBreedPair to be Comparable, and
                // entries appear in that sorted order, not input order.
                if (variant != null && !stylesByKey.containsKey(key)) {
                    stylesByKey.put(key, base);
                    Arrays.sort(keys.items, 0, keys.size);
                } else {
                    // A variantless base is merged into every entry present at this point, of any
                    // type; entries added by later iterations do not receive it. Example: bases
                    // (T,x), (T,null), (T,y) leave (T,null) merged into (T,x) only.
                    int size = keys.size;
                    for (int i4 = 0; i4 < size; i4++) {
                        stylesByKey.valueAt(i4).merge(base);
                    }
                }
                // The dropdown is rebuilt on each iteration rather than once after the loop, so it
                // mirrors stylesByKey as it stands at every step.
                Dropdown2 select = styleSelect;
                select.clearItems();
                int size = keys.size;
                Assembly selected = null;
                for (int i4 = 0; i4 < size; i4++) {
                    TypeBreedPair entryKey = stylesByKey.keyAt(i4);
                    select.addItem(MarkupUtils.sanitize(entryKey.describe()), null, null);
                    // Item 0 is selected first and then overridden by the item whose key matches
                    // the current base. After the last iteration the selection is therefore the
                    // last base's entry if it has a variant, otherwise the first entry.
                    if (i4 == 0 || key.equals(entryKey)) {
                        select.selectLast();
                        selected = stylesByKey.get(entryKey);
                    }
                }
                TintEditor editor = styleEditor;
                // Clearing the document before setting it makes setDocument run with the selected
                // style even when that object is already shown, so the delegate is handed it again
                // after merges changed it.
                if (editor.document != null) {
                    editor.document = null;
                    ((TintEditor.TintEditorBase) editor.delegate).setDocument(null);
                }
                if (selected != editor.document) {
                    editor.document = selected;
                    ((TintEditor.TintEditorBase) editor.delegate).setDocument(selected);
                }
            }
        }

        @Override
        public final ContainerWidget getTarget() {
            return view;
        }

        @Override
        public final Assembly[] getStyles() {
            return styles;
        }

        @Override
        public final void setListener(ChatSendAction listener) {
            this.listener = listener;
        }

        /**
         * Host of the style editor: gives it a path back to this presenter.
         */
        public static class HostLink implements TintEditor.TintHost {
            public final AvatarEditor.EditorPresenter panel;

            public HostLink(AvatarEditor.EditorPresenter panel) {
                this.panel = panel;
            }
        }

        /**
         * Listener of the style editor's toolbar: gives it a path back to this presenter.
         */
        public static final class PresenterListener extends HostLink implements TintEditor.TintListener {
            public PresenterListener(AvatarEditor.EditorPresenter panel) {
                super(panel);
            }
        }
    }

    /**
     * Resolver base whose type key is fixed to EditorType.TYPE; EditorPresenterFactory supplies
     * the instance.
     */
    public abstract static class EditorFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return AvatarEditor.EditorType.TYPE;
        }
    }

    public abstract static class EditorType extends ViewDelegate.ChildLookup {
        /**
         * Each resolver made for this key is a new EditorPresenterFactory, which builds an
         * EditorPresenter.
         */
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new EditorPresenterFactory();
            }
        };

        public EditorType(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract Assembly[] getStyles();

        public abstract void setListener(ChatSendAction listener);

        public abstract void setStyles(Assembly[] styles);

        public interface EditorListener {}
    }

    public interface EditorCallback {}
}
