/*
 * Builds random strings by drawing characters from a given set through a RandomSource. The shared
 * static generator wraps an LCG source and backs the shared instance.
 */
package markup;

import app.noise.LcgRandom;
import app.noise.RandomSource;
import app.noise.RandomWrapper;

public final class RandomText {

  public static final RandomWrapper random = new RandomWrapper(LcgRandom.create());
  public static final RandomText instance = new RandomText();
  public final RandomSource source;

  public RandomText() {
    this.source = random;
  }

  /**
   * Makes i draws with nextInt(str.length()), each appending one character of str; an i of zero or
   * less gives an empty string.
   */
  public static String randomString(String str, int i, RandomSource randomSource) {
    StringBuilder sb = new StringBuilder();
    for (int index = 0; index < i; index++) {
      sb.append(str.charAt(randomSource.nextInt(str.length())));
    }
    return sb.toString();
  }
}
