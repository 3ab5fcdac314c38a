/*
 * Builds a scrollable page for choosing which translation services to use and into which language,
 * and converts between that page and a FallbackTranslator plus a target SupportedLocale.
 * TranslateSettingsUi lays out a language dropdown and four service rows, each made of a checkbox,
 * a text field and a hint line. loadConfig fills the controls from an existing config, and
 * buildConfig and getTargetLanguage read them back. Dropdown entry 0 stands for the default
 * language, so entry k maps to SupportedLocale.PRIMARY[k - 1] in both directions.
 */
package app.menu2;

import app.advice.LabelRenderer;
import app.advice.LabelView;
import app.advice.OrientedRenderer;
import app.error.ServerException;
import app.layout2.WeightedLinearLayout;
import app.locale.SupportedLocale;
import app.menu3.BoundTextElement;
import app.menu3.CheckBox;
import app.menu3.Dropdown2;
import app.menu3.LinkText;
import app.menu3.TextArea;
import app.menu3.TextElement;
import app.menu3.TextField;
import app.menu3.ToolBar;
import app.translate.FallbackTranslator;
import app.translate.GoogleTranslator;
import app.translate.MicrosoftTranslator;
import app.translate.MyMemoryTranslator;
import app.translate.TranslationService;
import app.translate.YandexTranslator;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.BaseWidget;
import app.widget2.ContainerWidget;
import markup.Translations;
import ui.layout.Orientation;

public final class TranslateSettings extends ViewDelegate<TranslateSettings.TranslateSettingsBase> {
	public static abstract class TranslateSettingsType implements Resolvers.Resolver {
		@Override
		public final Resolvers.Lookup.TypeKey getType() {
			return TranslateSettingsBase.TYPE;
		}
	}

	public static abstract class TranslateSettingsBase extends ViewDelegate.ChildLookup {
		public TranslateSettingsBase(Resolvers.Cache c) {
			super(c);
		}

		/**
		 * Key for this page in the resolver cache; its resolver is a TranslateSettingsUiFactory,
		 * which builds a TranslateSettingsUi.
		 */
		public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
			@Override
			public final Resolvers.Resolver createResolver() {
				return new TranslateSettingsUiFactory();
			}
		};

