/*
 * Saves and loads any TaskAssigner as a short type id followed by that type's data. writeObject
 * picks the id from the object's class through an instanceof chain, and readObject switches on the
 * id to build the matching class. Most types carry no state, so their data is a presence flag and
 * an empty block, and loading creates a fresh instance. Ids 102 and 103 hand both directions to
 * LoadTask.codec and LoadOut.serializer. Each id must match in both methods, and an unknown id or
 * class throws UncheckedException.
 */
package app.task;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.UncheckedException;
import app.loader.Serializer;
import app.util.CommonUtils;

public final class TaskAssignerSerializer extends Serializer
{
    ////////////////////////////////////////////////////////////////////////////
    @Override
	public final Object readObject(LookaheadReader r, int version){
        // The id comes before anything else, so the stream must start with the short that
        // writeObject wrote first.
        final short typeId = r.readShort();
        final TaskAssigner result;
        switch(typeId) {
            case 100: {
                // A false flag gives null after only the id and the flag are consumed, and no
                // block is opened.
                if(!r.readBoolean()) {
                    return null;
                }
                // Nothing is read between beginBlock and endBlock because these types save no
                // fields; the 1 mirrors the 1 passed to CommonUtils.writeHeader in writeObject.
                r.beginBlock(1);
                result = new Move();
                r.endBlock();
                break;
            }
            case 101: {
                if(!r.readBoolean()) {
                    return null;
                }
                r.beginBlock(1);
                result = new Wait();
                r.endBlock();
                break;
            }
            case 102: {
                // The id is already consumed; LoadTask.codec reads the rest, so no flag or block
                // is handled here.
                result = (TaskAssigner) LoadTask.codec.read(r);
                break;
            }
            case 103: {
                // As with 102, LoadOut.serializer reads everything after the id itself.
                result = (TaskAssigner) LoadOut.serializer.read(r);
                break;
            }
            case 200: {
                if(!r.readBoolean()) {
                    return null;
                }
                r.beginBlock(1);
                result = new TaskAssignCapturers();
                r.endBlock();
                break;
            }
            case 201: {
                if(!r.readBoolean()) {
                    return null;
                }
                r.beginBlock(1);
                result = new TaskAssignExpanders();
                r.endBlock();
                break;
            }
            case 202: {
                if(!r.readBoolean()) {
                    return null;
                }
                r.beginBlock(1);
                result = new TaskAssignHarvesters();
                r.endBlock();
                break;
            }
            case 203: {
                if(!r.readBoolean()) {
                    return null;
                }
                r.beginBlock(1);
                result = new AssignTransportTask();
                r.endBlock();
                break;
            }
            case 204: {
                if(!r.readBoolean()) {
                    return null;
                }
                r.beginBlock(1);
                result = new TaskAssignB();
                r.endBlock();
                break;
            }
            case 205: {
                if(!r.readBoolean()) {
                    return null;
                }
                r.beginBlock(1);
                result = new TaskAssignA();
                r.endBlock();
                break;
            }
            case 206: {
                if(!r.readBoolean()) {
                    return null;
                }
                r.beginBlock(1);
                result = new TaskAssignUpper();
                r.endBlock();
                break;
            }
            case 400: {
                if(!r.readBoolean()) {
                    return null;
                }
                r.beginBlock(1);
                result = new BuildHarvestersTask();
                r.endBlock();
                break;
            }
            case 900: {
                if(!r.readBoolean()) {
                    return null;
                }
                r.beginBlock(1);
                result = new WaitAlt();
                r.endBlock();
                break;
            }
            case 901: {
                if(!r.readBoolean()) {
                    return null;
                }
                r.beginBlock(1);
                result = new ClearAssignmentsTask();
                r.endBlock();
                break;
            }
            case 902: {
                if(!r.readBoolean()) {
                    return null;
                }
                r.beginBlock(1);
                result = new ClearNonHarvestedTask();
                r.endBlock();
                break;
            }
            default: {
                // Example: id 300 has no case and throws with 300 appended to the message. Adding
                // a type needs a case here and a writeObject branch with the same id.
                throw new UncheckedException(CommonUtils.appendInt(
                    "Class not implemented: ", 
                    typeId));
            }
        }
        return result;
    }
	
