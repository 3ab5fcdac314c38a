package game.data;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.UncheckedException;
import app.ids.Index;
import app.lifecycle.RefCounted;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import app.model3.Project;
import app.model3.Sector;
import app.model3.Unit;
import app.movie.PictImage;
import app.store2.KeyedCache;
import app.usage.Subject;
import markup.Translations;
import series.Series;

/**
 * Unit type definition. Equality and hash code depend only on the id, so an instance with a null
 * id must not be compared, hashed or used as a key.
 */
public final class UnitType implements Series {

    /** Default serializer for the class. */
    public static final UnitTypeCodec CODEC = new UnitTypeCodec();
    /** Id of the first built-in unit type. */
    public static final Index TYPE_ONE = Index.of(1);
    /** Id of the second built-in unit type. */
    public static final Index TYPE_TWO = Index.of(2);
    /** Id of the third built-in unit type. */
    public static final Index TYPE_THREE = Index.of(3);

    /** Identifier for the object. */
    public Index id;
    /** Localizable name for display in the user interface. */
    public String name;
    /** Optional text description. */
    public String description;
    /**
     * Maps the amount required of each subject to construct this unit.
     */
    public KeyedCache<Subject, Integer> costs;
    /**
     * Whether the costs are scaled by the civilization's cost scale.
     */
    public boolean enabled;
    /** Cool-down of this unit type. */
    public long cooldown;
    /** Duration of this unit type. */
    public long duration;

    /** Projects required by this unit type. */
    public Project[] requirements;
    /** Estates linked as effects of this unit type. */
    public Estate[] effects;
    /** Sector used as icon in the user interface, may be {@code null}. */
    public Sector icon;
    /** Attack bonus of this unit type. */
    public int attackBonus;
    /** Defense bonus of this unit type. */
    public int defenseBonus;
    /** Health bonus of this unit type. */
    public int healthBonus;
    /** Speed bonus of this unit type. */
    public int speedBonus;

    /**
     * Creates a new unit type with the given name and ID.
     *
     * @param string the name
     * @param index the id
     * @return the new unit type
     */

    public static UnitType create(String string, Index index) {
        UnitType unittype = new UnitType();
        // A freshly constructed instance has a null id, so this check never throws here.
        if (unittype.id != null) {
            throw new UncheckedException("ID already set.");
        }
        unittype.id = index;
        unittype.name = string;
        unittype.description = null;
        unittype.costs = null;
        // New types start with cost scaling on, so getScaledCost applies the civilization's cost
        // scale until it is turned off.
        unittype.enabled = true;
        // The cool-down starts at the largest long value, while the duration starts at zero.
        unittype.cooldown = Long.MAX_VALUE;
        unittype.duration = 0;
        // Requirements and effects start as empty arrays rather than null, so the codec's
        // writeBody can read their lengths right away.
        unittype.requirements = new Project[0];
        unittype.effects = new Estate[0];
        unittype.icon = null;
        unittype.attackBonus = 0;
        unittype.defenseBonus = 0;
        unittype.healthBonus = 0;
        unittype.speedBonus = 0;
        return unittype;
    }

    /**
     * Indicates whether every cost of this unit type is met.
     *
     * @param modelunit_ the unit providing resources
     * @param unit the unit whose civilization scales the costs
     * @return {@code true} if all costs are met
     */
    public final boolean isAffordable(Unit modelunit_, game.data.unit.Unit unit) {
        // A unit without a civilization can never afford anything, even when no costs are set.
        if (unit.hasCiv) {
            // Throws if costs was never set, because create leaves it null.
            for (int n = 0; n < costs.list.size; n++) {
                /* Check each one, return false as soon as one fails. */
                if (!isCostMet(modelunit_, unit, costs.keyAt(n))) {
                    return false;
                }
            }
            /* All costs passed. */
            return true;
        }
        return false;
    }

    @Override
    public final Object getKey() {
        return id;
    }

    /**
     * Indicates whether the cost for the given subject is met.
     *
     * @param modelunit_ the unit providing resources
     * @param unit the unit whose civilization scales the cost
     * @param subject the subject to check
     * @return {@code true} for success
     */

