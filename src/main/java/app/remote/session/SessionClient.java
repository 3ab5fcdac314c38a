/*
 * Sends session operations to a server as secure requests and reports each outcome through a
 * callback. Every operation opens a request with newSecureRequest, writes a one-byte code,
 * serializes its arguments in a fixed order, and sends it with a listener that decodes the reply:
 * a success flag, then a result or a serialized exception. Any exception thrown while building or
 * sending, including a failed cast of the callback to the type its listener takes, is caught and
 * given to that callback's onFailure. The credentials field is written by the replies to joinRoom
 * and onAlias and cleared by disconnect.
 */
package app.remote.session;

import app.admin.ApplyCallbackAdapter;

import app.account.LoginVerifyCallback;

import account.ChartDataset;
import account.ReportRecord;
import account.UserId;
import account.UserSeries;
import account.Notification;
import account.Notification.NotificationTarget;
import account.Account;

import app.account3.EraseResultCallback;
import app.account3.ChangeUsernameCallback;
import app.account3.PasswordCheckCallback;
import app.account3.PasswordSetCallback;
import app.account3.PasswordChangeFinish;

import app.session3.RefreshCallback;
import app.session3.ForceRefreshCallback;
import app.session3.RoleUpdateTask;
import app.session3.CacheReleaseTask;
import app.session3.StateSyncTask;
import app.session3.ClanJoinTask;
import app.session3.ProgressCallback;

import app.ids.TimeUuid;
import app.ids.Pair;

import app.bytes.LookaheadReader;
import app.contact.ContactCard;
import app.contact.Contact;

import app.error.SerializableException;
import app.error.ServerException;

import app.security.Salt;
import app.security.Identity;
import app.security.Credentials;
import app.security.Role;

import app.render4.Callback;
import app.render4.VoidCallback;
import app.render4.VoidCallback.MainThreadVoidCallback;

import app.runtime.AppRegistry;
import app.log2.Log2;
import app.tree.CompositeBranch;
import session.Workbench;
import ping.PingClient;

import q2.Request;

/**
 * The client.
 */
public final class SessionClient extends PingClient implements app.remote.session.SessionListener  {

	/**
	 * The same holder handed to the superclass; kept so that reply listeners and disconnect can
	 * overwrite its identity and token fields.
	 */
	public final Credentials.CredentialsHolder credentials;
	
	/**
	 * Creates the client.
	 */
    public SessionClient(CompositeBranch parent, Salt cfg, Credentials.CredentialsHolder cred) {
		super(parent, cfg, cred);

		this.credentials = cred;
	}
    
    /**
     * Code 31 with an optional user. The callback is cast to EraseResultCallback for
     * ActionCallback. That cast runs inside the try, so a callback of another type is reported
     * through its own onFailure rather than thrown.
     */
    @Override
    public final void showInvite(final VoidCallback callback, final UserId userId) {
    	try {
	    	// prepare data
    		Request.Builder request = newSecureRequest();

    		request.writeByte((byte) 31);

    		// send user if given
    		if (userId != null) {
    			request.writeBoolean(true);
    			// The block opened by beginBlock(1) is closed by writeEnd after the TimeUuid is
    			// written.
    			request.beginBlock(1);
    			TimeUuid.serializer.write(request, userId.item);
    			request.writeEnd();
    		} else {
    			request.writeBoolean(false);
    		}

    		// send request
    		request.send(new ActionCallback((EraseResultCallback) callback));
        } 
    	catch (Exception e) {
        	// Catches failures while building or sending, such as a failed serializer or cast, and
        	// reports them to the caller instead of propagating them.
        	callback.onFailure(e); 
        }    	
    }
    
