package app.account;

import screens.PanelRegistry;

public final class UpdateNoticeDescriptorImpl extends UpdateNoticeScreen.UpdateNoticeDescriptor {
   @Override
   public final PanelRegistry.Component create(PanelRegistry.Context context) {
      return new UpdateNoticeScreen.UpdateNoticeScreenImpl(context);
   }
}