    public final boolean isCostMet(Unit modelunit_, game.data.unit.Unit unit, Subject subject) {
        if (unit.hasCiv) {
            // Health is used as the resource amount. Scaling for the same civilization happens
            // inside getScaledCost.
            return modelunit_.getHealth(subject) >= getScaledCost(unit, subject);
        }
        return false;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == null || !(object instanceof UnitType)) {
            return false;
        }
        // Throws when this instance's id is null, for example one made by createNamed.
        return id.equals(((UnitType) object).id);
    }

    @Override
    public final int hashCode() {
        // The hash uses the raw id value, which keeps it consistent with equals on the id.
        return id.value;
    }

    /**
     * Returns the unscaled cost for the given subject, or zero when no cost is
     * set for it.
     *
     * @param subject the resource type to check
     * @return the unscaled unit cost
     */

    public final int getCost(Subject subject) {
        // A missing subject counts as a cost of zero here. getScaledCost does not do this.
        Integer integer = costs.get(subject);
        return integer != null ? integer : 0;
    }

    /**
     * Returns the cost for the given subject, scaled by the civilization's cost
     * scale (in millionths) when scaling is enabled. A positive cost never
     * scales down to zero.
     *
     * @param unit the unit whose civilization scales the cost
     * @param subject the resource type to check
     * @return the scaled unit cost
     */

    public final int getScaledCost(game.data.unit.Unit unit, Subject subject) {
        if (unit.hasCiv) {
            // The cost scale is in millionths, so 1000000 leaves the cost unchanged.
            int digit = unit.civ.costScale;
            // Unboxing throws if the subject has no cost entry, unlike getCost.
            int cost = costs.get(subject);
            if (enabled) {
                // The multiplication happens before the division to keep precision, and it is done
                // in int. For example, 150 * 500000 / 1000000 = 75. A large cost times a large
                // scale can overflow int.
                cost = cost * digit / 1000000;
                // Rounding can take a positive cost to zero, for example 1 * 400000 / 1000000 = 0.
                // In that case the cost is raised to 1, so a paid item never becomes free. The
                // check uses the unscaled value.
                if (costs.get(subject) > 0 && cost == 0) {
                    /* Cannot lower to zero. */
                    cost = 1;
                }
            }
            return cost;
        }
        return 0;
    }

    @Override
    public final String toString() {
        // The return value is ignored, and the name goes through translation before display.
        SupportedLocale.getDefault();
        return Translations.translate(name);
    }

    /**
     * Holds a picture image that is acquired and released together with this
     * holder.
     */
    public static final class UnitTypeHolder implements RefCounted {

        static {
            // The serializer instance is created and then dropped. The image is its only
            // serialized field.
            new Serializer() {
                @Override
                public final int version() {
                    return 1;
                }

                @Override
                public final Object read(LookaheadReader la_in, int version) {
                    final UnitTypeHolder holder = new UnitTypeHolder();
                    {
                        holder.model = (PictImage) PictImage.SERIALIZER.read(la_in);
                    }
                    return holder;
                }

                @Override
                public final void write(ControlWriter out_, Object object) throws IoException {
                    final UnitTypeHolder holder = (UnitTypeHolder) object;
                    {
                        PictImage.SERIALIZER.write(out_, holder.model);
                    }
                }
            };
        }

        /** Image held by this holder, may be {@code null}. */
        public PictImage model;

        /**
         * Creates a new holder without an image.
         */

        public static UnitTypeHolder createEmpty() {
            final UnitTypeHolder holder = new UnitTypeHolder();
            holder.model = null;
            return holder;
        }

        @Override
        public final void acquire() {
            if (model != null) {
                // Acquiring draws the image into a null target, and this happens only when an
                // image is present.
                model.drawInto(null);
            }
        }

        @Override
        public final void release() {
            if (model != null) {
                model.release();
            }
        }
    }

    /**
     * Sets the cool-down.
     *
     * @param cooldown the cool-down
     */

    public final void setCooldown(long cooldown) {
        this.cooldown = cooldown;
    }

    /**
     * Sets the duration.
     *
     * @param duration the duration
     */

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Sets the optional description.
     *
     * @param string the description
     */

    public final void setDescription(String string) {
        this.description = string;
    }

    /**
     * Sets the costs per subject.
     *
     * @param costs the costs
     */

    public final void setCosts(KeyedCache<Subject, Integer> costs) {
        this.costs = costs;
    }

    /**
     * Turns cost scaling by the civilization's cost scale on or off.
     */
    public final void setEnabled(boolean v) {
        enabled = v;
    }

    /**
     * Sets the sector used as icon.
     *
     * @param sector the icon
     */

    public final void setIcon(Sector sector) {
        this.icon = sector;
    }

    /**
     * Sets the estates linked as effects.
     *
     * @param estates the effects
     */

    public final void setEffects(Estate[] estates) {
        this.effects = estates;
    }

    public final void setRequirements(Project[] projects) {
        this.requirements = projects;
    }

    /**
     * Sets the health bonus.
     *
     * @param bonus the health bonus
     */

    public final void setHealthBonus(int bonus) {
        this.healthBonus = bonus;
    }

    /**
     * Sets the attack bonus.
     *
     * @param bonus the attack bonus
     */

    public final void setAttackBonus(int bonus) {
        this.attackBonus = bonus;
    }

    /**
     * Sets the speed bonus.
     *
     * @param bonus the speed bonus
     */

    public final void setSpeedBonus(int bonus) {
        this.speedBonus = bonus;
    }

    public final void setDefenseBonus(int bonus) {
        this.defenseBonus = bonus;
    }

    @Override
    public final Index getId() {
        return id;
    }

    /**
     * Creates a new unit type with the given name and no ID.
     *
     * @param string the name
     * @return the new unit type
     */
    public static UnitType createNamed(String string) {
        // The id stays null, so equals and hashCode throw for this instance until an id is
        // assigned.
        return create(string, null);
    }
}
