/*
 * A chat line variant that carries a Tune in card. Its type code 49 is what ChatEntrySerializer
 * writes ahead of the entry, so reading dispatches to CardLineSerializer, which fills the shared
 * ChatLine fields and then card.
 */
package app.chat.message;

import account.UserId;
import app.movie.PictImage;
import app.movie.Tune;

public final class CardLine extends ChatLine {
   
   
   
   /*---------------*
    * Constructors  - 
    *---------------*/
   public CardLine() { 
      }
   
   
   
   /*-------------*
    * Constants   - 
    *-------------*/
   /* Type id. */
   public static final byte TYPE_ID=49;
   
   
   
   /*----------------*
    * Implementation - 
    *----------------*/
   public byte getTypeCode() { return TYPE_ID; }
   public String getLabel() { return null; }
   @Override public PictImage getItem() { return null; }
   /**
    * Of the four variant accessors only this one can return data here; label, item and link are
    * always null for a card line.
    */
   @Override public Tune getCard() { return card; }
   @Override public UserId getLink() { return null; }
   

   
   /*---------------*
    * Fields        - 
    *---------------*/
   public Tune card;
   

   
   /*---------------*
    * Static parts  - 
    *---------------*/
   /** "Read and write objects of this class." */
   public static final CardLineSerializer SERIALIZER = new CardLineSerializer();
   }// @endclass
