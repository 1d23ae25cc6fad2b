/*
 * Runnable that calls the owner's checkUncompletedIap when it runs, so the check can be deferred.
 */
package com.bririlia.boe.sdk.gplay;

class BillingRetryTask implements Runnable
{
	final BillingManager owner;

	BillingRetryTask(BillingManager owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.checkUncompletedIap();
	}
}
