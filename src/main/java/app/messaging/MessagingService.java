/*
 * Contract for the messaging calls, combined with PingService and Credentials. Each of the five
 * operations returns nothing and reports its outcome through the callback it is given. sendMessage
 * and sendEdit take the same arguments; the list, thumbnail and delete calls take only a callback
 * and optional ids.
 */
package app.messaging;

import account.UserId;
import app.avatar2.Assembly;
import app.avatar2.ImageRef;
import app.ids.Level;
import app.loader.ValueLoadCallback;
import app.movie.PictImage;
import ping.PingService;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.security.Credentials;

public abstract interface MessagingService extends PingService, Credentials
{
	  
  public abstract void sendMessage(VoidCallback callback, ImageRef from, UserId to, String topic,String subject, PictImage image,int flags, String content, long delay, boolean replied,Level type, Assembly replyEmail) ;


  public abstract void sendEdit(VoidCallback callback, ImageRef from, UserId to, String topic,
		  String subject ,PictImage image,int flags, String content,
		  long delay,	 boolean replied, Level type, Assembly replyEmail);
  
  
  public abstract void listMessages(Callback<ImageRef> callback);
  public abstract void fetchThumbnail(ValueLoadCallback callback, UserId userId);
  public abstract void deleteMessage(VoidCallback callback, ImageRef ref, UserId userId);
}
