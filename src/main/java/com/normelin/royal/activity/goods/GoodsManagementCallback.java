/*
 * Declares actions that can be performed on a single good, identified by its int id, from copying
 * and moving to shelving and unshelving.
 */
package com.normelin.royal.activity.goods;

public interface GoodsManagementCallback {
	public void deleteGood(int goodId);

	public void copyGood(int goodId);

	public void copyToSubbranch(int goodId);

	public void moveToSubbranch(int goodId);

	public void checkGood(int goodId);

	public void editGood(int goodId);

	public void addRecommendedGood(int goodId);

	public void shelveGood(int goodId);

	public void unShelveGood(int goodId);
}
