/*
 * Chat line variant with type code 33 that adds an optional link, a UserId; its serializer stores
 * the link after the shared ChatLine fields.
 */
package app.chat.message;

import account.UserId;
import app.movie.PictImage;
import app.movie.Tune;

public final class NoteHighLine extends ChatLine {
   
   
   /*---------------*
    * Constructors  - 
    *---------------*/
   public NoteHighLine() { 
      }
   
   
   
   /*-------------*
    * Constants   - 
    *-------------*/
   /* Type id. */
   public static final byte TYPE_ID=33;
   
   
   
   /*----------------*
    * Variable stuff - 
    *----------------*/
   public UserId link;
   
   
   
   /*----------------*
    * Implementation - 
    *----------------*/
   public byte getTypeCode() { return TYPE_ID; }
   public String getLabel() { return null; }
   @Override public PictImage getItem() { return null; }
   @Override public Tune getCard() { return null; }
   /**
    * Among the chat-line variants here, only this getLink returns a field; a null link means the
    * line is not linked.
    */
   @Override public UserId getLink() { return link; }
   
   
   
   /*---------------*
    * Static parts  - 
    *---------------*/
   /** "Read and write objects of this class." */
   public static final NoteHighLineSerializer SERIALIZER = new NoteHighLineSerializer();
   }// @endclass
