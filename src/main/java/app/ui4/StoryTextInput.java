/*
 * Multilingual text input for a game's opening story: one text field plus a dropdown that switches
 * which language's version the field shows. StoryTextInput gets the available locales from the
 * game service and passes them to the Editor's setChoices. setChoices creates the field and must
 * run before getValue, setValue or showPrompt. The Editor keeps every version not on screen in
 * choiceMap, with the null key for the default text, and saves the on-screen text there when
 * switching languages and in getValue. getValue packs the versions into one string, which setValue
 * parses back.
 */
package app.ui4;

import app.advice.FilledTextFieldView;
import app.advice.LabelWidget;
import app.account.ArrayUtil;
import app.store2.IdMap;
import app.store2.KeyedCache;
import app.store2.LocalizedText;
import app.store2.ObjectList;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.font.StyleParser;
import graphics.Canvas2;
import geo.Language;
import layout.ContextHolder;
import app.layout2.StackGroup;
import app.layout3.UiProvider;
import app.locale.SupportedLocale;
import app.log2.Log2;
import markup.TextUtils2;
import markup.Translations;
import app.menu3.Dropdown;
import app.menu3.TextField;
import app.city.ConstantNames;
import app.font2.FontFactory;
import ui.layout2.AlignedPanel;
import app.geometry.Alignment;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import app.image.RenderSurface.RenderSurfaceBase;
import app.fieldtext.StringDecoder;
import app.ui6.Layouts;
import ui.menu.MenuPanel2;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import app.decor.IndexedWrapper;
import app.decor.MonoWrapper;
import app.decor.NullElement;
import app.decor.PaddingWrapper;
import volume.VolumeControl;

public final class StoryTextInput extends ViewDelegate<StoryTextInput.StoryTextInputBase> {
    /**
     * Returns the packed multi-language string built by the delegate's getValue, or null when
     * nothing or no default text was entered.
     */
    public final String getText() { return this.delegate.getValue(); }

    public StoryTextInput(final StoryTextInputBase base, final boolean allowRich) {
        super(base);
        // A game service is needed here: the languages come from its firstPart and are passed to
        // the delegate together with allowRich.
        final ManagerSet service = SceneHost.SceneGlobals.gameService;
        final SupportedLocale[] sl = ((ManagerSetImpl) service).firstPart.getLanguages();
        base.setChoices(sl, allowRich);
    }

    public abstract static class StoryTextInputFactory implements Resolver {
        @Override
        public final TypeKey getType() {
            return StoryTextInputBase.TYPE;
        }
    }

    public static abstract class StoryTextInputBase extends ChildLookup {
        /**
         * The resolver this key creates is an EditorFactory2, so cache lookups of this type yield
         * Editor instances.
         */
        public static final TypeKey<EditorFactory2> TYPE = new TypeKey<EditorFactory2>(){
            @Override
            public final EditorFactory2 createResolver() {
                return new EditorFactory2();
            }
        };

        public StoryTextInputBase(final Cache cache) { super(cache); }

        /**
         * choices are the selectable locales; allowRich picks between a multi-line StoryPanel and
         * a single-line CountryScreen.
         */
        public abstract void setChoices(final SupportedLocale[] choices, final boolean allowRich);
        public abstract String getValue();
        public abstract void setValue(final String text);
        public abstract void showPrompt();
    }

    public static final class Editor extends StoryTextInputBase {
        /**
         * Locale whose text the field currently shows; null means the default text.
         */
        public SupportedLocale selected;
        public final StackGroup container;
        public final Dropdown controls;
        /**
         * Assigned in setChoices, so it stays null until that method has run.
         */
        public TextField diff;
        /**
         * Texts per locale, with the null key for the default; the entry for the selected locale
         * can be stale until it is saved from the field.
         */
        public final KeyedCache<SupportedLocale, String> choiceMap;
        public SupportedLocale[] choices;

