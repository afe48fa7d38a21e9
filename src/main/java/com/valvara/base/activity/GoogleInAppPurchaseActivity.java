/*
 * Sells one one-time in-app product through Google Play Billing and restores it when it is already
 * owned. onCreation builds the billing client with the purchase-update listener and starts
 * connecting. When setup reports OK, queryPurchases checks owned items and, unless one matched,
 * queryInventory loads the product's price and keeps its SkuDetails for the buy button. A finished
 * purchase reaches the purchase-update listener, which acknowledges it, and the acknowledge
 * callback unlocks the full version. The alreadyPurchased flag is shared by these callbacks and
 * both button handlers.
 */
package com.valvara.base.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.valvara.base.R;
import com.valvara.base.layout.BaseInAppPurchaseLayout;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.Utils;
import com.valvara.base.vo.ApplicationDetails;

import java.util.ArrayList;
import java.util.List;

public class GoogleInAppPurchaseActivity extends BaseInAppPurchaseActivity implements Constants {

	private String TAG;
	private BillingClient mBillingClient;
	private SkuDetails skuDetails;
	private boolean mIsServiceConnected;


	@Override
	protected void onCreation(Bundle savedInstanceState) {
		super.onCreation(savedInstanceState);
		// Taken from the runtime class, so a subclass logs under its own name.
		TAG = getClass().getName();
		// Pending purchases are allowed, but they arrive with a state other than PURCHASED, which
		// the update listener does not acknowledge.
		this.mBillingClient = BillingClient.newBuilder(this)
				.setListener(this.mPurchaseUpdatedListener)
				.enablePendingPurchases()
				.build();
		// The connection is asynchronous, and its outcome arrives in onBillingSetupFinished.
		this.mBillingClient.startConnection(this.mBillingClientStateListener);
		setLayout(new BaseInAppPurchaseLayout());
	}
	public static final int BILLING_MANAGER_NOT_INITIALIZED  = -1;

	/**
	 * Holds the code from the latest setup callback and stays -1 until the first one arrives.
	 */
	private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;
	/**
	 * One budget shared by every call of executeServiceRequest; it is only ever decremented.
	 */
	private int mNumberofConnectionRetries = 3;

