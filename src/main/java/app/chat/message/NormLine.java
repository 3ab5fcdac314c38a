/*
 * Chat line variant with type code 17 that adds no fields of its own; its serializer stores only
 * the shared ChatLine fields.
 */
package app.chat.message;

import account.UserId;
import app.movie.PictImage;
import app.movie.Tune;

public final class NormLine extends ChatLine {
   
   /*---------------*
    * Constructors  - 
    *---------------*/
   public NormLine() {
      }
   
   
   
   /*-------------*
    * Constants   - 
    *-------------*/
   /* Type id. */
   public static final byte TYPE_ID=17;
   
   
   
   /*----------------*
    * Implementation - 
    *----------------*/
   @Override public byte getTypeCode() { return TYPE_ID; }
   /**
    * This and the next three accessors all return null, since this variant has no label, item,
    * card or link.
    */
   @Override public String getLabel() { return null; }
   @Override public PictImage getItem() { return null; }
   @Override public Tune getCard() { return null; }
   @Override public UserId getLink() { return null; }
   
   
   
   /*---------------*
    * Static parts  - 
    *---------------*/
   /** "Read and write objects of this class." */
   public static final NormLineSerializer SERIALIZER = new NormLineSerializer();
   }// @endclass
