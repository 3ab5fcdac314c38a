/*
 * Declares the asynchronous operations a remote session offers, each reporting its outcome through
 * a callback passed as the first argument instead of a return value. Calls with no answer take a
 * VoidCallback or one of its variants, while prompts and lookups take a typed Callback that
 * carries the result. The exceptions are disconnect and setTimeout, which take no callback.
 */
package app.remote.session;

import account.ChartDataset;
import account.Notification;
import account.Notification.NotificationTarget;
import account.Account;
import account.UserId;
import account.UserSeries;
import app.contact.ContactCard;
import app.ids.Pair;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.render4.VoidCallback.MainThreadVoidCallback;
import app.security.Credentials;
import app.security.Identity;
import app.security.Role;
import app.session3.ForceRefreshCallback;
import app.session3.RefreshCallback;
import ping.PingService;

/**
 * Extending PingService and Credentials means any implementation must also satisfy both of those
 * contracts.
 */
public interface SessionListener extends PingService, Credentials {

  void showInvite(VoidCallback cb, UserId chatId);

  void reportError(VoidCallback cb, String type, String message);

  /**
   * The user's yes or no answer arrives later as a Boolean through the callback.
   */
  void confirmPrompt(Callback<Boolean> cb, String prompt);

  void handleNotice(VoidCallback cb, Account notice);

  void sendReply(RefreshCallback cb, String replyTo, String message, boolean media);

  void joinRoom(VoidCallback cb, Role header, String status, String lastMedia, String lastEdit);

  void updateStatus(VoidCallback cb, ChartDataset status);

  void addContact(VoidCallback cb, UserSeries options);

  void mergeRoster(VoidCallback cb, UserId myId, UserId chatId, Role contact, String nick);

  void handleMedia(VoidCallback cb, Identity action);

  void onPresence(VoidCallback cb, Notification ping);

  void onTyping(VoidCallback callback, Notification ping);

  void sendCommand(VoidCallback cb, String noticeType, ContactCard rsvp);

  void notifyMessage(VoidCallback cb, String rsvpAction, String caseId);

  /**
   * Uses a ForceRefreshCallback, unlike sendReply, which uses a RefreshCallback.
   */
  void onCallState(ForceRefreshCallback cb, Role art, String gate, String self, String userName, boolean active);

  void showBanner(Callback<UserId> ticket, String title);

  void promptRetry(Callback<Boolean> cb, UserId request);

  void onFeatureChanged(VoidCallback cb, NotificationTarget location);

  /**
   * Both transfer methods take a MainThreadVoidCallback rather than a plain VoidCallback.
   */
  void onTransfer(MainThreadVoidCallback cb, UserId maybeAdmin, UserId to);

  void onTransferDone(MainThreadVoidCallback cb, UserId from, UserId to);

  /**
   * Takes nothing but the callback, so the pair of strings is its only output.
   */
  void onListLoaded(Callback<Pair<String, String>> cb);

  void onMuteChanged(VoidCallback cb, String ident, UserId profile);

  void onPeers(Callback<NotificationTarget> cb);

  void onAlias(VoidCallback cb, String end, String caption, String pref);

  void disconnect();

  void setTimeout(long timeout);

}
