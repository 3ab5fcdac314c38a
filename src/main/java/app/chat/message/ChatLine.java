package app.chat.message;

import account.UserId;
import app.movie.PictImage;
import app.movie.Tune;

/**
 * @see ChatEntry
 */
public abstract class ChatLine extends ChatEntry {


   public Priority priority;

   public UserId target;
   public String sender;
   public String text;


   static {
      new com.android.billingclient.api.TextConverter() {
         };
      }

   /**
    * Returns the link of this message
    * or null if not linked.
    */
   public abstract UserId getLink();

   
   /** Not implemented by every class. */
   public abstract String getLabel();
   
   public abstract PictImage getItem();
   
   public abstract Tune getCard();
   
   
   @Override public final String toString() { return sender+": "+text; }
   
   
   
   /*---------------*
    * Nested parts  - 
    *---------------*/
   
   public enum Priority {
      STAT, NORM, HIGH;
      static public final Priority[] ALL=values();
      }// @endenum
    
  }// @endclass
