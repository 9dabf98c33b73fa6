/*
 * Holds the data of an order being confirmed as nested objects: one AddressBean and a list of
 * Storeinfo entries, each with its goods, shipping options and per-store invoice, remark and total
 * values. Goods, Goods_shipping, Speci_list and DefaultShipping sit inside Storeinfo as non-static
 * inner classes, just as Storeinfo sits inside this class. Each instance therefore keeps a hidden
 * reference to the object that created it, and Java serialization writes that enclosing chain too.
 * Every method only gets or sets a field; nothing here computes or checks totals, fares or coupon
 * amounts, so they hold whatever callers put in.
 */
package com.normelin.royal.bean;

import com.alrevex.bean.areas.AddressBean;
import com.alrevex.bean.goods.WoLianCustomBean;

import java.io.Serializable;
import java.util.List;

public class ConfirmOrderBean implements Serializable {

	/**
	 * Null until setAddress is called; no constructor sets it.
	 */
	private AddressBean address;

	public void setAddress(AddressBean address) {
		this.address = address;
	}

	public AddressBean getAddress() {
		return address;
	}


	/**
	 * Per-store blocks of the order; null until set. getStoreinfo returns the same list object, so
	 * changes made through it show up in this bean.
	 */
	private List<Storeinfo> storeinfo;

	public void setStoreinfo(List<Storeinfo> storeinfo) {
		this.storeinfo = storeinfo;
	}

	public List<Storeinfo> getStoreinfo() {
		return storeinfo;
	}

	/**
	 * Inner, not static: build it from an existing bean as order.new Storeinfo(), and the new
	 * object can then reach that bean's fields.
	 */
	public class Storeinfo implements Serializable{
		
		private String storeid;
		private String storename;
		private String shortname;
		private String logo;
		/**
		 * Kept as text; nothing in this class parses it into a number.
		 */
		private String discount;
		/**
		 * Stored with no range check; no method here applies it to a price.
		 */
		private double invoice_rate;
		private String telephone;
		private String s_userid;
		private double shopCouponMoney;// 用户使用的优惠券抵扣的金额
		private String shopCouponName;
		/**
		 * A single WoLianCustomBean, while custom_list and customBeanList are two independent
		 * lists; the class keeps no link between any of the three.
		 */
		private WoLianCustomBean store_list;
		private List<WoLianCustomBean> custom_list;
		private List<WoLianCustomBean> customBeanList;
		private List<String> contact_list;
		
		private List<Goods> goods;

		public double getShopCouponMoney() {
			return shopCouponMoney;
		}

		public void setShopCouponMoney(double shopCouponMoney) {
			this.shopCouponMoney = shopCouponMoney;
		}

		public String getShopCouponName() {
			return shopCouponName;
		}

		public void setShopCouponName(String shopCouponName) {
			this.shopCouponName = shopCouponName;
		}

		public void setStoreid(String storeid) {
			this.storeid = storeid;
		}

		public String getStoreid() {
			return storeid;
		}

		public void setStorename(String storename) {
			this.storename = storename;
		}

		public String getStorename() {
			return storename;
		}

		public void setShortname(String shortname) {
			this.shortname = shortname;
		}

