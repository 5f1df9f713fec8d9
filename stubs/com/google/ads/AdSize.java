// Stand-in for the outside ad SDK (com.google.ads), which can't be had here: only the members the app calls.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
	public static final AdSize IAB_BANNER = new AdSize();
	public static final AdSize IAB_LEADERBOARD = new AdSize();
}
