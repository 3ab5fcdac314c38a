package app.chat.message;

import account.UserId;
import app.movie.PictImage;
import app.movie.Tune;

public final class ItemLine extends ChatLine {
   
   
   /*---------------*
    * Constructors  - 
    *---------------*/
   public ItemLine() { 
      }
   
   
   
   /*-------------*
    * Constants   - 
    *-------------*/
   /* Type id. */
   public static final byte TYPE_ID=48;
   
   
   
   /*----------------*
    * Implementation - 
    *----------------*/
   public byte getTypeCode() { return TYPE_ID; }
   public String getLabel() { return null; }
   @Override public PictImage getItem() { return item; }
   @Override public Tune getCard() { return null; }
   @Override public UserId getLink() { return null; }
   
   
   
   /*---------------*
    * Fields        - 
    *---------------*/
   /* The item that is shown. */
   public PictImage item;
   
   
   
   /*---------------*
    * Static parts  - 
    *---------------*/
   /** "Read and write objects of this class." */
   public static final ItemLineSerializer SERIALIZER = new ItemLineSerializer();
   }// @endclass
