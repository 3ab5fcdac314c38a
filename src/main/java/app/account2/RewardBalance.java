/*
 * Keeps reward settings as plain long fields, read and written by a versioned serializer. Later
 * versions added fields, and older data gets fixed defaults for them. The create factory builds an
 * instance from the main values and zeroes the rest. Two getters turn the values into display rows
 * and keep them in cache fields, so rows are reused until a cache field is set back to null.
 */
package app.account2;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;
import app.store2.ObjectList;

/**
 * Reward amounts, costs and per-format limits, with cached display entries.
 */
public final class RewardBalance {
	/**
	 * Per the read side, version 2 added dayLengthMillis, version 3 the per-format limit and cap
	 * pairs, and version 4 the four bonus values. Each writeLimit(N) before a group matches the
	 * read side's version >= N test for that group, and writeLimit(1) marks a return to fields
	 * present in all versions.
	 */
	public static final Serializer SERIALIZER = new Serializer() {
		@Override
		public int version() {
			return 4;
		}
		
		@Override
		public Object readObject(LookaheadReader in, int version) {
			RewardBalance self = new RewardBalance();
			
			self.startTime = in.readLong();
			self.loginPerDay = in.readLong();
			self.loginOnMonday = in.readLong();
			self.translationPerWord = in.readLong();
			// Data older than version 2 gets 24 × 60 × 60 × 1000 = 86,400,000 milliseconds.
			if (version >= 2) self.dayLengthMillis = in.readLong(); else self.dayLengthMillis = 24L * 60L * 60L * 1000L;
			self.usernameChangeCost = in.readLong();
			self.sponsoredPlays = in.readLong();
			if (version >= 4) {
				self.bonusOne = in.readLong();
				self.bonusTwo = in.readLong();
				self.bonusThree = in.readLong();
				self.bonusFour = in.readLong();
			} else {
				// Before version 4 the bonuses are 0, so RewardCalculator.getBonusIfEligible
				// returns 0 for such data.
				self.bonusOne = 0L;
				self.bonusTwo = 0L;
				self.bonusThree = 0L;
				self.bonusFour = 0L;
			}
			self.creatingGameCost = in.readLong();
			self.playFormOneAmount = in.readLong();
			self.playFormOneBase = in.readLong();
			self.playFormTwoAmount = in.readLong();
			self.playFormThreeBase = in.readLong();
			self.playFormThreeAmount = in.readLong();
			self.playFormFourBase = in.readLong();
			self.playFormFourAmount = in.readLong();
			if (version >= 3) {
				self.playFormOneLimit = in.readLong();
				self.playFormOneCap = in.readLong();
				self.playFormTwoLimit = in.readLong();
				self.playFormTwoCap = in.readLong();
				self.playFormThreeLimit = in.readLong();
				self.playFormThreeCap = in.readLong();
				self.playFormFourLimit = in.readLong();
				self.playFormFourCap = in.readLong();
			} else {
				// Before version 3 fixed values apply: 99 for the first format, Long.MAX_VALUE for
				// the second and 999 for the third and fourth, with each cap equal to its limit.
				self.playFormOneLimit = 99L;
				self.playFormOneCap = 99L;
				self.playFormTwoLimit = Long.MAX_VALUE;
				self.playFormTwoCap = Long.MAX_VALUE;
				self.playFormThreeLimit = 999L;
				self.playFormThreeCap = 999L;
				self.playFormFourLimit = 999L;
				self.playFormFourCap = 999L;
			}
			
			return self;
		}
		
		@Override
		public void writeObject(ControlWriter out, Object obj) {
			RewardBalance self = (RewardBalance) obj;
			
			out.writeLong(self.startTime);
			out.writeLong(self.loginPerDay);
			out.writeLong(self.loginOnMonday);
			out.writeLong(self.translationPerWord);
			
			out.writeLimit(2);
			out.writeLong(self.dayLengthMillis);
			
			out.writeLimit(1);
			out.writeLong(self.usernameChangeCost);
			out.writeLong(self.sponsoredPlays);
			
			out.writeLimit(4);
			out.writeLong(self.bonusOne);
			out.writeLong(self.bonusTwo);
			out.writeLong(self.bonusThree);
			out.writeLong(self.bonusFour);
			
			out.writeLimit(1);
			out.writeLong(self.creatingGameCost);
			out.writeLong(self.playFormOneAmount);
			out.writeLong(self.playFormOneBase);
			out.writeLong(self.playFormTwoAmount);
			out.writeLong(self.playFormThreeBase);
			out.writeLong(self.playFormThreeAmount);
			out.writeLong(self.playFormFourBase);
			out.writeLong(self.playFormFourAmount);
			
			out.writeLimit(3);
			out.writeLong(self.playFormOneLimit);
			out.writeLong(self.playFormOneCap);
			out.writeLong(self.playFormTwoLimit);
			out.writeLong(self.playFormTwoCap);
			out.writeLong(self.playFormThreeLimit);
			out.writeLong(self.playFormThreeCap);
			out.writeLong(self.playFormFourLimit);
			out.writeLong(self.playFormFourCap);
			
			// The closing writeLimit(1) follows the version-3 group in the same way the earlier
			// groups are closed.
			out.writeLimit(1);
		}
	};
	/**
	 * loginOnMonday, sponsoredPlays, the four bonuses and creatingGameCost are set to 0, so
	 * getEarnItems leaves out the Monday row and getSpendItems leaves out the game-creation row.
	 */
	public static RewardBalance create(
		long startTime, long loginPerDay, long translationPerWord,
		long dayLengthMillis,
		long usernameChangeCost,
		long playFormOneAmount, long playFormOneBase, long playFormTwoAmount, long playFormThreeBase, long playFormThreeAmount, long playFormFourBase, long playFormFourAmount,
		long playFormOneLimit, long playFormOneCap, long playFormTwoLimit, long playFormTwoCap, long playFormThreeLimit, long playFormThreeCap, long playFormFourLimit, long playFormFourCap
	) {
		RewardBalance self = new RewardBalance();
		
		self.startTime = startTime;
		self.loginPerDay = loginPerDay;
		self.loginOnMonday = 0L;
		self.translationPerWord = translationPerWord;
		self.dayLengthMillis = dayLengthMillis;
		self.usernameChangeCost = usernameChangeCost;
		self.sponsoredPlays = 0L;
		self.bonusOne = 0L;
		self.bonusTwo = 0L;
		self.bonusThree = 0L;
		self.bonusFour = 0L;
		self.creatingGameCost = 0L;
		self.playFormOneAmount = playFormOneAmount;
		self.playFormOneBase = playFormOneBase;
		self.playFormTwoAmount = playFormTwoAmount;
		self.playFormThreeBase = playFormThreeBase;
		self.playFormThreeAmount = playFormThreeAmount;
		self.playFormFourBase = playFormFourBase;
		self.playFormFourAmount = playFormFourAmount;
		self.playFormOneLimit = playFormOneLimit;
		self.playFormOneCap = playFormOneCap;
		self.playFormTwoLimit = playFormTwoLimit;
		self.playFormTwoCap = playFormTwoCap;
		self.playFormThreeLimit = playFormThreeLimit;
		self.playFormThreeCap = playFormThreeCap;
		self.playFormFourLimit = playFormFourLimit;
		self.playFormFourCap = playFormFourCap;
		
		return self;
	}
	
