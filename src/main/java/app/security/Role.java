/*
 * Ranks roles by declaration order. Each role has a one-character code used for binary storage and
 * a label that is translated with the default locale for display.
 */
package app.security;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import markup.Translations;

public enum Role {

  OWNER('O', "Owner[i18n]: Owner"),

  ADMIN('A', "Admin[i18n]: Admin"),

  ACTOR('M', "Actor[i18n]: Actor"),

  GUEST('G', "Guest[i18n]: Guest");

  public static final RoleSerializer SERIALIZER = new RoleSerializer();

  public static final Role[] ALL = Role.values();

  public final char code;

  public final String label;

  Role(char code, String label) {
    this.code = code;
    this.label = label;
  }

  public final String toString() {
    return Translations.translateWith(SupportedLocale.getDefault(), label);
  }

  /**
   * True when the given role is declared at or before this one, so ADMIN.includes(OWNER) is true
   * and ADMIN.includes(GUEST) is false; null is never included.
   */
  public final boolean includes(Role role) {

    return ((role == null) ? false : role.ordinal() <= this.ordinal());
  }

  public static final class RoleSerializer extends Serializer {

    public final int version() {
      return 1;
    }

    public final void writeObject(ControlWriter writer, Object object) {

      Role role = (Role) object;

      writer.writeChar(role.code);
    }

    /**
     * Scans ALL for a matching code and returns null for a code that no role uses.
     */
    public final Object readObject(LookaheadReader reader, int version) {

      char code = reader.readChar();

      for (int i = 0; i < ALL.length; i ++) {

        Role role = ALL[i];

        if (role.code == code) {
          return role;
        }
      }

      return null;
    }
  }
}
