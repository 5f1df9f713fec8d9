package com.veltebex.android.license;

import android.content.Context;

/**
 * The app's licence check: it confirms that the installed app is a genuine install. The tree
 * holds no expected signature or key to compare the install with, so no install can be confirmed
 * here and the check always refuses.
 */
public class LicenseChecker {

	/**
	 * Set once a check has passed, so later starts skip it. No check passes here, so it stays false.
	 */
	public static boolean licensed = false;

	public boolean checkLicense(Context context) {
		// Nothing to compare the install with: refused.
		return false;
	}
}
