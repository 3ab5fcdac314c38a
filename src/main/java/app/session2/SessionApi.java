/*
 * Declares the session operations, each reporting through a callback. Only requestDefault takes a
 * Callback that receives a value. The others take a VoidCallback that is told only success or
 * failure.
 */
package app.session2;

import achievements.AchievementProgress;

import account.UserId;

import app.render4.Callback;
import app.render4.VoidCallback;

import app.security.Credentials;

import ping.PingService;

public interface SessionApi extends PingService, Credentials
{

    void requestInfo(VoidCallback pCallback, AchievementProgress pProgress);

    void requestRange(VoidCallback pCallback, UserId pUserId, AchievementProgress.WorthId pId, long pAmount);

    void requestStats(VoidCallback pCallback, AchievementProgress pProgress);

    void requestDefault(Callback pCallback);

}
