package app.account;

/**
 * A login form that is told when its login went through.
 */
public interface LoginForm {
   void setLoggedIn(boolean loggedIn);
}
