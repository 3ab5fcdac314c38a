/*
 * Groups platforms into five broad kinds whose labels toString returns; Platform's path rules test
 * these groups.
 */
package app.env;

public enum PlatformType {

  UNKNOWN ("Unknown"),
  
  BROWSER ("Browser"),
  DESKTOP ("Desktop"),
  MOVABLE ("Movable"),
  CONSOLE ("Console");
  
  public final String label;
  
  private PlatformType(String label) {
    this.label = label;
  }
  
  public final String toString() { return label; }
  
}