	private BillingClientStateListener mBillingClientStateListener = new BillingClientStateListener() {
		@Override
		public void onBillingSetupFinished(BillingResult billingResult) {
			Log.d(TAG, "Setup finished. BillingResult: " + billingResult.getResponseCode());
			if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
				mIsServiceConnected = true;
				// queryPurchases runs synchronously, so alreadyPurchased is already updated when
				// the next line decides whether a price is still needed.
				queryPurchases();
				if (!alreadyPurchased) queryInventory();
			}
			// Recorded after handling, for OK and failing results alike.
			mBillingClientResponseCode = billingResult.getResponseCode();
		}
		@Override
		public void onBillingServiceDisconnected() {}
	};


	private void queryInventory() {
		executeServiceRequest(new Runnable() {
			@Override
			public void run() {
				List<String> skuList = new ArrayList<>();
				// Only the single configured product ID is requested, so at most that one entry is
				// expected back.
				skuList.add(ApplicationDetails.getInAppPurchaseProductID());
				SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
				params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
				mBillingClient.querySkuDetailsAsync(params.build(),mSkuDetailsResponseListener);
				Log.i(TAG, "Query Sku ="+ApplicationDetails.getInAppPurchaseProductID());
			}
		});
	}

	private SkuDetailsResponseListener mSkuDetailsResponseListener = new SkuDetailsResponseListener() {
		@Override
		public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
			// Only the first returned entry is used; an empty or null list is reported like an
			// error code.
			if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && skuDetailsList.size() > 0) {
				String prize = skuDetailsList.get(0).getSku();
				String price = skuDetailsList.get(0).getPrice();

				Log.i(TAG, "Query Sku Details  was successful. Price="+price);
				updateButtonWithPrice(price);
				// Kept so onInAppPurchaseButtonClicked can build the billing flow from it.
				skuDetails = skuDetailsList.get(0);
			} else {
				complain("Unable to get price, response code = "+billingResult.getResponseCode());
			}
		}
	};


	/**
	 * Runs the request inline when setup has succeeded; otherwise it only restarts the connection
	 * and does not run the request.
	 */
	private void executeServiceRequest(Runnable runnable) {
		if (mIsServiceConnected) {
			Log.i(TAG, "Service Connected, executing purchase request");
			runnable.run();
		} else {
			// Retry the connection until the retry counter is used up
			for(;;) {
				complain("Error connecting to billing service, Trying again ");
				mBillingClient.startConnection(mBillingClientStateListener);
				// Post-decrement: starting from 3, the checks see 3, 2, 1 and 0, so the first
				// failing call makes four attempts and leaves the counter at -1. Each later call
				// then breaks after a single attempt.
				if(mNumberofConnectionRetries-- <= 0) {
					break;
				}
			}
		}
	}
	public void queryPurchases() {
		executeServiceRequest(new Runnable() {
			@Override
			public void run() {
				// Returns synchronously from the client, unlike the price query.
				Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
				if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					Log.i(TAG, "Querying Purchases was successful. Updating screen now");
					if (purchasesResult.getPurchasesList() != null && purchasesResult.getPurchasesList().size()>0) {
						// Only the first owned purchase is compared with the configured product.
						Purchase purchase = purchasesResult.getPurchasesList().get(0);
						String sku = purchase.getSku(); // The purchased SKU
						if (sku.equals(ApplicationDetails.getInAppPurchaseProductID())
								&& purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
							String message = getResources().getString(R.string.already_purchased);
							alreadyPurchased = true;
							updateUi(alreadyPurchased);
							Utils.fullVersionPurchaseSuccess(GoogleInAppPurchaseActivity.this);
							successAlert(message);
						}
					}
				} else {
					complain("Problem querying purchases made in the past if any"+ purchasesResult.getResponseCode());
				}
			}
		});
	}

	/**
	 * Unlocks the full version only after Play confirms the acknowledgement; on any other code the
	 * user sees an error and alreadyPurchased is unchanged.
	 */
	AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
		@Override
		public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
			Log.d(TAG, "onAcknowledgePurchaseResponse: "+ billingResult.getResponseCode());
			if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
				complain("Unable to acknowledge purchase, response code = "+ billingResult.getResponseCode());
				return;
			}
			String message = getResources().getString(R.string.app_purchase_successful_msg);
			alreadyPurchased = true;
			updateUi(alreadyPurchased);
			Utils.fullVersionPurchaseSuccess(GoogleInAppPurchaseActivity.this);
			successAlert(message);
		}
	};


	private PurchasesUpdatedListener mPurchaseUpdatedListener = new PurchasesUpdatedListener() {
		@Override
		public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
			// A cancel is silent, but the purchases list below is examined whatever the response
			// code.
			if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK
					&& billingResult.getResponseCode() != BillingClient.BillingResponseCode.USER_CANCELED) {
				complain("Encountered an error while making the purchase. BillingResponseCode = "+ billingResult.getResponseCode() + ", Purchases = " + purchases);
			}
			if (purchases != null && purchases.size() >0) {
				Purchase purchase = purchases.get(0);
				// Already-acknowledged purchases are skipped here and are recognised instead by
				// queryPurchases when the connection is set up.
				if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
					Log.d(TAG, "Acknowledging Purchase with response code = "+ billingResult.getResponseCode() +", purchase order ID: "+ purchases.get(0).getOrderId());
					if (purchase.getSku().equals(ApplicationDetails.getInAppPurchaseProductID())) {
						AcknowledgePurchaseParams acknowledgePurchaseParams =
								AcknowledgePurchaseParams.newBuilder()
										.setPurchaseToken(purchase.getPurchaseToken())
										.build();

						mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
					}
				}
			}
		}
	};


	/**
	 * Shown through the inherited alert with an "Error: " prefix.
	 */
	public void complain(String message) {
		alert("Error: "+ message);
	}


	/**
	 * Restore only re-applies the full-version flag when an earlier query or acknowledgement has
	 * set alreadyPurchased; any exception's message is shown as a toast.
	 */
	public void onAlreadyPurchasedButtonClicked(View view) {
		try {
			if (alreadyPurchased) {
				String message = getResources().getString(R.string.app_restore_successful_msg);
				Utils.fullVersionPurchaseSuccess(this);
				successAlert(message);
			}else {
				UIUtils.toast(this, getResources().getString(R.string.application_is_not_purchased));
			}
		}catch (Exception e) {
			UIUtils.toast(this, e.getMessage());
		}
	}

	public void onInAppPurchaseButtonClicked(View view) {
		// Uses the SkuDetails stored by the price query.
		BillingFlowParams flowParams = BillingFlowParams.newBuilder()
				.setSkuDetails(skuDetails)
				.build();
		Log.i(TAG, "Launching Billing Flow with skuDetails = "+ skuDetails);
		// Opens the Play purchase screen; the outcome arrives later in mPurchaseUpdatedListener,
		// not in this result.
		BillingResult result = mBillingClient.launchBillingFlow(this, flowParams);
		Log.i(TAG, "Launching Billing Flow responseCode = "+ result.getResponseCode());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the billing service connection opened in onCreation.
		mBillingClient.endConnection();
	}

}
