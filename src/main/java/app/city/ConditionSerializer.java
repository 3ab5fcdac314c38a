/*
 * Writes an ActionRule.Condition to a stream and reads it back. The stream holds the exclusion
 * count, then one subject index and amount per entry, then maxCount, minCount and the four flags.
 * readBody reads them in that same order and turns each index back into a Subject through the
 * PageSource.
 */
package app.city;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.page.PageSource;
import app.store2.KeyedCache;
import app.usage.Subject;
import color.ContextSerializer;

/** Serializer of a unit type's generation part, resolving subjects through the page. */
public final class ConditionSerializer extends ContextSerializer
{
	@Override
	public final void writeBody(
		ControlWriter cw, Object wO, Object dO)
		throws IoException
	{
		final ActionRule.Condition condition = (ActionRule.Condition)dO;
		// The count is written first so the reader knows the loop bound and can size the cache.
		cw.writeInt(condition.exclusions.size());
		for (int i = 0; i < condition.exclusions.size(); i++)
		{
			final Subject key = condition.exclusions.keyAt(i);
			// A null subject is written as a null index and read back as a null key.
			Index.serializer.write(cw, key != null ? key.key : null);
			cw.writeInt(condition.exclusions.get(key));
		}
		cw.writeInt(condition.maxCount);
		cw.writeInt(condition.minCount);
		cw.writeBoolean(condition.flagB);
		cw.writeBoolean(condition.flagC);
		cw.writeBoolean(condition.flagE);
		cw.writeBoolean(condition.repeatable);
	}
	
	@Override
	public final Object readBody(
		LookaheadReader br, Object wO, int version)
	{
		// The version is never checked, so every stream is read with the single layout that
		// writeBody produces.
		final PageSource src = (PageSource)wO;
		final ActionRule.Condition condition = new ActionRule.Condition();
		final int count = br.readInt();
		condition.exclusions = new KeyedCache<Subject, Integer>(count);
		for (int i = 0; i < count; i++)
		{
			final Index id = Index.serializer.read(br);
			condition.exclusions.put(id != null ? src.getSubject(id) : null, br.readInt());
		}
		condition.maxCount = br.readInt();
		condition.minCount = br.readInt();
		condition.flagB = br.readBoolean();
		condition.flagC = br.readBoolean();
		condition.flagE = br.readBoolean();
		condition.repeatable = br.readBoolean();
		return condition;
	}
	
	@Override
	public final int getTypeId()
	{
		// Id 1 keeps this serializer apart from ids 2 and 3, which the Movement serializers
		// return.
		return 1;
	}
}
