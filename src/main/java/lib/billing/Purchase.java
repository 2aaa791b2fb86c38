/*
 * Serializable record of one in-app product. SKU, price, title, description, token and purchased
 * flag persist; listener and shouldConsume are transient, so they come back null and false after
 * Billing reloads its file. The public constructor makes app-declared entries with a listener, and
 * the package constructor makes entries from SKU details. finishPurchase records the outcome and
 * token, then either hands off to consumption or notifies the listener.
 */
package lib.billing;

import java.io.Serializable;

public final class Purchase implements Serializable {
	private static final long serialVersionUID = -3659877432709010622L;

	private transient PurchaseListener listener = null;
	private String mPrice = null;
	private String mTitle = null;
	private String mDescription = null;
	private String mToken = null;
	private boolean mIsPurchased = false;
	private final String mSku;
	private transient boolean shouldConsume;

	Purchase(String sku, String price, String title, String description) {
		mSku = sku;
		shouldConsume = false;
		setDetails(price, title, description);
	}

	public Purchase(String sku, boolean shouldConsume, PurchaseListener listener) {
		mSku = sku;
		this.shouldConsume = shouldConsume;
		this.listener = listener;
	}

	public CharSequence getPrice() {
		return mPrice;
	}

	public String getSku() {
		return mSku;
	}

	/**
	 * Only a positive state is reported; entries that are not purchased stay silent.
	 */
	void notifyPurchased() {
		if (mIsPurchased && listener != null) {
			listener.onResult(true);
		}
	}

	void setDetails(String price, String title, String description) {
		mPrice = price;
		mTitle = title;
		mDescription = description;
	}

	/**
	 * Copies non-null fields and true flags onto this entry and never resets anything to null or
	 * false, so a purchased flag survives a merge.
	 */
	void mergeFrom(Purchase storedPurchase) {
		if (storedPurchase.listener != null) {
			listener = storedPurchase.listener;
		}
		if (storedPurchase.mToken != null) {
			mToken = storedPurchase.mToken;
		}

		if (storedPurchase.mPrice != null) {
			mPrice = storedPurchase.mPrice;
		}
		if (storedPurchase.mToken != null) {
			mToken = storedPurchase.mToken;
		}
		if (storedPurchase.mTitle != null) {
			mTitle = storedPurchase.mTitle;
		}
		if (storedPurchase.mDescription != null) {
			mDescription = storedPurchase.mDescription;
		}
		if (storedPurchase.mIsPurchased) {
			mIsPurchased = true;
		}
		if (storedPurchase.shouldConsume) {
			shouldConsume = true;
		}
	}


	void updateState(boolean purchased) {
		if (purchased) {
			mIsPurchased = false;
		}
		// This is reached only via ConsumeThread, for entries with shouldConsume true, which only
		// the public constructor sets. Such entries carry whatever listener was passed there.
		listener.onResult(purchased);
	}

	/**
	 * For example, success true with token "t" and shouldConsume false sets the flag, stores "t"
	 * and calls onResult(true). With shouldConsume true, the listener is instead called from the
	 * consume thread, after the service answers.
	 */
	void finishPurchase(boolean success, String token, Billing billing) {
		if (success) {
			mIsPurchased = true;
		}

		if (token != null) {
			mToken = token;
		}

		if (shouldConsume) {
			billing.consumeAsync(this);
		} else if (listener != null) {
			listener.onResult(success);
		}
	}

	public boolean isPurchased() {
		return mIsPurchased;
	}


	public CharSequence getDescription() {
		return mDescription;
	}

	public String getTitle() {
		return mTitle;
	}

	String getToken() {
		return mToken;
	}
}
