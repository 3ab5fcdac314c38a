/*
 * A simple holder for a character set, kept in a public mutable string that the no-argument
 * constructor leaves null.
 */
package markup;

public final class Alphabet {

  public String chars;

  public Alphabet(String str) {
    this.chars = str;
  }

  public Alphabet() {
  }
}
