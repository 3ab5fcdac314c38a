/*
 * Adapts byte output in one of two modes chosen by constructor: kind 0 forwards every write, close
 * and flush to a wrapped ByteOutput, kind 1 instead keeps a KeyedCache of substitute accounts for
 * the AccountFilter side. close and flush first call the subclass's finishWrite, so buffered
 * subclass data reaches the delegate before it is flushed or closed. The filter hooks hide nothing
 * by default; subclasses override isHidden, keyFor and resolveValue to drive filterName and
 * adjust.
 */
package app.bytes;

import account.Account;
import account.AccountFilter;
import account.UserId;
import app.movie.ProxyPict;
import app.profile2.Gender;
import app.store2.KeyedCache;
import markup.Translations;

/**
 * ByteWriterWrap.
 * Adaptor (wrapper) to resource and filters for ByteOutput implementations.
 * This class does not deal with multiple threads. Synchronize..
 *
 */
public abstract class AbstractByteWriter implements ByteOutput, AccountFilter {

	/**
	 * Holds a ByteOutput when kind is 0 and a KeyedCache when kind is 1; every method casts it to
	 * the type its mode expects.
	 */
	public final Object delegate;
	public final int kind;

	public AbstractByteWriter(final ByteOutput delegate) {
		this.kind = 0;
		this.delegate = delegate;
	}

	public AbstractByteWriter(final int hiddenAccountLimit) {
		this.kind = 1;
		this.delegate = new KeyedCache<UserId, Account>(hiddenAccountLimit);
	}

	/**
	 * @return false (hides no accounts).
	 */
	@Override
	public boolean isHidden(final UserId account) {
		return false;
	}

	public ProxyPict resolveValue(final UserId account, final Gender profile) {
		return null;
	}

	public String keyFor(final UserId account) {
		return null;
	}

	@Override
	public final String filterName(final UserId source, final String title) {
		// With the default hooks no account is hidden, so the given title is returned unchanged.
		return this.isHidden(source) ? this.keyFor(source) : title;
	}

	@Override
	public final Account adjust(final Account account) {
		if (account != null) {
			if (this.isHidden(account.user)) {
				final KeyedCache<UserId, Account> accounts = (KeyedCache<UserId, Account>) this.delegate;
				Account hidden = accounts.get(account.user);
				// The first time a hidden user is adjusted, a blank account is created and cached,
				// so later calls return the same object.
				if (hidden == null) {
					hidden = Account.create(account.user, null, null, null);
					accounts.put(account.user, hidden);
				}
				// These fields are rewritten on every call, so current keyFor and resolveValue
				// results replace the cached ones.
				hidden.title = this.keyFor(account.user);
				hidden.localizedTitle = null;
				hidden.locale = null;
				hidden.name = Translations.translateRaw(hidden.title);
				hidden.context = this.resolveValue(account.user, hidden.preferences);
				hidden.preferences = hidden.preferences;
				return hidden;
			}
			return account;
		}
		else return null;
	}

	public abstract void finishWrite();

	@Override
	public void writeByte(final byte b) {
		((ByteOutput) this.delegate).writeByte(b);
	}

	@Override
	public void write(final byte[] array) {
		((ByteOutput) this.delegate).write(array);
	}

	@Override
	public void write(final byte[] array, final int offset, final int length) {
		((ByteOutput) this.delegate).write(array, offset, length);
	}

	@Override
	public final void close() {
		this.finishWrite();
		((ByteOutput) this.delegate).close();
	}

	@Override
	public final void flush() {
		this.finishWrite();
		((ByteOutput) this.delegate).flush();
	}

	@Override
	public final String toString() {
		// Only kind 0 has a ByteOutput delegate to describe.
		switch (this.kind) {
		case 0:
			return ((ByteOutput) this.delegate).toString();
		default:
			return super.toString();
		}
	}
}
