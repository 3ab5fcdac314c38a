/*
 * Chat line variant with type code 16 that adds no fields; its accessors for label, item, card and
 * link all return null.
 */
package app.chat.message;

import account.UserId;
import app.movie.PictImage;
import app.movie.Tune;

public final class StatLine extends ChatLine {
   
   
   /*---------------*
    * Constructors  - 
    *---------------*/
   public StatLine() { 
      }
   
   
   
   /*-------------*
    * Constants   - 
    *-------------*/
   /* Type id. */
   public static final byte TYPE_ID=16;
   
   
   
   /*----------------*
    * Implementation - 
    *----------------*/
   public byte getTypeCode() { return TYPE_ID; }
   /**
    * These null results leave only the shared ChatLine fields as this variant's data.
    */
   public String getLabel() { return null; }
   @Override public PictImage getItem() { return null; }
   @Override public Tune getCard() { return null; }
   @Override public UserId getLink() { return null; }
   
   
   
   /*---------------*
    * Static parts  - 
    *---------------*/
   /** "Read and write objects of this class." */
   public static final StatLineSerializer SERIALIZER = new StatLineSerializer();
   }// @endclass
