package com.bririlia.boe.sdk.gplay;

/**
 * Deferred run of the tasks queued while the billing connection was being set up.
 */
class BillingReadyTask implements Runnable
{
	final BillingManager owner;

	BillingReadyTask(BillingManager owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		// The queued tasks stay in the manager until this runs; the task holds only its owner.
		owner.runPendingTasks();
	}
}