		/**
		 * Throws when a checked service needs a key and its field yields null; otherwise returns
		 * the checked services.
		 */
		public abstract FallbackTranslator buildConfig() throws ServerException;
		/**
		 * Returns null for the default-language entry.
		 */
		public abstract SupportedLocale getTargetLanguage();
		/**
		 * Accepts null for either argument; a null config leaves every service off and a null
		 * language selects the default entry.
		 */
		public abstract void loadConfig(FallbackTranslator config, SupportedLocale targetLanguage);
	}

	public static final class TranslateSettingsUi extends TranslateSettingsBase {
		public final WeightedLinearLayout content = Layouts.verticalBoxWithGap(32);
		public final CheckBox myMemoryToggle;
		public final TextArea emailField;
		public final CheckBox yandexToggle;
		public final NonFocusPanel yandexKeyField;
		public final CheckBox googleToggle;
		public final NonFocusCanvas googleKeyField;
		public final CheckBox microsoftToggle;
		public final NonFocusView microsoftKeyField;
		public final Dropdown2 languageSelector;

		{
			LabelView tex = resolveType().createLabelView();

			content.addLastChild(Layouts.dimmedBox(new TextElement(tex, Translations.translate("TranslateAutoDetailsETC[i18n]: Foreign language texts, e.g. during chat, are translated to your language automatically. This will increase network I/O. Select the external translation system you want use below."))), false);
			OrientedRenderer i = resolveType().createOrientedRenderer();
			content.addLastChild(new ToolBar(i, Orientation.HORIZONTAL), false);
			// Capacity is one more than the locale list to fit the extra default entry added
			// first.
			final Dropdown2 lgs = languageSelector = new Dropdown2(resolveType().createPopupWidget(), null, 1 + SupportedLocale.PRIMARY.length);
			// This entry takes index 0, so every locale below sits one slot after its place in
			// PRIMARY.
			lgs.addItemWithIcons("** " + Translations.translate("DefaultLanguage[i18n]: Default Language"), null, null);
			for (int ii = 0; ii < SupportedLocale.PRIMARY.length; ii++) {
				SupportedLocale loc = SupportedLocale.PRIMARY[ii];
				// Each locale is shown by its own display name rather than in the current UI
				// language.
				lgs.addItemWithIcons(loc.getDisplayName(loc), null, null);
			}
			// The pattern string has one character per child, three here for the spacer, the label
			// and the 200-wide dropdown.
			content.addLastChild(new Layouts.HorizontalSpannedBox("-..", new ContainerWidget[]{Layouts.spacer(), new TextElement(resolveType().createLabelView(), Translations.translate("TargetLanguage[i18n]: Target Language") + ": "), Layouts.sizedBox(200, 0, lgs)}), false);
			content.addLastChild(new ToolBar(resolveType().createOrientedRenderer(), Orientation.HORIZONTAL), false);

			myMemoryToggle = new CheckBox(resolveType().createIconTextRenderer(), null);
			// Each toggle gets its own enabler built on this UI; loadConfig sets the enabled state
			// of the fields directly without going through these.
			myMemoryToggle.listener = new FirstItemEnabler(this);
			TextArea emailInput = new TextArea(resolveType().createOutlinedTextFieldView());
			emailField = emailInput;
			// The email is optional, as the hint row states; buildConfig adds the MyMemory service
			// whether or not an email is entered.
			emailInput.setCompositionText(Translations.translate("OptionalEnterEmail[i18n]: Optional: Enter email") + "...");
			// Five pattern characters for five children: the checkbox in a 55-wide box, an 8-wide
			// gap, the service name, a details label and a link.
			content.addLastChild(new Layouts.HorizontalSpannedBox("..-..", new ContainerWidget[]{Layouts.sizedBox(55, 0, Layouts.alignRight(myMemoryToggle)), Layouts.spacerWidth(8), new TextElement(resolveType().createLabelView(), Translations.translate("MyMemory (Translate)")), Layouts.alignRight(Layouts.dimmedBox(new TextElement(resolveType().createLabelView(), Translations.translate("Details[i18n]: Details") + ": "))), Layouts.alignLeft(new LinkText(resolveType().createLabelRenderer(), (CharSequence) Translations.translate("API[i18n]: API"), "https://mymemory.translated.net/doc/usagelimits.php"))}), false);
			// The 55-wide spacer keeps the field under the checkbox column's edge, so it lines up
			// with the row above.
			content.addLastChild(new Layouts.HorizontalSpannedBox(".-", new ContainerWidget[]{Layouts.spacerWidth(55), emailField}), false);
			// Spacers of 55 and 8 repeat the checkbox column and gap, so the hint starts under the
			// service name.
			content.addLastChild(new Layouts.HorizontalSpannedBox("..-", new ContainerWidget[]{Layouts.spacerWidth(55), Layouts.spacerWidth(8), Layouts.dimmedBox(new BoundTextElement(resolveType().createLabelComponent(), Translations.translate("MyMemoryEmailIncreaseLimitETC[i18n]: Set an email address to increase the daily limit.")))}), false);
			content.addLastChild(new ToolBar(resolveType().createOrientedRenderer(), Orientation.HORIZONTAL), false);

			yandexToggle = new CheckBox(resolveType().createIconTextRenderer(), null);
			yandexToggle.listener = new SecondItemEnabler(this);
			// Unlike the optional email, this key is required: buildConfig throws if the toggle is
			// checked and the field yields null.
			yandexKeyField = new NonFocusPanel(resolveType().createFilledTextFieldView());
			yandexKeyField.setCompositionText(Translations.translate("RequiredEnterAPIKey[i18n]: Required: Enter API key") + "...");
			content.addLastChild(new Layouts.HorizontalSpannedBox("..-..", new ContainerWidget[]{Layouts.sizedBox(55, 0, Layouts.alignRight(yandexToggle)), Layouts.spacerWidth(8), new TextElement(resolveType().createLabelView(), Translations.translate("Yandex.Translate")), Layouts.alignRight(Layouts.dimmedBox(new TextElement(resolveType().createLabelView(), Translations.translate("Resource[i18n]: Resource") + ": "))), Layouts.alignLeft(new LinkText(resolveType().createLabelRenderer(), (CharSequence) Translations.translate("Key[i18n]: Key"), "https://translate.yandex.com/developers/keys"))}), false);
			content.addLastChild(new Layouts.HorizontalSpannedBox(".-", new ContainerWidget[]{Layouts.spacerWidth(55), yandexKeyField}), false);
			content.addLastChild(new Layouts.HorizontalSpannedBox("..-", new ContainerWidget[]{Layouts.spacerWidth(55), Layouts.spacerWidth(8), Layouts.dimmedBox(new BoundTextElement(resolveType().createLabelComponent(), Translations.translate("YandexTranslateKeyRequiredETC[i18n]: Requires a Yandex.Translate API key before usage.")))}), false);
			content.addLastChild(new ToolBar(resolveType().createOrientedRenderer(), Orientation.HORIZONTAL), false);

			// Google row follows the same layout and key rule as the Yandex row above.
			googleToggle = new CheckBox(resolveType().createIconTextRenderer(), null);
			googleToggle.listener = new ThirdItemEnabler(this);
			googleKeyField = new NonFocusCanvas(resolveType().createFilledTextFieldView());
			googleKeyField.setCompositionText(Translations.translate("RequiredEnterAPIKey[i18n]: Required: Enter API key") + "...");
			content.addLastChild(new Layouts.HorizontalSpannedBox("..-..", new ContainerWidget[]{Layouts.sizedBox(55, 0, Layouts.alignRight(googleToggle)), Layouts.spacerWidth(8), new TextElement(resolveType().createLabelView(), Translations.translate("Google Translate")), Layouts.alignRight(Layouts.dimmedBox(new TextElement(resolveType().createLabelView(), Translations.translate("Resource[i18n]: Resource") + ": "))), Layouts.alignLeft(new LinkText(resolveType().createLabelRenderer(), (CharSequence) Translations.translate("Key[i18n]: Key"), "https://console.cloud.google.com"))}), false);
			content.addLastChild(new Layouts.HorizontalSpannedBox(".-", new ContainerWidget[]{Layouts.spacerWidth(55), googleKeyField}), false);
			content.addLastChild(new Layouts.HorizontalSpannedBox("..-", new ContainerWidget[]{Layouts.spacerWidth(55), Layouts.spacerWidth(8), Layouts.dimmedBox(new BoundTextElement(resolveType().createLabelComponent(), Translations.translate("GoogleTranslateKeyRequiredETC[i18n]: Requires a Google Translate API key before usage.")))}), false);
			content.addLastChild(new ToolBar(resolveType().createOrientedRenderer(), Orientation.HORIZONTAL), false);

			// Microsoft row, last of the four, follows the same layout and key rule as the Google
			// and Yandex rows.
			microsoftToggle = new CheckBox(resolveType().createIconTextRenderer(), null);
			microsoftToggle.listener = new FourthItemEnabler(this);
			microsoftKeyField = new NonFocusView(resolveType().createFilledTextFieldView());
			microsoftKeyField.setCompositionText(Translations.translate("RequiredEnterAPIKey[i18n]: Required: Enter API key") + "...");
			content.addLastChild(new Layouts.HorizontalSpannedBox("..-..", new ContainerWidget[]{Layouts.sizedBox(55, 0, Layouts.alignRight(microsoftToggle)), Layouts.spacerWidth(8), new TextElement(resolveType().createLabelView(), Translations.translate("Microsoft Translator")), Layouts.alignRight(Layouts.dimmedBox(new TextElement(resolveType().createLabelView(), Translations.translate("Resource[i18n]: Resource") + ": "))), Layouts.alignLeft(new LinkText(resolveType().createLabelRenderer(), (CharSequence) Translations.translate("Key[i18n]: Key"), "https://docs.microsoft.com/en-us/azure/cognitive-services/translator/translator-text-how-to-signup"))}), false);
			content.addLastChild(new Layouts.HorizontalSpannedBox(".-", new ContainerWidget[]{Layouts.spacerWidth(55), microsoftKeyField}), false);
			content.addLastChild(new Layouts.HorizontalSpannedBox("..-", new ContainerWidget[]{Layouts.spacerWidth(55), Layouts.spacerWidth(8), Layouts.dimmedBox(new BoundTextElement(resolveType().createLabelComponent(), Translations.translate("MicrosoftTranslatorKeyRequiredETC[i18n]: Requires a Microsoft Translator API key before usage.")))}), false);
			content.addLastChild(new ToolBar(resolveType().createOrientedRenderer(), Orientation.HORIZONTAL), false);

		}

		public TranslateSettingsUi() {
			// Uses the shared cache directly, so the factory's cache argument does not reach this
			// constructor.
			super(Resolvers.sharedCache);
		}

		@Override
		public final FallbackTranslator buildConfig() throws ServerException {
			CheckBox myMemoryToggleC = myMemoryToggle;
			CheckBox yandexToggleC = yandexToggle;
			TextField yandexKeyFieldC = yandexKeyField;
			CheckBox googleToggleC = googleToggle;
			TextField googleKeyFieldC = googleKeyField;
			CheckBox microsoftToggleC = microsoftToggle;
			TextField microsoftKeyFieldC = microsoftKeyField;

			// All three key checks run before any service is created, so a missing key throws
			// without building a partial list. MyMemory has no check because its email may be
			// null.
			if (yandexToggleC.checked && yandexKeyFieldC.getTextOrNull() == null) throw new ServerException("YandexTranslateAPIKeyMissingETC[i18n]: Yandex.Translate API key missing.");
			if (googleToggleC.checked && googleKeyFieldC.getTextOrNull() == null) throw new ServerException("GoogleTranslateAPIKeyMissingETC[i18n]: Google Translate API key missing.");
			if (microsoftToggleC.checked && microsoftKeyFieldC.getTextOrNull() == null) throw new ServerException("MicrosoftTranslatorAPIKeyMissingETC[i18n]: Microsoft Translator API key missing.");

			// Services are added in a fixed order, MyMemory, Yandex, Google, Microsoft, whatever
			// order they had in the config that was loaded.
			FallbackTranslator services = new FallbackTranslator(8);
			// Passes whatever getTextOrNull returns, which may be null when no email was entered.
			if (myMemoryToggleC.checked) services.addTranslator(new MyMemoryTranslator(emailField.getTextOrNull(), null));
			if (yandexToggleC.checked) services.addTranslator(new YandexTranslator(yandexKeyFieldC.getTextOrNull()));
			if (googleToggleC.checked) services.addTranslator(new GoogleTranslator(googleKeyFieldC.getTextOrNull()));
			if (microsoftToggleC.checked) services.addTranslator(new MicrosoftTranslator(microsoftKeyFieldC.getTextOrNull()));
			// May be empty when nothing is checked; the dialog turns that into null before handing
			// it on.
			return services;
		}

		@Override
		public final SupportedLocale getTargetLanguage() {
			SupportedLocale newLc = null;
			// index 0 is the "default language" entry
			int lc = languageSelector.selectedIndex;
			// Negative or zero indexes give null, i.e. the default language.
			if (lc >= 1) {
				// For example, selectedIndex 3 gives PRIMARY[2].
				newLc = SupportedLocale.PRIMARY[lc - 1];
			}
			return newLc;
		}

		@Override
		public final void loadConfig(FallbackTranslator config, SupportedLocale targetLanguage) {
			// Starts at the default entry so a target language missing from PRIMARY, or null,
			// leaves the default selected.
			languageSelector.setSelectedIndex(0);

			CheckBox myMemoryToggleC = myMemoryToggle;
			CheckBox yandexToggleC = yandexToggle;
			TextField yandexKeyFieldC = yandexKeyField;
			CheckBox googleToggleC = googleToggle;
			TextField googleKeyFieldC = googleKeyField;
			CheckBox microsoftToggleC = microsoftToggle;
			TextField microsoftKeyFieldC = microsoftKeyField;

			// Every toggle is cleared and every field emptied and disabled first, so services
			// absent from config end up off with no stale text.
			myMemoryToggleC.checked = false;
			emailField.setText("");
			emailField.setEnabledState(EnabledState.DISABLED);
			yandexToggleC.checked = false;
			yandexKeyFieldC.setText("");
			yandexKeyFieldC.setEnabledState(EnabledState.DISABLED);
			googleToggleC.checked = false;
			googleKeyFieldC.setText("");
			googleKeyFieldC.setEnabledState(EnabledState.DISABLED);
			microsoftToggleC.checked = false;
			microsoftKeyFieldC.setText("");
			microsoftKeyFieldC.setEnabledState(EnabledState.DISABLED);

			// Each service found turns its toggle on, fills its field and enables it. If the list
			// holds two services of one type, the later one's text wins.
			if (config != null) {
				for (int ix = 0; ix < config.size(); ix++) {
					TranslationService srv = config.translators.get(ix);
					// Service types other than these four are skipped and have no row on the page.
					if (srv instanceof MyMemoryTranslator) {
						MyMemoryTranslator mmt = (MyMemoryTranslator) srv;
						myMemoryToggleC.checked = true;
						// A null email or key is shown as an empty field; the other three services
						// follow the same rule for their keys.
						emailField.setText((mmt.email != null) ? mmt.email : "");
						emailField.setEnabledState(EnabledState.ENABLED);
					} else if (srv instanceof YandexTranslator) {
						YandexTranslator yt = (YandexTranslator) srv;
						yandexToggleC.checked = true;
						yandexKeyFieldC.setText((yt.apiKey != null) ? yt.apiKey : "");
						yandexKeyFieldC.setEnabledState(EnabledState.ENABLED);
					} else if (srv instanceof GoogleTranslator) {
						GoogleTranslator gt = (GoogleTranslator) srv;
						googleToggleC.checked = true;
						googleKeyFieldC.setText((gt.apiKey != null) ? gt.apiKey : "");
						googleKeyFieldC.setEnabledState(EnabledState.ENABLED);
					} else if (srv instanceof MicrosoftTranslator) {
						MicrosoftTranslator mt = (MicrosoftTranslator) srv;
						microsoftToggleC.checked = true;
						microsoftKeyFieldC.setText((mt.apiKey != null) ? mt.apiKey : "");
						microsoftKeyFieldC.setEnabledState(EnabledState.ENABLED);
					}
				}
			}
			if (targetLanguage != null) {
				for (int ix = 0; ix < SupportedLocale.PRIMARY.length; ix++) {
					SupportedLocale loc = SupportedLocale.PRIMARY[ix];
					// Matches with equals and stops at the first hit, e.g. a match at PRIMARY[2]
					// selects entry 3, the inverse of getTargetLanguage.
					if (targetLanguage.equals(loc)) {
						languageSelector.setSelectedIndex(ix + 1);
						break;
					}
				}
			}
		}

		@Override
		public final ContainerWidget getTarget() {
			// The page's root box, which the dialog wraps in a scroller.
			return content;
		}

	}

	public TranslateSettings(TranslateSettingsBase b) {
		super(b);
	}

}
