package app.chat.message;

/**
 * Entry without data; also stands in for entries of unknown type.
 */
public final class VoidEntry extends ChatEntry {
   
   
   // ..
   public VoidEntry() { }
   
   
   
   // Type id.
   public final static byte TYPE_ID = 0x00;
   
   
   
   @Override public byte getTypeCode() { return TYPE_ID; }

   

   
   @Override public String toString() { return "<void>"; }



   /** Shared instance returned by the reader. */
   public static final VoidEntry INSTANCE=new VoidEntry();
   }// @endclass
