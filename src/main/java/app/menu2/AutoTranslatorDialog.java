/*
 * Builds and runs the auto-translation settings dialog. show reads the player's translation config
 * and target language, loads them into an embedded TranslateSettings page, and installs a callback
 * that writes edits back to the settings. The visible part is an AutoTranslatorDialogUi taken from
 * the shared resolver cache under AutoTranslatorBase.TYPE, whose key creates an
 * AutoTranslatorDialogFactory. The constructor binds a handle pointing back to the dialog, so the
 * UI's Update choice can reach the dialog's callback field.
 */
package app.menu2;

import app.util.CommonUtils;
import app.layout2.WeightedLinearLayout;
import app.locale.SupportedLocale;
import app.scroll.FlingScroller;
import app.scroll.PlainInsetLayout;
import app.settings.PlayerSettings;
import app.translate.FallbackTranslator;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import markup.Translations;
import ui.menu.ChoiceMenu;

public final class AutoTranslatorDialog extends PainterDelegate<AutoTranslatorDialog.AutoTranslatorBase> {
	public static abstract class AutoTranslatorDialogType implements Resolvers.Resolver {
		@Override
		public final Resolvers.Lookup.TypeKey getType() {
			return AutoTranslatorBase.TYPE;
		}
	}

	public static abstract class AutoTranslatorBase extends PainterDelegate.DrawLookup {
		public AutoTranslatorBase(Resolvers.Cache c) {
			super(c);
		}

		/**
		 * Key under which the shared cache holds the dialog UI; its resolver is an
		 * AutoTranslatorDialogFactory, which creates an AutoTranslatorDialogUi.
		 */
		public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
			@Override
			public final Resolvers.Resolver createResolver() {
				return new AutoTranslatorDialogFactory();
			}
		};

		public interface AutoTranslatorHandle {
		}

		public abstract void bindHandle(AutoTranslatorHandleImpl p);

		public abstract void applyConfig(FallbackTranslator config, SupportedLocale targetLanguage);
	}

	public static final class AutoTranslatorDialogUi extends AutoTranslatorBase {
		public AutoTranslatorDialogUi(Resolvers.Cache c) {
			super(c);
		}

		public AutoTranslatorHandle handle;
		public final TranslateSettings settingsPage;
		public final ChoiceMenu dialog;

		{
			// The box's only child is the scrolling settings page added below, shown at a fixed
			// 480 by 290 size.
			WeightedLinearLayout content = Layouts.verticalBoxWithGap(2);

			settingsPage = new TranslateSettings((TranslateSettings.TranslateSettingsBase) resolve(TranslateSettings.TranslateSettingsBase.TYPE));
			content.addLastChild(new PlainInsetLayout(CommonUtils.createFirst(resolveType(), resolveType()), new FlingScroller(androidx.activity.result.ScreenHelpers.createScrollBar(resolveType(), resolveType()), settingsPage)), true);
			dialog = new ChoiceMenu(androidx.activity.result.ScreenHelpers.createTextLayout(resolveType(), resolveType()));
			dialog.title = Translations.translate("AutoTranslator[i18n]: Auto Translator");
			dialog.setContentView(Layouts.sized(480, 290, content));
			// Item 0 is Update and item 1 is Cancel; onChoose tests for index 0 to decide whether
			// to apply the page.
			dialog.setItems(new CharSequence[]{Translations.translate("Update[i18n]: Update"), Translations.translate("Cancel[i18n]: Cancel")});
			dialog.listener = new ChoiceMenu.OnChoiceListener() {
				@Override
				public final void onChoose(int index) {
					try {
						if (index == 0) {
							AutoTranslatorHandle currentHandle = handle;
							FallbackTranslator newTran = settingsPage.delegate.buildConfig();
							SupportedLocale newLang = settingsPage.delegate.getTargetLanguage();

							// The cast holds because the constructor binds an
							// AutoTranslatorHandleImpl before the dialog can be shown. The
							// callback is read at choice time, so one set after construction, as
							// show does, is still seen.
							AutoTranslatorListener foreignListener = ((AutoTranslatorHandleImpl) currentHandle).owner.callback;
							if (foreignListener != null) {
								// A config with no services is passed as null: with all four
								// toggles unchecked, size is 0 and the listener gets null, which
								// loadConfig later reads as everything off.
								foreignListener.onUpdate((newTran.size() <= 0) ? null : newTran, newLang);
							}
						}
						// Reached for both Update and Cancel, but not when buildConfig throws for
						// a missing key; that exception goes to the error popup instead.
						dialog.dispatchAction();
					} catch (Exception ex) {
						ErrorDialogs.showErrorPopup(ex, null);
					}
				}

				@Override
				public final void onAction() {
				}
			};
		}

		@Override
		public final void draw(Widget content, int dX, int dY) {
			content.drawSelf(dialog);
		}

		@Override
		public final void bindHandle(AutoTranslatorHandleImpl newHandle) {
			handle = newHandle;
		}

		@Override
		public final void applyConfig(FallbackTranslator config, SupportedLocale targetLanguage) {
			settingsPage.delegate.loadConfig(config, targetLanguage);
		}

	}

	public AutoTranslatorListener callback;

	public interface AutoTranslatorListener {
		void onUpdate(FallbackTranslator newConfig, SupportedLocale newLanguage);
	}

	public AutoTranslatorDialog() {
		super((AutoTranslatorBase) Resolvers.sharedCache.get(AutoTranslatorBase.TYPE));

		// Binding here lets the UI's Update choice reach this dialog's callback.
		delegate.bindHandle(new AutoTranslatorHandleImpl(this));
	}

	public static void show(final PlayerSettings settings) {
		FallbackTranslator config = settings.getTranslate();
		SupportedLocale language = settings.getTranslateTarget();

		AutoTranslatorDialog dialog = new AutoTranslatorDialog();
		// Runs after construction so the settings page exists; loadConfig resets every toggle and
		// field first, so no earlier state survives.
		dialog.delegate.applyConfig(config, language);
		dialog.callback = new AutoTranslatorListener() {
			@Override
			public final void onUpdate(FallbackTranslator newConfig, SupportedLocale newLanguage) {
				settings.setTranslate(newConfig);
				settings.setTranslateTarget(newLanguage);
			}
		};
		Layouts.debugOverlay.show(dialog);
	}

	@Override
	public final PainterDelegate.DrawLookup resolveType() {
		return delegate;
	}

}
