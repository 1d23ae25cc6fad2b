package com.bririlia.boe.sdk.gplay;

/**
 * Runs owner.tryCompleteIap for one purchase token as a deferred Runnable.
 */
class PurchaseTokenTask implements Runnable
{
	final BillingManager owner;
	final String token;

	PurchaseTokenTask(BillingManager owner, String token)
	{
		this.owner = owner;
		this.token = token;
	}

	@Override
	public void run()
	{
		owner.tryCompleteIap(token);
	}
}
