/*
 * Answers HTTP credential challenges with the server user name and password of the task's grib
 * request; the request is read each time a challenge arrives, not when the object is built.
 */
package unnamed;

import com.jalvono.paid.GreatCircle_GribRequestPost;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

class GribRequestAuthenticator extends Authenticator {

    final GribRequestTask task;
    GribRequestAuthenticator(GribRequestTask task){
        this.task = task;
    }

    protected PasswordAuthentication getPasswordAuthentication() {


        return new PasswordAuthentication(GreatCircle_GribRequestPost.getServerUser(task.request), GreatCircle_GribRequestPost.getServerPassword(task.request).toCharArray());
    }

}
