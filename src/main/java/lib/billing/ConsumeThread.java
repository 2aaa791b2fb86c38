/*
 * Runs one consume call on its own thread for a Purchase whose shouldConsume is true. consumeToken
 * rejects null or empty tokens and calls consumePurchase with API 3; a RemoteException or any
 * nonzero response is a failure. On success it updates the purchase with true and saves the shared
 * list. On failure it reports false, and nothing is saved.
 */
package lib.billing;

import android.os.RemoteException;

final class ConsumeThread extends Thread {
	final Billing billing;
	private final Purchase purchase;

	ConsumeThread(Billing billing, Purchase purchase) {
		this.billing = billing;
		this.purchase = purchase;
	}

	void consumeToken(String token) throws BillingException {
		if (token == null || token.isEmpty()) {
			throw new BillingException("bad token");
		}

		int response;
		try {
			assert billing.service != null;
			String packageName = billing.activity.getPackageName();
			response = billing.service.consumePurchase(3, packageName, token);
		} catch (RemoteException e) {
			throw new BillingException(e);
		}

		if (response != 0) {
			throw new BillingException("bad response: " + response);
		}
	}

	@Override
	public void run() {
		try {
			consumeToken(purchase.getToken());

			purchase.updateState(true);

			billing.savePurchases();
		} catch (BillingException e) {
			purchase.updateState(false);
			e.printStackTrace();
		}
	}
}