        /**
         * Listener on the locale dropdown that opens a menu listing Default followed by each
         * choice.
         */
        private static final class ChoiceMenuBuilder extends Dropdown.ToggleAdapter {
            private final Editor owner;
            @Override
            public final void onDeactivate() {
                // Menu index 0 is Default and index a + 1 is choices[a]; ChoiceSelectListener
                // relies on this order when it maps a selection back.
                final MenuPanel2 menu = new MenuPanel2(new AlignedPanel(owner.resolveType()), owner.choices.length + 1);
                menu.addItem("** " + Translations.translate("Default[i18n]: Default"), null, null);
                for (int a = 0; a < owner.choices.length; a++) {
                    menu.addItem(owner.choices[a].getDisplayName(owner.choices[a]),  null, null);
                }
                menu.listener = new ChoiceSelectListener(this);
                owner.controls.show(menu);
            }
            private static final class ChoiceSelectListener extends MenuPanel2.BaseSelectionListener {
                private final ChoiceMenuBuilder owner;
                @Override
                public final void onSelect(final int index) {
                    // Maps the menu index back to a locale: 0 selects the default text, and index
                    // 2, for example, selects choices[1].
                    final SupportedLocale nc = index <= 0 ? null : owner.owner.choices[index - 1];
                    // Picking the locale that is already selected does nothing, so the field keeps
                    // its unsaved edits.
                    if (!ArrayUtil.equal(nc, owner.owner.selected)) {
                        // The outgoing locale's text is saved first; when the field reports null,
                        // that locale's entry is removed instead.
                        final String text = owner.owner.diff.getTextOrNull();
                        if (text != null) owner.owner.choiceMap.put(owner.owner.selected, text);
                        else owner.owner.choiceMap.remove(owner.owner.selected);
                        owner.owner.selected = nc;
                        // Loads the new locale's stored text, or an empty field if nothing was
                        // saved for it.
                        owner.owner.diff.setText(owner.owner.choiceMap.getOrDefault(nc, ""));
                        // The dropdown label becomes the upper-cased locale key followed by a
                        // space, or no label for the default.
                        owner.owner.controls.setLabel(owner.owner.selected != null? TextUtils2.toUpperString(owner.owner.selected.toKey()) + " ": null);
                    }
                }
                ChoiceSelectListener(final ChoiceMenuBuilder choiceBuilder) {
                    super();
                    this.owner = choiceBuilder;
                }
            }
            ChoiceMenuBuilder(final Editor editor) {
                super();
                this.owner = editor;
            }
        }

        @Override
        public final void setChoices(final SupportedLocale[] choices, final boolean allowRich) {
            // The field is created here rather than in the constructor because its kind depends on
            // allowRich. Both kinds receive this editor so that their hover updates can hide
            // controls.
            this.choices = choices;
            if (allowRich) {
                diff = new StoryPanel(this, new FilledTextFieldView(resolveType()));
            } else {
                final StyleParser parser = resolveType();
                diff = new CountryScreen(this, ConstantNames.newList(parser, parser));
            }
            // The editor starts empty on the default text; the field is added first and the
            // dropdown, aligned top right, after it.
            diff.setText("");
            selected = null;
            container.addChild(diff);
            container.addChild(Layouts.alignRightTop(controls));
        }

