/*
 * Listens to one chat view for one channel sync. Submitted text goes to the channel's chat module
 * service. Error codes are written into the title of the matching chat tab, or shown as a status
 * message when there are no tabs. Log text always goes to the status message.
 */
package app.account;

import app.chat.message.ChatKind;
import app.chat.ui.ChatView;
import app.chat2.ChatModule;
import app.chat2.ChatChannel;
import app.daemon.ManagerSetImpl;
import app.scroll.ChoiceGroup;
import markup.Translations;

public final class ErrorDispatcher implements ChatView.Listener {
   public final ChatScreen.ChatContent screen;
   public final ChatChannel.ChatSync source;

   @Override
   public void onSubmit(ChatKind chatKind, String text) {
      // Messages go to the tab's channel, as typed text does; without a channel they are dropped.
      if (this.source != null && text != null) {
         ((ChatModule)this.source.channel.getDelegate()).getService().sendMessage(this.source.messageCallback, this.source.channel.chatModule, null, text);
      }

   }

   /**
    * With tabs present, finds the tab whose ChatView has this exact source and sets its title to
    * the translated channel name, " ↯" and the code; code 5 gives "<name> ↯5". If no tab matches,
    * nothing is shown. Without tabs the message is just "↯5".
    */
   @Override
   public void onError(int code) {
      if (this.screen.tabGroup.getChildCount() > 0) {
         // Indexes into tabs.list and tabGroup children with the same i, so both must keep their
         // entries in the same order.
         for(int i = 0; i < this.screen.tabs.list.size; ++i) {
            ChatView entry = this.screen.tabs.valueAt(i);
            if (this.source == entry.source) {
               String sb = Translations.translate(entry.source.channel.chatName) + " \u21af" + code;
               ChoiceGroup.ChoiceItem item = (ChoiceGroup.ChoiceItem)this.screen.tabGroup.content.childAt(i);
               item.text = sb;
               // Tells the parent the item changed, after its text has been replaced in place.
               item.notifyParent();
               return;
            }
         }

      } else {
         ((ManagerSetImpl)this.screen.defaultRequest).getStatus().settings.showMessage("\u21af" + code);
      }
   }

   @Override
   public void onLog(String msg) {
      ((ManagerSetImpl)this.screen.defaultRequest).getStatus().settings.showMessage(msg);
   }

   public ErrorDispatcher(ChatScreen.ChatContent content, ChatChannel.ChatSync src) {
      this.screen = content;
      this.source = src;
   }
}
