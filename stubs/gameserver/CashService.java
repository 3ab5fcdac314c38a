package gameserver;

import account.UserId;
import app.account2.AccountPair;
import app.account2.RewardBalance;
import app.account2.StoreProduct;
import app.bytes.ControlWriter;
import app.error.ServerException;
import app.store2.ObjectList;

/**
 * Stands in for the game's servers: the "cash" store. It lists the products an administrator put
 * in it (5 adds, 4 changes; read on ro-product) and sells nothing: every purchase, transfer, code
 * and free install is refused, and what a player owns is nothing.
 */
final class CashService implements GameServer.Service {

    final UserService users;
    final RoomService rooms;
    final Sheet products;

    CashService(final GameServer server, final UserService users, final RoomService rooms) {
        this.users = users;
        this.rooms = rooms;
        this.products = server.sheet("cash", "cash", "product", new Sheet(StoreProduct.ProductRef.serializer, StoreProduct.serializer, null));
    }

    @Override
    public boolean answer(final Call call, final ControlWriter out) throws Exception {
        if (call.group != null || call.flagged) {
            return false;
        }
        switch (call.opcode) {
            case 4:
            case 5: {
                final StoreProduct product = (StoreProduct) StoreProduct.serializer.read(call.in);
                this.rooms.admin(call);
                this.products.put(product);
                return true;
            }
            case 22: {
                // the store's costs and rewards: none are set here, but a username change after the
                // first day, which the program's FAQ names a paid feature
                final RewardBalance balance = new RewardBalance();
                balance.dayLengthMillis = 24L * 60L * 60L * 1000L;
                balance.usernameChangeCost = 100L;
                RewardBalance.SERIALIZER.write(out, balance);
                return true;
            }
            case 18: {
                Services.readUser(call);
                final AccountPair.AccountPairList owned = new AccountPair.AccountPairList();
                owned.entries = new ObjectList<>(1, 0);
                AccountPair.AccountPairList.serializer.write(out, owned);
                return true;
            }
            case 3:
                StoreProduct.ProductRef.serializer.write(out, null);
                return true;
            case 19:
            case 20:
                out.writeBoolean(false);
                return true;
            case 7:
            case 8:
            case 14:
            case 15:
            case 16:
            case 17:
            case 21:
            case 42:
            case 43:
                call.user();
                throw new ServerException("NotAvailable[i18n]: This is not available.");
            default:
                return false;
        }
    }
}
