/*
 * Builds and fills one list row for translating a text: the source text, the user's own
 * translation with its translator, and an automatic translation. TranslateItemView's constructor
 * builds the whole widget tree once, and bind later copies a SubscriptionView's fields into it.
 * getTarget hands the root container, itemView, to the surrounding view delegate. bind reaches the
 * user manager and store through a ManagerSetImpl cast, and its asynchronous user lookup checks
 * the current binding before it shows the translator. TranslateItemBase carries the type key whose
 * resolver is a DefaultTranslationFactory, and TranslateProvider ties resolvers to that key.
 */
package app.translation;

import app.daemon.ManagerSetImpl;
import app.daemon.ManagerSet;
import androidx.activity.result.ScreenHelpers;
import markup.Translations;
import markup.MarkupUtils;
import markup.TextUtils2;
import app.font.StyleParser;
import app.roster.SubscriptionView;
import ui.layout.Orientation;
import app.lang.DomainCache;
import app.advice.FilledTextFieldView;
import app.advice.LabelView;
import app.text2.JustifyMode;
import app.ui6.Layouts;
import app.geometry.Insets;
import app.view2.Resolvers;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.view2.ViewDelegate.ChildLookup;
import app.ui6.Layouts.HorizontalSpannedBox;
import app.ui6.Layouts.TintedPanel;
import app.ui6.Layouts.VerticalSpannedBox;
import app.widget2.ContainerWidget;
import app.layout2.MinSizeBox;
import app.layout2.WeightedLinearLayout;
import app.scroll.FlingScroller;
import account.Account;
import app.menu3.BoundTextElement;
import app.menu3.Dropdown;
import app.menu3.EditField;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.account3.PeerAddressNotifier;
import app.account3.UserLinkView;
import app.util.CommonUtils;
import app.log2.Log2;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.render4.Callback.MainThreadCallback;
import app.layout3.UiProvider;

public final class TranslateItem extends ViewDelegate {
   /**
    * The wrapped TranslateItemBase is handed unchanged to ViewDelegate.
    */
   public TranslateItem(TranslateItemBase base) {
      super(base);
   }

   public static final class TranslateItemView extends TranslateItemBase {
      /**
       * host, uistate and translation stay null until the first bind call.
       */
      public ManagerSet host;
      public DomainCache uistate;
      /**
       * The item currently shown; bind compares against it by reference to decide whether to
       * refresh the widgets.
       */
      public SubscriptionView translation;
      /**
       * Root container; the three tinted rows are appended to it at the end of the constructor, so
       * it must exist before them.
       */
      public final ReviewButtonsUpdater itemView;
      public final UserLinkView userAvatar;
      public final TextElement sourceLabel;
      public final TextElement translationLabel;
      public final EditField translateHereText;
      public final Dropdown translateButton;
      public final Dropdown submitButton;
      public final TextElement coinsLabel;
      public final HorizontalSpannedBox coinsRow;
      public final MinSizeBox bannedLabel;
      public final MinSizeBox lockingLabel;
      public final MinSizeBox lockedLabel;
      /**
       * Holds the translator caption and avatar; bind hides it for every new item and only the
       * owner lookup callback makes it visible again.
       */
      public final VerticalSpannedBox translateSection;

