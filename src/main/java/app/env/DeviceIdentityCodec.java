/*
 * Serializes DeviceIdentity at format version 4 as one fixed sequence of fields. Each later group
 * is preceded by writeLimit with the version number that readObject checks for that group.
 * readObject reads the same sequence and takes each group only when the stored version is at least
 * that number, leaving the group null otherwise.
 */
package app.env;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import app.locale.SupportedLocale;

public final class DeviceIdentityCodec extends Serializer {
  
  @Override
  public final int version() { return 4; }

  @Override
  public final void writeObject(ControlWriter out, Object obj) throws IoException {
    final DeviceIdentity identity = (DeviceIdentity) obj;
    out.writeString(identity.identifier);
    // A fixed SupportedLocale.ROOT fills the slot that readObject reads and discards, which keeps
    // the later fields at the positions it expects.
    SupportedLocale.SERIALIZER.write(out, SupportedLocale.ROOT);
    Platform.codec.write(out, identity.platform);
    out.writeString(identity.osVersion);
    out.writeString(identity.cpuName);
    out.writeString(identity.arch);
    
    out.writeLimit(4);
    out.writeString(identity.vm);
    
    out.writeLimit(3);
    out.writeString(identity.distributor);
    out.writeString(identity.distributorVersion);
    
    out.writeLimit(2);
    out.writeString(identity.manufacturer);
    out.writeString(identity.manufacturerModel);
    
    out.writeLimit(1);
  }
  
  @Override
  public final Object readObject(LookaheadReader in, int version) {
    final DeviceIdentity identity = new DeviceIdentity();
    
    // trim identifier to filter large values
    identity.identifier = in.readString();
    // Only the first 64 characters are kept, so a 100-character identifier is cut to 64, while
    // shorter or null values pass unchanged.
    if (identity.identifier != null && identity.identifier.length() > 64) {
      identity.identifier = identity.identifier.substring(0, 64);
    }
    
    // legacy value, read and discarded
    SupportedLocale.SERIALIZER.read(in);
    identity.platform = (Platform) Platform.codec.read(in);
    identity.osVersion = in.readString();
    identity.cpuName = in.readString();
    identity.arch = in.readString();
    
    // Version 3 data lacks vm. Version 2 data also lacks the distributor pair, and version 1 data
    // also lacks the manufacturer pair.
    if (version >= 4) {
      identity.vm = in.readString();
    } else {
      identity.vm = null;
    }
    
    if (version >= 3) {
      identity.distributor = in.readString();
      identity.distributorVersion = in.readString();
    } else {
      identity.distributor = null;
      identity.distributorVersion = null;
    }
    
    if (version >= 2) {
      identity.manufacturer = in.readString();
      identity.manufacturerModel = in.readString();
    } else {
        identity.manufacturer = null;
        identity.manufacturerModel = null;
    }
    
    return identity;
  }

}
