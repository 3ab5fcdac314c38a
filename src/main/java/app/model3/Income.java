/*
 * Computes a per-subject income breakdown for a selected Unit in a World. getNetGain is getTotal
 * minus getBase, and getLowerBound reuses getBase. create picks the kind: DamageBreakdown for a
 * null or new subject, DefenseBreakdown when the subject's flag is set, otherwise a PlainIncome
 * filled by apply before it is returned. PlainIncome's four public fields hold the result of the
 * last apply call, so its getters return those values until apply runs again.
 */
package app.model3;

import app.save.World;
import app.usage.Subject;

public abstract class Income
{
    public final Subject source;
    
    public Income(final Subject source)
    {
        this.source = source;
    }

    /**
     * Negative when getBase exceeds getTotal; PlainIncome.apply relies on this sign to detect a
     * deficit.
     */
    public final int getNetGain()
    {
        return getTotal() - getBase();
    }

    public abstract int getBase();

    public final Subject getSource()
    {
        return source;
    }

    public abstract int getTotal();

    public final int getLowerBound()
    {
        return getBase();
    }

    public abstract void apply(final World world, final Unit selection);
    
    public static final class PlainIncome extends Income
    {
        public int baseGain;
        public int bonusGain;
        public int cappedGain;
        public int penalty;
        
        public PlainIncome(final Subject source)
        {
            super(source);
        }
        
        @Override
        public final void apply(final World world, final Unit selection)
        {
            // With no selection every field is zeroed, so both getters return 0.
            if (selection != null)
            {
                // A percentage factor: an attackStat.second of 20 gives 120. attackStat must be
                // non-null on this path.
                final int outputFactor = 100 + selection.attackStat.second;
                final int count = world.pieces.list.size;
                int sum = 0;
                for (int i = 0; i < count; ++i)
                {
                    final unit.Unit unit = world.getPieceAt(i);
                    // && binds tighter than ||, so a unit counts either when it belongs to the
                    // selection's city or when it stands on a tile the selection owns.
                    if (unit.hasOwn && selection.equals(unit.own.city) || unit.posComp.isOnTile() && selection.equals(unit.posComp.getTile().owner))
                    {
                        if (unit.hasOut && source.equals(unit.outBlueprint.stat))
                        {
                            // With factor 120, an effect of 50 adds 60; integer division
                            // truncates, so an effect of 7 adds 8.
                            sum += unit.out.getEffect() * outputFactor / 100;
                        }
                        else if (unit.hasCiv)
                        {
                            sum += unit.civ.minCoverage(world, source) * unit.civ.sumContribution(world, source) / 100;
                        }
                    }
                }
                baseGain = sum;
                bonusGain = 0;
                // Unlike the first loop, only units owned through the selection's city add bonus;
                // units counted only by tile ownership add nothing here.
                for (int k = 0; k < world.getPieceCount(); ++k)
                {
                    final unit.Unit unit = world.getPieceAt(k);
                    if (unit.hasOwn && selection.equals(unit.own.city) && unit.hasCiv)
                    {
                        bonusGain += unit.civ.minCoverage(world, source) * unit.civ.totalValue(world, source) / 100;
                    }
                }
                if (selection.target != null)
                {
                    // byteFlags acts as a percentage of baseGain, then the result is capped so
                    // range plus gain stays within the target's build cost. Example: baseGain 50
                    // and byteFlags 40 give 20; with range 90 and cost 100, 110 exceeds 100, so
                    // cappedGain becomes 10.
                    cappedGain = baseGain * selection.byteFlags / 100;
                    if (selection.getRange(source) + cappedGain > selection.target.getBuildCost(source))
                    {
                        cappedGain = selection.target.getBuildCost(source) - selection.getRange(source);
                    }
                }
                else
                {
                    cappedGain = 0;
                }
                // Penalty is the stored health scaled by the subject's level as a percentage:
                // health 200 at level 5 gives 10.
                penalty = selection.getHealth(source) * source.level / 100;
                final int net = getNetGain();
                final int balance = selection.getHealth(source) + net;
                // A negative balance is covered first by the capped gain, then by the bonus gain
                if (balance < 0)
                {
                    // Example: health 10, baseGain 30, penalty 5, cappedGain 20, bonus 25 give
                    // base 50, net -20, balance -10; the deficit of 10 fits in cappedGain, which
                    // drops to 10. Either branch lowers getBase by exactly the deficit, so health
                    // plus net gain ends at zero, and bonusGain may go negative.
                    final int deficit = -balance;
                    if (deficit <= cappedGain)
                    {
                        cappedGain -= deficit;
                    }
                    else
                    {
                        bonusGain -= deficit - cappedGain;
                        cappedGain = 0;
                    }
                }
            }
            else
            {
                baseGain = 0;
                bonusGain = 0;
                cappedGain = 0;
                penalty = 0;
            }
        }
        
        @Override
        public final int getBase()
        {
            // Reads the fields as adjusted by the deficit step, so it reflects the final
            // allocation, not the first one.
            return penalty + cappedGain + bonusGain;
        }
        
        @Override
        public final int getTotal()
        {
            return baseGain;
        }
    }
    
    public static Income create(final World world, final Unit selection, final Subject subject)
    {
        // A null subject is checked first, so isNew and flag are only read on a non-null subject.
        if(subject == null || subject.isNew())
        {
            return DamageBreakdown.create(world, selection);
        }
        else if(subject.flag)
        {
            return DefenseBreakdown.create(world, selection);
        }
        else
        {
            final PlainIncome breakdown = new PlainIncome(subject);
            breakdown.apply(world, selection);
            return breakdown;
        }
    }
}
