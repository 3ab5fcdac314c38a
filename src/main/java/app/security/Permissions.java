/*
 * Stores a set of AccessPermission values as a bit mask in one byte, using bit 1 << ordinal for
 * each, so AP_R is 1, AP_W is 2 and AP_X is 4. of builds the masks, isGranted and canExecute test
 * them, and the serializer writes the byte as it is.
 */
package app.security;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class Permissions {

  public static final PermissionsSerializer SERIALIZER = (
      new PermissionsSerializer()
  );

  static {
    Permissions.of((AccessPermission[]) null);
    Permissions.of(AccessPermission.AP_R);
  }

  public static final Permissions READ_WRITE_EXECUTE = ( Permissions.of(
      AccessPermission.AP_R,
      AccessPermission.AP_W,
      AccessPermission.AP_X
  ));

  public static final Permissions READ_WRITE = ( Permissions.of(
      AccessPermission.AP_R,
      AccessPermission.AP_W
  ));

  public static final Permissions DEFAULT = READ_WRITE_EXECUTE;

  /**
   * of only ever sets the low three bits, while readObject accepts any stored byte.
   */
  public byte bits;

  /**
   * A null or empty argument gives 0, and repeats do no harm because OR is idempotent;
   * READ_WRITE_EXECUTE comes out as 7 and READ_WRITE as 3.
   */
  public static final Permissions of(AccessPermission... permissions) {

    Permissions permissionMask = new Permissions();
    permissionMask.bits = 0;

    if (permissions != null) {

      for (int i = 0; i < permissions.length; i ++) {
        AccessPermission curPerm = permissions[i];
        int shift = 1 << curPerm.ordinal();
        permissionMask.bits = (byte) (permissionMask.bits | shift);
      }
    }

    return permissionMask;
  }

  public final boolean isGranted(final AccessPermission permission) {
    return ((bits & (1 << permission.ordinal())) != 0);
  }

  public final boolean canExecute() {
    return ((bits & (1 << AccessPermission.AP_X.ordinal())) != 0);
  }

  public final boolean equals(Object object) {

    if (object == null) {
      return false;
    }

    if (object instanceof Permissions) {
      Permissions permissionMask = (Permissions) object;
      return this.bits == permissionMask.bits;
    }

    return false;
  }

  /**
   * Returns the byte widened to int, so equal masks hash equally.
   */
  public final int hashCode() {
    return bits;
  }

  public static final class PermissionsSerializer extends Serializer {

    public final int version() {
      return 1;
    }

    public final void writeObject(
        ControlWriter writer,
        Object object
    ) {

      Permissions permissionMask = (Permissions) object;

      writer.writeByte(permissionMask.bits);
    }

    public final Object readObject(
        LookaheadReader reader,
        int version
    ) {

      Permissions permissionMask = new Permissions();

      permissionMask.bits = reader.readByte();

      return permissionMask;
    }
  }
}
