package gameserver;

import account.UserId;
import app.bytes.ControlWriter;
import app.contact3.PackUri;
import app.error.ServerException;

/**
 * Stands in for the game's servers: the "pack" service of map downloads. It gives fresh package
 * ids (0x0B) and takes the sign-offs of an upload (0x32, 0x14, 0x15), but holds no package files:
 * no package waits for review (0x28), a chunk (0x0D) is not found and the lists on ro-track,
 * ro-album and ro-artist are empty.
 */
final class PackService implements GameServer.Service {

    final UserService users;

    PackService(final UserService users) {
        this.users = users;
    }

    @Override
    public boolean answer(final Call call, final ControlWriter out) throws Exception {
        if (call.group != null || call.flagged) {
            return false;
        }
        switch (call.opcode) {
            case 0x0B:
                call.user();
                PackUri.serializer.write(out, new PackUri(this.users.newId(UserId.UserType.UNIT).item));
                return true;
            case 0x28:
                out.writeLong(0L);
                return true;
            case 0x32:
            case 0x14:
            case 0x15:
                call.user();
                return true;
            case 0x0D:
                throw new ServerException("FileNotFound[i18n]: File not found.");
            default:
                return false;
        }
    }
}
