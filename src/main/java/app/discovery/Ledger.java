/*
 * Parses and formats a text ledger that maps service types to ServerConnection entries, kept in a
 * keyed cache guarded by a shared lock. parse turns each line of the form "name = date, hosts,
 * salt, prefix" into a ServerConnection and passes it through addEntry, which keeps the newest
 * version per type. format writes the entries back in list order. LedgerSerializer stores them in
 * binary form as a count followed by each connection.
 */
package app.discovery;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.ServerException;
import app.error.UncheckedException;
import app.loader.Serializer;
import app.proxy.ExternalIpFinder;
import app.proxy.HostAndPort;
import app.proxy.HostPortList;
import app.security.Salt;
import app.store2.KeyedCache;
import app.time.Session;
import app.tree2.LineReader;
import text.codec.HexLowerCodec;

public final class Ledger {

  public static final LedgerSerializer SERIALIZER = new LedgerSerializer();

  /**
   * Keyed by service type and walked by list position in format and the serializer; readObject
   * sets it to null when the stored count is negative.
   */
  public KeyedCache<ServiceType, ServerConnection> entries = new KeyedCache<>(32);

  /**
   * Every accessor and addEntry hold this monitor; Java monitors are reentrant, so addEntry can
   * call containsEntry and getEntry while already holding it.
   */
  public final Object lock = new Object();

  /**
   * Builds a fresh Ledger. Lines that are blank, start with '#', lack '=' or have a name that
   * fromName does not recognise are skipped silently.
   */
  public static Ledger parse(String ledgerText) {

    LineReader ledgerReader = new LineReader(ledgerText);
    Ledger ledger = new Ledger();

    try {

      for (;;) {

        String line = ledgerReader.nextLine();

        if (line == null) {
          break;
        }

        if (line.length() < 1 || line.charAt(0) == '#') {
          continue;
        }

        int eq = line.indexOf('=');

        if (eq < 0) {
          continue;
        }

        String serviceName = line.substring(0, eq).trim();
        ServiceType serviceType = ServiceType.fromName(serviceName);

        if (serviceType == null) {
          continue;
        }

        line = line.substring(eq + 1);

        // Fields are split on commas as date, hosts, then an optional salt and an optional prefix;
        // a value with no comma has no split[1], so parse throws ArrayIndexOutOfBoundsException.
        String[] split = line.split(",");
        String dateString = split[0].trim();
        Session version = Session.parse("{YYYY}-{MM}-{DD} {hh}:{mm}", true, dateString);

        HostPortList servers = new HostPortList();
        // Hosts are joined by '+', so "h1:8080 + h2" gives two HostAndPort entries once each piece
        // is trimmed.
        String[] hostPortArray = split[1].split("\\+");
        for (int i = 0; i < hostPortArray.length; i ++) {
          String hostAndPort = hostPortArray[i].trim();
          HostAndPort hap = new HostAndPort(
              ExternalIpFinder.extractHostname(hostAndPort),
              ExternalIpFinder.extractPort(80, hostAndPort)
          );
          servers.entries.add(hap);
        }

        Salt salt;

        if (split.length > 2) {

          String saltString = split[2].trim();
          // the hex digits follow a three-character prefix
          byte[] saltBytes = HexLowerCodec.INSTANCE.encode(saltString.substring(3));

          // A salt that does not convert to exactly 16 bytes makes parse fail with an
          // UncheckedException wrapping the ServerException.
          try {
            if (saltBytes.length != 16) {
              throw new ServerException("Salt needs to be 128 bits in length.");
            }
          }
          catch (Exception e) {
            throw new UncheckedException(e);
          }

          salt = new Salt();
          salt.bytes = saltBytes;
        }
        else {
          salt = Salt.EMPTY;
        }

        String prefix;

        if (split.length > 3) {
          prefix = split[3].trim();
        }
        else {
          // Without a fourth field the prefix falls back to the service type's name.
          prefix = serviceType.name;
        }

        ServerConnection serviceConn = new ServerConnection(
            serviceType,
            version,
            servers,
            salt,
            prefix
        );

        // Going through addEntry means a repeated type only takes effect if its date is later than
        // the one already held.
        ledger.addEntry(serviceConn);
      }
    }
    catch (Exception e) {
      throw e;
    }

    return ledger;
  }

