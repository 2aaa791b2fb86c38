/*
 * Keeps one static list of Purchase entries, shared by every instance and matched by SKU. The list
 * is filled from the constructor, from an encrypted serialized file in the app's files directory,
 * and from the Play billing service (API 3, "inapp"). connect binds the service;
 * BillingServiceConnection stores the proxy in service and calls refreshPurchases, which loads the
 * file, queries the service when ready, saves, and notifies listeners. launchPurchaseFlow starts
 * the buy screen, and handleActivityResult passes the signed reply to Purchase.finishPurchase,
 * which may hand off to a ConsumeThread. dispose unbinds and blocks any later connect.
 */
package lib.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

import com.android.vending.billing.IInAppBillingService;

import lib.common.SecureStreams;
import lib.common.UiUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class Billing {
	final Activity activity;
	private final String publicKey;
	private final int requestCode;
	/**
	 * Entries are never removed here. Lookups go through findPurchase, so when a SKU appears twice
	 * the earliest entry wins.
	 */
	private static final ArrayList purchases = new ArrayList(10);

	/**
	 * Once true, connect throws and BillingServiceConnection ignores a late binding.
	 */
	boolean disposed = false;

	/**
	 * A null value makes isReady report false. It is set and cleared by BillingServiceConnection
	 * and cleared again by dispose.
	 */
	IInAppBillingService service = null;
	private ServiceConnection connection = null;

	public Billing(Activity activity, String publicKey, Purchase[] initialPurchases, int requestCode) {
		this.activity = activity;
		this.publicKey = publicKey;
		// This appends rather than replaces, so entries added by earlier instances stay in the
		// shared list.
		Collections.addAll(purchases, initialPurchases);
		this.requestCode = requestCode;
	}


	/**
	 * A missing RESPONSE_CODE yields 0, which the callers treat as success. A Long is narrowed to
	 * int, and any other type throws.
	 */
	private static int getResponseCodeFromIntent(Intent intent) {
		int responseCode = 0;

		Object responseCodeObj = intent.getExtras().get("RESPONSE_CODE");
		if (responseCodeObj == null) {
			// do nothing
		} else if (responseCodeObj instanceof Integer) {
			responseCode = (Integer) responseCodeObj;
		} else if (responseCodeObj instanceof Long) {
			Long num = (Long) responseCodeObj;
			responseCode = (int) (long) num;
		} else {
			throw new IllegalStateException("Unexpected type for intent response code: " + responseCodeObj.getClass().getName());
		}
		return responseCode;
	}

	/**
	 * Applies the same rules as getResponseCodeFromIntent to a service reply bundle.
	 */
	private static int getResponseCodeFromBundle(Bundle bundle) {
		int responseCode = 0;

		Object responseCodeObj = bundle.get("RESPONSE_CODE");
		if (responseCodeObj == null) {
			// do nothing
		} else if (responseCodeObj instanceof Integer) {
			responseCode = (Integer) responseCodeObj;
		} else if (responseCodeObj instanceof Long) {
			Long num = (Long) responseCodeObj;
			responseCode = (int) (long) num;
		} else {
			throw new IllegalStateException("Unexpected type for bundle response code: " + responseCodeObj.getClass().getName());
		}
		return responseCode;
	}

	/**
	 * The file must have been written through wrapOutputStream, because both directions go through
	 * SecureStreams with the same activity.
	 */
	private InputStream wrapInputStream(InputStream stream) {
		return SecureStreams.decryptStream(activity, stream);
	}

	private OutputStream wrapOutputStream(OutputStream stream) {
		return SecureStreams.encryptStream(activity, stream);
	}

	/**
	 * Scans the list in order and returns the first SKU match, or null when nothing matches.
	 */
	private static Purchase findPurchase(String sku) {
		for (Object purchase0 : purchases) {
			Purchase purchase = (Purchase) purchase0;

			if (purchase.getSku().equals(sku)) {
				return purchase;
			}
		}
		return null;
	}

	/**
	 * A record counts as purchased only when purchaseState is 0 and the signature verifies against
	 * publicKey. The token is read from "token", falling back to "purchaseToken". For example, a
	 * validly signed record with purchaseState 1 leads to finishPurchase(false, token, this). JSON
	 * errors are only logged.
	 */
	private void handlePurchaseData(String purchaseData, String signature) {
		try
		{
			JSONObject jo = new JSONObject(purchaseData);
			String sku = jo.optString("productId");
			boolean purchased = jo.optInt("purchaseState") == 0;
			String token = jo.optString("token", jo.optString("purchaseToken"));
			Purchase purchase = findPurchase(sku);

			boolean validSignature = SignatureVerifier.verify(publicKey, purchaseData, signature);
			// The record's productId must already have an entry in the shared list.
			assert purchase != null;
			purchase.finishPurchase(validSignature && purchased, token, this);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Details are queried first because parseSkuDetails creates entries for unknown SKUs, and
	 * handlePurchaseData then needs those entries to exist. A RemoteException is rethrown as
	 * BillingException.
	 */
	private void queryInventory(ArrayList skuList) throws BillingException {
		try
		{
			querySkuDetails(skuList);
			fetchOwnedPurchases();
		}
		catch (RemoteException e)
		{
			throw new BillingException(e);
		}
	}

	/**
	 * On a miss this runs a full refresh (file plus service) and looks again. It can still return
	 * null.
	 */
	private Purchase getOrRefreshPurchase(String sku) {
		Purchase purchase = findPurchase(sku);
		if (purchase == null) {
			refreshPurchases();

			purchase = findPurchase(sku);
		}
		return purchase;
	}

	/**
	 * Entries created here come from the package constructor, so they have no listener and
	 * shouldConsume is false.
	 */
	private static void parseSkuDetails(String json) {
		try
		{
			JSONObject jo = new JSONObject(json);
			String productId = jo.optString("productId");
			String price = jo.optString("price");
			String title = jo.optString("title");
			String description = jo.optString("description");
			Purchase purchase = findPurchase(productId);
			if (purchase != null) {
				purchase.setDetails(price, title, description);
			} else {
				purchases.add(new Purchase(productId, price, title, description));
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * An empty list returns without any service call.
	 */
	private void querySkuDetails(java.util.ArrayList skuList) throws RemoteException, BillingException {
		if (skuList.isEmpty()) {
			return;
		}

		Bundle querySkus = new Bundle();
		querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
		assert service != null;
		String packageName = activity.getPackageName();
		Bundle skuDetails = service.getSkuDetails(3, packageName, "inapp", querySkus);

		// A reply without DETAILS_LIST aborts, and its response code goes into the message.
		if (!skuDetails.containsKey("DETAILS_LIST")) {
			int response = getResponseCodeFromBundle(skuDetails);
			throw new BillingException("Bad Response: " + response);
		}

		java.util.ArrayList responseList = skuDetails.getStringArrayList("DETAILS_LIST");
		assert responseList != null;

		for (Object jsonSkuDetails0 : responseList) {
			String jsonSkuDetails = (String) jsonSkuDetails0;
			parseSkuDetails(jsonSkuDetails);
		}
	}

	/**
	 * Pages through the owned purchases. Each reply's INAPP_CONTINUATION_TOKEN is passed to the
	 * next call until a reply has none. A nonzero code or a missing list throws, but pages already
	 * handled keep their effects.
	 */
	private void fetchOwnedPurchases() throws RemoteException, BillingException {
		String continueToken = null;

		do {
			assert service != null;
			String packageName = activity.getPackageName();
			Bundle ownedItems = service.getPurchases(3, packageName, "inapp", continueToken);

			int response = getResponseCodeFromBundle(ownedItems);
			if (response != 0) {
				throw new BillingException("getResponseCodeFromBundle error: " + response);
			}

			if (!ownedItems.containsKey("INAPP_PURCHASE_ITEM_LIST") || !ownedItems.containsKey("INAPP_PURCHASE_DATA_LIST") || !ownedItems.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
				throw new BillingException("Bad Response");
			}

			// Entries in the data list and the signature list are paired by index and passed to
			// handlePurchaseData as record and signature. The item list is only checked for
			// presence.
			java.util.ArrayList ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			java.util.ArrayList purchaseDataList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			assert ownedSkus != null;
			assert purchaseDataList != null;

			int ownedSkusSize = ownedSkus.size();

			for (int i = 0; i < ownedSkusSize; ++i) {
				String sku = (String) ownedSkus.get(i);
				String data = (String) purchaseDataList.get(i);

				handlePurchaseData(sku, data);
			}

			continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
		}
		while (continueToken != null);

	}

	/**
	 * Because listener and shouldConsume are transient, stored entries come back without them.
	 * Merging into an existing entry keeps the in-memory listener, and unknown SKUs are appended.
	 * A missing or unreadable file is only logged.
	 */
	private void loadPurchases() {
		try
		{
			File file = activity.getFilesDir();
			InputStream fileInputStream = wrapInputStream(new FileInputStream(new File(file + "/purchases")));
			ObjectInput objectInput = new ObjectInputStream(fileInputStream);
			try
			{
				Object[] storedPurchases = (Object[]) objectInput.readObject();
				for (Object storedPurchase0 : storedPurchases) {
					Purchase storedPurchase = (Purchase) storedPurchase0;

					Purchase purchase = findPurchase(storedPurchase.getSku());
					if (purchase == null) {
						purchases.add(storedPurchase);
					} else {
						purchase.mergeFrom(storedPurchase);
					}
				}
			}
			finally
			{
				objectInput.close();
			}
		}
		catch (IOException | ClassNotFoundException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Overwrites the file with the whole shared list as an array. This is also called from
	 * ConsumeThread, off the main thread.
	 */
	final void savePurchases() {
		try
		{
			File file = activity.getFilesDir();
			OutputStream os = wrapOutputStream(new FileOutputStream(new File(file + "/purchases")));
			ObjectOutput out = new ObjectOutputStream(os);
			try
			{
				out.writeObject(purchases.toArray());
			}
			finally
			{
				out.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * SKUs are collected before loadPurchases, so SKUs that only the file adds are not queried
	 * this time. The file is loaded even when offline, but the service query and save need
	 * isReady. Every purchased entry notifies its listener on each call, and the returned value is
	 * the live shared list.
	 */
	public Iterable<Purchase> refreshPurchases() {
		int purchasesSize = purchases.size();
		ArrayList skuList = new ArrayList(purchasesSize);
		for (Object purchase0 : purchases) {
			Purchase purchase = (Purchase) purchase0;

			skuList.add(purchase.getSku());
		}

		loadPurchases();
		// Passing true lets UiUtils.checkNetwork show an error when there is no network.
		if (isReady(true)) {
			try
			{
				queryInventory(skuList);
			}
			catch (BillingException e)
			{
				e.printStackTrace();
			}
			savePurchases();
		}

		for (Object purchase0 : purchases) {
			Purchase purchase = (Purchase) purchase0;

			purchase.notifyPurchased();
		}

		return purchases;
	}

	public void connect() {
		if (disposed) {
			throw new IllegalStateException("Billing was disposed of, so it cannot be used.");
		}

		// Binds only if no service is held yet, and only when a service answers the Play Store
		// bind action. The flag 1 is Context.BIND_AUTO_CREATE. The proxy arrives later,
		// asynchronously.
		if (service == null) {
			connection = new BillingServiceConnection(this);
			Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
			intent.setPackage("com.android.vending");
			java.util.List resolveInfo = activity.getPackageManager().queryIntentServices(intent, 0);
			if (resolveInfo != null) {
				if (!resolveInfo.isEmpty()) {
					activity.bindService(intent, connection, 1);
				}
			} else {
				connection = null;
			}
		}
	}

	public void launchPurchaseFlow(String sku) {
		// When not ready this returns silently, with no error shown and no listener call.
		if (isReady(false)) {
			Purchase purchase = getOrRefreshPurchase(sku);
			try
			{
				assert service != null;
				String packageName = activity.getPackageName();
				Bundle buyIntentBundle = service.getBuyIntent(3, packageName, sku, "inapp", "");
				int response = getResponseCodeFromBundle(buyIntentBundle);
				if (response != 0) {
					// A response of 7 triggers a refresh; every other nonzero code simply returns.
					if (response == 7) {
						refreshPurchases();
					}
					return;
				}
				PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
				assert pendingIntent != null;
				IntentSender intentSender = pendingIntent.getIntentSender();
				// The result reaches the activity's onActivityResult, which must forward it to
				// handleActivityResult; the constructor's requestCode tags it.
				activity.startIntentSenderForResult(intentSender, requestCode, new Intent(), 0, 0, 0);
				return;
			}
			catch (IntentSender.SendIntentException e)
			{
				e.printStackTrace();
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
			// This is reached only when sending the intent or the service call threw.
			purchase.finishPurchase(false, null, this);
		}
	}

	/**
	 * The consume call is a blocking service call, so it runs on its own thread.
	 */
	void consumeAsync(Purchase purchase) {
		new ConsumeThread(this, purchase).start();
	}


	/**
	 * Returns true for every result carrying this request code and non-null data, including
	 * cancellations. Only RESULT_OK with code 0 and both extras present is processed.
	 */
	public boolean handleActivityResult(int requestCode2, int resultCode, Intent data) {
		if (requestCode2 == requestCode && data != null) {
			int responseCode = getResponseCodeFromIntent(data);

			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

			if (resultCode == Activity.RESULT_OK && responseCode == 0) {
				if (purchaseData != null && dataSignature != null)
				{
					handlePurchaseData(purchaseData, dataSignature);
				}
			}
			return true;
		}
		return false;
	}

	public boolean isPurchased(String sku) {
		Purchase purchase = getOrRefreshPurchase(sku);
		return purchase != null && purchase.isPurchased();
	}

	public boolean isReady(boolean showErrorOnError) {
		// The network is checked first, so the error display can appear even when the service is
		// bound.
		return UiUtils.checkNetwork(activity, showErrorOnError, null) && service != null;
	}

	/**
	 * Unbind failures are logged so that the fields are always cleared and disposed is always set.
	 */
	public void dispose() {
		if (connection != null) {
			try
			{
				activity.unbindService(connection);
			}
			catch (Throwable unbindException)
			{
				unbindException.printStackTrace();
			}
		}
		disposed = true;
		connection = null;
		service = null;
	}
}
