/*
 * Connects to the in-app billing service and runs purchases for the extras list. When the service
 * connects, it marks the skus the user already owns on the fragment and starts an InventoryLoader
 * to fetch prices. launchPurchase starts a buy flow tagged with a fresh random payload.
 * handlePurchaseResult takes the activity's result and accepts the purchase only if the returned
 * payload matches the stored one. On disconnection the service reference is cleared, so later
 * launchPurchase calls do nothing, and every price-loaded flag is reset.
 */
package net.lanbetix.hypermaze;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

class BillingConnection implements ServiceConnection
{
	final ExtraListFragment fragment;
	final MazeRenderer entitlements;  //  convenience reference
	/**
	 * Null until onServiceConnected and again after onServiceDisconnected; InventoryLoader reads
	 * it from its background task.
	 */
	IInAppBillingService service;
	Random random;
	/**
	 * Payload of the most recent buy request. Each launchPurchase overwrites it, so only the
	 * latest purchase can pass the check in handlePurchaseResult.
	 */
	String pendingPayload;

	BillingConnection(ExtraListFragment fragment)
	{
		this.fragment = fragment;
		random = new SecureRandom();
		entitlements = MazeRenderer.getInstance();
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder serviceBinder)
	{
		service = IInAppBillingService.Stub.asInterface(serviceBinder);

		//  retrieve list of owned items on initial connect
		try
		{
			//  (re)load list of owned items
			Bundle ownedItems = service.getPurchases(3, fragment.getActivity().getPackageName(), "inapp", null);
			// A zero response code means success. On any other code nothing is marked as owned,
			// but prices are still requested below.
			if (ownedItems.getInt("RESPONSE_CODE") == 0)
			{
			   ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
			   for (int i = 0; i < ownedSkus.size(); ++i)
				   fragment.markOwned(ownedSkus.get(i));
			}
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
		
		//  query for prices and then refresh the list
		new InventoryLoader(this).execute(new Void[0]);
	}
	
	void launchPurchase(String sku)
	{
		if (service != null)
		{
			try
			{
				//  generate new payload to verify response
				pendingPayload = String.valueOf(random.nextLong());
				// The payload goes out with the request and comes back inside INAPP_PURCHASE_DATA,
				// where handlePurchaseResult compares it.
				Bundle purchase = service.getBuyIntent(3,fragment.getActivity().getPackageName(), sku, "inapp", pendingPayload);
				int response = purchase.getInt("RESPONSE_CODE");
				if (response == 0)
				{
					PendingIntent purchaseIntent = (PendingIntent) purchase.getParcelable("BUY_INTENT");
					// The outcome reaches the activity as a result for request code 1001, and
					// handlePurchaseResult takes that result code and intent.
					fragment.getActivity().startIntentSenderForResult(purchaseIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
				}
				else
					Log.d("MazeRenderer", "buyIntentBundle.getInt(\"RESPONSE_CODE\")="+response);
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
			catch (IntentSender.SendIntentException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		service = null;
		// Every price then counts as not loaded until a later connection loads the prices again.
		Arrays.fill(ExtraListFragment.priceLoaded, false);
	}

	/**
	 * Goes through getActivity(), so it must be called while the fragment is still attached.
	 */
	public void unbind() { fragment.getActivity().unbindService(this); }
	
	//  TODO:  should also check data signature against public key
	public String handlePurchaseResult(int resultCode, Intent data)
	{
		// Returns the purchased sku, or null when the flow was cancelled or failed, the data could
		// not be parsed, or the payload differs from pendingPayload. On success the sku is also
		// passed to MazeRenderer's applyPreference.
		String purchaseSku = null;

		// A missing RESPONSE_CODE extra defaults to 0, so the check below relies on resultCode and
		// purchaseData as well.
		int response = data.getIntExtra("RESPONSE_CODE", 0);
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String dataSig = data.getStringExtra("INAPP_DATA_SIGNATURE");
		
		if (resultCode == Activity.RESULT_OK && response == 0 && purchaseData != null)
		{
			try
			{
				JSONObject jo = new JSONObject(purchaseData);
				// getString throws JSONException when the key is absent; the catch below then
				// leaves the result null.
				String payload = jo.getString("developerPayload");
				if (payload.equals(pendingPayload))
				{
					purchaseSku = jo.getString("productId");
					entitlements.applyPreference(purchaseSku);
				}
				else
					Log.d("MazeRenderer", "Purchase failed: payload error");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else
			Log.d("MazeRenderer", "Purchase FAILED: resultCode="+resultCode+"  RESPONSE_CODE="+response);

		return purchaseSku;
	}
}
