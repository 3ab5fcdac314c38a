/*
 * Stores a ContactFlag as its single symbol character and reads it back by scanning
 * ContactFlag.ALL for a constant with that symbol.
 */
package app.contact3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class ContactFlagSerializer extends Serializer {
    
    @Override
    public final Object readObject(LookaheadReader reader, int version) {
        
        // an unknown symbol yields null
        char symbol = reader.readChar();
        ContactFlag flag = null;
        // Linear scan over the three constants; reading 'F', for example, stops at SELECT_FEATURE,
        // and reading '+' stops at SELECT.
        for (int i = 0; i < ContactFlag.ALL.length; i++) if (ContactFlag.ALL[i].symbol == symbol) {
            
            flag = ContactFlag.ALL[i];
            break;
            
        }
        return flag;
        
    }

    @Override
    public final void writeObject(ControlWriter writer, Object item) {
        writer.writeChar(((ContactFlag) item).symbol);
    }

    @Override
    public final int version() {
        return 1;
    }
    
}
