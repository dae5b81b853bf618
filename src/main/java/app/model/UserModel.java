/*
 * Model with a single public user id field that defaults to an empty string.
 */
package app.model;

import com.norreren.model.DSWModelBase;

/**
 * The user a tracker sets once (DataTowerTracker.setUserOnceModel); an empty id is sent as the
 * id key itself.
 */
public class UserModel extends DSWModelBase {
    public String userId = "";
}
