/*
 * Holds one user's account record as public fields: identity, mode, tier, flags, name, title,
 * country, gender, picture and four timestamps. create fills a new record with defaults for an
 * enabled, unverified user, copyFrom overwrites every field from another instance, and the
 * AccountSerializer in SERIALIZER writes and reads the same fields. Equality and hashing depend
 * only on the UserId, so two records with the same id but different names are equal. The localized
 * title is cached together with the locale it was built for.
 */
package account;

import app.ids.Identified;
import app.locale.SupportedLocale;
import app.movie.PictImage;
import app.movie.ProxyPict;
import app.profile2.Gender;
import app.time.Session;
import game.ai.AiDifficulty.AiDifficultyProvider;
import geo.Country;
import markup.Translations;

/** A game user. */
public final class Account implements Identified,
		ProxyPict.PictHolder
{
	public UserId user;
	public AccountMode mode;
	public AccountTier tier;
	public AccountFlags flags;
	public String name;
	public String title;
	public Country profile;
	public Gender preferences;

	public ProxyPict context;

	public Session createdAt;
	public Session originalCreatedAt;
	public Session bannedAt;
	public Session lastActiveAt;

	/* Cached localized title and the locale it was made for. */
	public String localizedTitle = null;
	/**
	 * localizedTitle is valid only while locale matches the default locale; a null locale forces
	 * the next getLocalizedTitle call to translate.
	 */
	public SupportedLocale locale = null;

	public Account(final UserId user) {
		this.user = user;
	}

	public final String getLocalizedTitle() {
		final SupportedLocale l = SupportedLocale.getDefault();

		// Compares by reference, so the title is translated once per change of default locale; the
		// first call always translates because locale starts null. Assigning title directly leaves
		// the cached translation in place.
		if (locale != l) {
			locale = l;
			localizedTitle = Translations.translateWith(l, title);
		}

		return localizedTitle;
	}

	public final String getName() {
		return this.name;
	}

	/**
	 * Assigns every field, including the cached title and its locale; flags, picture and sessions
	 * become shared references, so changes made to those objects show in both accounts.
	 */
	public final void copyFrom(Account account) {
		this.user = account.user;
		this.mode = account.mode;
		this.tier = account.tier;
		this.flags = account.flags;
		this.name = account.name;
		this.title = account.title;
		this.localizedTitle = account.localizedTitle;
		this.locale = account.locale;
		this.context = account.context;
		this.createdAt = account.createdAt;
		this.originalCreatedAt = account.originalCreatedAt;
		this.bannedAt = account.bannedAt;
		this.profile = account.profile;
		this.lastActiveAt = account.lastActiveAt;
		this.preferences = account.preferences;
	}

	@Override
	public final void setPict(final PictImage pict) {
		// A PictImage that is not a ProxyPict fails here with ClassCastException.
		context = (ProxyPict) pict;
	}

	@Override
	public final PictImage getPict() {
		return context;
	}

	public final AccountFlags getFlags() {
		return flags;
	}

	@Override
	public final UserId id() {
		return user;
	}

	@Override
	public final int hashCode() {
		return user == null ? 0 : user.hashCode();
	}

	@Override
	public final boolean equals(final Object other) {
		if (other instanceof Account) {
			final Account x = (Account) other;

			// Two accounts with null users are equal, which matches hashCode returning 0 for both.
			if (user == null) return x.user == null;

			return user.equals(x.user);
		}

		return false;
	}

	@Override
	public final String toString() {
		return name;
	}

	public static Account create(final UserId user, final String name, final String title, final AiDifficultyProvider cpu) {
		final Account account = new Account(user);

				account.mode = AccountMode.ENABLED;
				account.tier = AccountTier.UNVERIFIED;
				account.flags = new AccountFlags((byte) 0, null);
				account.name = name;
				account.title = title;

		account.localizedTitle = null;
		account.locale = null;

		account.context = cpu;

				// user must be non-null, because the creation time is taken from the timestamp
				// inside its TimeUuid.
				account.createdAt = user.item.getTimestamp();
		// A separate Session with the same millis, not the createdAt object itself.
		account.originalCreatedAt = (Session) new Session(account.createdAt.millis);

				account.bannedAt = null;
				account.profile = null;
				account.lastActiveAt = null;
				account.preferences = null;

		return account;
	}

	public static final AccountSerializer SERIALIZER = new AccountSerializer();
}