	public long startTime;
	public long loginPerDay;
	public long loginOnMonday;
	public long translationPerWord;
	public long dayLengthMillis;
	
	public long usernameChangeCost;
	public long sponsoredPlays;
	public long bonusOne;
	public long bonusTwo;
	public long bonusThree;
	public long bonusFour;
	public long creatingGameCost;
	
	/**
	 * Per-format values returned by RewardCalculator.getPlayAmount for the player and non-player
	 * cases.
	 */
	public long playFormOneAmount;
	public long playFormOneBase;
	public long playFormTwoAmount;
	public long playFormThreeBase;
	public long playFormThreeAmount;
	public long playFormFourBase;
	public long playFormFourAmount;
	
	/**
	 * Per-format pairs returned by RewardCalculator.getPlayBonus: the Cap field for the player
	 * case and the Limit field otherwise.
	 */
	public long playFormOneLimit;
	public long playFormOneCap;
	public long playFormTwoLimit;
	public long playFormTwoCap;
	public long playFormThreeLimit;
	public long playFormThreeCap;
	public long playFormFourLimit;
	public long playFormFourCap;
	
	/**
	 * Lazily built earn rows; null means not yet built.
	 */
	public RewardEntry[] earnItemsCache;
	
	/**
	 * On first call, adds a row for each positive value of loginPerDay, loginOnMonday and
	 * translationPerWord. It then always adds a highlighted sponsored-plays row with no amount, so
	 * the result has one to four rows.
	 */
	public final RewardEntry[] getEarnItems() {
		RewardEntry[] earnItems = earnItemsCache;
		if (earnItems == null) {
			ObjectList<RewardEntry> itemList = new ObjectList<>(8, 0);
			if (loginPerDay > 0L) itemList.add(new RewardEntry("LoginPerDay[i18n]: Login (per day)", false, "+" + loginPerDay));
			// The Monday row shows the combined total; for example, loginPerDay 10 and
			// loginOnMonday 5 show +15.
			if (loginOnMonday > 0L) itemList.add(new RewardEntry("LoginOnMonday[i18n]: Login on Monday", false, "+" + (loginPerDay + loginOnMonday)));
			if (translationPerWord > 0L) itemList.add(new RewardEntry("TranslationPerWord[i18n]: Translation (per word)", false, "+" + translationPerWord));
			
			itemList.add(new RewardEntry("SponsoredPlays[i18n]: Sponsored Plays", true, null));
			
			earnItems = itemList.toArray(RewardEntry.class);
			earnItemsCache = earnItems;
		}
		
		return earnItems;
	}
	
	public RewardEntry[] spendItemsCache;
	
	public final RewardEntry[] getSpendItems() {
		RewardEntry[] spendItems = spendItemsCache;
		if (spendItems == null) {
			ObjectList<RewardEntry> itemList = new ObjectList<>(8, 0);
			
			// Costs are shown negated, so a usernameChangeCost of 50 shows -50. Only the username
			// row is highlighted, and costs of zero or below add no row, so the array can be
			// empty.
			if (creatingGameCost > 0L) itemList.add(new RewardEntry("CreatingAGame[i18n]: Creating a Game", false, String.valueOf(-creatingGameCost)));
			if (usernameChangeCost > 0L) itemList.add(new RewardEntry("UsernameChange[i18n]: Username Change", true, String.valueOf(-usernameChangeCost)));
			
			spendItems = itemList.toArray(RewardEntry.class);
			spendItemsCache = spendItems;
		}
		
		return spendItems;
	}
	
	/**
	 * One display row: a label string, whether the row is highlighted, and the amount text, which
	 * is null for the sponsored-plays row.
	 */
	public static final class RewardEntry {
		public RewardEntry(String label, boolean highlighted, String amount) {
			this.label = label;
			this.amount = amount;
			this.highlighted = highlighted;
		}
		
		public final String label;
		public final String amount;
		public final boolean highlighted;
	}
}
