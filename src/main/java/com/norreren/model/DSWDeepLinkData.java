package com.norreren.model;

import json.JsonField;

/**
 * Deep link data read from JSON. mIsDeferred stays false unless it is set.
 */
public class DSWDeepLinkData extends DSWModelBase {
	@JsonField(name = "mDeeplink") public String mDeeplink;
	@JsonField(name = "mPassthrough") public String mPassthrough;
	@JsonField(name = "mIsDeferred") public boolean mIsDeferred;
}
