/*
 * Holds nullable bounds on rank, level and rating plus clan rules, turns each into short display
 * text, and serializes them with version-gated reads. A null bound leaves that side open in the
 * text. create() and readObject for lower versions use the same defaults: allowSolo true, the
 * other flags false and every bound null.
 */
package app.progression;

import static markup.Translations.translate;
import static markup.Translations.translateWith;
import static markup.Translations.translateWithFormat;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.format.Thousandths;
import app.loader.Serializer;
import app.locale.SupportedLocale;

public final strictfp class RankRestriction {

    public boolean ranked;
    public boolean open;
    public boolean clanBased;
    public Long    minRank;
    public Long    maxRank;
    public Thousandths minLevel;
    public Thousandths maxLevel;
    public Long    minRating;
    public Long    maxRating;
    public Long    clanLimit;
    public boolean allowSolo;

    public final static RankRestrictionSerializer serializer = new RankRestrictionSerializer();

    public static RankRestriction create()
    {
        var restriction = new RankRestriction();

        restriction.ranked    = false;
        restriction.open      = false;
        restriction.clanBased = false;
        restriction.minRank   = null;
        restriction.maxRank   = null;
        restriction.minLevel  = null;
        restriction.maxLevel  = null;
        restriction.minRating = null;
        restriction.maxRating = null;
        restriction.clanLimit = null;
        restriction.allowSolo = true;

        return restriction;
    }

    /**
     * Five outcomes: with allowSolo, a null limit gives the no-limit text, 0 gives the no-clans
     * text and any other value the per-clan maximum; without allowSolo, null gives clan-only and
     * any value, 0 included, gives the clan-only maximum, so allowSolo false with clanLimit 3
     * formats that message with 3. The clan-only text is looked up without the locale the other
     * branches pass.
     */
    public final String describeClanLimit()
    {
        final var locale = SupportedLocale.getDefault();

        return allowSolo ? (clanLimit == null ? translateWith(locale, "noClanLimit[i18n]: no clan limit")
        : (clanLimit == 0 ? translateWith(locale, "noClans[i18n]: no clans")
        : translateWithFormat(locale, "maxXPerClan[i18n]: max. {0} per clan", clanLimit)))
        : (clanLimit == null ? translate("clanOnly[i18n]: clan only")
        : translateWithFormat(locale, "clanOnlyMaxX[i18n]: clan only: max. {0}", clanLimit));
    }

    /**
     * A minRank of Long.MAX_VALUE means unranked, and a maxRank of Long.MAX_VALUE counts as no
     * upper bound: minRank 1 with maxRank 10 gives "1.-10.", minRank 1 with maxRank Long.MAX_VALUE
     * gives "≥ 1.", and no minRank with maxRank 10 gives "≤ 10.". Returns null when neither side
     * sets a usable bound.
     */
    public final String describeRank()
    {
        if (minRank != null && minRank >= Long.MAX_VALUE) return translate("unranked[i18n]: unranked");
        else if (minRank != null && maxRank != null && maxRank < Long.MAX_VALUE) return minRank.intValue() + ".-" + maxRank.intValue() + ".";
        else if (minRank != null) return "≥ " + minRank.intValue() + ".";
        else if (maxRank != null && maxRank < Long.MAX_VALUE) return "≤ " + maxRank.intValue() + ".";

        return null;
    }

    /**
     * Formats longValue of each bound cut to int: both set gives "a-b", one side gives a ≥ or ≤
     * prefix, and neither gives null.
     */
    public final String describeLevel()
    {
        if (minLevel != null && maxLevel != null) return (int) minLevel.longValue() + "-" + (int) maxLevel.longValue();
        else if (minLevel != null) return "≥ " + (int) minLevel.longValue();
        else if (maxLevel != null) return "≤ " + (int) maxLevel.longValue();

        return null;
    }

    /**
     * Same shape as describeLevel but keeps full long values, so minRating 1200 alone gives "≥
     * 1200".
     */
    public final String describeRating()
    {
        if (minRating != null && maxRating != null) return minRating.longValue() + "-" + maxRating.longValue();
        else if (minRating != null) return "≥ " + minRating.longValue();
        else if (maxRating != null) return "≤ " + maxRating.longValue();

        return null;
    }

    /**
     * True for any limit of 1 or less, 0 and negative values included; a null limit gives false.
     */
    public final boolean isSingleClan()
    {
        return clanLimit != null && clanLimit <= 1;
    }

    /**
     * Fields are written in stream order, not version order: the rank pair after writeLimit(4),
     * levels, ratings and clan limit after writeLimit(2), allowSolo after writeLimit(3). Each
     * marker matches the version from which readObject reads that group, so reading with version 3
     * leaves both ranks null but reads the level group and allowSolo.
     */
    public final strictfp static class RankRestrictionSerializer extends Serializer {

        @Override
        public void writeObject(ControlWriter writer, Object object) throws IoException
        {
            var restriction = (RankRestriction) object;

            writer.writeBoolean(restriction.ranked);
            writer.writeBoolean(restriction.open);
            writer.writeBoolean(restriction.clanBased);

            writer.writeLimit(4);
            writer.writeNullableLong(restriction.minRank);
            writer.writeNullableLong(restriction.maxRank);

            writer.writeLimit(2);
            Thousandths.serializer.write(writer, restriction.minLevel);
            Thousandths.serializer.write(writer, restriction.maxLevel);

            writer.writeNullableLong(restriction.minRating);
            writer.writeNullableLong(restriction.maxRating);
            writer.writeNullableLong(restriction.clanLimit);

            writer.writeLimit(3);
            writer.writeBoolean(restriction.allowSolo);

            writer.writeLimit(1);
        }

        @Override
        public Object readObject(LookaheadReader reader, int version)
        {
            var restriction = new RankRestriction();

            restriction.ranked    = reader.readBoolean();
            restriction.open      = reader.readBoolean();
            restriction.clanBased = reader.readBoolean();

            // Rank bounds are read only for version 4 or later; below that both stay null.
            if (version >= 4) {
                restriction.minRank = reader.readNullableLong();
                restriction.maxRank = reader.readNullableLong();
            } else {
                restriction.minRank = null;
                restriction.maxRank = null;
            }

            // Level, rating and clan-limit fields are read together as one group for version 2 or
            // later, in the order they were written.
            if (version >= 2) {
                restriction.minLevel = (Thousandths) Thousandths.serializer.read(reader);
                restriction.maxLevel = (Thousandths) Thousandths.serializer.read(reader);

                restriction.minRating = reader.readNullableLong();
                restriction.maxRating = reader.readNullableLong();
                restriction.clanLimit = reader.readNullableLong();
            } else {
                restriction.minLevel  = null;
                restriction.maxLevel  = null;
                restriction.minRating = null;
                restriction.maxRating = null;
                restriction.clanLimit = null;
            }

            // With a version below 3, allowSolo defaults to true, matching create().
            if (version >= 3) restriction.allowSolo = reader.readBoolean();
            else restriction.allowSolo              = true;

            return restriction;
        }

        @Override
        public int version()
        {
            return 4;
        }
    }
}
