package com.bririlia.boe.sdk.gplay;

/**
 * Deferred product list query, queued while the billing connection is being set up.
 */
class GetProductsListTask implements Runnable
{
	final BillingManager owner;
	final String productIds;

	/**
	 * productIds is one string, passed unchanged to getProductsList when the task runs.
	 */
	GetProductsListTask(BillingManager owner, String productIds)
	{
		this.owner = owner;
		this.productIds = productIds;
	}

	@Override
	public void run()
	{
		owner.getProductsList(productIds);
	}
}