		public String getShortname() {
			return shortname;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public String getLogo() {
			return logo;
		}

		public void setDiscount(String discount) {
			this.discount = discount;
		}

		public String getDiscount() {
			return discount;
		}
		
		public double getInvoice_rate() {
			return invoice_rate;
		}

		public void setInvoice_rate(double invoice_rate) {
			this.invoice_rate = invoice_rate;
		}

		public void setTelephone(String telephone) {
			this.telephone = telephone;
		}

		public String getTelephone() {
			return telephone;
		}

		public String getS_userid() {
			return s_userid;
		}

		public void setS_userid(String s_userid) {
			this.s_userid = s_userid;
		}

		/**
		 * Starts at 0, and the setter accepts any int.
		 */
		private int    whetherNeedInvoice         = 0;	
		/**
		 * The String fields in this block start as empty strings rather than null, so they stay
		 * non-null unless a setter passes null.
		 */
		private String remark                     = "";
		private boolean isShowInvoice                = false;
		private String  invoices_title             = "";
		private boolean isToSelectSendWay            = false;
		private boolean isSelectSendWayReturn        = false;

		private String  sendWayDescribe            = "";

		/**
		 * Public and without accessors, unlike the fields above, so code reads and writes
		 * shipping_amount_explain and ship_amount directly.
		 */
		public String shipping_amount_explain = "";
		public double ship_amount;

		public int getWhetherNeedInvoice() {
			return whetherNeedInvoice;
		}

		public void setWhetherNeedInvoice(int whetherNeedInvoice) {
			this.whetherNeedInvoice = whetherNeedInvoice;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public boolean isShowInvoice() {
			return isShowInvoice;
		}

		public void setShowInvoice(boolean isShowInvoice) {
			this.isShowInvoice = isShowInvoice;
		}

		public String getInvoices_title() {
			return invoices_title;
		}

		public void setInvoices_title(String invoices_title) {
			this.invoices_title = invoices_title;
		}

		public boolean isToSelectSendWay() {
			return isToSelectSendWay;
		}

		public void setToSelectSendWay(boolean isToSelectSendWay) {
			this.isToSelectSendWay = isToSelectSendWay;
		}

		public boolean isSelectSendWayReturn() {
			return isSelectSendWayReturn;
		}

		public void setSelectSendWayReturn(boolean isSelectSendWayReturn) {
			this.isSelectSendWayReturn = isSelectSendWayReturn;
		}

		public String getSendWayDescribe() {
			return sendWayDescribe;
		}

		public void setSendWayDescribe(String sendWayDescribe) {
			this.sendWayDescribe = sendWayDescribe;
		}

		/**
		 * Returns a field declared further down; Java runs its initializer at construction, so a
		 * total that was never set reads 0.0.
		 */
		public double getTotle_sendway_price() {
			return totle_sendway_price;
		}
		
		/**
		 * Reads invoice_total, so the accessor name and the field name differ;
		 * setTotle_invoice_price writes that same field.
		 */
		public double getTotle_invoice_price() {
			return invoice_total;
		}
		
		public double getTotle_price() {
			return totle_price;
		}

		public void setTotle_sendway_price(double totle_sendway_price) {
			this.totle_sendway_price = totle_sendway_price;
		}
		
		public void setTotle_invoice_price(double invoice_total) {
			this.invoice_total = invoice_total;
		}
		
		public void setTotle_price(double totle_price) {
			this.totle_price = totle_price;
		}
		
		private double totle_sendway_price        = 0.0;
		private double invoice_total              = 0.0;
		private double totle_price                = 0.0;

		/**
		 * Public, with no accessor and no initializer, so it is null until code assigns it.
		 */
		public DefaultShipping def_shipping;

		public void setGoods(List<Goods> goods) {
			this.goods = goods;
		}

		public List<Goods> getGoods() {
			return goods;
		}
		
		public List<String> getContact_list() {
			return contact_list;
		}

		public void setContact_list(List<String> contact_list) {
			this.contact_list = contact_list;
		}

		public WoLianCustomBean getStore_list() {
			return store_list;
		}

		public void setStore_list(WoLianCustomBean store_list) {
			this.store_list = store_list;
		}
		
		public List<WoLianCustomBean> getCustom_list() {
			return custom_list;
		}
		
		public void setCustom_list(List<WoLianCustomBean> custom_list) {
			this.custom_list = custom_list;
		}

		public List<WoLianCustomBean> getCustomBeanList() {
			return customBeanList;
		}

		public void setCustomBeanList(List<WoLianCustomBean> customBeanList) {
			this.customBeanList = customBeanList;
		}

		/**
		 * Inner class of Storeinfo: building one takes storeinfo.new Goods(), and the instance
		 * then holds that Storeinfo.
		 */
		public class Goods implements Serializable{
			private String carid;
			private String gid;
			private String goodsname;
			private String goods_thumb;
			private int number;
			/**
			 * unit_price, total_price and invoice_price are set independently, and no method
			 * derives total_price from unit_price and number. A caller that changes number to 3 at
			 * a unit_price of 10.0 must also set total_price to 30.0 itself.
			 */
			private double unit_price = 0.0;
			private double total_price = 0.0;
			private double invoice_price = 0.0;
		    private String inventory;
		    private String is_book;
		    private String return_promise;
		    private String is_invoice;
		    private String com_specivalue_id;
		    /**
		     * A public boolean with no accessor; the field of the same name in Goods_shipping is a
		     * private int with getter and setter, so the two cannot be handled alike.
		     */
		    public boolean weatherSelect = false;

			/**
			 * Both lists are null until set, so readers must check them before iterating.
			 */
			private List<Goods_shipping> goods_shipping;
			private List<Speci_list> speci_list;

			public String getCarid() {
				return carid;
			}

			public void setCarid(String carid) {
				this.carid = carid;
			}

			public String getGid() {
				return gid;
			}

			public void setGid(String gid) {
				this.gid = gid;
			}

			public String getGoodsname() {
				return goodsname;
			}

			public void setGoodsname(String goodsname) {
				this.goodsname = goodsname;
			}

			public String getIs_book() {
				return is_book;
			}

			public void setIs_book(String is_book) {
				this.is_book = is_book;
			}

			public String getInventory() {
				return inventory;
			}

			public void setInventory(String inventory) {
				this.inventory = inventory;
			}

			public String getReturn_promise() {
				return return_promise;
			}

			public void setReturn_promise(String return_promise) {
				this.return_promise = return_promise;
			}

			public String getIs_invoice() {
				return is_invoice;
			}

			public void setIs_invoice(String is_invoice) {
				this.is_invoice = is_invoice;
			}

			public String getGoods_thumb() {
				return goods_thumb;
			}

			public void setGoods_thumb(String goods_thumb) {
				this.goods_thumb = goods_thumb;
			}

			public int getNumber() {
				return number;
			}

			public void setNumber(int number) {
				this.number = number;
			}

			public double getUnit_price() {
				return unit_price;
			}

			public void setUnit_price(double unit_price) {
				this.unit_price = unit_price;
			}

			public double getTotal_price() {
				return total_price;
			}

			public void setTotal_price(double total_price) {
				this.total_price = total_price;
			}

			public double getInvoice_price() {
				return invoice_price;
			}

			public void setInvoice_price(double invoice_price) {
				this.invoice_price = invoice_price;
			}

			public String getCom_specivalue_id() {
				return com_specivalue_id;
			}

			public void setCom_specivalue_id(String com_specivalue_id) {
				this.com_specivalue_id = com_specivalue_id;
			}

			public List<Goods_shipping> getGoods_shipping() {
				return goods_shipping;
			}

			public void setGoods_shipping(List<Goods_shipping> goods_shipping) {
				this.goods_shipping = goods_shipping;
			}

			public List<Speci_list> getSpeci_list() {
				return speci_list;
			}

			public void setSpeci_list(List<Speci_list> speci_list) {
				this.speci_list = speci_list;
			}

			/**
			 * A shipping option nested in Goods, so goods.new Goods_shipping() needs an existing
			 * Goods instance.
			 */
			public class Goods_shipping implements Serializable{
				private String smid;
				private String shipping;
				private double fare = 0.0;
				private int is_shipping = 0;
				private int weatherSelect = 0;
				/**
				 * Public fields without accessors; is_selected defaults to 0 and sp_id to null.
				 */
				public int is_selected;
				public String sp_id;

				public void setSmid(String smid) {
					this.smid = smid;
				}

				public String getSmid() {
					return smid;
				}

				public void setShipping(String shipping) {
					this.shipping = shipping;
				}

				public String getShipping() {
					return shipping;
				}

				public double getFare() {
					return fare;
				}

				public void setFare(double fare) {
					this.fare = fare;
				}

				public int getIs_shipping() {
					return is_shipping;
				}

				public void setIs_shipping(int is_shipping) {
					this.is_shipping = is_shipping;
				}

				public int getWeatherSelect() {
					return weatherSelect;
				}

				public void setWeatherSelect(int weatherSelect) {
					this.weatherSelect = weatherSelect;
				}
			}

			/**
			 * Pairs a spec name with its value name as plain strings; both are null until set.
			 */
			public class Speci_list implements Serializable{
				private String speci_name;
				private String speci_value_name;

				public void setSpeci_name(String speci_name) {
					this.speci_name = speci_name;
				}

				public String getSpeci_name() {
					return speci_name;
				}

				public void setSpeci_value_name(String speci_value_name) {
					this.speci_value_name = speci_value_name;
				}

				public String getSpeci_value_name() {
					return speci_value_name;
				}
			}
		}
		
		/**
		 * Uses the same four names as Goods_shipping (smid, shipping, is_shipping, fare), but as
		 * public fields on a separate type; no method here copies values between the two.
		 */
		public class DefaultShipping implements Serializable{
			public String smid;
			public String shipping;
			public int is_shipping;
			public double fare;
		}
	}
}
