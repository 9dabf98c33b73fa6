/*
 * Serializable record of one account transaction: amount, type name, time, order number, account,
 * order type, state, shop, product and referrer, all as public mutable fields, plus int constants
 * for transaction-type codes.
 */
package com.normelin.royal.bean.mine;

import java.io.Serializable;

public class DealRecordBean implements Serializable {
	/**
	 * Transaction-type code, compared against the constants below; it is set from the
	 * constructor's last argument.
	 */
	public int dealType;
	public String typeName;//交易类型名称
	public float dealMoney;//交易金额数
	public String dealTime;//交易时间
	public String orderNuber; //订单编号
	public String userAccout;//用户账号
	public int type;//订单类型
	public String currentState;//当前状态
	public String shopName;//商家名称
	public String productName;//商品名称
	public String tuijianRen;//推荐人
	// 交易类型
	public static final int YuE = 0;
	public static final int Zhifubao = 1;
	public static final int YuECongzhi = 2;
	public static final int KuaiQian = 3;	// 充值
	public static final int WeiXin = 2;	// 充值
	public static final int Tixian = 4;// 提现 交易
	public static final int TixianTuiKuan = 5;// 提现退款 交易
	public static final int DingdanXiaofei = 6;// 订单消费
	public static final int DingdanTuikuan = 7;// 订单退款
	public static final int ShoujiChongzhi = 8;// 手机充值
	public static final int ZhihuiShequShuifei = 9;// 智汇社区收费
	public static final int ZhihuiShequTuikuan = 10;// 智汇社区退款
	public static final int WoxinHongbaoChu = 11;//沃心红包支出
	public static final int WoxinHongbaoRu = 12;//沃心红包收入
	public static final int WoxinHongbaoTui = 13;//沃心红包退款
	public static final int FengxiangTuiGuangRu = 14;// 分享推广收入
	public static final int TuiGuangRenRu = 15;//推广人收入
	public static final int KaidianFeiyong = 16;//开店费用/团长缴费/还信账号收费

	/**
	 * These transfer codes reuse the values 0, 1 and 3 from the group above, so an int by itself
	 * does not say which group it belongs to.
	 */
	public static final int ZhuanZhangChu = 0;//转账出
	public static final int ZhuanZhangRu = 1;//转账入
	public static final int CongzhiDaijingquan = 3;//充值代金券
	
	
	/**
	 * Parameters come in a different order from the fields, with the amount first and dealType
	 * last, so positional calls must follow this signature and not the field list.
	 */
	public DealRecordBean(float dealMoney, String typeName, String dealTime,
			String orderNuber, String userAccout, int type, String currentState,
			String shopName, String productName, String tuijianRen,int dealType) {
		super();
		this.dealMoney = dealMoney;
		this.typeName = typeName;
		this.dealTime = dealTime;
		this.orderNuber = orderNuber;
		this.userAccout = userAccout;
		this.dealType=dealType;
		this.currentState = currentState;
		this.shopName = shopName;
		this.productName = productName;
		this.tuijianRen = tuijianRen;
		this.type = type;
	}
	
	
}