        @Override
        public final String getValue() {
            // Saves the on-screen text under the selected locale first, so the result includes
            // edits that no language switch has saved yet.
            final String text = diff.getTextOrNull();

            if (text != null) choiceMap.put(selected, text);
            else choiceMap.remove(selected);

            // Nothing entered in any language gives null.
            if (choiceMap.list.size == 0) return null;

            // Translations without a default text are rejected: an error is logged and null is
            // returned.
            if (!choiceMap.containsKey(null)) {
                Log2.error("No default text entered.");
                return null;
            }

            // When only the default text exists, the result is that text decoded, with no language
            // markers.
            if (choiceMap.containsKey(null) && choiceMap.list.size == 1) return StringDecoder.decode(choiceMap.get(null));
            else {
                // Fall back to the first stored text when the default text is null
                final String defaultText = choiceMap.get(null) != null? choiceMap.get(null): choiceMap.valueAt(0);
                // textMap and missing start empty, so each non-null locale is added to missing the
                // first time the loop meets it, in choiceMap's order.
                IdMap<SupportedLocale, String> textMap = new IdMap<>(4, 0.75F);
                ObjectList<SupportedLocale> missing = new ObjectList<>(4, 0);

                for (int a = 0; a < choiceMap.list.size; a++) {
                    final SupportedLocale locale = choiceMap.keyAt(a);
                    if (locale == null) continue;
                    final String currentText = choiceMap.get(locale);
                    if (!textMap.containsKey(locale)) {
                        missing.add(locale);
                    }
                    textMap.put(locale, currentText);
                }

                // With no other language present, the default text alone is returned.
                if (missing.size == 0) return defaultText;
                else {
                    // Packed format: the marker, the default text, then one " [code]: text" part
                    // per locale. For example, a default of Hello and a locale whose language code
                    // is de with Hallo gives [i18nx]: Hello [de]: Hallo. The texts pass through
                    // escapeSquareBrackets here, and setValue unescapes them when it reads the
                    // parts back.
                    final StringBuilder sb = new StringBuilder("[i18nx]: ");
                    sb.append(TextUtils2.escapeSquareBrackets(defaultText));

                    for (int a = 0; a < missing.size; a++) {
                        final SupportedLocale l = missing.get(a);
                        // A locale without a language writes an empty code between the brackets.
                        sb.append(" [").append(l.language != null ? l.language.code : "").append("]: ");
                        sb.append(TextUtils2.escapeSquareBrackets(textMap.get(l)));
                    }
                    return sb.toString();
                }
            }
        }

        @Override
        public final void setValue(final String text) {
            // Replaces all stored texts; a null text leaves the editor empty.
            choiceMap.clear();

            if (text != null) {
                // Packed strings from getValue are split into their parts; any other text becomes
                // the default text after translateRaw.
                if (text.startsWith("[i18nx]: ")) {
                    LocalizedText localizedText = null;

                    if (text.startsWith("[i18nx]: ")) {
                        // 9 is the length of the [i18nx]: marker including its trailing space, so
                        // the default text starts right after it.
                        final int keyStart = 9;
                        // The default text runs up to index, where the next " [" part begins; the
                        // loop below reads parts while index is still inside the text.
                        int index = TextUtils2.indexOfOrEnd(keyStart, text, " [");
                        localizedText = new LocalizedText(TextUtils2.unescapeSquareBrackets(text.substring(keyStart, index)));

                        while (index < text.length()) {
                            // Each part has the form " [xx]: value": the two-character code starts
                            // at index + 2 and the value 7 characters after index. Tracing
                            // [i18nx]: Hello [de]: Hallo, index is 14, the code is read from 16 to
                            // 18 and the value from 21 to the end.
                            final Language language = Language.fromCode(text.substring(index + 2, index + 4));
                            final int i = index + 7;
                            final int i1 = TextUtils2.indexOfOrEnd(i, text, " [");
                            final String value = TextUtils2.unescapeSquareBrackets(text.substring(i, i1));
                            // Only the language is kept from the code; the locale is looked up
                            // with a null second argument.
                            final SupportedLocale locale = SupportedLocale.getInstance(language, null);
                            ((KeyedCache<Object, String>) localizedText.store).put(locale, value);
                            // Read new index
                            index = i1;
                        }

                    } else localizedText = new LocalizedText(Translations.translate(text));
                    // Set default key
                    if (localizedText.getText(null) != null) {
                        choiceMap.put(null, localizedText.getText(null));
                    }
                    // Map other locales
                    for (int a = 0; a < ((KeyedCache<Object, String>) localizedText.store).size(); a++) {
                        final SupportedLocale locale = (SupportedLocale) ((KeyedCache<Object, String>) localizedText.store).keyAt(a);
                        choiceMap.put(locale, localizedText.getText(locale));
                    }

                } else choiceMap.put(null, Translations.translateRaw(text));
            }
            // After a load the field shows the default text, or stays empty when there is none.
            selected = null;
            diff.setTextSafe(choiceMap.getOrDefault(selected, ""));
        }

