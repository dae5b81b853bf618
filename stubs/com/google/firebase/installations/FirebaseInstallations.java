// Stand-in for Firebase Installations (the Firebase service is not available here): one
// installation id per process, and an auth token issued for it, renewed when a refresh is forced.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseInstallations {
    private static final FirebaseInstallations instance = new FirebaseInstallations();
    /**
     * A fresh id each process, while Firebase keeps the installation id across restarts.
     */
    private final String id = UUID.randomUUID().toString();
    private int issued;
    private InstallationTokenResult token;

    public static FirebaseInstallations getInstance() {
        return instance;
    }

    public synchronized Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        if (token == null || forceRefresh) {
            token = new InstallationTokenResult(id + "." + (++issued));
        }
        return new Task<>(token, null);
    }
}
