package gameserver;

import account.UserId;
import app.account2.AccountPair;
import app.account2.PricingPlan;
import app.account2.RewardBalance;
import app.account2.StoreProduct;
import app.bytes.ControlWriter;
import app.error.ServerException;
import app.exchange.Product;
import app.exchange.Promotion;
import app.exchange.TradeTimestamp;
import app.settings.DefaultShop;
import geo.CodeEnum;
import app.store2.ObjectList;

/**
 * Stands in for the game's servers: the "cash" store. It lists the products an administrator put
 * in it (5 adds, 4 changes; read on ro-product) and sells nothing: every purchase, transfer, code
 * and free install is refused, and what a player owns is nothing. From its start it holds the
 * products the program names in its code (the coins and the two unlocks), each with a plan
 * (ro-plan) whose price is a guess.
 */
final class CashService implements GameServer.Service {

    final UserService users;
    final RoomService rooms;
    final Sheet products;

    CashService(final GameServer server, final UserService users, final RoomService rooms) {
        this.users = users;
        this.rooms = rooms;
        this.products = server.sheet("cash", "cash", "product", new Sheet(StoreProduct.ProductRef.serializer, StoreProduct.serializer, null));
        final Sheet plans = server.sheet("cash", "cash", "plan", new Sheet(PricingPlan.PlanId.serializer, PricingPlan.serializer, null));
        try {
            this.hold(plans, StoreProduct.membershipRef, "Coins", "coins_100", Product.ProductType.CONSUMABLE, "+100 Coins", 99L);
            this.hold(plans, DefaultShop.unlockBonus, "Unlock", "unlock", Product.ProductType.CONSUMABLE_NOT, "Unlock", 999L);
            this.hold(plans, DefaultShop.unlockSpecial, "Special Unlock", "unlock_special", Product.ProductType.CONSUMABLE_NOT, "Special Unlock", 1999L);
        } catch (final Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts a product and the plan that sells it, at a price in US cents. */
    void hold(final Sheet plans, final StoreProduct.ProductRef ref, final String name, final String sku, final Product.ProductType type, final String label, final long cents) throws Exception {
        final StoreProduct product = new StoreProduct(ref);
        product.productId = sku;
        product.displayName = name;
        this.products.put(product);
        final PricingPlan plan = new PricingPlan(new Product(sku, type));
        plan.price = new TradeTimestamp(CodeEnum.USD, cents);
        plan.discount = new Promotion();
        plan.label = label;
        plan.provider = ref;
        plan.enabled = true;
        plans.put(plan);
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
            case 16:
                call.in.readString();
                Services.readUser(call);
                call.user();
                throw new ServerException("UnknownPromoCode[i18n]: This promo code is unknown.");
            case 19:
            case 20:
                out.writeBoolean(false);
                return true;
            case 7:
            case 8:
            case 14:
            case 15:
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
