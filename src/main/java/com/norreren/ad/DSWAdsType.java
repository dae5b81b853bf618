package com.norreren.ad;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source retention: plain int constants, used directly in params and remote config.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface DSWAdsType
{
	int AT_Banner_Top = 1;
	int AT_Banner_Bottom = 2;
	int AT_Interstitial = 3;
	int AT_RewardVideo = 4;
	int AT_Native = 5;
	int AT_FullScreenVideo = 6;
	int AT_Splash = 7;
	int AT_Banner_Native = 8;
	int AT_Banner_Native_Top = 9;

	int AT_Interactive = 11;
	int AT_Int_RewardVideo = 12;
	int AT_Native_Int = 13;
	int AT_IntGraphic = 14;
	int StarFavorSplash = 15;
	int CollapsibleBanner = 16;	//Collapsible banner
	int CollapsibleBannerTop = 17;	//Collapsible banner Top

	int Icon_AppLuck = 401;	// AppLuck icon

	/**
	 * Close and show route by the range PicIcon to RewardedIcon, so these must stay contiguous,
	 * and other types must stay outside 200 to 204.
	 */
	int PicIcon = 200;	// odeeo icon
	int FolderIcon = 201;	// odeeo icon
	int GifIcon = 202;	// odeeo icon
	int AudioIcon = 203;	// odeeo icon
	int RewardedIcon = 204;	// odeeo icon

}
