/*
 * Three static lookups map a competition format status and a player flag onto RewardBalance
 * fields. Formats are compared by reference with four known STATUS constants, and any other format
 * logs a warning and yields 0.
 */
package app.account2;

import app.account.ArrayUtil;
import app.ids.Wrapper;
import app.log2.Log2;
import app.progression.CompetitionFormat;
import app.progression.LeagueFormat;
import app.progression.OngoingMatchFormat;
import app.progression.OpenMatchFormat;
import app.progression.TournamentFormat;

/**
 * Looks up the reward amounts and limits of a {@link RewardBalance} per play format.
 */
public final class RewardCalculator {
	public static long getPlayAmount(RewardBalance balance, CompetitionFormat.FormatStatus format, boolean isPartOfPlayer) {
		// For example, OpenMatchFormat.STATUS with isPartOfPlayer false returns creatingGameCost,
		// which RewardBalance.create sets to 0.
		if (format == OpenMatchFormat.STATUS) {
			return isPartOfPlayer ? balance.playFormOneAmount: balance.creatingGameCost;
		} else if (format == OngoingMatchFormat.STATUS) {
			return isPartOfPlayer ? balance.playFormTwoAmount: balance.playFormOneBase;
		} else if (format == TournamentFormat.STATUS) {
			return isPartOfPlayer ? balance.playFormThreeAmount: balance.playFormThreeBase;
		} else if (format == LeagueFormat.STATUS) {
			return isPartOfPlayer ? balance.playFormFourAmount: balance.playFormFourBase;
		} else {
			Log2.warn("Unknown Play-Form: " + format);
			return 0L;
		}
	}
	
	public static long getPlayBonus(RewardBalance balance, CompetitionFormat.FormatStatus format, boolean isPartOfPlayer) {
		if (format == OpenMatchFormat.STATUS) {
			return isPartOfPlayer ? balance.playFormOneCap: balance.playFormOneLimit;
		} else if (format == OngoingMatchFormat.STATUS) {
			return isPartOfPlayer ? balance.playFormTwoCap: balance.playFormTwoLimit;
		} else if (format == TournamentFormat.STATUS) {
			return isPartOfPlayer ? balance.playFormThreeCap: balance.playFormThreeLimit;
		} else if (format == LeagueFormat.STATUS) {
			return isPartOfPlayer ? balance.playFormFourCap: balance.playFormFourLimit;
		} else {
			Log2.warn("Unknown Play-Form: " + format);
			return 0L;
		}
	}
	
	public static <C extends Wrapper.Holder> long getBonusIfEligible(C nickName, CharSequence profileMarkup, RewardBalance balance) {
		// Returns bonusTwo only when it is positive, ArrayUtil.hasText accepts the profile markup
		// and nickName is null. For example, bonusTwo 20 with markup that has text and a null
		// nickName gives 20, while a non-null nickName gives 0.
		return balance.bonusTwo > 0L && ArrayUtil.hasText(profileMarkup) && nickName == null ? balance.bonusTwo: 0L;
	}
}
