/*
 * Defines translators that map a locale and key to text, with static helpers that load bundles
 * from the txt/ directory. It also holds the active translator in a process-wide holder. In
 * translate, text before "[i18n]: " is the key and text after it is the fallback; [i18np], [i18nx]
 * and [i18ni- prefixes select parameter formatting, delegated localization or prefix stripping.
 * Subclasses supply locale listing, lookup and a completion threshold, which translate compares
 * with Current.priority.
 */
package app.i18n;

import app.account.ArrayUtil;
import app.font.StyleParser;
import app.layout3.UiProvider;
import app.loader.CountingCallback;
import app.loader.Loader.RootLoader;
import app.loader.Loader.ValueHolder;
import app.locale.SupportedLocale;
import app.render4.Callback;
import app.runtime.AppRegistry;
import app.settings.PlayerSettings;
import app.store2.KeyedCache;
import app.store2.LocalizedText;
import app.text2.TextLayout2;
import app.util.CommonUtils;
import app.vfs.VfsNode;
import markup.TextUtils2;
import markup.Translations;

public abstract class Translator {
	
	/**
	 * Shared instance used when there is nothing to load or a load fails.
	 */
	public static final EmptyTranslator EMPTY = new EmptyTranslator();

	/**
	 * Holds the active translator, the minimum completion it must reach, and whether strings
	 * marked [i18na] are shown.
	 */
	public static final class Current {
		
		public static Translator current = EMPTY;
		
		public static int priority = 0;
		
		public static boolean enabled = false;
		
		/**
		 * Priority comes from the settings only when a language limit is on. Otherwise it is 0, so
		 * any non-negative threshold passes.
		 */
		public static void install (final Translator t, final PlayerSettings s) {
			current = t;
			if (s != null && s.isLanguageLimit())
				priority = s.getLanguageLimitPercentage();
			else
				priority = 0;
		}
		
	}
	
	/**
	 * Indexes the bundles by locale, while the array keeps their order.
	 */
	public static CompositeTranslator combine (final TranslatedBundle... bundles) {
		KeyedCache m = null;
		m = new KeyedCache(bundles.length);
		for (int i = 0; i < bundles.length; i++)
			m.put(bundles[i].getLocale(), bundles[i]);
		return new CompositeTranslator(bundles, m);
	}
	
	public static ValueHolder load (final CountingCallback callback, final SupportedLocale locale) {
		final VfsNode dirNode = AppRegistry.getInstance().getRoot().resolveChild("txt/");
		final ValueHolder r = new ValueHolder();
		// A null locale completes at once with the empty translator.
		if (locale == null) {
			callback.onSuccess(r.value = EMPTY);
		} else {
			// SERBIAN_LATIN reads the SERBIAN file, and the listener then wraps it for
			// pseudo-localization.
			BundleProperties.loadBundle(new BundleLoadListener(callback, locale, r, dirNode), locale.equals(SupportedLocale.SERBIAN_LATIN) ? SupportedLocale.SERBIAN : locale, dirNode);
		}
		// The holder may only be filled later, when the callback fires.
		return r;
	}
	
	public static void loadAsync (final Callback bundleAsyncCallback) {
	    final VfsNode dirNode = AppRegistry.getInstance().getRoot().resolveChild("txt/");
        final ValueHolder resultHolder = new ValueHolder();
		final SupportedLocale locales[] = BundleProperties.listBundleLocales(dirNode);
		if (locales.length > 0) {
			final RootLoader loader = RootLoader.createRoot();
			final ValueHolder bundles[] = new ValueHolder[locales.length];
			for (int i = 0; i < locales.length; i++)
				bundles[i] = BundleProperties.loadBundle(loader.createResultCallback(), locales[i], dirNode);
			// The task is attached after every load has started, so it covers each of them.
			loader.attachCallDone(new BundleLoadTask(bundleAsyncCallback, bundles, resultHolder));
		} else {
		    bundleAsyncCallback.onSuccess(resultHolder.value = EMPTY);
		}
	}
	
	/**
	 * Layout reused for width measuring; it is only touched while holding lock.
	 */
	public TextLayout2 cachedContext = null;
	
	public final Object lock = new Object();
	
	/**
	 * Length of the "[i18n]: " marker.
	 */
	public static final int PREFIX_LENGTH = 8;
	
