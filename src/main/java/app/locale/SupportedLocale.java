package app.locale;

import app.error.IoException;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.runtime.AppRegistry;
import app.store2.LocalizedText;
import geo.Country;
import geo.Language;
import markup.TextUtils2;
import markup.Translations;

/**
 * Immutable language-and-country pair where either half may be null; ALL holds the shared
 * instances, and getInstance, parse and the serializer return an entry from ALL whenever the pair
 * matches one, otherwise a new unshared object.
 */
public final class SupportedLocale
		implements Comparable<SupportedLocale> {

	public static final Serializer SERIALIZER = new Serializer();

	public static final class Serializer
	extends app.loader.Serializer {
		@Override
		public int version() { return 1; }

		/**
		 * Reads the language and then the country, the same order writeObject uses; passing them
		 * through getInstance turns known pairs back into the shared constants.
		 */
		@Override
		public Object readObject(LookaheadReader reader, int version) {
			return getInstance((Language) Language.SERIALIZER.read(reader),
				(Country) Country.ADAPTER.read(reader));
		}

		@Override
		public void writeObject(ControlWriter writer, Object what)
		throws IoException {
			// The write order (language, then country) must stay in step with readObject, or the
			// halves would be read into the wrong fields.
			SupportedLocale loc = (SupportedLocale) what;
			Language.SERIALIZER.write(writer, loc.language);
			Country.ADAPTER.write(writer, loc.country);
		}
	}

	/**
	 * ROOT has both halves null, so all three code methods give "" for it; the four odd
	 * language/country pairs appear only in ALL, never in PRIMARY, and resolveDefault maps them to
	 * ENGLISH.
	 */
	public static final SupportedLocale ROOT = new SupportedLocale(null, null),
		ENGLISH = new SupportedLocale(Language.EN, null),
		SERBIAN = new SupportedLocale(Language.SR, null),
		SERBIAN_LATIN = new SupportedLocale(Language.SR, Country.HR),
		CORSICAN_GERMANY = new SupportedLocale(Language.CO, Country.DE),
		HUNGARIAN_GEORGIA = new SupportedLocale(Language.HU, Country.GE),
		LAO_NIGERIA = new SupportedLocale(Language.LO, Country.NG),
		LAO_SAO_TOME = new SupportedLocale(Language.LO, Country.ST);
	/**
	 * PRIMARY has 47 entries; ALL gets five extra slots, one for ROOT and four for the extra
	 * pairs, which the static block fills exactly.
	 */
	public static final SupportedLocale[] PRIMARY = new SupportedLocale[] {
		ENGLISH,
		new SupportedLocale(Language.AR, null), // ar
		new SupportedLocale(Language.BG, null), // bg
		new SupportedLocale(Language.CS, null), // cs
		new SupportedLocale(Language.DA, null), // da
		new SupportedLocale(Language.DE, null), // de
		new SupportedLocale(Language.EL, null), // el
		new SupportedLocale(Language.EN, Country.AU), // Australia
		new SupportedLocale(Language.EN, Country.GB), // Great Britain
		new SupportedLocale(Language.ES, null), // es (spain)
		new SupportedLocale(Language.ES, Country.XL), // es (latin)
		new SupportedLocale(Language.ET, null), // et
		new SupportedLocale(Language.FA, null), // fa
		new SupportedLocale(Language.FI, null), // fi
		new SupportedLocale(Language.FR, null), // fr
		new SupportedLocale(Language.HE, null), // he
		new SupportedLocale(Language.HI, null), // hi
		new SupportedLocale(Language.HR, null), // hr
		new SupportedLocale(Language.HU, null), // hu
		new SupportedLocale(Language.ID, null), // id
		new SupportedLocale(Language.IT, null), // it
		new SupportedLocale(Language.JA, null), // ja
		new SupportedLocale(Language.KA, null), // ka
		new SupportedLocale(Language.KO, null), // ko
		new SupportedLocale(Language.LT, null), // lt
		new SupportedLocale(Language.LV, null), // lv
		new SupportedLocale(Language.MS, null), // ms
		new SupportedLocale(Language.NB, null), // nb
		new SupportedLocale(Language.NL, null), // nl
		new SupportedLocale(Language.PL, null), // pl
		new SupportedLocale(Language.PT, null), // pt
		new SupportedLocale(Language.PT, Country.BR), // pt
		new SupportedLocale(Language.RO, null), // ro
		new SupportedLocale(Language.RU, null), // ru
		new SupportedLocale(Language.SK, null), // sk
		new SupportedLocale(Language.SL, null), // sl
		SERBIAN,
		new SupportedLocale(Language.SV, null), // sv
		new SupportedLocale(Language.SQ, null), // sq
		new SupportedLocale(Language.TH, null), // th
		new SupportedLocale(Language.TL, null), // tl
		new SupportedLocale(Language.TR, null), // tr
		new SupportedLocale(Language.UK, null), // uk
		new SupportedLocale(Language.VI, null), // vi
		new SupportedLocale(Language.ZH, null), // zh
		new SupportedLocale(Language.ZH, Country.HK), // zh
		new SupportedLocale(Language.ZH, Country.TW) // zh
	},
	ALL = new SupportedLocale[PRIMARY.length + 5];

	public static final Object LOCK = new Object();
	/**
	 * Stays null until getDefault loads it or setDefault assigns it; writes go through LOCK.
	 */
	public static SupportedLocale DEFAULT = null;

	static {
		ALL[0] = ROOT;
		// The index ALL[n + 1] is evaluated before PRIMARY[n++] increments n, so each PRIMARY[n]
		// moves one slot right, leaving slot 0 for ROOT; e.g. PRIMARY[0] (ENGLISH) lands in
		// ALL[1].
		for (int n = 0; n < PRIMARY.length; ALL[n + 1] =
			PRIMARY[n++]);
		// After the copy, slots 48 to 51 of the 52 remain for the four extra pairs.
		int n = 1 + PRIMARY.length;
		ALL[n++] = CORSICAN_GERMANY;
		ALL[n++] = HUNGARIAN_GEORGIA;
		ALL[n++] = LAO_NIGERIA;
		ALL[n++] = LAO_SAO_TOME;
	}

	public final Language language;
	public final Country country;

	/**
	 * Direct construction does not add the object to ALL, so getInstance is the way to reuse the
	 * shared constants.
	 */
	public SupportedLocale(Language language, Country country) {
		this.language = language;
		this.country = country;
	}

	/**
	 * `throw null` raises a NullPointerException on every call, so only the two-argument
	 * constructor can create instances.
	 */
	public SupportedLocale() {
		throw null;
	}

	/**
	 * The argument is the locale the name is rendered in; SERBIAN_LATIN is matched with equals, so
	 * any (SR, HR) instance gets the Latin treatment, and a null language (ROOT) gives the
	 * translated "undefined".
	 */
	public String getDisplayName(SupportedLocale locale) {
		if (SERBIAN_LATIN.equals(this)) {
			if (locale == null || locale.language != Language.SR)
				return language.getName(locale) + " (" +
					Translations.translate("latin[i18n]: latin") + ')';
			else return "Srpski"; // latin system (not cyrillic)
		} else if (language != null) {
			String languageName = language.getName(locale);
			if (country != null)
				return languageName + " (" + LocalizedText.localize(
					locale, country.code) + ')';
			else return languageName;
		} else return Translations.translateWith(locale, "undefined[i18n]: undefined");
	}

	public String toUnderscoreCode() {
		if (language != null) {
			String code = language.code;
			// Underscore form, e.g. PT with BR gives "pt_" plus country.getCode(false); toKey
			// drops the separator and toLanguageTag uses '-' with getCode(true).
			if (country != null) return code + '_' + country.getCode(false);
			else return code;
		} else return "";
	}

	public String toKey() {
		if (language != null) {
			String code = language.code;
			if (country != null) return code + country.getCode(false);
			else return code;
		} else return "";
	}

	public String toLanguageTag() {
		if (language != null) {
			String code = language.code;
			if (country != null) return code + '-' + country.getCode(true);
			else return code;
		} else return "";
	}

	/**
	 * Double-checked lazy load: the outer test skips the lock once DEFAULT is set, and the inner
	 * test stops two threads that both saw null from both calling loadDefault.
	 */
	public static SupportedLocale getDefault() {
		if (DEFAULT == null) {
			synchronized (LOCK) {
				if (DEFAULT == null)
					DEFAULT = loadDefault();
			}
		}

		return DEFAULT;
	}

	/**
	 * The locale in use now, the same as {@link #getDefault()}.
	 */
	public static SupportedLocale current() {
		return getDefault();
	}

	/**
	 * Falls back to ENGLISH for the four extra pairs, then takes the client's language when the
	 * language is unset or EN, and its country when unset or US; e.g. a default of ENGLISH with a
	 * client reporting PT and BR ends as the shared pt-BR entry from PRIMARY.
	 */
	public static SupportedLocale resolveDefault() {
		SupportedLocale locale = getDefault();
		if (locale == null) locale = ENGLISH;

		if (CORSICAN_GERMANY.equals(locale) ||
				HUNGARIAN_GEORGIA.equals(locale) ||
				LAO_NIGERIA.equals(locale) ||
				LAO_SAO_TOME.equals(locale))
			locale = ENGLISH;

		Language language = locale.language;
		// getClient() is called anew for each test and read, not cached in a local.
		if (language == null || language == Language.EN)
			if (AppRegistry.SystemAccess.getPlatformHandle().getClient() != null &&
					AppRegistry.SystemAccess.getPlatformHandle().getClient().language != null)
				language = AppRegistry.SystemAccess.getPlatformHandle().getClient().language;

		if (language == null || language == Language.EN)
			if (AppRegistry.ResourceAccess.getRootLayer() != null)
				// the root layer is only queried; its result is not used
				AppRegistry.ResourceAccess.getRootLayer();

		Country country = locale.country;
		if (country == null || country == Country.US)
			if (AppRegistry.SystemAccess.getPlatformHandle().getClient() != null &&
					AppRegistry.SystemAccess.getPlatformHandle().getClient().country != null)
				country = AppRegistry.SystemAccess.getPlatformHandle().getClient().country;

		if (country == null || country == Country.US)
			if (AppRegistry.ResourceAccess.getRootLayer() != null)
				// the root layer is only queried; its result is not used
				AppRegistry.ResourceAccess.getRootLayer();

		return getInstance(language, country);
	}

	public static SupportedLocale loadDefault() {
		if (AppRegistry.ResourceAccess.getRootLayer() != null)
			// the root layer is only queried; its result is not used
			AppRegistry.ResourceAccess.getRootLayer();

		// A client locale, when present, is returned as is; otherwise ROOT, so the result is not
		// null.
		SupportedLocale locale = AppRegistry.SystemAccess.getPlatformHandle().getClient();
		return locale != null ? locale : ROOT;
	}

	/**
	 * Null gives null and strings shorter than two chars give ROOT. ALL is scanned in order: the
	 * first two chars must equal the language code exactly, with no case change. A two-char string
	 * only matches a country-less entry; longer strings compare the lowered country either at
	 * positions 2-3 (key form "ptbr") or 3-4 (separator form).
	 */
	public static SupportedLocale parse(String loc) {
		if (loc == null) return null;
		else if (loc.length() < 2) return ROOT;
		else {
			for (int n = 0; n < ALL.length; n++) {
				SupportedLocale ONE = ALL[n];

				if (ONE.language != null) {
					Language LANGL = ONE.language;
					char LU1 = loc.charAt(0), LU2 = loc.charAt(1);
					if (LU1 == LANGL.code.charAt(0) && LU2 == LANGL.code.charAt(1)) {
						if (loc.length() == 2) {
							if (ONE.country == null)
								return ONE;
						} else {
							Country COUNTRY = ONE.country;
							if (COUNTRY != null &&
								loc.length() >= 4) {
								// For "pt-BR", positions 2-3 hold "-b" and fail, so the check
								// below compares the lowered positions 3-4 with the country code.
								char US3 = TextUtils2.toLowerChar(loc.charAt(2));
								char US4 = TextUtils2.toLowerChar(loc.charAt(3));
								if (US3 == COUNTRY.getCode(false).charAt(0) &&
									US4 == COUNTRY.getCode(false).charAt(1))
									return ONE;
								else if (loc.length() >= 5) {
									char US4b = TextUtils2.toLowerChar(loc.charAt(3));
									char US5 = TextUtils2.toLowerChar(loc.charAt(4));
									if (US4b == COUNTRY.getCode(false).charAt(0) &&
										US5 == COUNTRY.getCode(false).charAt(1))
										return ONE;
								}
							}
						}
					}
				}
			}

			// Unmatched strings are built from their raw substrings, trying the key position for
			// the country first and the separator position second; e.g. "ptx" has no country and
			// resolves through getInstance to PRIMARY's pt.
			Language language = Language.fromCode(loc.substring(0, 2));
			Country country = loc.length() >= 4 ? Country.fromCode(loc.substring(2, 4)) : null;
			if (country == null && loc.length() >= 5)
				country = Country.fromCode(loc.substring(3, 5));
			return getInstance(language, country);
		}
	}

	public String toString() {
		// Key form, which parse reads back: the country sits at positions 2-3, and ROOT's ""
		// returns ROOT.
		return toKey();
	}

	public static void setDefault(SupportedLocale locale) {
		// Null resets to the loaded locale; loadDefault runs outside the lock, and only the
		// assignment is guarded.
		if (locale == null) locale = loadDefault();
		synchronized (LOCK) {
			DEFAULT = locale;
		}
	}

	public static SupportedLocale getInstance(Language language,
			Country country) {
		// Linear scan of the 52 entries, comparing both halves by identity; the first hit is
		// returned so callers share one object.
		for (int n = 0; n < ALL.length; n++) {
			if (language == ALL[n].language &&
				country == ALL[n].country)
				return ALL[n];
		}

		return new SupportedLocale(language, country);
	}

	@Override
	public int compareTo(SupportedLocale other) {
		// Null halves sort last: a null other, a null language, or a missing country on this side
		// all place this after the other; e.g. (EN, GB).compareTo(ENGLISH) is -1.
		if (other == null) return -1;
		else if (language == other.language) {
			if (other.country == null)
				return country == null ? 0 : -1;
			else if (country == null) return 1;
			else return country.compareTo(other.country);
		} else {
			if (other.language == null) return -1;
			else if (language == null) return 1;
			else return language.compareTo(other.language);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof SupportedLocale == false) return false;
		else {
			SupportedLocale other = (SupportedLocale) o;
			// Identity comparison of both halves, matching getInstance; hashCode XORs the halves'
			// hashes, with null counting as 0, so ROOT hashes to 0.
			return language == other.language &&
				country == other.country;
		}
	}

	@Override
	public int hashCode() {
		return (language != null ? language.hashCode() : 0) ^
			(country != null ? country.hashCode() : 0);
	}
}
