/*
 * Horizontal strip for choosing a translation language: a view delegate whose
 * TranslationWindowContent holds an account, a topic and a callback, and lays out an "App:" label
 * plus a 140-wide dropdown wrapped in a progress label. The first constructor uses the setters on
 * the abstract type to bind the content to the first topic and a new TranslationCallback. The
 * dropdown's TranslateAction and the ProgressLabelUpdater both read account and translationSet
 * back from the content, so those must be set before either one is used.
 */
package app.translation;

import app.city.ConstantNames;
import app.daemon.ManagerSet;
import app.layout2.WeightedLinearLayout;
import app.locale.SupportedLocale;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.roster.TopicId;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import geo.Language;
import app.util.CommonUtils;
import ui.layout.HorizontalAlignment;
import ui.layout.VerticalAlignment;

public final class TranslationWindow extends ViewDelegate {
    public TranslationWindow(ManagerSet managerSet) {
        // Content comes from the shared cache and is then bound to this account,
        // TopicId.FIRST_TOPIC and a callback that refers back to this window.
        super((TranslationWindowType) Resolvers.sharedCache.get(TranslationWindowType.TYPE));
        TopicId topicId = TopicId.FIRST_TOPIC;
        TranslationWindowType translationWindowType = (TranslationWindowType) this.delegate;
        translationWindowType.setAccount(managerSet);
        translationWindowType.setTranslationSet(topicId);
        translationWindowType.setCallback(new TranslationCallback(this, topicId));
    }

    /**
     * Wraps a delegate resolved by the caller, which binds it to an account and topic itself.
     */
    public TranslationWindow(TranslationWindowType delegate) {
        super(delegate);
    }

    public static abstract class TranslationWindowType extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new TranslationWindowProvider();
            }
        };

        /**
         * A marker with no methods; TranslateAction casts it to TranslationCallback.
         */
        public interface TranslationWindowCallback {
        }

        public abstract void setAccount(ManagerSet managerSet);

        public abstract void setCallback(TranslationCallback translationCallback);

        public abstract void setTranslationSet(TopicId topicId);

        public TranslationWindowType(Resolvers.Cache cache) {
            super(cache);
        }
    }

    /**
     * Base resolver bound to TranslationWindowType.TYPE; TranslationWindowProvider supplies the
     * concrete content.
     */
    public static abstract class TranslationWindowTypeProvider implements Resolvers.Resolver {
        public TranslationWindowTypeProvider() {
        }

        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return TranslationWindowType.TYPE;
        }
    }

    public static final class TranslationWindowContent extends TranslationWindowType {
        /**
         * Null until setAccount is called, and ProgressLabelUpdater then shows no progress;
         * TranslateAction needs it to be a ManagerSetImpl.
         */
        public ManagerSet account;
        public TranslationWindowType.TranslationWindowCallback callback;
        public final WeightedLinearLayout table = Layouts.horizontalBoxGap(4);
        public TopicId translationSet;

        @Override
        public final ContainerWidget getTarget() {
            return this.table;
        }

        @Override
        public final void setCallback(TranslationCallback translationCallback) {
            this.callback = translationCallback;
        }

        @Override
        public final void setAccount(ManagerSet managerSet) {
            this.account = managerSet;
        }

        @Override
        public final void setTranslationSet(TopicId topicId) {
            this.translationSet = topicId;
        }

        public TranslationWindowContent() {
            super(Resolvers.sharedCache);
            String str;
            TextElement textElement = new TextElement(CommonUtils.createSecond(resolveType(), resolveType()), androidx.activity.result.ScreenHelpers.appendTranslation("App[i18n]: App", new StringBuilder(), ":"));
            this.table.addLastChild(Layouts.spacerWidth(8), false);
            this.table.addLastChild(Layouts.alignLeft(Layouts.dimmedBox(textElement)), true);
            SupportedLocale locale = SupportedLocale.getDefault();
            Language language;
            // A default locale that is missing, root, English or without a language gives
            // "Translate"; otherwise the caption is the language's name as rendered for the
            // default locale.
            if (locale == null || SupportedLocale.ROOT.equals(locale) || Language.EN == locale.language || (language = locale.language) == null) {
                str = "Translate";
            } else {
                str = language.getName(SupportedLocale.getDefault());
            }
            // The caption is built from str and "...", and TranslateAction handles the dropdown's
            // toggles.
            Dropdown dropdown = new Dropdown(resolveType().createLabelWidget(), androidx.activity.result.ScreenHelpers.withSuffix(str, "..."), null);
            dropdown.listener = new TranslateAction(this);
            ProgressLabelUpdater progressLabelUpdater = new ProgressLabelUpdater(this, ConstantNames.newCache(resolveType(), resolveType()));
            progressLabelUpdater.textAlign = HorizontalAlignment.RIGHT;
            // Progress text is right-aligned at the top with offset -5 and padding 5, drawn over
            // the dropdown set as its child.
            progressLabelUpdater.offset = -5;
            progressLabelUpdater.textStyle = VerticalAlignment.TOP;
            progressLabelUpdater.padding = 5;
            progressLabelUpdater.setChild(Layouts.sizedBox(140, 0, dropdown));
            this.table.addLastChild(progressLabelUpdater, false);
        }
    }
}
