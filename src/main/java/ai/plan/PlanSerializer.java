/*
 * Reads and writes any Plan. A short type code selects the subclass serializer, whose fields come
 * first, and the shared Plan state follows: the alternatives list, stepIndex and piece ids.
 * readObject and writeObject must keep the same codes and the same field order, or saved data will
 * be misread.
 */
package ai.plan;

import app.loader.Serializer;

import app.store2.ObjectList;

import app.bytes.ControlWriter;

import app.bytes.LookaheadReader;

import app.error.IoException;

import app.error.UncheckedException;

import app.ids.Index;

import app.task.TaskAssigner;

public final class PlanSerializer extends Serializer {
	@Override
	public final Object readObject(LookaheadReader buf, int version) {
		final Plan me;
		
		// The codes are 100, 200, 201, 202 and 300, matching the ones writeObject emits.
		final short type = buf.readShort();
		switch (type) {
		    case 100:
		    	me = (Plan) RogueStep.SERIALIZER.read(buf);
		    	break;
			
			case 200:
				me = (Plan) PlanCapture.SERIALIZER.read(buf);
				break;
			case 201:
				me = (Plan) PlanCombat.SERIALIZER.read(buf);
				break;
				
			case 202:
				me = (Plan) ExpandStep.SERIALIZER.read(buf);
				break;
			case 300:
				me = (Plan) HarvestStep.SERIALIZER.read(buf);
				break;
			// An unknown code throws before any shared state is read.
			default:
				throw new UncheckedException("Class not implemented: "+type);
		}
		
		// -1 restores null alternatives. A count of 0 restores an empty but non-null list, which
		// Plan.step does not rebuild through createAlternatives.
		final int alternativesCnt = buf.readInt();
        if (alternativesCnt >= 0) {
            me.alternatives = new ObjectList<>(alternativesCnt, 0);
            for (int i = 0; i < alternativesCnt; i++) {
                final TaskAssigner other = (TaskAssigner)TaskAssigner.serializer.read(buf);
                me.alternatives.add(other);
            }
        } else {
            me.alternatives = null;
        }
        
        // Restored as written. It indexes into the alternatives list read above.
        me.stepIndex = buf.readInt();

        final int pieceCnt = buf.readInt();
        for (int i = 0; i < pieceCnt; i++) {
        	final Index item = (Index) Index.serializer.read(buf);
            me.pieces.add(item);
        }
		
		return me;
	}

	@Override
	public final void writeObject(ControlWriter buf, Object o) throws IoException {
		final Plan me = (Plan)o;
		
		// Each branch writes its code and then its subclass fields. A plan of any other class
		// throws before the shared state is written.
		if (me instanceof RogueStep) {
			buf.writeShort((short)100);
			RogueStep.SERIALIZER.write(buf, (RogueStep)me);
		} else
		if (me instanceof PlanCapture) {
			buf.writeShort((short)200);
			PlanCapture.SERIALIZER.write(buf, (PlanCapture)me);
		} else
		if (me instanceof PlanCombat) {
			buf.writeShort((short)201);
			PlanCombat.SERIALIZER.write(buf, (PlanCombat)me);
		} else
		if (me instanceof ExpandStep) {
			buf.writeShort((short)202);
			ExpandStep.SERIALIZER.write(buf, (ExpandStep)me);
		} else
		if (me instanceof HarvestStep) {
			buf.writeShort((short)300);
			HarvestStep.SERIALIZER.write(buf, (HarvestStep)me);
		} else {
			throw new UncheckedException("Class not serializable: "+me);	
		}

		// alternatives
        if (me.alternatives != null) {
            buf.writeInt(me.alternatives.size);
            for (int i = 0; i < me.alternatives.size; i++) {
                TaskAssigner.serializer.write(buf, me.alternatives.get(i));
            }
        } else {
            // This sentinel is what readObject maps back to null alternatives.
            buf.writeInt(-1);
        }
        
        buf.writeInt(me.stepIndex);

        buf.writeInt(me.pieces.size);
        for (int i = 0; i < me.pieces.size; i++) {
            Index.serializer.write(buf, me.pieces.get(i));
        }
	}

	@Override
	public final int version() {
		return 1;
	}
}
