/*
 * Fetches prices for every sku in ExtraListFragment.skus away from the main thread and writes them
 * into the fragment's static price tables. queryInventory runs in doInBackground and returns the
 * details Bundle, or null after a failed response or a RemoteException. applyDetails runs on the
 * UI thread in onPostExecute, matches each returned product to its index in skus and then
 * refreshes the adapter. A sku whose price already shows the owned string keeps that label.
 */
package net.lanbetix.hypermaze;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class InventoryLoader extends AsyncTask
{
	final BillingConnection connection;
	
	InventoryLoader(BillingConnection connection)
	{
		this.connection = connection;
	}
	
	@Override
	protected Object doInBackground(Object[] params)
	{
		// The loader is started with new Void[0], so this cast holds.
		return queryInventory((Void[])params);
	}
	
	@Override
	protected void onPostExecute(Object result)
	{
		applyDetails((Bundle)result);
	}

	protected Bundle queryInventory(Void... voids)
	{
		//  build list of product ids
		
		Bundle skuDetails = null;
		ArrayList<String> skuList = new ArrayList<String>();
		for (String id : ExtraListFragment.skus)
			skuList.add(id);
		
		Bundle requestBundle = new Bundle();
		requestBundle.putStringArrayList("ITEM_ID_LIST", skuList);
		
		try
		{
			// Needs connection.service to be set; onServiceConnected assigns it just before
			// starting this loader.
			Bundle detailsBundle = connection.service.getSkuDetails(3, connection.fragment.getActivity().getPackageName(), "inapp", requestBundle);
			if (detailsBundle.getInt("RESPONSE_CODE") == 0)
				skuDetails = detailsBundle;
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
		
		return skuDetails;
	}
	
	protected void applyDetails(Bundle detailsBundle)
	{
		if (detailsBundle != null)
		{
			for (String details : detailsBundle.getStringArrayList("DETAILS_LIST"))
			{
				//  find this sku in our list, and set its price

				try
				{
					JSONObject jo = new JSONObject(details);
					String detailSku = jo.getString("productId");
					String detailPrice = jo.getString("price");
					
					int index;
					// The search stops at the first match, or at skus.length when the product id
					// is not in the list, and that case is skipped. For example, skus {"a",
					// "cameras"} with productId "cameras" gives index 1.
					for (index = 0; index < ExtraListFragment.skus.length && !detailSku.equals(ExtraListFragment.skus[index]); ++index);
					//  was the SKU found, but not already marked as "owned"?
					if (index < ExtraListFragment.skus.length && !ExtraListFragment.prices[index].equals(connection.fragment.resources.getString(R.string.owned)))
					{
						ExtraListFragment.prices[index] = detailPrice;
						ExtraListFragment.priceLoaded[index] = true;
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					// One malformed entry stops the whole pass: later entries are not applied and
					// the adapter is not refreshed.
					return;
				}
			}

			// The adapter may not exist yet; in that case the prices are stored without a redraw.
			if (connection.fragment.adapter != null)
				connection.fragment.adapter.refresh();
		}
	}
}
