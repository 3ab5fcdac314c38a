/*
 * Holds owner, group and other permissions plus per-user permissions keyed by UserId, with value
 * equality and a binary serializer. equals and hashCode walk the per-user entries by list
 * position. The serializer writes and reads those entries in the same order, so a round trip keeps
 * both content and order. The static block requires Permissions.DEFAULT to be non-null when the
 * class initialises.
 */
package app.security;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.UncheckedException;
import app.ids.TimeUuid;
import app.loader.Serializer;
import app.store2.KeyedCache;
import java.util.Objects;

public final class AccessControl {

  public static final AccessControlSerializer SERIALIZER = (
      new AccessControlSerializer()
  );

  public Permissions ownerPermissions;

  public Permissions groupPermissions;

  public Permissions otherPermissions;

  /**
   * Per-user grants; a null key is allowed and is serialized as a false presence flag with no id.
   */
  public KeyedCache<UserId, Permissions> entries;

  public final boolean equals(Object object) {

    if (object == null) {
      return false;
    }

    if (object instanceof AccessControl) {

      AccessControl accessControl = (AccessControl) object;

      if (
          this.ownerPermissions.equals(
              accessControl.ownerPermissions
          ) == false
      ) {
        return false;
      }

      if (
          this.groupPermissions.equals(
              accessControl.groupPermissions
          ) == false
      ) {
        return false;
      }

      if (
          this.otherPermissions.equals(
              accessControl.otherPermissions
          ) == false
      ) {
        return false;
      }

      // Entries are compared by position, so two controls with the same user grants in a different
      // order are not equal.
      if (
          this.entries.list.size
              != accessControl.entries.list.size
      ) {
        return false;
      }

      for (int i = 0; i < this.entries.list.size; i ++) {

        if (
            Objects.equals(
                this.entries.keyAt(i),
                accessControl.entries.keyAt(i)
            ) == false
        ) {
          return false;
        }

        if (
            this.entries.valueAt(i).equals(
                accessControl.entries.valueAt(i)
            ) == false
        ) {
          return false;
        }
      }

      return true;
    }

    return false;
  }

  /**
   * Only the entry keys feed the hash, not their permission values. XOR makes the result
   * independent of entry order, and equal objects still hash alike because equals requires the
   * same keys.
   */
  public final int hashCode() {

    int hashCode = (
        ownerPermissions.hashCode()
            ^ groupPermissions.hashCode()
            ^ otherPermissions.hashCode()
    );

    for (int i = 0; i < this.entries.list.size; i ++) {
      hashCode ^= Objects.hashCode(entries.keyAt(i));
    }

    return hashCode;
  }

  public static final class AccessControlSerializer extends Serializer {

    public final int version() {
      return 1;
    }

    public final void writeObject(
        ControlWriter writer,
        Object object
    ) throws IoException {

      AccessControl accessControl = (AccessControl) object;

      Permissions.SERIALIZER.write(writer, accessControl.ownerPermissions);
      Permissions.SERIALIZER.write(writer, accessControl.groupPermissions);
      Permissions.SERIALIZER.write(writer, accessControl.otherPermissions);

      writer.writeInt(accessControl.entries.list.size);

      for (int i = 0; i < accessControl.entries.list.size; i++) {

        UserId user = accessControl.entries.keyAt(i);

        // Each entry is written as a presence flag, then the user's TimeUuid inside a one-level
        // block when a user is present, then its permissions.
        if (user != null) {

          writer.writeBoolean(true);
          writer.beginBlock(1);
          TimeUuid.serializer.write(writer, user.item);
          writer.writeEnd();
        }
        else {
          writer.writeBoolean(false);
        }

        Permissions permissionMask = accessControl.entries.valueAt(i);
        Permissions.SERIALIZER.write(writer, permissionMask);
      }
    }

    public final Object readObject(
        LookaheadReader reader,
        int version
    ) {

      AccessControl accessControl = new AccessControl();
      Permissions permissionMask;

      accessControl.ownerPermissions = (
          (Permissions) Permissions.SERIALIZER.read(reader)
      );
      accessControl.groupPermissions = (
          (Permissions) Permissions.SERIALIZER.read(reader)
      );
      accessControl.otherPermissions = (
          (Permissions) Permissions.SERIALIZER.read(reader)
      );

      int entryCount = reader.readInt();

      // The stored count also serves as the cache's initial capacity.
      accessControl.entries = new KeyedCache<>(entryCount);

      for (int i = 0; i < entryCount; i++) {

        UserId user;

        if (reader.readBoolean()) {

          reader.beginBlock(1);
          // Only the TimeUuid is stored, so the UserId is rebuilt around it.
          user = new UserId((TimeUuid) TimeUuid.serializer.read(reader));
          reader.endBlock();
        }
        else {
          user = null;
        }

        permissionMask = (Permissions) Permissions.SERIALIZER.read(reader);
        accessControl.entries.put(user, permissionMask);
      }

      return accessControl;
    }
  }

  static
  {
    AccessControl defaultAccessControl;
    Permissions defaultPermissions = Permissions.DEFAULT;

    // Class initialisation fails with UncheckedException if Permissions.DEFAULT is not set by this
    // point.
    if (defaultPermissions == null) {
      throw new UncheckedException("Norm permissions cannot be null.");
    }

    defaultAccessControl = new AccessControl();

    defaultAccessControl.ownerPermissions = defaultPermissions;
    defaultAccessControl.groupPermissions = defaultPermissions;
    defaultAccessControl.otherPermissions = defaultPermissions;

    defaultAccessControl.entries = new KeyedCache<>(2);
  }
}
