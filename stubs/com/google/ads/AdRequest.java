// Stand-in for the outside ad SDK (com.google.ads), which can't be had here: only the members the app calls.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL
	}
}
