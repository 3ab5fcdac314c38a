/*
 * Chat line variant with type code 32 and no fields of its own, plus a factory that builds a line
 * from just a priority and a text.
 */
package app.chat.message;

import account.UserId;
import app.movie.PictImage;
import app.movie.Tune;

public final class TextLine extends ChatLine {
   /*---------------*
    * Constructors  - 
    *---------------*/
   public TextLine() { 
      }
   
   
   
   /*-------------*
    * Constants   - 
    *-------------*/
   /* Type id. */
   public static final byte TYPE_ID=32;
   
   
   
   /*----------------*
    * Implementation - 
    *----------------*/
   public byte getTypeCode() { return TYPE_ID; }
   public String getLabel() { return null; }
   @Override public PictImage getItem() { return null; }
   @Override public Tune getCard() { return null; }
   @Override public UserId getLink() { return null; }
      
   
   
   /*---------------*
    * Static parts  - 
    *---------------*/
   /** "Read and write objects of this class." */
   public static final TextLineSerializer SERIALIZER = new TextLineSerializer();
   
   /** Create a simple text log line. */
   public static TextLine create(Priority priority, String text) {
     final TextLine trg=new TextLine();
     trg.priority=priority;
     // With no target and no sender, the serializer writes a false target flag, and toString shows
     // "null: hello" for the text hello.
     trg.target=null;
     trg.sender=null;
     // The text is stored as given; a null text is not rejected.
     trg.text=text;
     return trg ; }
   }// @endclass
