/*
 * Lists the FREE, LITE and FULL editions, each labelled with its own name, which EditionCodec
 * writes and matches.
 */
package app.env;

public enum Edition {
  
  FREE             ("FREE"),
  LITE             ("LITE"),
  FULL             ("FULL");

  public static final EditionCodec codec = new EditionCodec();
  public static final Edition[] all = values();
  
  public final String label;
  
  private Edition(String label) {
    this.label = label;
  }
  
  public final String toString() { return label; }
  
}
