/*
 * Runnable posted by initOnestore that initializes the onestore BillingManager with the public key
 * on the UI thread.
 */
package com.bririlia.boe;

import com.bririlia.boe.onestore.BillingManager;

final class OnestoreInitTask implements Runnable {

	OnestoreInitTask(String publicKey) {
		this.publicKey = publicKey;
	}
	
	@Override
	public void run() {
		BillingManager.getInstance().init(publicKey);
	}

	final String publicKey;
}
