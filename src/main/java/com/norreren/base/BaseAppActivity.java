package com.norreren.base;

import com.norreren.activity.DSWActivityBase;

/**
 * The game's activity, the one the launcher starts; the SDK's activity layer does its work.
 */
public class BaseAppActivity extends DSWActivityBase {
}
