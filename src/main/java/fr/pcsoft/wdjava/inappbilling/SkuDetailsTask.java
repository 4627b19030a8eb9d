/*
 * Fetches product details for the given identifiers on a background thread. It binds the billing
 * service, asks for items and then subscriptions, and turns each JSON detail into a WDIABProduct
 * of the matching type. It disconnects in every case.
 */
package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** The details of the store's products of the given identifiers (items and subscriptions): an array of products in result[1]. */
final class SkuDetailsTask implements Runnable
{
	private final ArrayList<String> skus;
	private final WDObjet[] result;

	SkuDetailsTask(ArrayList<String> skus, WDObjet[] result)
	{
		this.skus = skus;
		this.result = result;
	}

	@Override
	public void run()
	{
		List<WDIABProduct> products = new ArrayList<>();
		try
		{
			InAppBillingHelper.bindService();
			List<String> items = new ArrayList<>();
			InAppBillingHelper.fetchSkuDetails(skus, InAppBillingHelper.TYPE_IN_APP, items);
			List<String> subscriptions = new ArrayList<>();
			InAppBillingHelper.fetchSkuDetails(skus, InAppBillingHelper.TYPE_SUBS, subscriptions);
			// Parsing starts only after both fetches succeed, so items always come before
			// subscriptions in the array.
			add(items, WDIABProduct.TYPE_PRODUIT, products);
			add(subscriptions, WDIABProduct.TYPE_ABONNEMENT, products);
		}
		catch (BillingException | JSONException e)
		{
			DebugLog.error(e.getMessage(), e);
			result[0] = new WDBooleen(false);
		}
		finally
		{
			InAppBillingHelper.disconnect();
		}
		// This runs after finally, even on failure: the array then holds the products parsed so
		// far, possibly none, while result[0] is false.
		result[1] = new WDTableauSimple(products, new WDIABProduct.Allocateur());
	}

	/** Each detail is the store's JSON description of a product. */
	private static void add(List<String> details, int type, List<WDIABProduct> products) throws JSONException
	{
		for (String detail : details)
		{
			JSONObject json = new JSONObject(detail);
			// optString gives an empty string for a missing key, so an incomplete entry still
			// yields a product.
			products.add(new WDIABProduct(json.optString("productId"), type, json.optString("title"), json.optString("description")));
		}
	}
}
