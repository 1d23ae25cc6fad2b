/*
 * UI-thread Runnable, posted by gsiLogin, that calls GoogleSignInManager's signIn.
 */
package com.bririlia.boe;

import com.bririlia.boe.onestore.GoogleSignInManager;

final class GsiLoginTask implements Runnable {
	@Override
	public void run() {
		GoogleSignInManager.getInstance().signIn();
	}
}
