/*
 * Names the four colour channels, and RGB lists the three colour channels without alpha.
 */
package color;

public enum Channel {
  A,
  R,
  G,
  B;

  public static final Channel[] RGB =  {
      Channel.R, Channel.G, Channel.B}; }
