// Stand-in for the app store's billing service: every purchase answers unpaid, unless a test has set it paid.
package com.billing;

public class BillingStore {
	private static boolean paid = false;

	/** Only a test calls this, to play a store that takes the payment. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Asks for the upgrade; true once it is paid. */
	public static boolean purchase() {
		return paid;
	}
}
