/*
 * Declares asynchronous game operations that report their outcome through a callback passed as the
 * first argument instead of a return value. W is the type of the world object carried by
 * submitRequest. Through its parents the interface also requires PingService and Credentials.
 * GameServiceClient implements each method by writing an opcode and the arguments to a secure
 * request.
 */
package net.valvodex;

import account.UserId;
import app.movie.PictImage;
import app.progression.CompetitionFormat;
import app.progression.GameConfig;
import app.progression.GameRecord;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.render4.VoidCallback.MainThreadVoidCallback;
import app.security.Credentials;
import app.standings.PlayId;
import ping.PingService;

public interface GameService <W> extends PingService, Credentials
{
    void updateProfile(VoidCallback callback, PlayId playId);
    
    /**
     * The count is delivered as a Long through the callback rather than returned.
     */
    void countRecords(Callback<Long> callback);
    
    void removeEntry(VoidCallback callback, PlayId playId);
    
    void submitRequest(
        Callback<PlayId> callback, 
        String login, 
        UserId userId, 
        String slot, 
        String page, 
        PictImage tableId, 
        int cardId, 
        String gameTitle, 
        CompetitionFormat competitionFormat, 
        GameConfig gameConfig,
        GameRecord gameRecord, 
        W world);
    
    void reorderItems(VoidCallback callback, PlayId playId, UserId userId,UserId userId2, String position);
    
    void moveItem(VoidCallback callback, PlayId playId, UserId userId);
    
    void swapItems(VoidCallback callback, PlayId playId, UserId userId);
    
    void deleteEntry(VoidCallback callback, PlayId playId);
    
    void queryOrders(VoidCallback callback, PlayId playId, String status, String login, PictImage filter, int limit, String cursor);
    
    void setFlag(MainThreadVoidCallback callback, PlayId playId, boolean isFlagged);
}
