package app.account3;

/**
 * Gives an observer access to its ServiceHost.
 */
public final class ListenerRelay implements ServiceHost.Listener.Observer {
   public final ServiceHost service;

   public ListenerRelay(ServiceHost service) {
      this.service = service;
   }
}
