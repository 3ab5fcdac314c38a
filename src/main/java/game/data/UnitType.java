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
 * Unit definitions have data on the costs, duration, and various bonuses of all different types of units.
 *
 */
public final class UnitType implements Series {

    public static final UnitTypeCodec CODEC = new UnitTypeCodec();


    /**
     * The internal ID used to identify this type.
     */

    public Index id;

    /**
     * The name for this type of unit.
     */

    public String name;

    /**
     * The description for this unit type.
     */

    public String description;

    /**
     * The costs of this unit type, per subject.
     */

    public KeyedCache<Subject,Integer> costs;
    
    /**
     * Whether the costs are scaled by the civilization's scale.
     */

    public boolean enabled;

    /**
     * The cooldown of this unit type.
     */

    public long cooldown;

    /**
     * The duration of this unit type.
     */

    public long duration;

    /**
     * Prerequisites for using this unit type.
     */

    public Project[] requirements;

    /**
     * Effects of this unit type.
     */

    public Estate[] effects;

    /**
     * The icon of this unit type.
     */

    public Sector icon;

    /**
     * The effect on attacking.
     */

    public int attackBonus;

    /**
     * The effect on defending.
     */

    public int defenseBonus;

    /**
     * The effect on healing.
     */

    public int healthBonus;

    /**
     * The effect on movement speed.
     */

    public int speedBonus;


    public static final Index TYPE_ONE = Index.of(1);
    public static final Index TYPE_TWO = Index.of(2);
    public static final Index TYPE_THREE = Index.of(3);


    public boolean isCostMet(Unit owner, unit.Unit unit, Subject virtue)
    {
        return ( unit.hasCiv && owner.getHealth(virtue) >= this.getScaledCost(unit, virtue ) );
    }


    public int getCost(Subject virtue)
    {
        Integer cost_v = costs.get(virtue);

        return (cost_v != null) ? cost_v.intValue() : 0;
    }


    /**
     * @param virtue - the subject of the cost
     * @return the scaled int cost
     */
    public int getScaledCost(unit.Unit unit,Subject virtue)
    {
        int cost = 0;
        
        if(unit.hasCiv){
            int scale_v = unit.civ.share;

            cost = getCost(virtue);

            if (enabled) {

                cost = (cost * scale_v) / 1000000;

                if (getCost(virtue) > 0 && cost == 0) {
                    cost = 1;
                }
            }
        }
       
        return cost;
    }


    /**
     * Determines if the cost of this unit type can be met.
     *
     * @param unit - a unit
     * @return whether or not this type of unit can be afforded
     */
    public boolean isAffordable(Unit caller,unit.Unit unit)
    {
        boolean affordable = true;

        if (unit.hasCiv) {

            int cost_next = 0;

            for (int i = 0; affordable && (i < this.costs.list.size); ++i) {

                Subject virtue = this.costs.keyAt(i);

                cost_next = this.getScaledCost(unit, virtue);

                if (!(caller.getHealth(virtue)>= cost_next)) {
                    affordable = false;
                }
            }
        }

        else {
            affordable = false;
        }

        return affordable;
    }


    public static final class UnitTypeHolder implements RefCounted {

        /**
         * How the unit type will be drawn.
         */

        public PictImage model;

        static {
            new Serializer() {

                @Override
                public int version()
                {
                    return 1;
                }

                @Override
                public void writeObject(ControlWriter output, Object value)
                    throws IoException
                {
                    UnitTypeHolder holder = (UnitTypeHolder) value;

                    PictImage.SERIALIZER.write(output, holder.model);
                }

                @Override
                public Object readObject(LookaheadReader input, int version)
                {
                    UnitTypeHolder holder = new UnitTypeHolder();

                    holder.model = PictImage.SERIALIZER.read(input);

                    return holder;
                }
            };
        }

        public static UnitTypeHolder createEmpty() {
            UnitTypeHolder holder = new UnitTypeHolder();

            holder.model = null;

            return holder;
        }

        @Override
        public void acquire()
        {
            if (this.model != null) {
                this.model.acquire();
            }
        }

        @Override
        public void release()
        {
            if (this.model != null) {
                this.model.release();
            }
        }
    }


    public static UnitType create(String name, Index id)
    {
        UnitType unitType = new UnitType();

        if (unitType.id != null) {
            throw new UncheckedException("ID already set.");
        }

        unitType.id = id;
        unitType.name = name;

        unitType.setDescription(null);
        
        unitType.setCosts( null );
        
        unitType.setEnabled( true );
        unitType.setCooldown( Long.MAX_VALUE );
        unitType.setDuration(0);
        unitType.setRequirements( new Project[0] );
        unitType.setEffects( new Estate[0] );
        unitType.setIcon(null);
        unitType.setAttackBonus(0);
        unitType.setDefenseBonus(0);
        unitType.setHealthBonus(0);
        unitType.setSpeedBonus(0);

        return unitType;
    }


    /**
     * Creates a new unit type with a name and no ID.
     */
    public static UnitType createNamed(String name)
    {
        return create(name, null);
    }


    @Override
    public Index getKey()
    {
        return this.id;
    }


    @Override
    public Object getValue()
    {
        return this.id;
    }


    @Override
    public boolean equals(Object other)
    {
        return (other != null)
                && (other instanceof UnitType)
                && id.equals(((UnitType) other).id);
    }


    @Override
    public int hashCode()
    {
        return this.id.value;
    }


    @Override
    public String toString()
    {
        SupportedLocale.getDefault();

        return Translations.translate(name);
    }


    /**
     * @param millis - the new cooldown
     */
    public void setCooldown(long millis)
    {
        this.cooldown = millis;
    }


    public void setDuration(long millis)
    {
        this.duration = millis;
    }


    public void setDescription(String description)
    {
        this.description = description;
    }


    public void setCosts(KeyedCache<Subject,Integer> costs)
    {
        this.costs = costs;
    }


    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
    
    
    public void setIcon(Sector sec)
    {
        this.icon = sec;
    }


    public void setEffects(Estate[] effects)
    {
        this.effects = effects;
    }


    public void setRequirements(Project[] requirements)
    {
        this.requirements = requirements;
    }


    public void setHealthBonus(int bonus)
    {
        this.healthBonus = bonus;
    }


    public void setAttackBonus(int bonus)
    {
        this.attackBonus = bonus;
    }


    public void setSpeedBonus(int bonus)
    {
        this.speedBonus = bonus;
    }


    public void setDefenseBonus(int bonus)
    {
        this.defenseBonus = bonus;
    }
}
