/*
 * Client side of the messaging service. Each call opens a secure request, writes a distinct
 * leading byte and then the call's arguments in a fixed order, and sends the request with a
 * listener that reports to the caller's callback. Optional ids are written as a presence boolean,
 * followed only when true by a block holding the id's TimeUuid. Any exception thrown while
 * building or sending goes to the callback's onFailure, so errors reach the caller through the
 * callback rather than as thrown exceptions.
 */
package app.messaging;

import account.UserId;
import app.avatar2.Assembly;
import app.avatar2.ImageRef;
import app.security.Credentials;
import app.ids.Level;
import app.ids.TimeUuid;
import app.loader.ValueLoadCallback;
import app.movie.PictImage;
import ping.PingClient;
import app.render4.Callback;
import app.render4.VoidCallback;
import q2.Request;
import app.security.Salt;
import app.tree.CompositeBranch;

public final class MessagingClient extends PingClient
  implements MessagingService
{
  public MessagingClient(CompositeBranch connection, Salt provider, Credentials delegate)
  {
    super(connection, provider, delegate);
  }

  @Override
  public void listMessages(Callback<ImageRef> callback)
  {
    try
    {
      // No arguments follow the leading byte; the reply carries one ImageRef.
      Request.Builder localWriter = newSecureRequest();
      localWriter.writeByte((byte)11);
      localWriter.send(new ListCallback(callback));
      return;
    }
    catch (Exception e)
    {
      callback.onFailure(e);
    }
  }

  @Override
  public void fetchThumbnail(ValueLoadCallback callback, UserId userId)
  {
    try
    {
      Request.Builder localWriter = newSecureRequest();
      localWriter.writeByte((byte)20);
      // A null userId writes only false; otherwise it writes true and then a block with the id's
      // TimeUuid. ResultListCallback reads the reply as a list of optional refs.
      if (userId != null)
      {
        localWriter.writeBoolean(true);
        localWriter.beginBlock(1);
        TimeUuid.serializer.write(localWriter, userId.item);
        localWriter.writeEnd();
      }
      else
      {
        localWriter.writeBoolean(false);
      }
      localWriter.send(new ResultListCallback(callback));
      return;
    }
    catch (Exception e)
    {
      callback.onFailure(e);
    }
  }

  @Override
  public void deleteMessage(VoidCallback callback, ImageRef ref, UserId userId)
  {
    try
    {
      // Writes two optional ids in order, the message ref and then the user. The field order is
      // the wire layout, so the two blocks must stay in this order.
      Request.Builder localWriter = newSecureRequest();
      localWriter.writeByte((byte)21);
      if (ref != null)
      {
        localWriter.writeBoolean(true);
        localWriter.beginBlock(1);
        TimeUuid.serializer.write(localWriter, ref.item);
        localWriter.writeEnd();
      }
      else
      {
        localWriter.writeBoolean(false);
      }
      if (userId != null)
      {
        localWriter.writeBoolean(true);
        localWriter.beginBlock(1);
        TimeUuid.serializer.write(localWriter, userId.item);
        localWriter.writeEnd();
      }
      else
      {
        localWriter.writeBoolean(false);
      }
      localWriter.send(new DeleteCallback(callback));
      return;
    }
    catch (Exception e)
    {
      callback.onFailure(e);
    }
  }

  /**
   * No null checks are done here on topic, subject, image, content, type or replyEmail; each is
   * handed to its writer unchanged.
   */
  @Override
public void sendMessage(VoidCallback callback, ImageRef from, UserId to,  String topic, String subject,
		PictImage image, int flags, String content, long delay, boolean replied,
		Level type, Assembly replyEmail) {
	 try
	    {
	      Request.Builder localWriter = newSecureRequest();
	      localWriter.writeByte((byte)13);
	      if (from != null)
	      {
	        localWriter.writeBoolean(true);
	        localWriter.beginBlock(1);
	        TimeUuid.serializer.write(localWriter, from.item);
	        localWriter.writeEnd();
	      }
	      else
	      {
	        localWriter.writeBoolean(false);
	      }
	      if (to != null)
	      {
	        localWriter.writeBoolean(true);
	        localWriter.beginBlock(1);
	        TimeUuid.serializer.write(localWriter, to.item);
	        localWriter.writeEnd();
	      }
	      else
	      {
	        localWriter.writeBoolean(false);
	      }
	      
	      // After the two optional ids, the remaining fields follow in a fixed order, and sendEdit
	      // writes the same layout.
	      localWriter.writeString(topic);
	      localWriter.writeString(subject);
	      PictImage.SERIALIZER.write(localWriter, image);
	      localWriter.writeInt(flags);
	      localWriter.writeString(content);
	      localWriter.writeLong(delay);
	      localWriter.writeBoolean(replied);
	      Level.serializer.write(localWriter, type);
	      Assembly.SERIALIZER.write(localWriter, replyEmail);
	      localWriter.send(new SendCallback(callback));
	      return;
	    }
	    catch (Exception e)
	    {
	      callback.onFailure(e);
	    }
		 
}

@Override
public void sendEdit(VoidCallback callback, ImageRef from, UserId to,  String topic, String subject,
		PictImage image, int flags, String content, long delay, boolean replied,
		Level type, Assembly replyEmail) {
	 try
	    {
	      Request.Builder localWriter = newSecureRequest();
	      // The payload matches sendMessage field for field; only the leading byte and the
	      // EditCallback listener differ.
	      localWriter.writeByte((byte)12);
	      if (from != null)
	      {
	        localWriter.writeBoolean(true);
	        localWriter.beginBlock(1);
	        TimeUuid.serializer.write(localWriter, from.item);
	        localWriter.writeEnd();
	      }
	      else
	      {
	        localWriter.writeBoolean(false);
	      }
	      if (to != null)
	      {
	        localWriter.writeBoolean(true);
	        localWriter.beginBlock(1);
	        TimeUuid.serializer.write(localWriter, to.item);
	        localWriter.writeEnd();
	      }
	      else
	      {
	        localWriter.writeBoolean(false);
	      }
	      
	      localWriter.writeString(topic);
	      localWriter.writeString(subject);
	      PictImage.SERIALIZER.write(localWriter, image);
	      localWriter.writeInt(flags);
	      localWriter.writeString(content);
	      localWriter.writeLong(delay);
	      localWriter.writeBoolean(replied);
	      Level.serializer.write(localWriter, type);
	      Assembly.SERIALIZER.write(localWriter,  replyEmail);
	      localWriter.send(new EditCallback(callback));
	      return;
	    }
	    catch (Exception e)
	    {
	      callback.onFailure(e);
	    }
}
}
