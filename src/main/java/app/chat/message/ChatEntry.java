package app.chat.message;

/**
 * Base of the entries in a chat log; each kind is identified by a type code.
 */
public abstract class ChatEntry {
   

   /*----------------*
    * Abstract parts * 
    *----------------*/ 
   /** Returns the code that is written before the entry's data. */
   public abstract byte getTypeCode();
   
   
   
   
   /*================*
    * Static parts   * 
    *================*/
   /** "Read and write objects of this class." */
   public static final ChatEntrySerializer SERIALIZER = new ChatEntrySerializer();
   }