	/**
	 * For example, "ok[i18n]: OK" has key "ok" and default "OK". Null input gives "", and a string
	 * with no recognized marker is returned unchanged.
	 */
	public final String translate (final SupportedLocale l, final String str) {
		if (str == null) {
			return "";
		}
		final int i = str.indexOf("[i18n]: ");
		if (i >= 0) {
			if (l == null) {
				return str.substring(i + PREFIX_LENGTH);
			}
			// This locale shows the bare key in brackets, for example "[ok]".
			if (SupportedLocale.CORSICAN_GERMANY.equals(l)) {
				return "[" + str.substring(0, i) + "]";
			}
			if (SupportedLocale.HUNGARIAN_GEORGIA.equals(l)) {
				// pad the text to simulate the length growth of a translation
				final String s = str.substring(i + PREFIX_LENGTH);
				final int n = s.length();
				int f;
				// Worked example: 8 characters give f=250, so 250*8/100-8 = 12 padding characters;
				// 40 characters give 150*40/100-40 = 20.
				if (n <= 10) {
					f = 250;
				} else if (n <= 20) {
					f = 190;
				} else if (n <= 30) {
					f = 170;
				} else if (n <= 50) {
					f = 150;
				} else if (n <= 60) {
					f = 160;
				} else {
					f = 130;
				}
				final int j = (f * n) / 100 - n;
				return CommonUtils.newBuilderWith(s).append(TextUtils2.repeatChar('\u2341', j)).toString();
			}
			final String key = str.substring(0, i);
			if (SupportedLocale.LAO_NIGERIA.equals(l) || SupportedLocale.LAO_SAO_TOME.equals(l)) {
				// The lock guards cachedContext, which is refreshed from the current UI text
				// layout on each call, or cleared when none is available.
				synchronized (lock) {
					final StyleParser p = (StyleParser) UiProvider.Holder.instance;
					final TextLayout2 m = p != null ? p.getTextLayout() : null;
					if (m != null) {
						if (this.cachedContext == null) {
							this.cachedContext = new TextLayout2(m.style, m.texture);
						} else {
							this.cachedContext.style = m.style;
							this.cachedContext.texture = m.texture;
						}
					} else {
						this.cachedContext = null;
					}
					// pick the longest translation among all loaded locales
					String s = str.substring(i + PREFIX_LENGTH);
					String z = null;
					int size = Integer.MIN_VALUE;
					// Scans from the last locale down. A tie keeps the earlier find, so the higher
					// index wins. Width is measured with the layout when present, otherwise by
					// character count, after dropping any [i18na] marker.
					for (int j2 = getLocaleCount() - 1; j2 >= 0; j2--) {
						final SupportedLocale v2 = getLocale(j2);
						final String v = lookup(v2, key);
						if (v != null) {
							final String v3 = v.startsWith("[i18na]") ? v.substring(7) : v;
							final int v4 = (int) (this.cachedContext != null ? this.cachedContext.measureWidth(v3) : v3.length());
							if (v4 > size) {
								size = v4;
								s = v3;
								// For LAO_SAO_TOME the winning locale's upper-cased key and the
								// message key become a [<LOCALE>|<key>] tag placed before the
								// text.
								if (SupportedLocale.LAO_SAO_TOME.equals(l)) {
									z = TextUtils2.toUpperString(v2.toKey()) + "|" + key;
								}
							}
						}
					}
					if (z != null)
						s = "[" + z + "]" + s;
					// If no locale has the key, the default text is returned.
					return s;
				}
			}
			final String v = lookup(l, key);
			if (v == null) {
				return str.substring(i + PREFIX_LENGTH);
			}
			// When the lowest bundle percentage is below the installed priority, every key falls
			// back to its default text.
			if (getThreshold() < Current.priority) {
				return str.substring(i + PREFIX_LENGTH);
			}
			final String v5;
			// Strings marked [i18na] are shown, without the 7-character marker, only when
			// Current.enabled is set.
			if (v.startsWith("[i18na]")) {
				if (Current.enabled) {
					v5 = v.substring(7);
				} else {
					v5 = str.substring(i + PREFIX_LENGTH);
				}
			} else {
				v5 = v;
			}
			return v5;
		}
		
		if (str.startsWith("[i18np]: ")) {
			// a key followed by " [p]: "-separated parameters
			int r = TextUtils2.indexOfOrEnd(0, str, " [p]: ");
			final String pattern = Translations.translate(l, TextUtils2.unescapeSquareBrackets(str.substring(9, r)));
			final Object[] params;
			if (r < str.length()) {
				Object[] buf = new Object[8];
				int n = 0;
				while (r < str.length()) {
					// Skips the 6-character " [p]: " separator to reach the next parameter.
					r += 6;
					final int end = TextUtils2.indexOfOrEnd(r, str, " [p]: ");
					final String param = TextUtils2.unescapeSquareBrackets(str.substring(r, end));
					if (n == buf.length) {
						// Grows by 1.75 with a floor of 8, so a full 8-slot buffer becomes 14.
						int capacity = (int) (n * 1.75F);
						if (8 >= capacity) {
							capacity = 8;
						}
						final Object[] grown = new Object[capacity];
						System.arraycopy(buf, 0, grown, 0, Math.min(n, capacity));
						buf = grown;
					}
					buf[n++] = param;
					r = end;
				}
				// Trims the buffer to the n collected values as a String-typed array.
				params = ArrayUtil.copyOfRange(buf, 0, n, String.class);
			} else {
				params = ArrayUtil.EMPTY_ARRAY;
			}
		    return MessageFormatter.format(l, pattern, params);
		}
		if (str.startsWith("[i18nx]: ")) {
		    return LocalizedText.localize(l, str);
		}
		// Drops everything up to and including the first ']'.
		if (str.startsWith("[i18ni-")) {
		    return str.substring(str.indexOf("]") + 1);
		}
		return str;
	}
	
	public abstract SupportedLocale getLocale(int index);
	
	public abstract int getLocaleCount();
	
	public abstract int getThreshold();
	
	public abstract String lookup(SupportedLocale locale, String key);
}
