/*
 * Runs on the UI thread for PurchaseCallback, reporting a non-IAP purchase failure through
 * AppUtils3.handleHmsError with the owner's activity and product and a null status code.
 */
package com.dortazo.app.utils;

class PurchaseFailureNotifier implements Runnable {
    final PurchaseCallback owner;
    final Exception exception;

    PurchaseFailureNotifier(PurchaseCallback purchaseCallback, Exception exception) {
        owner = purchaseCallback;
        this.exception = exception;
    }

    @Override
    public void run() {
        AppUtils3.handleHmsError(owner.activity, null, owner.productId, "createPurchase", exception);
    }
}
