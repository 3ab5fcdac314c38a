/*
 * Pairs an Account with an optional picture to form a player slot, built either from a PlayerInfo
 * or by the serializer set up in the static initializer. In both paths the account's context is
 * first an AiPlayerAdapter and is then replaced by a PlayerSlotBinding, which draws the slot's
 * view and falls back to that adapter. Identity, equality, hashing and text all come from the
 * wrapped account.
 */
package game.ai;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import graphics.Canvas2;
import markup.Translations;
import app.image.FullRenderSurface;
import app.ids.Identified;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.error.IoException;
import app.loader.Serializer;
import account.Account;
import account.UserId;
import app.movie.PictImage;
import app.movie.ProxyPict;

public final class PlayerSlot implements Identified {
    public Account game;
    public PictImage view;

    static {
        // This serializer is constructed once, when PlayerSlot is initialised.
        new Serializer() {
            @Override
            public final int version() { return 1; }

            @Override
            public final Object readObject(LookaheadReader reader, int version) {
                PlayerSlot slot = new PlayerSlot();
                // The account is read before the picture, the same order writeObject uses;
                // changing one order without the other breaks the data.
                final Account account = (Account) Account.SERIALIZER.read(reader);
                // The adapter must be in place before the binding is built, because the binding
                // takes slot.game.context as its fallback.
                account.context = new AiPlayerAdapter(account);
                slot.game = account;
                account.context = new PlayerSlotBinding(slot, slot.game.context);
                slot.view = PictImage.SERIALIZER.read(reader);
                return slot;
            }

            @Override
            public final void writeObject(ControlWriter writer, Object value) throws IoException {
                final PlayerSlot slot = (PlayerSlot) value;
                final Account account = slot.game;
                // Only the account and the view are written; the context is rebuilt on read.
                Account.SERIALIZER.write(writer, account);
                PictImage.SERIALIZER.write(writer, slot.view);
            }
        };
    }

    /**
     * Builds a slot whose id comes from slotId and whose names, team, difficulty and view are
     * copied from info.
     */
    public static PlayerSlot create(int slotId, PlayerInfo info) {
        PlayerSlot slot = new PlayerSlot();
        final String name = info.name;
        UserId.UserType type = UserId.UserType.PEER;
        // The top byte of slotId and its low 24 bits go in as separate fields; for example,
        // 0x01000005 gives 1 and 5.
        final TimeUuid uuid = TimeUuid.create(1422725900000L, slotId >> 24 & 0xff, 0xffffff & slotId, TimeUuid.defaultNodeType, TimeUuid.secondaryClockSeq);
        Account account = Account.create(new UserId(uuid), Translations.translateRaw(name), name, null);
        account.context = new AiPlayerAdapter(account);
        slot.game = account;
        account.profile = info.team;
        // team and difficulty are set after Account.create, which received null as its last
        // argument.
        account.preferences = info.difficulty;
        account.context = new PlayerSlotBinding(slot, slot.game.context);
        slot.view = info.view;
        return slot;
    }

    public static final class PlayerSlotBinding extends ProxyPict {
        /**
         * A picture proxy that counts its users: while the count is above zero it keeps the slot's
         * current view taken, and at zero it lets it go. Drawing uses slot.view, or fallback when
         * view is null.
         */
        public PlayerSlotBinding(/* @Nullable NOLINT */ PlayerSlot slot, ProxyPict fallback) {
            super(null, new FullRenderSurface.FullRenderSurfaceBase() {
                // The number of acquire calls minus release calls; each release must match an
                // earlier acquire.
                public int users = 0;
                public PictImage loaded = null;

                @Override
                public final void acquire() {
                    // Incrementing before resolveDelegate makes the first acquire take the image.
                    users += 1;
                    resolveDelegate();
                }

                // Keeps the slot's own image loaded while the surface is in use.
                public final PictImage resolveDelegate() {
                    switch (users == 0 ? 0 : 1) {
                        case 1:
                            // If slot.view was replaced while in use, the old image is released
                            // before the new one is taken.
                            if (loaded != slot.view) {
                                if (loaded != null) {
                                    loaded.release();
                                    loaded = null;
                                }
                            }
                            // drawInto(null) is called once on each newly taken image.
                            if (loaded == null) {
                                final PictImage image = slot.view;
                                if (image != null) {
                                    loaded = image;
                                    image.drawInto(null);
                                }
                            }
                            break;
                        default:
                            // With no users left, the held image is released and the reference
                            // cleared.
                            if (loaded != null) {
                                loaded.release();
                                loaded = null;
                            }
                            break;
                    }
                    // The returned delegate does not depend on the load state; with a null view,
                    // every call goes to fallback.
                    PictImage image = slot.view;
                    switch (image == null ? 0 : 1) {
                        case 0:
                            image = fallback;
                            break;
                    }
                    return image;
                }

                @Override
                public final int getWidth() {
                    return resolveDelegate().getWidth();
                }

                @Override
                public final int getHeight() {
                    return resolveDelegate().getHeight();
                }

                @Override
                public final void release() {
                    // The count is decremented before resolveDelegate, so the last release lets
                    // the image go.
                    users -= 1;
                    resolveDelegate();
                }

                @Override
                public final int scaleX(int value) {
                    return resolveDelegate().scaleX(value);
                }

                @Override
                public final int scaleY(int value) {
                    return resolveDelegate().scaleY(value);
                }

                @Override
                public final void blitRegion(Canvas2 canvas, int srcX, int srcY, int srcWidth, int srcHeight, int dstX, int dstY, int dstWidth, int dstHeight, long time) {
                    resolveDelegate().blitRegion(canvas, srcX, srcY, srcWidth, srcHeight, dstX, dstY, dstWidth, dstHeight, time);
                }
            });
        }
    }

    /**
     * The id, equality, hash and toString all come from game, so game must be set before any of
     * them is called.
     */
    @Override
    public final Wrapper.Holder id() {
        return game.id();
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof PlayerSlot) {
            final PlayerSlot other = (PlayerSlot) o;
            return game.equals(other.game);
        }
        return false;
    }

    @Override
    public final String toString() {
        return game.title;
    }

    @Override
    public final int hashCode() {
        return game.hashCode();
    }
}
