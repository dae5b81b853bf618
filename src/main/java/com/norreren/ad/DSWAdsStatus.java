package com.norreren.ad;

/**
 * Values are explicit, and getValue returns them rather than the ordinal.
 */
public enum DSWAdsStatus
{
	Ad_None(0),			// no ads
	Ad_Ready(1),		// Ad ready
	Ad_Show(2),			// ad has been shown
	Ad_Close(3),		// close
	Ad_Failed(4),		// failed
	Ad_Try(5),
	Ad_Click(6),		// click on ad
	;

	private final int _value;

	DSWAdsStatus(final int value)
	{
		this._value = value;
	}

	public int getValue()
	{
		return this._value;
	}
}