        @Override
        public final void showPrompt() {
            // Writes the instructions through setCompositionText and leaves the texts stored in
            // choiceMap untouched.
            diff.setCompositionText("Enter the history/story for when the game starts.\n\nFormatting: {WRAP} for line breaks, {BOLD}...{/BOLD} for bold text and {LINE}...{/LINE} for underlines.");
        }

        @Override public final ContainerWidget getTarget() { return container; }

        public Editor(final Cache cache, final ContextHolder context) {
            super(cache);
            // borderPad is shared by three IndexedWrapper backgrounds that differ only in their
            // color value; the last one is padded again for the final two state pairs.
            final PaddingWrapper borderPad = FontFactory.createPadded(new BorderPainter(), 2, 9, 8, 5);
            final IndexedWrapper borderStyle = new IndexedWrapper(0xFF505050, borderPad);
            final IndexedWrapper vb2 = new IndexedWrapper(0xFF1551B4, borderPad);
            final PaddingWrapper iconPad = FontFactory.createPadded(new IndexedWrapper(0xFF1551B4, borderPad), 0, 0, 1, -1);
            final LabelWidget.Style style = new LabelWidget.Style(
                    Insets.of(6, 13, 4, 0),
                    Bounds2.of(0, 40),
                    Gap.of(0),
                    VolumeControl.EMPTY,

                    ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
                    ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
                    Alignment.TEXT_L_VIEW_R,
                    0xFFFFFFFF, Offset.of(0, 0),
                    borderStyle, 0xFFFFFFFF, Offset.of(0, 0),
                    borderStyle, 0xFF000000, Offset.of(0, 0),
                    vb2, 0xFF000000, Offset.of(0, 0),
                    vb2, 0xFF000000, Offset.of(0, 1),
                    iconPad, 0xFF000000, Offset.of(0, 1),
                    iconPad, 0xFF000000, Offset.of(0, 0),
                    NullElement.INSTANCE
            );
            // The locale dropdown's listener opens the choice menu; its icons come from the
            // context holder's source, padded and filtered separately for the NORM, ROLL and PUSH
            // states.
            controls = new Dropdown(new LabelWidget(style), null, null);
            final PaddingWrapper padContent = FontFactory.createPadded(context.source, 0, 0, 1, -1);
            controls.setIcon(Dropdown.ToggleState.NORM, new MonoWrapper(new IndexedWrapper(0xFFD0D0D0, padContent)));
            controls.setIcon(Dropdown.ToggleState.ROLL, FontFactory.createAddColorFilter(padContent));
            controls.setIcon(Dropdown.ToggleState.PUSH, FontFactory.createAddColorFilter(padContent));
            controls.listener = new ChoiceMenuBuilder(this);
            container = Layouts.box(2);
            choiceMap = new KeyedCache<>(8);
        }

        /**
         * Drawable that reports zero size and zero scale and only paints the region it is handed.
         */
        private static final class BorderPainter extends RenderSurfaceBase {
            @Override public final int scaleX(final int value) { return 0; }
            @Override public final int getWidth() { return 0x0; }
            @Override public final int scaleY(final int value) { return 0; }
            @Override public final int getHeight() { return 0x0; }
            @Override
            public final void acquire() {}
            @Override
            public final void drawRegion(final Canvas2 cv, final int x, final int y, final int w, final int h, final long now) {
                cv.pushTranslate(x, y);
                cv.fillRect(1f, 0f, w - 2, h);
                cv.fillRect(0f, 1f, 1f, h - 2);
                cv.fillRect(w - 1, 1f, 1f, h - 2);
                cv.popTranslate();
            }
            @Override public final void release() {}
        }
    }
}
