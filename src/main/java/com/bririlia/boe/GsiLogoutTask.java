/*
 * UI-thread Runnable, posted by gsiLogout, that calls GoogleSignInManager's signOut.
 */
package com.bririlia.boe;

import com.bririlia.boe.onestore.GoogleSignInManager;

final class GsiLogoutTask implements Runnable {
	@Override
	public void run() {
		GoogleSignInManager.getInstance().signOut();
	}
}
