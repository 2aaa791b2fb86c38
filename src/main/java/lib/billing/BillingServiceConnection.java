/*
 * Receives the bind callbacks requested by Billing.connect. On connect it stores the billing proxy
 * in the Billing and refreshes purchases right away, unless the Billing was disposed. On
 * disconnect it clears the proxy, so isReady turns false.
 */
package lib.billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

final class BillingServiceConnection implements ServiceConnection {
	final Billing billing;

	BillingServiceConnection(Billing billing) {
		this.billing = billing;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		if (!billing.disposed) {
			billing.service = IInAppBillingService.Stub.asInterface(service);
			billing.refreshPurchases();
		}

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		billing.service = null;
	}
}
