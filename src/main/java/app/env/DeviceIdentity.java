/*
 * Holds the identifying string and the platform, OS, CPU, VM, distributor and manufacturer details
 * of a device, and is serialized by DeviceIdentityCodec through codec. getIdentifier returns the
 * identifier without a trailing "|Spoofed" marker. toString prints the raw identifier and shows
 * "<unknown>" for a missing distributor or manufacturer.
 */
package app.env;

/**
 * Device identification.
 */
public final class DeviceIdentity {
   
  public static final String[] macs = new String[] {
    "<unknown>",
    "unknown",
    "0123456789ABCDEF",
    "00-00-00-00-00-E0",
    "00-00-00-00-00-00",
    "00-16-76-C9-4E-DE",
    "02-00-4C-4F-4F-50",
    "02-0C-E7-0B-01-02",
    "0C-5B-8F-27-9A-64",
    "36-4B-50-B7-EF-2D",
    "58-2C-80-13-92-63"
  }; 
  
  /** Identification string. */
  public String identifier;
  
  public Platform platform;
  public String osVersion;
  public String cpuName;
  public String arch;
  public String vm;
  
  public String distributor;
  public String distributorVersion;
  
  public String manufacturer;
  public String manufacturerModel;
  
  public static final DeviceIdentityCodec codec = new DeviceIdentityCodec();

  public final String getIdentifier() {
    // Strips only a trailing marker, e.g. "abc|Spoofed" gives "abc". A marker elsewhere in the
    // string is left in place, and null stays null.
    if (identifier == null) {
      return null;
    } else if (identifier.endsWith("|Spoofed")) {
      return identifier.substring(0, identifier.length() - "|Spoofed".length());
    } else {
      return identifier;
    }
  }
  
  @Override
  public final String toString() {
    StringBuilder ret = new StringBuilder(256);
    ret.append("Identicator: ");
    ret.append(identifier);
    ret.append("\nEnvironment: ");
    ret.append(platform);
    ret.append(", ");
    ret.append(osVersion);
    ret.append(", ");
    ret.append(arch);
    ret.append(", ");
    ret.append(cpuName);
    // The VM line is left out entirely when vm is null, whereas the version and model suffixes
    // simply become empty.
    if (vm != null) {
      ret.append("\nEnvironment VM: ");
      ret.append(vm);
    }
    ret.append("\nDistributor: ");
    ret.append(distributor == null ? "<unknown>" : distributor);
    ret.append(distributorVersion == null ? "" : " " + distributorVersion);
    ret.append("\nManufacture: ");
    ret.append(manufacturer == null ? "<unknown>" : manufacturer);
    ret.append(manufacturerModel == null ? "" : "/" + manufacturerModel);
    return ret.toString();
  }
  
}