      public TranslateItemView() {
         super(Resolvers.sharedCache);
         this.itemView = new ReviewButtonsUpdater(this);
         // Each widget takes the result of its own resolveType call as its style.
         StyleParser sty = this.resolveType();
         LabelView lbl = CommonUtils.createSecond(sty, sty);
         this.sourceLabel = new TextElement(lbl, null);
         sty = this.resolveType();
         lbl = CommonUtils.createSecond(sty, sty);
         this.translationLabel = new TextElement(lbl, null);
         LabelView translationView = (LabelView) this.translationLabel.getModel();
         // Only the automatic translation label is set to NATURAL justification; the source label
         // keeps its default.
         translationView.justifyX = JustifyMode.NATURAL;
         sty = this.resolveType();
         FilledTextFieldView editor = new FilledTextFieldView<>(sty);
         this.translateHereText = new EditField(editor, (Object) null);
         // The composition text is the translated phrase with three dots appended, and the field
         // is then switched to multiline input.
         this.translateHereText.setCompositionText(Translations.translate("TranslateHere[i18n]: Translate here") + "...");
         ((FilledTextFieldView) this.translateHereText.getHost()).setMultiline();
         // The avatar is styled from the resolved UserLinkView defaults and notifies a
         // PeerAddressNotifier as its listener.
         this.userAvatar = new UserLinkView((UserLinkView.Style) this.resolve(UserLinkView.DEFAULTS), true);
         this.userAvatar.listener = new PeerAddressNotifier();
         // Stacks a toolbar above a row made of the translated "Translated by:" caption, a spacer
         // and the avatar.
         this.translateSection = new VerticalSpannedBox("..", new ContainerWidget[]{app.ui6.Layouts.dimmedBox(new ToolBar(app.city.ConstantNames.newQueue(this.resolveType(), this.resolveType()), Orientation.HORIZONTAL)), new HorizontalSpannedBox(".-.", new ContainerWidget[]{app.ui6.Layouts.dimmedBox(new BoundTextElement(ScreenHelpers.createLabelComponent(this.resolveType(), this.resolveType()), ScreenHelpers.appendTranslation("TranslatedBy[i18n]: Translated by", new StringBuilder(), ":"))), app.ui6.Layouts.spacer(), this.userAvatar})});
         // te goes into the right column of the source row further down.
         BoundTextElement te = new BoundTextElement(ScreenHelpers.createLabelComponent(this.resolveType(), this.resolveType()));
         LabelView view = new LabelView<>(new LabelView.LabelStyle(Insets.of(0, 0, 0, 0), ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(), -74684, JustifyMode.POPULAR, JustifyMode.POPULAR));
         this.coinsLabel = new TextElement(view, null);
         this.coinsRow = new HorizontalSpannedBox("-.", new ContainerWidget[]{app.ui6.Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(this.resolveType(), this.resolveType()), ScreenHelpers.appendTranslation("Coins[i18n]: Coins", new StringBuilder(), ": "))), this.coinsLabel});
         this.submitButton = new Dropdown(this.resolveType().createLabelWidget(), Translations.translate("Submit[i18n]: Submit"), null);
         // The submit listener receives this view, so it can read the bound item and editor.
         this.submitButton.listener = new SubmitTranslationAction(this);
         LabelView label = new LabelView<>(new LabelView.LabelStyle(Insets.of(0, 0, 0, 0), ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(), -40960, JustifyMode.POPULAR, JustifyMode.POPULAR));
         // The status labels are given the submit button's preferred height, and they sit in the
         // same column as that button.
         this.lockedLabel = app.ui6.Layouts.sizedBox(0, this.submitButton.getPreferredHeight(), app.ui6.Layouts.withPadding4(3, 3, 6, 6, new Layouts.TintedPanel(805306368, app.ui6.Layouts.withPaddingLeft(4, app.ui6.Layouts.alignCenter(new TextElement(label, Translations.translate("lockedna[i18n]: locked: n/a")))))));
         lbl = CommonUtils.createSecond(this.resolveType(), this.resolveType());
         // The locking text is the translated word followed by MarkupUtils.randomText, passed
         // through MarkupUtils.sanitize before display.
         CharSequence locking = MarkupUtils.sanitize(Translations.translate("locking[i18n]: locking") + MarkupUtils.randomText());
         this.lockingLabel = app.ui6.Layouts.sizedBox(0, this.submitButton.getPreferredHeight(), app.ui6.Layouts.withPadding4(3, 3, 6, 6, new Layouts.TintedPanel(805306368, app.ui6.Layouts.withPaddingLeft(4, app.ui6.Layouts.alignCenter(new TextElement(lbl, locking))))));
         lbl = CommonUtils.createSecond(this.resolveType(), this.resolveType());
         this.bannedLabel = app.ui6.Layouts.sizedBox(0, this.submitButton.getPreferredHeight(), app.ui6.Layouts.withPadding4(3, 3, 6, 6, new Layouts.TintedPanel(805306368, app.ui6.Layouts.withPaddingLeft(4, app.ui6.Layouts.alignCenter(new TextElement(lbl, Translations.translate("banned[i18n]: banned")))))));
         this.translateButton = new Dropdown(this.resolveType().createLabelWidget(), ScreenHelpers.appendTranslation("Translate[i18n]: Translate", new StringBuilder(), "..."), null);
         // The translate button's listener also receives this view.
         this.translateButton.listener = new TranslateAction2(this);
         // Source text row
         WeightedLinearLayout left = app.ui6.Layouts.verticalBoxWithGap(8);
         WeightedLinearLayout right = app.ui6.Layouts.verticalBoxWithGap(8);
         // Each row is a tinted panel with a left column beside a right column that is placed in a
         // 140-wide sized box.
         this.itemView.addChild(new TintedPanel(150994943, new HorizontalSpannedBox("-.", new ContainerWidget[]{left, app.ui6.Layouts.sizedBox(140, 0, right)})), true);
         // The source label scrolls inside its own padded panel, so long texts do not grow the
         // row.
         left.addChild(app.ui6.Layouts.withPadding(6, new TintedPanel(1073741824, new FlingScroller(ScreenHelpers.createScrollBar(this.resolveType(), this.resolveType()), app.ui6.Layouts.withPadding(4, this.sourceLabel)))), true);
         right.addChild(app.ui6.Layouts.scrollRow(130, app.ui6.Layouts.withPadding4(8, 8, 6, 6, app.ui6.Layouts.dimmedBox(te))), false);
         right.addChild(app.ui6.Layouts.spacer(), true);
         // User translation row
         left = app.ui6.Layouts.verticalBoxWithGap(8);
         right = app.ui6.Layouts.verticalBoxWithGap(8);
         this.itemView.addChild(new TintedPanel(150994943, new HorizontalSpannedBox("-.", new ContainerWidget[]{left, app.ui6.Layouts.sizedBox(140, 0, right)})), true);
         // The editor and the translator section share one scroller, so the translator information
         // scrolls along with the user's text.
         left.addChild(app.ui6.Layouts.withPadding4(6, 6, 0, 6, new TintedPanel(1073741824, new FlingScroller(ScreenHelpers.createScrollBar(this.resolveType(), this.resolveType()), app.ui6.Layouts.withPadding(4, new VerticalSpannedBox("-.", new ContainerWidget[]{this.translateHereText, this.translateSection}))))), true);
         right.addChild(app.ui6.Layouts.spacer(), true);
         right.addChild(app.ui6.Layouts.withPadding4(8, 8, 6, 6, this.coinsRow), false);
         // Banned, locking and locked labels are stacked above the submit button; bind shows only
         // the locking label of these four.
         right.addChild(app.ui6.Layouts.sizedBox(130, 0, new VerticalSpannedBox("....", new ContainerWidget[]{this.bannedLabel, this.lockingLabel, this.lockedLabel, this.submitButton})), false);
         right.addChild(app.ui6.Layouts.spacerHeight(4), false);
         this.itemView.addChild(app.ui6.Layouts.spacerHeight(5), false);
         // Automatic translation row
         left = app.ui6.Layouts.verticalBoxWithGap(8);
         right = app.ui6.Layouts.verticalBoxWithGap(8);
         this.itemView.addChild(new TintedPanel(150994943, new HorizontalSpannedBox("-.", new ContainerWidget[]{left, app.ui6.Layouts.sizedBox(140, 0, right)})), true);
         // Caption naming the automatic translation, placed above the scrolled automatic
         // translation label.
         left.addChild(app.ui6.Layouts.withPadding4(6, 0, 4, 0, app.ui6.Layouts.verticalScroll(1090519039, new BoundTextElement(ScreenHelpers.createLabelComponent(this.resolveType(), this.resolveType()), ScreenHelpers.appendTranslation("AutomaticTranslationViaTranlationAPI[i18n]: Automatic Translation via Translation API", new StringBuilder(), ":")))), false);
         left.addChild(app.ui6.Layouts.withPadding(6, new TintedPanel(1073741824, new FlingScroller(ScreenHelpers.createScrollBar(this.resolveType(), this.resolveType()), app.ui6.Layouts.withPadding(4, app.ui6.Layouts.dimmedBox(this.translationLabel))))), true);
         right.addChild(app.ui6.Layouts.spacer(), true);
         right.addChild(app.ui6.Layouts.sizedBox(130, 0, this.translateButton), false);
         right.addChild(app.ui6.Layouts.spacerHeight(4), false);
      }

      @Override
      public final ContainerWidget getTarget() {
         // Returns the root built in the constructor; the same instance is returned on every call.
         return this.itemView;
      }

      @Override
      public final void bind(final ManagerSet host, final DomainCache uistate, SubscriptionView se) {
         this.host = host;
         this.uistate = uistate;
         if (se != this.translation) {
            this.translation = se;
            if (se != null) {
               // The source label always shows primary.name; a null primary would throw here.
               this.sourceLabel.setText(this.translation.primary.name);
               TextElement label = this.translationLabel;
               // Without a secondary the automatic translation label is given null text.
               String text = null;
               if (this.translation.secondary != null) {
                  text = this.translation.secondary.title;
               }

               label.setText(text);
               EditField translateHereText;
               // The editor prefers getUserName; otherwise it falls back to secondary.name, and to
               // "" when the secondary or its name is null.
               if (this.translation.getUserName() != null) {
                  translateHereText = this.translateHereText;
                  translateHereText.setText(this.translation.getUserName());
               } else {
                  translateHereText = this.translateHereText;
                  String name = "";
                  if (this.translation.secondary != null && this.translation.secondary.name != null) {
                     name = this.translation.secondary.name;
                  }

                  translateHereText.setText(name);
               }

               // The layout is refreshed after setText, because the multiline field's height can
               // change with the new text.
               this.translateHereText.updateLayout();
               // The translator section stays hidden until the owner lookup below confirms a
               // matching account.
               this.translateSection.setVisibility(VisibilityState.INVISIBLE_GONE);
               // The lookup runs only when the automatic translation has an owner; otherwise the
               // section remains hidden.
               if (this.translation.secondary != null && this.translation.secondary.owner != null) {
                  ((ManagerSetImpl) host).network.userManager.getUserCached(new MainThreadCallback() {
                     @Override
                     public final void dispatchFailure(Exception ex) {
                        // On failure only an error is logged and the translator section stays
                        // hidden.
                        Log2.error("Error loading user for existing translation text.");
                     }

                     @Override
                     public final void dispatchSuccess(Object result) {
                        Account value = (Account) result;
                        // The callback can arrive after the view has been bound to another item,
                        // so the owner of the item bound now is compared with the loaded user; a
                        // stale or null result changes nothing.
                        if (value != null && TranslateItemView.this.translation != null && TranslateItemView.this.translation.secondary != null && TranslateItemView.this.translation.secondary.owner != null && TranslateItemView.this.translation.secondary.owner.equals(value.user)) {
                           TranslateItemView.this.translateSection.setVisibility(VisibilityState.VISIBLE);
                           TranslateItemView.this.userAvatar.bind(value, null);
                        }

                     }
                  }, this.translation.secondary.owner);
               }

               // A rate of zero or less hides the coins row entirely.
               if (((ManagerSetImpl) host).store.getCurrency().translationPerWord > 0L) {
                  // Named texts count once, others are paid per word
                  int weight = this.translation.hasName() ? 1 : TextUtils2.countWords(this.translation.primary.name);
                  this.coinsRow.setVisibility(VisibilityState.VISIBLE);
                  // weight is widened to long before the multiplication, so a large word count
                  // times the rate cannot overflow int. Example: a 12-word unnamed text at rate 5
                  // shows "60", and a named text at rate 5 shows "5".
                  this.coinsLabel.setText(String.valueOf((long) weight * ((ManagerSetImpl) host).store.getCurrency().translationPerWord));
               } else {
                  this.coinsRow.setVisibility(VisibilityState.INVISIBLE_GONE);
               }

               // Every new item starts in the same status: only the locking label is shown, and
               // banned, locked and submit are hidden.
               this.bannedLabel.setVisibility(VisibilityState.INVISIBLE_GONE);
               this.lockingLabel.setVisibility(VisibilityState.VISIBLE);
               this.lockedLabel.setVisibility(VisibilityState.INVISIBLE_GONE);
               this.submitButton.setVisibility(VisibilityState.INVISIBLE_GONE);
               // Translate is disabled once an automatic translation title exists; it stays
               // enabled when there is no secondary or when its title is null.
               this.translateButton.setEnabledState(this.translation.secondary != null && this.translation.secondary.title != null ? EnabledState.DISABLED : EnabledState.ENABLED);
            }

         }
      }
   }

   /**
    * Resolvers extending this class all report TranslateItemBase.TYPE as their type.
    */
   public abstract static class TranslateProvider implements Resolver {
      @Override
      public final TypeKey getType() {
         return TranslateItem.TranslateItemBase.TYPE;
      }
   }

   public abstract static class TranslateItemBase extends ChildLookup {
      /**
       * Type key whose createResolver builds a new DefaultTranslationFactory on each call.
       */
      public static final TypeKey TYPE = new TypeKey() {
         @Override
         public final Resolver createResolver() {
            return new DefaultTranslationFactory();
         }
      };

      /**
       * Implementations receive the manager set, UI state and item to display; TranslateItemView
       * stores the first two on every call.
       */
      public abstract void bind(ManagerSet host, DomainCache uistate, SubscriptionView translation);

      /**
       * The cache goes to ChildLookup; TranslateItemView passes Resolvers.sharedCache.
       */
      public TranslateItemBase(Cache cache) {
         super(cache);
      }
   }
}
