/*
 * JSON-mapped deep link record: the link, passthrough data, and whether the link was deferred.
 */
package com.norreren.model;

import com.alibaba.fastjson2.annotation.JSONField;

public class DSWDeepLinkData extends DSWModelBase {
	@JSONField(name = "mDeeplink") public String mDeeplink;
	@JSONField(name = "mPassthrough") public String mPassthrough;
	@JSONField(name = "mIsDeferred") public boolean mIsDeferred;
}
