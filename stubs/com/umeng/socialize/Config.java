/*
 * Stand-in for the UMeng social SDK: its settings flag.
 */
package com.umeng.socialize;

public class Config {
    public static boolean IsToastTip = true;
}
