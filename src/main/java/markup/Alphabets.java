/*
 * Holds a single Alphabet made of lowercase letters, digits and '.', '-' and '_'.
 */
package markup;

public final class Alphabets {

  public final Alphabet alphabet = new Alphabet("abcdefghijklmnopqrstuvwxyz0123456789.-_");
}
