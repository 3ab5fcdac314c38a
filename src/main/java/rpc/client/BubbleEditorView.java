/*
 * Declares bubble editor operations on top of PingService and Credentials. Every method returns
 * void and takes a callback as its first parameter, so results and completion arrive through that
 * callback rather than as return values. The type parameter W is used only as the chunk type
 * passed to applyFullChange.
 */
package rpc.client;

import account.UserId;
import app.model.Plan;
import app.model.PlanId;
import app.model.PlaceId;
import app.model.PoolEntry;
import app.model.QuickGame;
import app.model.Route;
import app.model.Snapshot;
import app.plan.AutoSetupInitCallback;
import app.plan.AutoSetupPollCallback;
import app.progression.GameRecord;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.security.Credentials;
import ping.PingService;

public interface BubbleEditorView<W> extends PingService, Credentials {

  void applyTextChange(
      VoidCallback text,
      PlaceId place,
      UserId principal,
      String plainText);

  /**
   * Carries the same place, user and text as applyTextChange, plus a GameRecord and a chunk of
   * type W.
   */
  void applyFullChange(
      VoidCallback onsuccess,
      PlaceId place,
      UserId username,
      String text,
      GameRecord record,
      W chunk);

  void clearText(
      VoidCallback onsuccess,
      PlaceId place);

  void setBubbleLayout(
      VoidCallback onsuccess,
      QuickGame layout);

  void setTextStyle(
      VoidCallback onsuccess,
      QuickGame.GameId style);

  /**
   * The Boolean result arrives through the callback.
   */
  void updateVisibility(
      Callback<Boolean> onsuccess,
      PlanId box);

  void setPlan(
      VoidCallback onsuccess,
      Plan plan);

  void setTextAlignment(
      VoidCallback onsuccess,
      PlanId align);

  /**
   * The show methods take only a callback, except showColorPicker, which also takes a Snapshot.
   */
  void showStyles(
      Callback<PlaceId> onsuccess);

  void setFillColor(
      AutoSetupPollCallback onsuccess);

  void showTextStyles(
      Callback<QuickGame.GameId> onsuccess);

  void showColorPicker(
      AutoSetupInitCallback onsuccess,
      Snapshot color);

  void showTextOptions(
      Callback<PlanId> onsuccess);

  void showShapes(
      Callback<PoolEntry> shape);

  void showSizes(
      Callback<Route> onsuccess);

  void setLayout(
      VoidCallback onsuccess,
      QuickGame layout);

  void setPadding(
      VoidCallback onsuccess,
      Plan spacing);

  void setStyleEnabled(
      Callback<Boolean> onupdate,
      QuickGame.GameId style);

}
