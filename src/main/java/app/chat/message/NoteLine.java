/*
 * Chat line variant with type code 34 that adds a label string, which its serializer stores after
 * the shared ChatLine fields.
 */
package app.chat.message;

import account.UserId;
import app.movie.PictImage;
import app.movie.Tune;

public final class NoteLine extends ChatLine {
   
   
   /*---------------*
    * Constructors  - 
    *---------------*/
   public NoteLine() { 
      }
   
   
   
   /*-------------*
    * Constants   - 
    *-------------*/
   /* Type id. */
   public static final byte TYPE_ID=34;
   
   
   
   /*----------------*
    * Variable stuff - 
    *----------------*/
   public String label;
   
   
   
   /*----------------*
    * Implementation - 
    *----------------*/
   public byte getTypeCode() { return TYPE_ID; }
   /**
    * Only this variant's getLabel returns a field; every other variant here returns null.
    */
   public String getLabel() { return label; }
   @Override public PictImage getItem() { return null; }
   @Override public Tune getCard() { return null; }
   @Override public UserId getLink() { return null; }
   
   
   
   /*---------------*
    * Static parts  - 
    *---------------*/
   /** "Read and write objects of this class." */
   public static final NoteLineSerializer SERIALIZER = new NoteLineSerializer();
   }// @endclass
