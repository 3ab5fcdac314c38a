package app.session4;

import account.UserId;
import app.ids.Identified;

/**
 * One row of a ranking page: the ranked user and the position held.
 */
public final class RankingRecord
implements Identified<UserId> {
	public UserId userId;
	public long rank;

	/** A row is known by its user. */
	@Override public final UserId id() {
		return userId;
	}
}
