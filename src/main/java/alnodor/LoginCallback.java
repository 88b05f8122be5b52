/*
 * Finishes a login step. When remembering is on, it submits, stores the token under the account
 * name, and saves the auto-login flag as 1 or 0. In every case it registers the account id with
 * its name and selects that name in the view.
 */
package alnodor;

class LoginCallback implements Executable {

   final Long accountId;
   final LoginStep owner;

   LoginCallback(LoginStep owner, Long accountId) {
      this.owner = owner;
      this.accountId = accountId;
   }

   @Override
   public void execute() {
      if (LoginStep.isRemembered(owner)) {
         owner.submit();
         LoginStep.getStore(owner).put(LoginStep.getAccountName(owner), LoginStep.getToken(owner));
         LoginStep.getGame(owner).getSettings().set(Setting.AUTO_LOGIN, Integer.valueOf((LoginStep.isAutoLogin(owner)) ? 1 : 0));
         LoginStep.getGame(owner).getSettings().save();
      }
      LoginStep.getGame(owner).getLogins().register(accountId, LoginStep.getAccountName(owner));
      LoginStep.getView(owner).setSelectedItem(LoginStep.getAccountName(owner));
   }
}
