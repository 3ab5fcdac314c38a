/*
 * Stores a Platform as two keys and reads back the key that matches the stored format version,
 * returning null when no constant has that key.
 */
package app.env;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class PlatformCodec extends Serializer {
  
  @Override
  public final int version() { return 2; }

  @Override
  public final void writeObject(ControlWriter out, Object obj) {
    final Platform platform = (Platform) obj;
    // for backwards compatibility we must store "Browser Potent" as "Browser"
    String keyV1 = platform.key.equals(Platform.BROWSER_POTENT.key) ? Platform.BROWSER.key : platform.key;
    out.writeString(keyV1);
    out.writeLimit(2);
    out.writeString(platform.key);
    out.writeLimit(1);
  }

  @Override
  public final Object readObject(LookaheadReader in, int version) {
    // The first key is always consumed, even though version 2 data then ignores it, so that the
    // second key is read from the right position.
    final String keyV1 = in.readString();
    Platform platformV1 = null;
    for (int i = 0; i < Platform.all.length; i++) {
      if (Platform.all[i].key.equals(keyV1)) {
        platformV1 = Platform.all[i];
        break;
      }
    }
    
    if (version >= 2) {
      final String keyV2 = in.readString();
      Platform platformV2 = null;
      for (int i = 0; i < Platform.all.length; i++) {
        if (Platform.all[i].key.equals(keyV2)) {
          platformV2 = Platform.all[i];
          break;
        }
      }
      return platformV2;
    } else {
      return platformV1;
    }
  }

}
