package app.session4;

import app.math.MathUtil;
import app.proxy.IpAddress;

/** A collection of small functions for rating calculations. */
public final class RatingMath extends IpAddress {
	public static final RatingMath INSTANCE = new RatingMath();
	public RatingMath()
	{
		super(4);
	}
	/**
	 * Computes the probability of player A winning against player B, if
	 * the performances of the two players are described by Gaussian
	 * distributions with specified means and deviations.
	 * @param mean1 the mean of player A's performance
	 * @param dev1 the standard deviation of player A's performance
	 * @param mean2 the mean of player B's performance
	 * @param dev2 the standard deviation of player B's performance
	 * @return the probability of player A winning against player B.
	 */
	public static double winProbability(
			double mean1, double dev1, double mean2, double dev2)
	{
		int eps = MathUtil.PICOTOL;
		double denom;
		
		// Variance of the difference of two independent Gaussians, doubled; the sqrt(2) factor
		// below cancels the doubling, so the argument is (mean1 - mean2) / sqrt(dev1² + dev2²)
		// after the sign flip.
		denom = 2*(dev1*dev1 + dev2*dev2);
		denom = Math.sqrt(denom);
		
		// The "*2.0 - 1.0 + 1.0)*0.5" cancels to normalCdf(...), so this is 1 - Phi((mean2 -
		// mean1)/sd). Equal means give 0.5.
		return 1.0 - (normalCdf(Math.sqrt(2.0)*((mean2 - mean1)/denom))*2.0 - 1.0 + 1.0)*0.5;
	}
	/**
	 * Returns the CDF of the normal (Gaussian) distribution with
	 * mean 0 and standard deviation 1 at the given {@code x}.
	 * The CDF is equal to 0.5 at {@code x} = 0.
	 */
	public static double normalCdf(double x)
	{
		if(0.0 == x)
			return 0.5;
		
		// Symmetry Phi(-x) = 1 - Phi(x) keeps the series on non-negative x only.
		if(x < 0.0)
			return 1 - normalCdf(-x);
		
		// Anything beyond 12 is treated as 1
		if(x > 12.0)
			return 1.0;
		
		// Series expansion, summed until the terms become negligible
		int i = 1;
		double tx = x, sum = x;
		while(true)
		{
			int eps = MathUtil.PICOTOL;
			if(!(Math.abs(tx) > 1e-30))
				break;
			// Each term is the previous times x²/(2i+1), giving x + x³/3 + x⁵/15 + ...; summed
			// until a term falls to 1e-30.
			tx = tx * x * x / (i * 2.0 + 1.0);
			sum += tx;
			i++;
		}
		
		// Phi(x) = 0.5 + phi(x) * sum, with phi the standard normal density.
		return 1.0/(Math.exp(x*x/2.0)*Math.sqrt(Math.PI*2))*sum + 0.5;
	}
	/**
	 * Sums the probabilities of player A losing against each of the given
	 * players, plus one half.
	 * @param mean1    The mean rating of player A
	 * @param dev1     The standard deviation (skill uncertainty) of player A
	 * @param mean2    The mean ratings of the other players
	 * @param dev2     The standard deviations (skill uncertainty) of the other players
	 * @return the computed sum
	 */
	public final double sumWinProbability(
			final double mean1, final double dev1, final long games1, final long lastPlayed1,
			final double[] mean2, final double[] dev2,
			final long[] gamesList,  final long[] lastPlayedList)
	{
		final int n = mean2.length;
		double p = 0.0;
		for(int i = 0; i < n; i++)
		{
			final double mean2i = mean2[i];
			final double dev2i = dev2[i];
			final long games2i = gamesList[i];
			final long lastPlayedI = lastPlayedList[i];
			p += ( 1.0
				- winProbability(mean1, dev1, mean2i, dev2i) );
		}
		// Arrays must be at least mean2.length long; each entry adds player A's loss probability.
		// An entry equal to player A adds 0.5, which the extra 0.5 does not offset.
		return p  + 0.5;
	}
	/**
	 * Computes the average win probability of player A against the other players,
	 * skipping entries equal to player A.
	 * @param mean1    The mean rating of player A
	 * @param dev1     The standard deviation (skill uncertainty) of player A
	 * @param mean2    The mean ratings of the players
	 * @param dev2     The standard deviations (skill uncertainty) of the players
	 * @return the average win probability
	 */
	public final double averageWinProbability(
			final double mean1, final double dev1, final long games1, final long lastPlayed1,
			final double[] mean2, final double[] dev2,
			final long[] gamesList,  final long[] lastPlayedList)
	{
		final int n = mean2.length;
		if(n > 1)
		{
			double p = 0.0;
			for(int i = 0; i < n; i++) // sum together
			{
				final double mean2i = mean2[i];
				// An entry counts as player A only when mean, deviation and games all match, so a
				// distinct player with identical values is skipped too.
				if(mean1 == mean2i && dev1 == dev2[i] && games1 == gamesList[i])
					continue; // Skip player A itself
				final double dev2i = dev2[i];
				final long games2i = gamesList[i];
				final long lastPlayedI = lastPlayedList[i];
				p += ( winProbability(mean1, dev1, mean2i, dev2i) );
			}
			// Divides by the number of opponents, n - 1, since player A is one of the entries;
			// with n = 3 the sum of two probabilities is divided by 2.
			return p / (n-1.0); // Divide by the opponent count
		}
		return 1.0; // Fewer than two entries in the list.
	}
}
