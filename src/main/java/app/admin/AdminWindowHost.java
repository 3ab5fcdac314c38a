package app.admin;

/**
 * Links an admin menu screen back to the admin window that hosts it, so the screen's close button can shut it.
 */
public final class AdminWindowHost implements AdminScreen.AdminScreenHost {
   public final AdminPlugin.AdminWindow window;

   public AdminWindowHost(AdminPlugin.AdminWindow window) {
      this.window = window;
   }
}
