package com.umeng.socialize;

import android.app.ProgressDialog;

/**
 * Stand-in for the Umeng share service: its global settings. The dialog, when set, is shown
 * while a share is under way.
 */
public class Config {
    public static ProgressDialog dialog;
}
