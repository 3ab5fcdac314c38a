/*
 * Serializes AppConfig at format version 2 by writing its fields in one fixed order, reading them
 * back in that order, and rebuilding the object through its constructor, which repeats the appPath
 * check. The stage string, bracketed by writeLimit(2) and writeLimit(1), is the only field
 * readObject skips for version 1 data, which leaves stage null.
 */
package app.env;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import app.time.Session;
import app.version.SimpleVersion;

public final class AppConfigCodec extends Serializer {
  
  @Override
  public final int version() { return 2; }

  @Override
  public final void writeObject(ControlWriter out, Object obj) throws IoException {
    final AppConfig config = (AppConfig) obj;
    
    SimpleVersion.SERIALIZER.write(out, config.build);
    // A null buildTime is stored as the flag false alone; otherwise the flag true is followed by a
    // version-1 block holding its millis.
    if (config.buildTime != null) {
      out.writeBoolean(true);
      out.beginBlock(1);
      out.writeLong(config.buildTime.millis);
      out.writeEnd();
    } else {
      out.writeBoolean(false);
    }
    out.writeBoolean(config.devel);
    out.writeLimit(2);
    out.writeString(config.stage);
    out.writeLimit(1);
    out.writeString(config.appName);
    out.writeString(config.appPack);
    out.writeString(config.appMode);
    out.writeString(config.appPath);
    Market.codec.write(out, config.market);
    Edition.codec.write(out, config.marketMode);
  }
  
  @Override
  public final Object readObject(LookaheadReader in, int version) {
    final SimpleVersion build = (SimpleVersion) SimpleVersion.SERIALIZER.read(in);
    final Session buildTime;
    if (in.readBoolean()) {
      in.beginBlock(1);
      buildTime = new Session(in.readLong());
      in.endBlock();
    } else {
      buildTime = null;
    }
    final boolean devel = in.readBoolean();
    final String stage;
    if (version >= 2) {
      stage = in.readString();
    } else {
      stage = null;
    }
    
    // These reads, and the market and edition reads below, must stay in the writer's order,
    // because readObject takes values purely by position.
    final String appName = in.readString();
    final String appPack = in.readString();
    final String appMode = in.readString();
    final String appPath = in.readString();
    final Market market = (Market) Market.codec.read(in);
    final Edition marketMode = (Edition) Edition.codec.read(in);
    
    return new AppConfig(build, buildTime, devel, stage, appName, appPack, appMode, appPath, market, marketMode);
  }

}
