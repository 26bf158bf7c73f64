/*
 * Service that handles Firebase instance-ID token refreshes. onTokenRefresh reads the current
 * token from FirebaseInstanceId and passes it, with a prefix, to Logger.
 */
package net.elvotro.moamma.firebase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import net.elvotro.moamma.Logger;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private void logToken(String token) {
        Logger.log("token is: " + token);
    }

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        logToken(token);
    }
}