    @Override
	public final void writeObject(ControlWriter w, Object value) throws IoException {
        // A value of another type fails this cast with ClassCastException, and a null value fails
        // every instanceof test and reaches the final throw.
        final TaskAssigner obj = (TaskAssigner)value;
        if(obj instanceof Move) {
            // Each branch writes the id first, then the data that the matching case in readObject
            // reads after it.
            w.writeShort((short)100);
            if(obj != null) {
                // writeHeader gets true and 1, the flag and block number that readObject checks
                // with readBoolean and beginBlock(1).
                CommonUtils.writeHeader(w, true, 1);
            }
            else {
                w.writeBoolean(false);
            }
        }
        else if(obj instanceof Wait) {
            w.writeShort((short)101);
            if(obj != null) {
                CommonUtils.writeHeader(w, true, 1);
            }
            else {
                w.writeBoolean(false);
            }
        }
        else if(obj instanceof LoadTask) {
            w.writeShort((short)102);
            // The delegate writes its own body after the id, the counterpart of case 102 in
            // readObject.
            LoadTask.codec.write(w, (LoadTask)obj);
        }
        else if(obj instanceof LoadOut) {
            w.writeShort((short)103);
            // Same pattern for id 103: LoadOut.serializer writes everything after the id.
            LoadOut.serializer.write(w, (LoadOut)obj);
        }
        else if(obj instanceof TaskAssignCapturers) {
            w.writeShort((short)200);
            if(obj != null) {
                CommonUtils.writeHeader(w, true, 1);
            }
            else {
                w.writeBoolean(false);
            }
        }
        else if(obj instanceof TaskAssignExpanders) {
            w.writeShort((short)201);
            if(obj != null) {
                CommonUtils.writeHeader(w, true, 1);
            }
            else {
                w.writeBoolean(false);
            }
        }
        else if(obj instanceof TaskAssignHarvesters) {
            w.writeShort((short)202);
            if(obj != null) {
                CommonUtils.writeHeader(w, true, 1);
            }
            else {
                w.writeBoolean(false);
            }
        }
        else if(obj instanceof AssignTransportTask) {
            w.writeShort((short)203);
            if(obj != null) {
                CommonUtils.writeHeader(w, true, 1);
            }
            else {
                w.writeBoolean(false);
            }
        }
        else if(obj instanceof TaskAssignB) {
            w.writeShort((short)204);
            if(obj != null) {
                CommonUtils.writeHeader(w, true, 1);
            }
            else {
                w.writeBoolean(false);
            }
        }
        else if(obj instanceof TaskAssignA) {
            w.writeShort((short)205);
            if(obj != null) {
                CommonUtils.writeHeader(w, true, 1);
            }
            else {
                w.writeBoolean(false);
            }
        }
        else if(obj instanceof TaskAssignUpper) {
            w.writeShort((short)206);
            if(obj != null) {
                CommonUtils.writeHeader(w, true, 1);
            }
            else {
                w.writeBoolean(false);
            }
        }
        else if(obj instanceof BuildHarvestersTask) {
            w.writeShort((short)400);
            if(obj != null) {
                CommonUtils.writeHeader(w, true, 1);
            }
            else {
                w.writeBoolean(false);
            }
        }
        else if(obj instanceof WaitAlt) {
            w.writeShort((short)900);
            if(obj != null) {
                CommonUtils.writeHeader(w, true, 1);
            }
            else {
                w.writeBoolean(false);
            }
        }
        else if(obj instanceof ClearAssignmentsTask) {
            w.writeShort((short)901);
            if(obj != null) {
                CommonUtils.writeHeader(w, true, 1);
            }
            else {
                w.writeBoolean(false);
            }
        }
        else if(obj instanceof ClearNonHarvestedTask) {
            w.writeShort((short)902);
            if(obj != null) {
                CommonUtils.writeHeader(w, true, 1);
            }
            else {
                w.writeBoolean(false);
            }
        }
        else {
            // Reached by any subclass without a branch above, so a new TaskAssigner type fails at
            // save time until it gets an id.
            throw new UncheckedException("Class not serializable: "+obj);
        }
    }
	
    @Override
	public final int version(){
        // The format version of this serializer; readObject receives a version argument but does
        // not consult it.
        return 1;
    }
}
