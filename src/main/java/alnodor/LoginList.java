package alnodor;

import java.util.ArrayList;

/**
 * The accounts that logged in on this machine, the latest first.
 */
final class LoginList extends ArrayList<LoginList.Login> {

   static final class Login {
      final Long accountId;
      private final String name;

      Login(Long accountId, String name) {
         this.accountId = accountId;
         this.name = name;
      }

      String getName() {
         return name;
      }
   }

   void register(Long accountId, String name) {
      removeIf(login -> login.name.equals(name));
      add(0, new Login(accountId, name));
   }
}
