/*
 * Callback that Purchase calls with the outcome of a purchase, consume or refresh.
 */
package lib.billing;

public interface PurchaseListener {
	void onResult(boolean result);
}