    /**
     * Code 52 sends the subject, then the message. The reply has no result, and TokenCallback
     * requires the callback to be a LoginVerifyCallback.
     */
    @Override
    public final void reportError(final VoidCallback callback, String subject, String message) {
        try {
	    	// prepare data
    		Request.Builder request = newSecureRequest();

    		request.writeByte((byte) 52);

    		// send subject
    		request.writeString(subject);

    		// send message
    		request.writeString(message);

    		// send request
    		request.send(new TokenCallback((LoginVerifyCallback) callback));
        } 
        catch (Exception e) {
        	callback.onFailure(e); 
        }
    }
    
    /**
     * Code 1 sends the question. BooleanCallback passes the boolean answer on and requires a
     * ChangeUsernameCallback.
     */
    @Override
    public final void confirmPrompt(final Callback<Boolean> callback, String question) {
        try {
	    	// prepare data
    		Request.Builder request = newSecureRequest();

    		request.writeByte((byte) 1);

    		// send question
    		request.writeString(question);

    		// send request
    		request.send(new BooleanCallback((ChangeUsernameCallback) callback));
        } 
        catch (Exception e) {
        	callback.onFailure(e);
        }
    }
    
    /**
     * Code 10 sends a serialized Account. UserCallback takes any VoidCallback, so no cast is
     * involved.
     */
    @Override
    public final void handleNotice(final VoidCallback callback, Account info) {
        try {
	    	// prepare data
    		Request.Builder request = newSecureRequest();

    		request.writeByte((byte) 10);

    		// send info
    		Account.SERIALIZER.write(request, info);

    		// send request
    		request.send(new UserCallback(callback));
        } 
        catch (Exception e) {
           	callback.onFailure(e);
        }
    }    
    
    /**
     * Code 43 sends a freshly created ReportRecord, then hosting and notes. The reply goes to
     * TimeSyncHandler along with this client, a null second argument, the send time, the changed
     * flag and the callback.
     */
    @Override
    public final void sendReply(final RefreshCallback callback, String hosting, String notes, boolean changed) {
        try {
	    	// prepare data
    		Request.Builder request = newSecureRequest();

    		request.writeByte((byte) 43);

    		// send record
    		ReportRecord.CODEC.write(request, ReportRecord.create());

    		// send hosting
    		request.writeString(hosting);

    		// send notes
    		request.writeString(notes);

    		// send request
    		Workbench registry = AppRegistry.defaultInstance;
    		// Read in microseconds after the body is written and just before send, so it marks
    		// when the request left.
    		long before = AppRegistry.SystemAccess.getTimeMicros();
    		request.send(new TimeSyncHandler(this, null, before, changed, callback)); 
        } 
        catch (Exception e) {
           	callback.onFailure(e); 
        }
    }
    
    /**
     * Code 46 writes username, role, org and password in that order. Because success must update
     * client state, the reply is handled by an inline listener instead of a shared callback class.
     */
    @Override
    public final void joinRoom(final VoidCallback callback, final Role status, String username, String org, String password) {
        try {
	    	// prepare data
    		Request.Builder request = newSecureRequest();

    		request.writeByte((byte) 46);

    		// send username
    		request.writeString(username);
    		
    		// send status
    		Role.SERIALIZER.write(request, status);

    		// send org
    		request.writeString(org);
    		
    		// send password
    		request.writeString(password);
    		
    		// send request         		
    		final PasswordSetCallback target = (PasswordSetCallback) callback;
    		// The listener captures status and the cast target; the callback parameter itself is
    		// used only by the catch below.
    		request.send(new Request.ResponseListener() {

				/* credentials */
				@Override
				@SuppressWarnings("unchecked")
				public void onResponse(LookaheadReader in) {
					// On false the credentials are left as they were, and the deserialized
					// exception goes to the target.
					if (in.readBoolean() == true) {
						// set credentials
						Identity nodeId = (Identity) Identity.SERIALIZER.read(in);
						// The returned Identity and the requested role become the current
						// credentials. Both are set before onSuccess, so the callback already sees
						// them.
						credentials.identity = nodeId;
						credentials.token = status;
						target.onSuccess();
					} else {
						// exception
						target.onFailure((Exception) SerializableException.SERIALIZER.read(in));
					}
				}

				/* exception */
				@Override
				public void onFailure(Exception e) {
					target.onFailure(e);
				}
    		});      		
        } 
        catch (Exception e) {
            callback.onFailure(e);      	
        }
    }
    