  /**
   * Writes entries in list order, one per line with no trailing newline, in the same field order
   * parse reads; the salt and prefix are written when there is a salt.
   */
  public final String format() {

    StringBuilder strBuilder = new StringBuilder(2048);

    for (int i = 0; i < entries.list.size; i ++) {

      ServerConnection serviceConn = entries.valueAt(i);

      if (i >= 1) {
        strBuilder.append('\n');
      }

      strBuilder.append(serviceConn.type.name);
      strBuilder.append(" = ");
      strBuilder.append(
          serviceConn.version.format("{YYYY}-{MM}-{DD} {hh}:{mm}")
      );
      strBuilder.append(", ");

      for (int j = 0; j < serviceConn.servers.entries.size; j ++) {
        if (j >= 1) {
          strBuilder.append("+");
        }
        strBuilder.append(serviceConn.servers.getEntry(j).text);
      }

      // An entry with an empty salt ends after its host list, so its prefix is not written and
      // parse will use the type name in its place.
      if (serviceConn.salt.bytes.length > 0) {
      strBuilder.append(", ");
      strBuilder.append(serviceConn.salt.encode());
      strBuilder.append(", ");
      strBuilder.append(serviceConn.prefix);
      }
    }

    return strBuilder.toString();
  }

  public final ServerConnection getEntryAt(int index) {

    synchronized (lock) {
      return entries.valueAt(index);
    }
  }

  public final ServerConnection getEntry(ServiceType type) {

    synchronized (lock) {
      return entries.get(type);
    }
  }

  public final int size() {

    synchronized (lock) {
      return entries.list.size;
    }
  }

  public final boolean containsEntry(ServiceType type) {

    synchronized (lock) {
      return entries.containsKey(type);
    }
  }

  /**
   * Merges rather than replaces. For a type already present, update copies the new fields into the
   * existing object only when the new version is strictly later, and an equal or older one is
   * dropped; for example, an entry at 10:00 followed by one at 09:30 leaves the 10:00 entry as it
   * was.
   */
  public final void addEntry(ServerConnection serviceConn) {

    synchronized (lock) {

      if (containsEntry(serviceConn.type)) {

        ServerConnection existingEntry = getEntry(serviceConn.type);

        if (serviceConn.version.isAfter(existingEntry.version)) {
          existingEntry.update(serviceConn);
        }
      }
      else {
        entries.put(serviceConn.type, serviceConn);
      }
    }
  }

  /**
   * Binary form is an int count, or -1 when entries is null, followed by each ServerConnection
   * written through its own serializer.
   */
  public static final class LedgerSerializer extends Serializer {

    public final int version() {
      return 1;
    }

    public final void writeObject(
        ControlWriter writer,
        Object object
    ) throws IoException {

      Ledger ledger = (Ledger) object;

      // -1 marks a missing table
      if (ledger.entries == null) {
        writer.writeInt(-1);
        return;
      }

      writer.writeInt(ledger.entries.list.size);

      for (int i = 0; i < ledger.entries.list.size; i++) {

        ServerConnection serviceConn = ledger.entries.valueAt(i);
        ServerConnection.serializer.write(writer, serviceConn);
      }
    }

    public final Object readObject(
        LookaheadReader reader,
        int version
    ) {

      Ledger ledger = new Ledger();
      // A negative count restores a null entries table, matching the -1 that writeObject emits.
      int entries = reader.readInt();

      if (entries >= 0) {

        for (int i = 0; i < entries; i++) {

          ServerConnection serviceConn = (
              ServerConnection.serializer.read(reader)
          );

          // Entries go straight into the cache, without the version comparison that addEntry
          // applies during parse.
          ledger.entries.put(serviceConn.type, serviceConn);
        }
      }
      else {
        ledger.entries = null;
      }

      return ledger;
    }
  }
}
