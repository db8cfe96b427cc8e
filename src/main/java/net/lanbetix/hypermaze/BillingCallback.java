/*
 * Callbacks a host supplies for reporting a bought sku, looking up a sku's price and refreshing
 * the product list.
 */
package net.lanbetix.hypermaze;

public interface BillingCallback
{
	public void onProductBought(String sku);
	public String getPriceFor(String sku);
	public void refreshList();
}