    /**
     * Code 12 with a ChartDataset; MemberCallback requires the callback to be a StateSyncTask.
     */
    @Override
    public final void updateStatus(final VoidCallback callback, ChartDataset p) {
        try {
	    	// prepare data
    		Request.Builder request = newSecureRequest();

    		request.writeByte((byte) 12);

    		// send property
    		ChartDataset.CODEC.write(request, p);

    		// send request         		
    		request.send(new MemberCallback((StateSyncTask) callback)); 
        } 
        catch (Exception e) {
           	callback.onFailure(e);      	
        }
    }
    
    /**
     * Code 11 with a UserSeries; GroupCallback requires a CacheReleaseTask.
     */
    @Override
    public final void addContact(final VoidCallback callback, UserSeries definitions) {
        try {
	    	// prepare data
    		Request.Builder request = newSecureRequest();

    		request.writeByte((byte) 11);

    		// send definitions
    		UserSeries.CODEC.write(request, definitions);

    		// send request         		
    		request.send(new GroupCallback((CacheReleaseTask) callback)); 
        } 
        catch (Exception e) {
            callback.onFailure(e);      	
        }
    }
    
    /**
     * Code 64 writes clearance, note, the sorting role and the endpoint string. StatusCallback
     * requires a RoleUpdateTask.
     */
    @Override
    public final void mergeRoster(final VoidCallback callback, UserId clearance, UserId note, Role sorting, String endpoint) {
        try {
	    	// prepare data
    		Request.Builder request = newSecureRequest();

    		request.writeByte((byte) 64);

    		// send clearance
    		UserId.SERIALIZER.write(request, clearance);

    		// send note
    		UserId.SERIALIZER.write(request, note);
    		
    		// send sorting
    		Role.SERIALIZER.write(request, sorting);
    		
    		// send endpoint
    		request.writeString(endpoint);
    		
    		// send request         		
    		request.send(new StatusCallback((RoleUpdateTask) callback)); 
        } 
        catch (Exception e) {
            callback.onFailure(e);      	
        }
    }
    
    /**
     * Code 30 sends a fresh ReportRecord and the Identity. As in sendReply the send time is
     * captured, but the shorter TimeSyncHandler constructor is used, with the callback cast to
     * ProgressCallback.
     */
    @Override
    public final void handleMedia(final VoidCallback callback, Identity userId) {
        try {
	    	// prepare data
    		Request.Builder request = newSecureRequest();

    		request.writeByte((byte) 30);
    		
    		// send record
    		ReportRecord.CODEC.write(request, ReportRecord.create());
    		
    		// send userId
    		Identity.SERIALIZER.write(request, userId);

    		// send request         		
    		Workbench registry = AppRegistry.defaultInstance;
    		long before = AppRegistry.SystemAccess.getTimeMicros();
    		request.send(new TimeSyncHandler(this, before, (ProgressCallback) callback));       		
        } 
        catch (Exception e) {
            callback.onFailure(e);      	
        }
    }

    /**
     * Code 82 with one Notification; MessageCallback accepts any VoidCallback.
     */
    @Override
    public final void onPresence(final VoidCallback callback, Notification entry) {
        try {
	    	// prepare data
    		Request.Builder request = newSecureRequest();

    		request.writeByte((byte) 82);
    		Notification.SERIALIZER.write(request, entry);
    		
    		// send request     		
    		request.send(new MessageCallback(callback));
        } 
        catch (Exception e) {
            callback.onFailure(e);
        }
    }
    
