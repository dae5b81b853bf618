/*
 * A user model that also carries the attribution network name.
 */
package attribution;

import app.model.UserModel;

/**
 * The attribution Singular reports: its network. It goes to the trackers as the user they set
 * once.
 */
public class AttributionData extends UserModel {
    public String network;
}
