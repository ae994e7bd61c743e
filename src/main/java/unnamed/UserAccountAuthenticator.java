/*
 * Answers HTTP credential challenges with the server user name and password of the account held by
 * an update task, read when each challenge arrives.
 */
package unnamed;

import com.jalvono.paid.GreatCircle_Update_User_Acount;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

class UserAccountAuthenticator extends Authenticator {


    final UserAccountUpdateTask task;
    UserAccountAuthenticator(UserAccountUpdateTask task){
        this.task = task;
    }

    protected PasswordAuthentication getPasswordAuthentication() {


        return new PasswordAuthentication(GreatCircle_Update_User_Acount.getServerUser(task.account), GreatCircle_Update_User_Acount.getServerPassword(task.account).toCharArray());
    }

}