    /**
     * Same request shape as onPresence, under code 81, but AccountCallback requires an
     * ApplyCallbackAdapter.
     */
    @Override
    public final void onTyping(final VoidCallback callback, Notification entry) {
        try {
	    	// prepare data
    		Request.Builder request = newSecureRequest();

    		request.writeByte((byte) 81);
    		Notification.SERIALIZER.write(request, entry);
    		
    		// send request         		
    		request.send(new AccountCallback((ApplyCallbackAdapter) callback));    		
        } 
        catch (Exception e) {
            callback.onFailure(e);
        }        
    }

    /**
     * Disconnect, i.e. logout current user.
     */
    @Override
    public final void disconnect() {
    	// logout
        try {
	    	// prepare data
    		Request.Builder request = newSecureRequest();

    		// Code 48 logs out. With no caller callback, LogoutCallback and the catch below only
    		// log failures.
    		request.writeByte((byte) 48);

    		// send request
    		request.send(new LogoutCallback());
        } 
        catch (Exception e) {
        	Log2.debugError("Error during logout.", e);
        }

		// Local credentials are cleared right after the send attempt, whether it succeeded or
		// threw, without waiting for the server's reply.
		credentials.identity = null;
		credentials.token = null;
    }
    
    @Override
    public final void notifyMessage(final VoidCallback callback, String to, String text) {
        // disabled during LAB-tests?
        Workbench registry = AppRegistry.defaultInstance;
        // The property only needs to exist. With any value, the call fails at once with a
        // ServerException and no request is built.
        boolean lab = (System.getProperty("com.elvovex.lib.prop.lab") != null);

        if (lab == true) {
            callback.onFailure(new ServerException("Registration: disabled for LAB-tests."));
            return;
        }
        
        try {
	    	// prepare data
    		Request.Builder request = newSecureRequest();

    		// Code 49 sends the recipient, the text and then a fresh ReportRecord, which comes
    		// last here rather than first as in sendReply.
    		request.writeByte((byte) 49);

    		// send to
    		request.writeString(to);

    		// send text
    		request.writeString(text);

    		// send record
    		ReportRecord.CODEC.write(request, ReportRecord.create());
    		
    		// send request         		
    		request.send(new RegisterCallback(callback)); 
       	}
       	catch (Exception e) {
           	callback.onFailure(e);         		
       	}    	
    }
    
    /**
     * Code 2 sends the message; ForwardingCallback decodes the reply for the UserId callback.
     */
    @Override
    public final void showBanner(final Callback<UserId> callback, String message) {
        try {
	    	// prepare data
    		Request.Builder request = newSecureRequest();

    		request.writeByte((byte) 2);

    		// send message
    		request.writeString(message);

    		// send request
    		request.send(new ForwardingCallback(callback));
        } 
        catch (Exception e) {
           	callback.onFailure(e);
        }		
    }
    
    /**
     * Code 3 uses the optional-user encoding of showInvite. FlagCallback delivers a boxed Boolean
     * and requires a PasswordCheckCallback.
     */
    @Override
    public final void promptRetry(final Callback<Boolean> callback, UserId userId) {
        try {
	    	// prepare data
    		Request.Builder request = newSecureRequest();

    		request.writeByte((byte) 3);

    		// send userId if given
    		if (userId != null) {
    			request.writeBoolean(true);
    			request.beginBlock(1);
    			TimeUuid.serializer.write(request, userId.item);
    			request.writeEnd();
    		} else {
    			request.writeBoolean(false);
    		}

    		// send request
    		request.send(new FlagCallback((PasswordCheckCallback) callback)); 
        } 
        catch (Exception e) {
           	callback.onFailure(e);
        }
    }    

    /**
     * Code 83 applies the same optional encoding to the feature's item; a null feature sends only
     * false.
     */
    @Override
    public final void onFeatureChanged(final VoidCallback callback, NotificationTarget feature) {
        try {
	    	// prepare data
    		Request.Builder request = newSecureRequest();

    		request.writeByte((byte) 83);
    		
    		// send feature if given
    		if (feature != null) {
    			request.writeBoolean(true);
    			request.beginBlock(1);
    			TimeUuid.serializer.write(request, feature.item);
    			request.writeEnd();
    		} else {
    			request.writeBoolean(false);
    		}

    		// send request         		
    		request.send(new ListCallback(callback));       		
        } 
        catch (Exception e) {
        	callback.onFailure(e);
        }
		
	}
    
