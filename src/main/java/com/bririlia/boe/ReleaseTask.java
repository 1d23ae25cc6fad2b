/*
 * A Runnable that asks the onestore BillingManager to check uncompleted purchases.
 */
package com.bririlia.boe;

import com.bririlia.boe.onestore.BillingManager;

final class ReleaseTask implements Runnable {
  public void run() {
    BillingManager.getInstance().requestCheckUncompleted();
  }
}
