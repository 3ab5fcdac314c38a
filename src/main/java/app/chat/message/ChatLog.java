package app.chat.message;

import app.store2.ObjectList;

public final class ChatLog {

   
   /*---------------*
    * Fields        - 
    *---------------*/
 
   public int count;

   
   /** May be null when no entries were read. */
   public ObjectList<ChatEntry> entries;

   
   public long timestamp;
   
   
   public boolean flag;
   
   
   /*================*
    * Static parts   * 
    *================*/
   /** "Read and write objects of this class." */
   public static final ChatLogSerializer SERIALIZER = new ChatLogSerializer();
   }// @endclass
