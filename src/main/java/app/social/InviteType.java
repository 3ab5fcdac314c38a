/*
 * Lists the invitation kinds, each with a label that toString translates with the default locale
 * at call time, and stores a kind as one byte holding its ordinal.
 */
package app.social;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import markup.Translations;

public enum InviteType {
    NONE("na[i18n]: n/a"),

    GAME("GameInvite[i18n]: Game Invite"),

    CLAN("ClanInvite[i18n]: Clan Invite");

    /**
     * Cached once so the codec can index by ordinal without the new array that values() returns on
     * each call.
     */
    public static final InviteType[] VALUES = InviteType.values();

    public final String label;

    InviteType(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        final SupportedLocale language = SupportedLocale.getDefault();
        return Translations.translateWith(language, this.label);
    }

    public static final Serializer CODEC = new Serializer() {
        @Override
        public final int version() {
            return 1;
        }

        @Override
        public final void writeObject(ControlWriter output, Object value) {
            // The ordinal is the stored form, so reordering constants changes what stored bytes
            // mean; for example, CLAN is written as 2.
            output.writeByte((byte) ((InviteType) value).ordinal());
        }

        @Override
        public final Object readObject(LookaheadReader input, int version) {
            final byte ordinal = input.readByte();
            // Unknown ordinals fall back to NONE.
            return ((ordinal < InviteType.VALUES.length) ? InviteType.VALUES[ordinal]
                    : InviteType.NONE);
        }
    };
}
