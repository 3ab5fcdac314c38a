package app.city;

import app.config.Tile;
import app.save.World;
import app.store2.KeyedCache;
import app.usage.Subject;
import unit.Unit;

/** Generation part of a unit: what building the unit's type needs and yields, per subject. */
public final class ActionRule extends ValueHolder
{
	/** What the unit's type yields of the subject, negative for a cost, zero when not named */
	public final int yieldFor(Subject subject)
	{
		final Integer amount = this.target.genBlueprint.exclusions.get(subject);
		return amount != null ? amount.intValue() : 0;
	}
	
	public static final class Condition extends NestedHolder
	{
		public static final ConditionSerializer SERIALIZER = new ConditionSerializer();
		
		// amount per subject; a negative amount is a cost
		public KeyedCache<Subject, Integer> exclusions;
		public int maxCount;
		public int minCount;
		public boolean flagB;
		public boolean flagC;
		public boolean flagE;
		public boolean repeatable;
		
		/** Whether the actor holds every cost, a negative amount of a subject needing that much stock */
		public final boolean canUse(app.model3.Unit actor)
		{
			for (int i = 0; i < this.exclusions.size(); i++)
			{
				final Subject subject = this.exclusions.keyAt(i);
				final int amount = this.exclusions.valueAt(i).intValue();
				if (amount < 0 && actor.getHealth(subject) < -amount)
				{
					return false;
				}
			}
			return true;
		}
		
		/** Whether the producer can build a unit of this type into its hosted units: it hosts the type and has room */
		public final boolean accepts(final World world, final Unit producer)
		{
			return producer.hasBin
				&& producer.bin.nodes.size < producer.binBlueprint.depth
				&& producer.binBlueprint.accepts(this.target)
				&& this.target.pos.canStopOn(world, producer.posComp.getTile());
		}
		
		/** Whether a unit of this type can be placed straight on the tile: its layer's slot there is free */
		public final boolean fitsTile(final World world, final Tile tile)
		{
			return tile.getSlot(this.target.pos.layer) == null && this.target.pos.canStopOn(world, tile);
		}
		
		/** Charges every amount to the player's stock, a negative amount being a cost */
		public final void attach(final app.model3.Unit player)
		{
			for (int i = 0; i < this.exclusions.size(); i++)
			{
				final Subject subject = this.exclusions.keyAt(i);
				player.setHealth(subject, player.getHealth(subject) + this.exclusions.valueAt(i).intValue());
			}
		}
		
		/** Returns what building costs of the given subject, zero when the subject is not named */
		public final int amountOf(Subject subject)
		{
			final Integer amount = this.exclusions.get(subject);
			return amount != null ? -amount.intValue() : 0;
		}
	}
}
