/*
 * Five chat kinds in fixed order; ordinal 0 is STAT and 4 is CHAT_SELF.
 */
package app.chat.message;

public enum ChatKind {
  
  STAT,
     
  NOTE,
  
  NOTE_HIGH,
  
  CHAT,
  
  CHAT_SELF;
  
  
  static {
     values();
     }
  }// @endenum
