package gameserver;

import account.UserId;
import app.bytes.ControlWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the game's servers: the "lang" service of translations. The texts uploaded
 * (0x4E, 0x4F) or suggested (0x1A) are kept by entry (domain, locale, name) and read back one by
 * one (0x15); an entry is held by the first translator who asks for it (0x19). It keeps no
 * translator lists (0x47) and no whole files (0x3D).
 */
final class LangService implements GameServer.Service {

    final Map<String, String> texts = new HashMap<>();
    final Map<String, UserId> holders = new HashMap<>();

    /** An entry key: a flag and a block holding domain, locale and name, kept as it came. */
    static String entry(final Call call) {
        return Arrays.toString(call.raw());
    }

    @Override
    public boolean answer(final Call call, final ControlWriter out) throws Exception {
        if (call.group != null || call.flagged) {
            return false;
        }
        switch (call.opcode) {
            case 0x4E:
            case 0x4F: {
                final int n = call.in.readInt();
                final String[] keys = new String[n];
                final String[] values = new String[n];
                for (int i = 0; i < n; i++) {
                    keys[i] = entry(call);
                    values[i] = call.in.readString();
                }
                call.user();
                for (int i = 0; i < n; i++) {
                    this.texts.put(keys[i], values[i]);
                }
                return true;
            }
            case 0x1A: {
                final String key = entry(call);
                Services.readUser(call);
                final String text = call.in.readString();
                call.user();
                this.texts.put(key, text);
                return true;
            }
            case 0x15:
                out.writeString(this.texts.get(entry(call)));
                return true;
            case 0x19: {
                final String key = entry(call);
                final UserId user = call.user();
                UserId.SERIALIZER.write(out, this.holders.computeIfAbsent(key, k -> user));
                return true;
            }
            case 0x3D:
                out.writeString(null);
                return true;
            case 0x47:
                out.writeLong(0L);
                return true;
            case 0x33:
            case 0x3E:
            case 0x3F:
            case 0x45:
                call.user();
                return true;
            default:
                return false;
        }
    }
}
