/*
 * Holds the SDK's run-time flags as plain fields on one instance; only started has a setter here,
 * and the consent status is never stored but asked of the module manager on every call.
 */
package core;

/**
 * Run-time flags of the SDK: whether the ad SDK has started, whether ads are removed, the splash
 * mode and whether consent (CMP) applies, which it does once the consent module is registered.
 */
public class AppState {
    private boolean started;
    private boolean adRemoved;
    private boolean starFavorSplash;

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isAdRemoved() {
        return adRemoved;
    }

    public boolean useStarFavorSplash() {
        return starFavorSplash;
    }

    public boolean isCmpEnabled() {
        return AdManager.getModuleManager().getAdapterBase("dsw_google_cmp") != null;
    }
}
