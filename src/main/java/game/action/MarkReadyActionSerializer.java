/*
 * Reads and writes a MarkReadyAction as a single Index, its targetRef. readObject ignores the
 * version argument, and version() reports 1.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class MarkReadyActionSerializer extends Serializer
{
	@Override
	public final Object readObject(LookaheadReader reader, int version)
	{
		MarkReadyAction rule = new MarkReadyAction();
		// The reference is the whole payload, so writeObject must emit exactly this one Index or
		// the stream falls out of step.
		rule.targetRef = Index.serializer.read(reader);
		return rule;
	}
	
	@Override
	public final void writeObject(ControlWriter channel, Object value) throws IoException
	{
		MarkReadyAction rule = (MarkReadyAction) value;
		Index.serializer.write(channel, rule.targetRef);
	}
	
	@Override
	public final int version()
	{
		return 1;
	}
}