    /**
     * Guarded by the lab property like notifyMessage. Code 44 writes a fresh ReportRecord, alias,
     * role, username and password. TimeSyncHandler then receives the role, the send time, the
     * changed flag and the callback.
     */
    @Override
    public final void onCallState(final ForceRefreshCallback callback, final Role status, String alias, String username, String password, boolean changed) {
        // disabled during LAB-tests?
        Workbench registry = AppRegistry.defaultInstance;
        boolean lab = (System.getProperty("com.elvovex.lib.prop.lab") != null);

        if (lab == true) {
        	callback.onFailure(new ServerException("Registration: disabled for LAB-tests."));
            return;
        }
        
        try {
	    	// prepare data
    		Request.Builder request = newSecureRequest();

    		request.writeByte((byte) 44);
    		
    		// send record
    		ReportRecord.CODEC.write(request, ReportRecord.create());

    		// send alias
    		request.writeString(alias);
    		    		
    		// send status
    		Role.SERIALIZER.write(request, status);
    		
    		// send username
    		request.writeString(username);
    		
    		// send password
    		request.writeString(password);
    		
    		// Captured after the whole body is written, immediately before send.
    		long before = AppRegistry.SystemAccess.getTimeMicros();
    		
    		// send request         		
    		request.send(new TimeSyncHandler(this, status, before, changed, callback));
       	} 
       	catch (Exception e) {
           	callback.onFailure(e);         		
        }    	
	}
    
    /**
     * Code 40 sends the command and then the card.
     */
    @Override
    public final void sendCommand(final VoidCallback callback, String command, ContactCard card) {
        try {
	    	// prepare data
    		Request.Builder request = newSecureRequest();

    		request.writeByte((byte) 40);

    		// send command
    		request.writeString(command);

    		// send card
    		request.writeBoolean(true);
    		request.beginBlock(1);
    		request.writeString(card.name);
    		// The count comes before the elements. A card with 2 contacts writes the int 2, then
    		// both contacts in list order, all inside one block.
    		request.writeInt(card.contacts.size);
    		for (int k = 0; k < card.contacts.size; k++) {
    			Contact contact = card.contacts.get(k);
    			Contact.serializer.write(request, contact);
    		}
    		request.writeEnd();
    		
    		// send request         		
    		request.send(new ProfileCallback(callback)); 
        } 
        catch (Exception e) {
           	callback.onFailure(e);      	
        }
	}    
    
	/**
	 * Code 62 sends user, invite and a null string for the hostname. onTransferDone sends the same
	 * pair under code 63 without that string.
	 */
	@Override
	public final void onTransfer(final MainThreadVoidCallback callback, UserId userId, UserId invite) {
        try {
	    	// prepare data
    		Request.Builder request = newSecureRequest();

    		request.writeByte((byte) 62);
    		
    		// send user
    		UserId.SERIALIZER.write(request, userId);
    		
    		// send invite
    		UserId.SERIALIZER.write(request, invite);
    		
    		// send no hostname
    		request.writeString(null);
    		
    		// send request         		
    		request.send(new ListCallback(callback)); 
        } 
        catch (Exception e) {
           	callback.onFailure(e);      	
        }		
	}
	
	@Override
	public final void onTransferDone(final MainThreadVoidCallback callback, UserId userId, UserId invite) {
        try {
	    	// prepare data
    		Request.Builder request = newSecureRequest();

    		request.writeByte((byte) 63);
    		
    		// send user
    		UserId.SERIALIZER.write(request, userId);
    		
    		// send invite
    		UserId.SERIALIZER.write(request, invite);
    		
    		// send request         		
    		request.send(new ListCallback(callback)); 
        } 
        catch (Exception e) {
           	callback.onFailure(e);      	
        }
	}
	
