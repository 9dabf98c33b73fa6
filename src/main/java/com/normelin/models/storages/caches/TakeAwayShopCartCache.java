/*
 * Keeps per-shop takeaway carts in static maps and computes counts and prices from them. Each shop
 * id maps to two lists: the cart list, with one TakeAwayFood per goods-and-spec pair carrying a
 * count, and the sort list, with one entry per unit added, used for per-unit promotion pricing.
 * addFood and minusFood update both lists together, and the refresh methods copy prices and stock
 * from server data and drop entries no longer offered. Lists are created on first access and
 * emptied in place rather than replaced, so references that callers hold stay current.
 */
package com.normelin.models.storages.caches;

import com.normelin.models.beans.takeaways.TakeAwayFood;
import com.normelin.royal.tools.AppTools;
import com.alrevex.bean.takeaway.GetTkotGoodsByClassResponse;
import com.alrevex.bean.takeaway.body.StoreGoodsBean;
import com.alrevex.core.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TakeAwayShopCartCache {

	/**
	 * Empties the shop's two lists but keeps them in the maps, so lists already handed out by
	 * getShopCarts and getSortShopCarts are cleared as well.
	 */
	public static void clear(String shopId) {

		List<TakeAwayFood> foods = mCaches.get(shopId);

		if (foods != null) {
			foods.clear();
		}
		List<TakeAwayFood> foodsortlist = mCachesSort.get(shopId);

		if (foodsortlist != null) {
			foodsortlist.clear();
		}
	}

	public static void clear() {

		if (mCaches != null) {
			mCaches.clear();
			mCachesSort.clear();
		}
	}

	/**
	 * Cart lists keyed by shop id, one entry per goods id and spec id holding its count.
	 */
	private static Map<String, List<TakeAwayFood>> mCaches = new HashMap<String, List<TakeAwayFood>>();
	/**
	 * Per-unit lists keyed by shop id; the same food object may appear once for each unit added.
	 */
	private static Map<String, List<TakeAwayFood>> mCachesSort = new HashMap<String, List<TakeAwayFood>>();

	/**
	 * Never returns null: a missing shop gets a new empty list stored under its id, so even
	 * read-only calls such as getCount add a map entry.
	 */
	public static List<TakeAwayFood> getShopCarts(String gsid) {

		List<TakeAwayFood> foods = mCaches.get(gsid);

		if (foods == null) {
			foods = new ArrayList<TakeAwayFood>();
			mCaches.put(gsid, foods);
		}
		return foods;
	}

	public static List<TakeAwayFood> getSortShopCarts(String gsid) {

		List<TakeAwayFood> foods = mCachesSort.get(gsid);

		if (foods == null) {
			foods = new ArrayList<TakeAwayFood>();
			mCachesSort.put(gsid, foods);
		}
		return foods;
	}

	/**
	 * Sums counts for one goods id and spec id pair, ignoring entries marked invalid or sold out;
	 * the other overloads widen the match to all specs of a goods, then to the whole shop.
	 */
	public static int getCount(String shopId, String goodsid, String specId) {

		List<TakeAwayFood> foods = getShopCarts(shopId);

		int count = 0;

		for (int index = 0; index < foods.size(); index++) {

			TakeAwayFood food = foods.get(index);

			if (StringUtil.equals(food.getGid(), goodsid)
					&& StringUtil.equals(food.getSpecificationsId(), specId)) {

				if (food.invalid || food.sellOut) {

				} else {
					count += food.getCount();
				}
			}
		}

		return count;

	}

	public static int getCount(String shopId, String goodsid) {

		List<TakeAwayFood> foods = getShopCarts(shopId);

		int count = 0;

		for (int index = 0; index < foods.size(); index++) {

			TakeAwayFood food = foods.get(index);

			if (StringUtil.equals(food.getGid(), goodsid)) {

				if (food.invalid || food.sellOut) {

				} else {
					count += food.getCount();
				}
			}
		}

		return count;

	}

	public static int getCount(String shopId) {

		List<TakeAwayFood> foods = getShopCarts(shopId);

		int count = 0;

		for (int index = 0; index < foods.size(); index++) {

			if (foods.get(index).invalid || foods.get(index).sellOut) {

			} else {
				count += foods.get(index).getCount();
			}

		}

		return count;

	}

	/**
	 * Adds up the per-key totals from getGoodsPriceFromSort after dropping each key whose goods id
	 * matches an invalid or sold-out cart entry. Removing keys while looping over keySet works
	 * because ConcurrentHashMap iterators do not throw on concurrent change. Example: keys 12-1 =
	 * 16.0 and 15-2 = 9.0 with goods 15 sold out give 16.0.
	 */
	public static double getTotalPriceFromSort(String gsid) {
		ConcurrentHashMap<String, Double> maps = TakeAwayShopCartCache
				.getGoodsPriceFromSort(gsid);
		List<TakeAwayFood> foods = TakeAwayShopCartCache.getShopCarts(gsid);

		double total = 0;

		if (maps != null && maps.size() > 0) {

			// 判断当前商品中，是否有已经售罄或者下架的商品，如果有，则先踢除price
			for (String key : maps.keySet()) {

				String[] gId = key.split("-");

				for (TakeAwayFood food : foods) {

					if (gId[0].equals(food.getGid())) {

						if (food.invalid || food.sellOut) {

							maps.remove(key);
							break;
						}
					}
				}
			}

		}

		if (maps != null && maps.size() > 0) {

			Collection<Double> foodsortprice = maps.values();
			if (foodsortprice != null && foodsortprice.size() > 0) {
				for (Double temp : foodsortprice) {
					total = total + temp;
				}

			}

		}

		return total;
	}

	// 购物车商品进行分类后，每一项的总价格
	public static ConcurrentHashMap<String, Double> getGoodsPriceFromSort(String gsid) {
		ConcurrentHashMap<String, Double> maps = new ConcurrentHashMap<String, Double>();

		List<TakeAwayFood> foods = TakeAwayShopCartCache.getSortShopCarts(gsid);

		// 商品限购个数
		ConcurrentHashMap<String , Integer> mlimitCountMap = new ConcurrentHashMap<String , Integer>();
		for (int i = 0; i < foods.size(); i++) {
			TakeAwayFood food = foods.get(i);

			double price = 0;

			// Promotion pricing applies only when the promotion flag is set and the discount price
			// is below the common price; otherwise each unit costs the plain price.
			if (food.getCommonPrice() > food.getPrice()
					&& food.isInPromotionSale()) {

				// 处理限购商品的价格问题

				int mLimitNum = mlimitCountMap.containsKey(food.getGid()) ? mlimitCountMap.get(food.getGid()) : 0;

				// The promo cap is the smaller of limitNum and stock, or the whole stock when
				// limitNum is 0. mlimitCountMap counts promo-priced units per goods id across all
				// its specs, so once the cap is reached later units cost the common price.
				// Example: price 8, common 10, limit 2, stock 5, three units give 8 + 8 + 10 = 26.
				int limitNum = food.getLimitNum() > food.getStock()?food.getStock():food.getLimitNum();
				//无限购数量但有库存
				if(food.getLimitNum() == 0 && food.getStock()>0)
					limitNum = food.getStock();

				if (mLimitNum < limitNum) {

					mlimitCountMap.put(food.getGid(), ++mLimitNum);
					price = food.getPrice();

				}else{

					price = food.getCommonPrice();
				}

			} else {

				price = food.getPrice();
			}

			double totalCount = 0;

			if (maps.containsKey(getGoodsPriceMapKey(food))) {

				totalCount = maps.get(getGoodsPriceMapKey(food));
			}

			// The previous running total is rounded to two decimals with Locale.US, so the decimal
			// point is always a dot for parseDouble, and then this unit's price is added.
			String notFull = String.format(Locale.US, "%.2f", totalCount);

			totalCount = price + Double.parseDouble(notFull);

			maps.put(getGoodsPriceMapKey(food), totalCount);

		}

		return maps;

	}

	/**
	 * Keys have the form goodsId-specId, e.g. 12-3; getTotalPriceFromSort splits on "-" to recover
	 * the goods id. A null food maps to the empty key.
	 */
	public static String getGoodsPriceMapKey(TakeAwayFood food) {

		if (food == null) {

			return "";
		}

		return food.getGid() + "-" + food.getSpecificationsId();
	}

	/**
	 * Adds the fare of each distinct non-empty delivery-way id once, taken from the first cart
	 * entry with that id; entries with no id add nothing. Example: ways A (fare 3), A, B (fare 5)
	 * give 8.
	 */
	public static double getShippingPrice(String gsid) {
		List<TakeAwayFood> cartfoods = TakeAwayShopCartCache.getShopCarts(gsid);
		List<String> swaylist = new ArrayList<String>();
		double shippingPrice = 0;
		for (int i = 0; i < cartfoods.size(); i++) {
			TakeAwayFood entity = cartfoods.get(i);
			String swayid = entity.getSwayid();
			if (!StringUtil.isEmpty(swayid)) {
				if (swaylist != null && !swaylist.contains(swayid)) {
					swaylist.add(swayid);
					shippingPrice += entity.getFare();
				}
			}
		}

		return shippingPrice;
	}

	/**
	 * 计算餐盒费
	 * 
	 * @param gsid
	 * @return
	 */
	public static double getBoxFare(String gsid) {
		final List<TakeAwayFood> cartfoods = TakeAwayShopCartCache
				.getShopCarts(gsid);
		double boxFare = 0;
		for (int i = 0; i < cartfoods.size(); i++) {
			TakeAwayFood entity = cartfoods.get(i);
			if (!cartfoods.get(i).invalid && !cartfoods.get(i).sellOut) {

				boxFare += entity.getCount() * entity.getMeal_box_fare();
			}
		}

		return boxFare;
	}

	/**
	 * Removes one unit: the last matching sort entry goes first, then the first matching cart
	 * entry is decremented, or removed when its count is 1 or less.
	 */
	public static void minusFood(String gsid, TakeAwayFood food) {

		List<TakeAwayFood> foods = getShopCarts(gsid);

		minusSortFood(gsid, food);

		for (int index = 0; index < foods.size(); index++) {

			TakeAwayFood fo = foods.get(index);

			if (StringUtil.equals(fo.getGid(), food.getGid())
					&& StringUtil.equals(fo.getSpecificationsId(),
							food.getSpecificationsId())) {

				if (fo.getCount() <= 1) {
					foods.remove(fo);
				} else {
					fo.setCount(fo.getCount() - 1);
				}

				return;
			}
		}

	}

	public static void minusSortFood(String gsid, TakeAwayFood food) {

		List<TakeAwayFood> foods = getSortShopCarts(gsid);

		// Scans from the end so that only the most recently added unit of this goods and spec is
		// removed.
		for (int index = foods.size() - 1; index >= 0; index--) {

			TakeAwayFood fo = foods.get(index);

			if (StringUtil.equals(fo.getGid(), food.getGid())
					&& StringUtil.equals(fo.getSpecificationsId(),
							food.getSpecificationsId())) {

				foods.remove(fo);

				return;
			}
		}

	}

	/**
	 * Returns false for a null food or when the matching cart entry would exceed a positive
	 * inventory, showing a stock toast; an inventory of 0 or less means no limit. A new
	 * goods-and-spec pair is stored as the passed object itself with count 1.
	 */
	public static boolean addFood(String gsid, TakeAwayFood food) {

		boolean isSuccess = true;

		if (food == null) {
			return false;
		}

		List<TakeAwayFood> foods = getShopCarts(gsid);

		// The sort list is updated before the cart's stock check, and addSortFood runs its own
		// stock check.
		addSortFood(gsid, food);

		for (int index = 0; index < foods.size(); index++) {

			TakeAwayFood fo = foods.get(index);

			if (StringUtil.equals(fo.getGid(), food.getGid())
					&& StringUtil.equals(fo.getSpecificationsId(), food.getSpecificationsId())) {

				if ((food.getInventory() > 0 && fo.getCount()+1 > food.getInventory())) {

					AppTools.showToast("库存不足");

					return false;
				} else {

					fo.setCount(fo.getCount() + 1);
				}

				return isSuccess;
			}
		}

		food.setCount(1);

		foods.add(food);

		return isSuccess;

	}

	/**
	 * Appends the food once for each accepted unit, as the same object reference each time; the
	 * first unit of a pair also has its count set to 1. The stock check uses the count of the
	 * first matching sort entry.
	 */
	private static void addSortFood(String gsid, TakeAwayFood food) {

		List<TakeAwayFood> foods = getSortShopCarts(gsid);

		for (int index = 0; index < foods.size(); index++) {

			TakeAwayFood fo = foods.get(index);

			if (StringUtil.equals(fo.getGid(), food.getGid())
					&& StringUtil.equals(fo.getSpecificationsId(),
							food.getSpecificationsId())) {

			}

		}

		for (int index = 0; index < foods.size(); index++) {

			TakeAwayFood fo = foods.get(index);

			if (StringUtil.equals(fo.getGid(), food.getGid())
					&& StringUtil.equals(fo.getSpecificationsId(),
							food.getSpecificationsId())) {

				if ((food.getInventory() > 0 && fo.getCount()+1 > food.getInventory())) {

					AppTools.showToast("库存不足");

					return;
				} else {
					foods.add(food);
				}

				return;
			}
		}

		food.setCount(1);
		foods.add(food);

	}

	/**
	 * Removes every sort entry for the food's goods and spec, walking backward so that removals do
	 * not shift indexes not yet visited.
	 */
	private static void removeSortFoods(String gsid, TakeAwayFood food) {

		List<TakeAwayFood> sortFoods = getSortShopCarts(gsid);

		for (int index = sortFoods.size() - 1; index >= 0; index--) {

			TakeAwayFood fo = sortFoods.get(index);

			if (StringUtil.equals(fo.getGid(), food.getGid())
					&& StringUtil.equals(fo.getSpecificationsId(), food.getSpecificationsId())) {

				sortFoods.remove(index);
			}
		}
	}

	/**
	 * 更新价格, 如果规格下架， 则从购物车中删除
	 * 
	 * @param beanList
	 */
	public static void refreshFoodPrice(String gsid, List<StoreGoodsBean> beanList) {

		// For each cart entry, the first bean with the same goods id decides: a single spec
		// updates price, common price and inventory whatever its spec id, while several specs
		// update only on a spec-id match. The limit number comes from the time-limit sale info, or
		// is -2 when there is none.
		if (beanList == null || beanList.size() <= 0) {

			return;
		}

		final List<TakeAwayFood> foods = TakeAwayShopCartCache.getShopCarts(gsid);

		if (foods == null || foods.size() <= 0) {

			return;
		}

		for (int f = 0; f < foods.size(); f++) {

			TakeAwayFood food = foods.get(f);

			boolean isFound = false;

			for (StoreGoodsBean bean : beanList) {

				if (!StringUtil.equals(food.getGid(), String.valueOf(bean.getGoodsid()))) {
					continue;
				}

				List<StoreGoodsBean.Spec> specs = bean.getSpeciList();

				if (specs != null && specs.size() == 1) {

					food.setPrice(specs.get(0).getDiscountPrice());
					food.setCommonPrice(specs.get(0).getUnitPrice());
					food.setInventory(specs.get(0).getInventory());

					isFound = true;

				} else if (specs != null) {

					for (int spec = 0; spec < specs.size(); spec++) {

						StoreGoodsBean.Spec s = specs.get(spec);

						if (!StringUtil.equals(String.valueOf(s.getGoodsspeciid()), food.getSpecificationsId())) {

							continue;
						}

						food.setPrice(s.getDiscountPrice());
						food.setCommonPrice(s.getUnitPrice());
						food.setInventory(s.getInventory());

						isFound = true;

						break;
					}
				}

				/**限购库存**/
				if(bean.getGoodsTimeLimitSaleInfo()!=null)
					food.setLimitNum(bean.getGoodsTimeLimitSaleInfo().getLimitNum());
				else
					food.setLimitNum(-2);

				break;
			}

			// An entry with no matching goods or spec is dropped from both lists unless already
			// marked invalid; f-- makes the loop revisit the index that the next entry shifted
			// into.
			if (!isFound && !food.invalid) {

				removeSortFoods(gsid, food);

				foods.remove(f);
				f--;
			}
		}
	}

	/**
	 * 更新价格, 如果规格下架， 则从购物车中删除
	 * 在滚动分类和普通进来的时候，刷新改变集合引起购物车数据更改
	 * @param beanList
	 */
	public static void refreshFoodPriceInScrol(String gsid, List<GetTkotGoodsByClassResponse.Goods> beanList) {

		// Uses the same matching, update and removal rules as refreshFoodPrice, applied to goods
		// from the by-class response.
		if (beanList == null || beanList.size() <= 0) {

			return;
		}

		final List<TakeAwayFood> foods = TakeAwayShopCartCache.getShopCarts(gsid);

		if (foods == null || foods.size() <= 0) {

			return;
		}

		for (int f = 0; f < foods.size(); f++) {

			TakeAwayFood food = foods.get(f);

			boolean isFound = false;

			for (GetTkotGoodsByClassResponse.Goods bean : beanList) {

				if (!StringUtil.equals(food.getGid(), String.valueOf(bean.getGoodsid()))) {

					continue;
				}

				List<GetTkotGoodsByClassResponse.Spec> specs = bean.getSpeciList();

				if (specs != null && specs.size() == 1) {

					food.setPrice(specs.get(0).getDiscountPrice());
					food.setCommonPrice(specs.get(0).getUnitPrice());
					food.setInventory(specs.get(0).getInventory());

					isFound = true;

				} else if (specs != null) {

					for (int spec = 0; spec < specs.size(); spec++) {

						GetTkotGoodsByClassResponse.Spec s = specs.get(spec);

						if (!StringUtil.equals(String.valueOf(s.getGoodsspeciid()), food.getSpecificationsId())) {

							continue;
						}

						food.setPrice(s.getDiscountPrice());
						food.setCommonPrice(s.getUnitPrice());
						food.setInventory(s.getInventory());

						isFound = true;

						break;
					}
				}

				/**限购**/
				if(bean.getGoodsTimeLimitSaleInfo()!=null)
					food.setLimitNum(bean.getGoodsTimeLimitSaleInfo().getLimitNum());
				else
					food.setLimitNum(-2);

				break;
			}

			if (!isFound && !food.invalid) {

				removeSortFoods(gsid, food);

				foods.remove(f);
				f--;
			}
		}
	}



}
