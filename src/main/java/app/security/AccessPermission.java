/*
 * Three access rights whose declaration order picks the bit that Permissions uses for each.
 */
package app.security;

public enum AccessPermission {
  AP_R('r'),
  AP_W('w'),
  AP_X('x');

  static {
    values();
  }

  AccessPermission(char code) {}
}