	/**
	 * Lab-guarded like notifyMessage. Code 50 carries only a fresh ReportRecord, and PairCallback
	 * returns the old and new usernames as a Pair.
	 */
	@Override
	public final void onListLoaded(final Callback<Pair<String, String>> callback) {
        // disabled during LAB-tests?
        Workbench registry = AppRegistry.defaultInstance;
        boolean lab = (System.getProperty("com.elvovex.lib.prop.lab") != null);

        if (lab == true) {
            callback.onFailure(new ServerException("Registration: disabled for LAB-tests."));
            return;
        }
        
        try {
	    	// prepare data
    		Request.Builder request = newSecureRequest();

    		request.writeByte((byte) 50);

    		// send record
    		ReportRecord.CODEC.write(request, ReportRecord.create());
    		
    		// send request         		
    		request.send(new PairCallback(callback)); 
       	}
       	catch (Exception e) {
           	callback.onFailure(e);         		
       	}		
	}

	/**
	 * Code 60 sends the topic, then a boolean that is always true, then the endpoint in the
	 * optional encoding of showInvite.
	 */
	@Override
	public final void onMuteChanged(final VoidCallback callback, String topic, UserId endpoint) {
        try {
	    	// prepare data
    		Request.Builder request = newSecureRequest();

    		request.writeByte((byte) 60);
    		
    		// send topic
    		request.writeString(topic);
    		request.writeBoolean(true);
    		
    		// send user (given or null)
    		if (endpoint != null) {
    			request.writeBoolean(true);
    			request.beginBlock(1);
    			TimeUuid.serializer.write(request, endpoint.item);
    			request.writeEnd();
    		} else {
    			request.writeBoolean(false);
    		}
    		
    		// send request         		
    		request.send(new ListCallback(callback)); 
        } 
        catch (Exception e) {
           	callback.onFailure(e);      	
        }
	}

	/**
	 * Code 80 has no arguments; StatusResultCallback decodes a NotificationTarget from the reply.
	 */
	@Override
	public final void onPeers(Callback<NotificationTarget> callback) {
		try {
	    	// prepare data
    		Request.Builder request = newSecureRequest();

    		request.writeByte((byte) 80);
    		
    		// send request         		
    		request.send(new StatusResultCallback(callback));       		
        } 
        catch (Exception e) {
            callback.onFailure(e);      	
        }
	}

	/**
	 * Code 45 sends the old username, type and value. As in joinRoom, an inline listener stores
	 * the returned Identity in the credentials, but here the token is reset to null rather than
	 * set to a role.
	 */
	@Override
	public final void onAlias(VoidCallback callback, String oldUsername, String type, String value) {
		try {
	    	// prepare data
    		Request.Builder request = newSecureRequest();

    		request.writeByte((byte) 45);
    		
    		// send old username
    		request.writeString(oldUsername);
    		
    		// send type and value
    		request.writeString(type);
    		request.writeString(value);
    		
    		// send request         		
    		final PasswordChangeFinish target = (PasswordChangeFinish) callback;
    		request.send(new Request.ResponseListener() {

				/* credentials */
				@Override
				@SuppressWarnings("unchecked")
				public void onResponse(LookaheadReader in) {
					// On false the credentials stay unchanged, and the exception is deserialized
					// for the target.
					if (in.readBoolean() == true) {
						// set credentials
						Identity nodeId = (Identity) Identity.SERIALIZER.read(in);
						// Written before onSuccess, so the callback sees the new identity and the
						// cleared token.
						credentials.identity = nodeId;
						credentials.token = null;
						target.onSuccess();
					} else {
						// exception
						target.onFailure((Exception) SerializableException.SERIALIZER.read(in));
					}
				}

				/* exception */
				@Override
				public void onFailure(Exception e) {
					target.onFailure(e);
				}
    		});      		
        } 
        catch (Exception e) {
           	callback.onFailure(e);          	
        }
	}
}
