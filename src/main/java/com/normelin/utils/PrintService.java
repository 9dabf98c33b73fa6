/*
 * Formats takeaway orders into receipt rows that are 32 bytes wide and sends them to
 * WorkService.workThread for Bluetooth output, mixed with control commands from PrinterCmdUtils.
 * The three updatePrintData overloads map three response shapes onto a TakeAwayPrintOrderBean: two
 * pass the bean straight to print, and the third returns it. print runs on a pool thread and
 * writes the header, goods, fees, promotions, total and delivery block in a fixed order.
 * printTwoData and printThreeData pad the columns by encoded byte length. generatePrintContent
 * builds a plain-text version of the same receipt without control commands.
 */
package com.normelin.utils;

import android.text.TextUtils;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.alrevex.bean.takeaway.GetTakeawayOrderDetailsResponse;
import com.alrevex.bean.takeaway.TakeAwayPrintOrderBean;
import com.alrevex.bean.takeaway.beans.TakeawayPromotionalBean;
import com.alrevex.bean.takeaway.neworder.TakeawayNewOrderDetailResponse;
import com.alrevex.bean.takeaway.neworder.TakeawayOrderResponse;
import com.alrevex.bean.takeaway.neworder.TakeawyGoodsBean;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadPoolManager;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;
import com.alrevex.utils.TimeUtil;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 连接蓝牙打印机 后打印数据的工具类
 */
public class PrintService {

	/** 英文字体一行最大字节数 */
	private final static int LINE_BYTE_SIZE = 32;
	/**
	 * Column split for three-column goods rows: the quantity is centred on byte column
	 * LEFT_LENGTH, and LEFT_LENGTH plus RIGHT_LENGTH equals LINE_BYTE_SIZE.
	 */
	private final static int LEFT_LENGTH = 20;
	private final static int RIGHT_LENGTH = 12;
	/**
	 * This limit counts characters, not bytes: a promotion row shows the first 12 characters of
	 * the name, and the rest continues on lines of 12.
	 */
	private static final int PROMOTION_NAME_MAX_LENGTH = 12;
	/**
	 * Goods names are cut to 8 characters in the three-column row; longer names continue on lines
	 * of 8 characters in printGoodsForm.
	 */
	private static final int GOODS_NAME_MAX_LENGTH = 8;

	public static final String goodsName = "------------  口袋  ------------\r\n";

	public static final String other = "----------- 其他费用 -----------\r\n";
	
	public static BluetoothService service;
	
	public static final String ENCODING_UTF8 = "UTF-8";
	public static final String ENCODING_GB18030 = "GB18030";

	/**
	 * The receipt is written from a pool thread. Every print shares task id 1. The task finishes
	 * once the receipt is written, so the pool can reuse the worker.
	 */
	public static void print(final TakeAwayPrintOrderBean bean) {
		if (bean == null) {
			return;
		}
		// Every call uses the same task id, so each print registers a new task object under id 1
		// and runs on the pool looked up by that id.
		int taskId = 1;
		ThreadPoolManager threadPoolManager = ThreadPoolFactory.getThreadPoolManager();

		ThreadTaskObject task = new ThreadTaskObject(taskId);
		threadPoolManager.addTask(task);
		threadPoolManager.getThreadPool(taskId).execute(new Runnable() {
			@Override
			public void run() {

				// The title is the serial number (empty or '#'-prefixed) followed by fixed text,
				// printed centred, bold and double size.
				printTitle(bean.serial_num+" 我连外卖");//标题


				WorkService.workThread.writeBluetooth(PrinterCmdUtils.nextLine(1));
				//店铺名称
				if (RoyalApplication.getInstance().getUserStoreBean() != null && !TextUtils.isEmpty(RoyalApplication.getInstance().getUserStoreBean().getStorename())) {
					// The logged-in store's name is used when the store bean exists and the name
					// is non-empty; otherwise the name carried on the bean is used.
					printStoreNameText(RoyalApplication.getInstance().getUserStoreBean().getStorename()+"\r\n");
				}else {
					printStoreNameText(bean.storename+"\r\n");
				}

				//桌号、人数
				if (!TextUtils.isEmpty(bean.tableNumber)) {
					printStoreNameText("座位号"+bean.tableNumber + "\r\n");
				}
				if (!TextUtils.isEmpty(bean.peopleNum)) {
					printStoreNameText("人数"+bean.peopleNum + "\r\n");
				}
				// Body lines come out left-aligned because printTitle and printStoreNameText
				// switch back to left alignment after centring.
				WorkService.workThread.writeBluetooth(PrinterCmdUtils.nextLine(1));
				WorkService.workThread.writeBluetooth("--------------------------------\r\n");
				WorkService.workThread.writeBluetooth("订单编号：" + bean.orderid+ "\r\n");
				WorkService.workThread.writeBluetooth("下单时间：" + bean.catchtime+ "\r\n");
				if (!TextUtils.isEmpty(bean.remark)) {
					WorkService.workThread.writeBluetooth("--------------------------------\r\n");
					printBlodText("备注：" + bean.remark + "\r\n");
				}
				WorkService.workThread.writeBluetooth(PrinterCmdUtils.nextLine(1));
				WorkService.workThread.writeBluetooth(goodsName);
				// printGoodsForm and printGiftForm each catch their own exceptions, so a failure
				// inside one section still lets the rest of the receipt print.
				printGoodsForm(bean.goods);
				//其他费用
				WorkService.workThread.writeBluetooth(other);
				// printGiftForm also writes the separator and the order total, so on paper the
				// total comes before the address block.
				printGiftForm(bean);

				if (!TextUtils.isEmpty(bean.address)) {
					printBlodBigText(bean.address + "\r\n\r\n");
				}

				// A phone number takes the place of the self-pickup label: the label is printed
				// only when tel is empty and sendwayType is 2.
				if (!TextUtils.isEmpty(bean.tel)) {
					printBlodBigText(bean.tel + "\r\n");
				} else {
					if (bean.sendwayType == 2) {
						printBlodBigText("到店自提"+ "\r\n");
					}
				}
				if (!TextUtils.isEmpty(bean.consignee)) {
					WorkService.workThread.writeBluetooth(bean.consignee + "\r\n");
				}
				WorkService.workThread.writeBluetooth(PrinterCmdUtils.nextLine(4));
			}
		});

    }

    /**
     * 生成打印内容
     */
    public static String generatePrintContent(TakeAwayPrintOrderBean bean){
	    // An empty string is returned both for a null bean and when any step throws, so the result
	    // alone does not tell the two cases apart.
	    if (bean == null) {
	        return "";
        }
        try {
            StringBuilder builder = new StringBuilder();
            // Plain-text mirror of print: the same sections with '\n' line ends and no printer
            // commands, though the order differs in places noted below.
            builder.append("**").append(bean.serial_num).append(" 我连外卖 **").append("\n\n");
            //店铺名称
            builder.append(RoyalApplication.getInstance().getUserStoreBean() != null ? RoyalApplication.getInstance().getUserStoreBean().getStorename() : bean.storename).append("\n");
            //桌号、人数
            if (!TextUtils.isEmpty(bean.tableNumber)) {
                builder.append("座位号").append(bean.tableNumber).append("\n");
            }
            if (!TextUtils.isEmpty(bean.peopleNum)) {
                builder.append("人数").append(bean.peopleNum).append("\n");
            }
            builder.append("--------------------------------\n");
            builder.append("订单编号：").append(bean.orderid).append("\n");
            builder.append("下单时间：").append(bean.catchtime).append("\n");
            if (!TextUtils.isEmpty(bean.remark)) {
                builder.append("--------------------------------").append("\n");
                builder.append("备注：").append(bean.remark).append("\n");
            }
            builder.append("------------  口袋  ------------").append("\n");
            if (bean.goods != null) {
                for (TakeawyGoodsBean goodsBean : bean.goods) {
                    // The unit price is gdiscount when positive, otherwise price, multiplied by
                    // the quantity; e.g. price 12, gdiscount 0, nums 2 gives 24.0.
                    double linePrice = (goodsBean.gdiscount > 0 ? goodsBean.gdiscount : goodsBean.price) * goodsBean.nums;
                    // Names longer than GOODS_NAME_MAX_LENGTH are shown only truncated here;
                    // unlike printGoodsForm, no continuation lines are added.
                    builder.append(printThreeData(goodsBean.gname, "*" + goodsBean.nums, "" + linePrice)).append("\n");
                    if (!TextUtils.isEmpty(goodsBean.com_specivalue_name)) {
                        builder.append("规格: ").append(goodsBean.com_specivalue_name).append("\n");
                    }
                }
            }
            //其他费用
            builder.append("----------- 其他费用 -----------").append("\n");
            builder.append(printTwoData("餐盒费", String.valueOf(bean.packing_fare))).append("\n");
            builder.append(printTwoData("配送费", String.valueOf(bean.fare))).append("\n");
            if (bean.GiftBeans != null) {
                for (TakeawayPromotionalBean promotionalBean : bean.GiftBeans) {
                    // Type-2 promotions are left out here, while print lists them by name with no
                    // amount; other promotions appear only when disable is true.
                    if (promotionalBean.promotionType != 2) {
                        if (promotionalBean.disable) {
                            builder.append(printTwoData(formatPromotionName(promotionalBean.promotionName), "-" + promotionalBean.hypothecatePrice)).append("\n");
                        }
                    }
                }
            }
            builder.append("--------------------------------").append("\n");

            if (!TextUtils.isEmpty(bean.address)) {
                builder.append(bean.address).append("\n\n");
            }

            // Self-pickup takes precedence over the phone number here, the reverse of the order in
            // print.
            if (bean.sendwayType == 2) {
                builder.append("**到店自提**").append("\n");
            } else if (!TextUtils.isEmpty(bean.tel)) {
                builder.append(bean.tel).append("\n");
            }
            if (!TextUtils.isEmpty(bean.consignee)) {
                builder.append(bean.consignee).append("\n");
            }
            builder.append("--------------------------------").append("\n");
            // The total is the last line here, after the address block, whereas print writes it
            // right after the promotions.
            builder.append(printTwoData("合计(在线支付)", bean.orderTotal + "元")).append("\n");
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
	    return "";
    }

	/**
	 * 打印订单商品数据
	 */
	private static void printGoodsForm(List<TakeawyGoodsBean> goodsBeen) {
		try {
			if (null != goodsBeen && goodsBeen.size() > 0) {
				for (int i = 0; i < goodsBeen.size(); i++) {
					TakeawyGoodsBean goodsBean = goodsBeen.get(i);
					double linePrice = (goodsBean.gdiscount > 0 ? goodsBean.gdiscount : goodsBean.price) * goodsBean.nums;
					if (!TextUtils.isEmpty(goodsBean.com_specivalue_name)) {
						String text = printThreeData(goodsBean.gname, "*" + goodsBean.nums, "" + linePrice) ;
						WorkService.workThread.writeBluetooth(text);
						// The row already holds the first 8 characters, so only the rest of the
						// name is printed below it, before the spec line.
						if (goodsBean.gname.length() > GOODS_NAME_MAX_LENGTH) {
							List<String> list = getSubPrintText(goodsBean.gname);
							for (String string : list) {
								WorkService.workThread.writeBluetooth(string);
							}
						}
						text = "规格: " + goodsBean.com_specivalue_name + "\r\n";
						WorkService.workThread.writeBluetooth(text);
					} else {
						WorkService.workThread.writeBluetooth(printThreeData(goodsBean.gname, "*" + goodsBean.nums, "" + linePrice));
						if (goodsBean.gname.length() > GOODS_NAME_MAX_LENGTH) {
							// The continuation text here is built from the name followed by the
							// spec field in parentheses, then split after its first 8 characters.
							List<String> list = getSubPrintText(goodsBean.gname + "(" + goodsBean.com_specivalue_name + ")");
							for (String string : list) {
								WorkService.workThread.writeBluetooth(string);
							}
						}
					}

				}
			}
		} catch (Exception e) {
			// Any exception stops the remaining goods rows and is only logged; print then goes on
			// with the fees section.
			e.printStackTrace();
		}
	}

	/**
	 * Splits the text after its first GOODS_NAME_MAX_LENGTH characters into CRLF-terminated chunks
	 * of up to 8; the text must be at least 8 characters long, because substring(8) is taken
	 * first.
	 */
	private static List<String> getSubPrintText(String text) {
		// size is the number of chunks after the first 8 characters: length 20 gives 20/8 = 2 (12
		// characters split 8+4), and length 16 gives 16/8-1 = 1 (one chunk of 8).
		int size = text.length() % GOODS_NAME_MAX_LENGTH == 0 ? text.length() / GOODS_NAME_MAX_LENGTH - 1 : text.length() / GOODS_NAME_MAX_LENGTH;
		String two = text.substring(GOODS_NAME_MAX_LENGTH);
		List<String> printList = new ArrayList<>();

		for (int i = 0; i < size; i++) {
			if (two.length() > GOODS_NAME_MAX_LENGTH) {
				String str = two.substring(0, GOODS_NAME_MAX_LENGTH);
				printList.add(str + "\r\n");
				two = two.substring(GOODS_NAME_MAX_LENGTH);
			} else {
				// This is the final, shorter chunk; two is not shortened here, but given how size
				// is computed this branch is reached only on the last iteration.
				String str = two.substring(0, two.length());
				printList.add(str + "\r\n");
			}
		}
		return printList;
	}

	/**
	 * Same splitting as getSubPrintText but with PROMOTION_NAME_MAX_LENGTH: e.g. a 30-character
	 * name gives size 2 and continuation chunks of 12 and 6 characters.
	 */
	private static List<String> getPromotionPrintText(String text) {
		int size = text.length() % PROMOTION_NAME_MAX_LENGTH == 0 ? text.length() / PROMOTION_NAME_MAX_LENGTH - 1 : text.length() / PROMOTION_NAME_MAX_LENGTH;
		String two = text.substring(PROMOTION_NAME_MAX_LENGTH);
		List<String> printList = new ArrayList<>();

		for (int i = 0; i < size; i++) {
			if (two.length() > PROMOTION_NAME_MAX_LENGTH) {
				String str = two.substring(0, PROMOTION_NAME_MAX_LENGTH);
				printList.add(str + "\r\n");
				two = two.substring(PROMOTION_NAME_MAX_LENGTH);
			} else {
				String str = two.substring(0, two.length());
				printList.add(str + "\r\n");
			}
		}
		return printList;
	}

	/**
	 * 打印其他费用数据
	 */
	private static void printGiftForm(TakeAwayPrintOrderBean bean) {
		// Fee rows come first, then promotions, then a separator, the order total and two line
		// feeds; an exception skips whatever follows it in this section.
		try {
			List<TakeawayPromotionalBean> GiftBeans = bean.GiftBeans;
			// printTwoData adds no line break; each row is padded to LINE_BYTE_SIZE bytes, one
			// full line width.
			WorkService.workThread.writeBluetooth(printTwoData("餐盒费", String.valueOf(bean.packing_fare)));
			WorkService.workThread.writeBluetooth(printTwoData("配送费", String.valueOf(bean.fare)));
			if (null != GiftBeans && GiftBeans.size() > 0) {
				for (int i = 0; i < GiftBeans.size(); i++) {
					// Type-2 promotions print by name with an empty amount; other promotions print
					// with a negative amount only when their disable flag is true.
					if (GiftBeans.get(i).promotionType == 2) {
						printPromotionText(GiftBeans.get(i).promotionName, "");
					} else {
						if (GiftBeans.get(i).disable) {
							printPromotionText(GiftBeans.get(i).promotionName, "-" + GiftBeans.get(i).hypothecatePrice);
						}
					}
				}
			}

			WorkService.workThread.writeBluetooth("--------------------------------\r\n");
			String str = printTwoData("合计(在线支付)", bean.orderTotal + "元");
			WorkService.workThread.writeBluetooth(str);

			WorkService.workThread.writeBluetooth(PrinterCmdUtils.nextLine(2));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打印标题
	 */
	private static void printTitle(String type) {
		// The '**' markers are written outside the bold and double-size commands, so only the
		// title is enlarged; left alignment is restored at the end so later lines are not centred.
		String tp = "";
		WorkService.workThread.writeBluetooth(PrinterCmdUtils.alignCenter());
		tp = "**";//居中打印
		WorkService.workThread.writeBluetooth(tp);
		WorkService.workThread.writeBluetooth(PrinterCmdUtils.boldOn());//字体变粗
		tp = type;
		WorkService.workThread.writeBluetooth(PrinterCmdUtils.bothDouble());//宽高加倍
		WorkService.workThread.writeBluetooth(tp);
		WorkService.workThread.writeBluetooth(PrinterCmdUtils.ZoomCancel());//取消倍宽倍高
		WorkService.workThread.writeBluetooth(PrinterCmdUtils.boldOff());//取消字体变粗
		tp = "**" + "\r\n";//居中打印
		WorkService.workThread.writeBluetooth(tp);
		WorkService.workThread.writeBluetooth(PrinterCmdUtils.alignLeft());
	}

	/**
	 * 打印文本-加粗
	 */
	private static void printBlodText(String str) {
		String tp = "";
		// Wraps the text in bold on/off commands; alignment is left as it is and no line break is
		// added.
		WorkService.workThread.writeBluetooth(PrinterCmdUtils.boldOn());//字体变粗
		tp = str;
		WorkService.workThread.writeBluetooth(tp);
		WorkService.workThread.writeBluetooth(PrinterCmdUtils.boldOff());//取消字体变粗
	}


	/**
	 * 打印文本-居中加粗
	 */
	private static void printStoreNameText(String str) {
		String tp = "";
		// Centres and bolds the text, then turns bold off and restores left alignment so the
		// following lines are unaffected; the caller supplies the line break.
		WorkService.workThread.writeBluetooth(PrinterCmdUtils.alignCenter());
		WorkService.workThread.writeBluetooth(PrinterCmdUtils.boldOn());//字体变粗
		tp = str;
		WorkService.workThread.writeBluetooth(tp);
		WorkService.workThread.writeBluetooth(PrinterCmdUtils.boldOff());//取消字体变粗
		WorkService.workThread.writeBluetooth(PrinterCmdUtils.alignLeft());
	}

	/**
	 * 打印优惠活动名称，并处理
	 */
	private static void printPromotionText(String promotionName, String price) {
		// The first row shows at most PROMOTION_NAME_MAX_LENGTH characters with the amount at the
		// right edge; the rest of a longer name follows on its own lines.
		WorkService.workThread.writeBluetooth(printTwoData(formatPromotionName(promotionName), price));

		if (promotionName.length() > PROMOTION_NAME_MAX_LENGTH) {
			List<String> list = getPromotionPrintText(promotionName);
			for (String text : list) {
				WorkService.workThread.writeBluetooth(text);
			}
		}
	}

	/**
	 * 打印文本-加倍加粗
	 */
	private static void printBlodBigText(String str) {
		String tp = "";
		tp = str;
		// The double-size command, the text and the cancel command go out as one write, so
		// enlarged mode ends with this text.
		WorkService.workThread.writeBluetooth(PrinterCmdUtils.bothDouble() + tp + PrinterCmdUtils.ZoomCancel());//取消倍宽倍高
	}

	private static String formatPromotionName(String promotionName){
		// Null or empty names are returned unchanged; names over 12 characters are cut to their
		// first 12.
		if (TextUtils.isEmpty(promotionName)) return promotionName;

		return promotionName.length() > PROMOTION_NAME_MAX_LENGTH ? promotionName.substring(0, PROMOTION_NAME_MAX_LENGTH) : promotionName;
	}

	/**
	 * 统计打印字节个数，换算到标准字节大小
	 */
	private static int getBytesLength(String name) {
		byte[] txBuffer = null;
		// Widths are measured in bytes of BluetoothService.Encoding, so a character that encodes
		// to several bytes counts as several units in the padding math.
		txBuffer = name.getBytes(Charset.forName(BluetoothService.Encoding));
		return txBuffer.length;
	}

	/**
	 * Pads between Name and Price so that their encoded bytes plus the spaces total
	 * LINE_BYTE_SIZE; e.g. a 3-byte name and a 2-byte price get 27 spaces. The name width is
	 * measured after formatPromotionName cuts it, and a negative gap adds no spaces.
	 */
	public static String printTwoData(String Name, String Price) {
        StringBuilder builder = new StringBuilder();
		int leftnum = getBytesLength(formatPromotionName(Name));
		int rightnum = getBytesLength(Price);
		int memp = LINE_BYTE_SIZE - leftnum - rightnum;
		builder.append(Name);
		for (int i = 0; i < memp; i++) {
		    builder.append(" ");
		}
		builder.append(Price);
		return builder.toString();
	}

	/**
	 * 打印三列
	 */
	public static String printThreeData(String Name, String Num, String Price) {
        StringBuilder builder = new StringBuilder();
		String left = "";

		// Names over GOODS_NAME_MAX_LENGTH characters are cut here; the caller prints the
		// remainder on later lines.
		if (Name.length() > GOODS_NAME_MAX_LENGTH) {
			left = Name.substring(0, GOODS_NAME_MAX_LENGTH);
		} else {
			left = Name;
		}

		int leftnum = getBytesLength(left);
		int middlenum = getBytesLength(Num);

		int rightnum = getBytesLength(Price);

		builder.append(left);
		// Num is centred on byte column LEFT_LENGTH: e.g. 'Tea' (3 bytes), '*2' (2) and '6.0' (3)
		// give 20-3-1 = 16 spaces before it and 12-1-3 = 8 after, 32 bytes in all.
		int memp = LEFT_LENGTH - leftnum - middlenum / 2;
		for (int i = 0; i < memp; i++) {
		    builder.append(" ");
		}

		builder.append(Num);

		int rightlenght = RIGHT_LENGTH - middlenum / 2 - rightnum;
		for (int i = 0; i < rightlenght; i++) {
		    builder.append(" ");
		}
        builder.append(Price);

        return builder.toString();
	}



	/**
	 * Builds the bean from the detailed-response shape and prints it at once. Numbers become
	 * strings by concatenation and the promotions are copied into a new list. orderShipInfo is
	 * read without a null check, so it must be present. serial_num, sendwayType, tableNumber and
	 * peopleNum are not set here.
	 */
	public static void updatePrintData(GetTakeawayOrderDetailsResponse.GetTakeawayOrderDetailsResponseBody response) {
		TakeAwayPrintOrderBean bean = new TakeAwayPrintOrderBean();
		bean.catchtime = TimeUtil.getDateAndSecondFromMillisecond(response.catchtime);
		bean.fare = "" + response.fare;
		bean.invoice_title = response.invoiceTitle;
		bean.orderid = response.orderid;
		bean.address = response.orderShipInfo.addr;
		bean.packing_fare = response.packingFare;
		bean.orderTotal = "" + response.orderTotal;
		bean.platform_cost = response.platformFare;
		bean.seller_pay_fare = response.sellerPayFare;
		bean.remark = response.remark;
		bean.consignee = response.orderShipInfo.consignee;
		bean.tel = response.orderShipInfo.tel;
		bean.subtotal = "" + response.subtotal;
		bean.goods = response.goods;
		List<TakeawayPromotionalBean> giftBeanList = new ArrayList<>();
		giftBeanList.addAll(response.getPromotionalBeens());
		bean.GiftBeans = giftBeanList;
		print(bean);
	}

	/**
	 * Builds the bean from an order-list entry and prints it at once.
	 */
	public static void updatePrintData(TakeawayOrderResponse.BodyBean.TakeawayOrderBean response) {
		TakeAwayPrintOrderBean bean = new TakeAwayPrintOrderBean();
		bean.catchtime = TimeUtil.getDateAndSecondFromMillisecond(response.catchtime);
		bean.fare = response.fare;
		bean.orderid = response.orderid;
		if (response != null && response.orderShipInfo != null){
			bean.address = response.orderShipInfo.addr;
			bean.consignee = response.orderShipInfo.consignee;
			bean.tel = response.orderShipInfo.tel;
		}
		bean.goods = response.goods;
		if (bean.goods != null) {
			// Appends '(spec)' to each goods name in place; these goods objects are the response's
			// own, so the changed names stay on them after this call.
			for (TakeawyGoodsBean goodsBean : bean.goods) {
				String name = TextUtils.isEmpty(goodsBean.com_specivalue_name) ? "" : "("+goodsBean.com_specivalue_name+")";
				goodsBean.gname = goodsBean.gname + name;
			}
		}
		bean.sendwayType = response.sendwayType;
		bean.packing_fare = response.packing_fare;
		bean.orderTotal = response.orderTotal;
		bean.platform_cost = response.platform_cost;
		bean.seller_pay_fare = response.seller_pay_fare;
		bean.remark = response.remark;
		bean.goods = response.goods;
		// A non-empty serial number gets a '#' prefix; otherwise the title starts with an empty
		// serial.
		bean.serial_num = AppTools.isEmptyString(response.serial_num) ? "" : "#"+response.serial_num;
		bean.GiftBeans = response.getGiftBeans();
		print(bean);
	}

	/**
	 * Maps the order-detail shape onto a bean and returns it without printing, so the caller
	 * decides when to pass it to print or generatePrintContent. It is the only overload that fills
	 * tableNumber and peopleNum.
	 */
	public static TakeAwayPrintOrderBean updatePrintData(TakeawayNewOrderDetailResponse.OrderDetailBean response) {
		TakeAwayPrintOrderBean bean = new TakeAwayPrintOrderBean();
		bean.catchtime = TimeUtil.getDateAndSecondFromMillisecond(response.catchtime);
		bean.fare = response.fare;
		bean.invoice_title = response.invoice_title;
		bean.tableNumber = response.tableNumber;
		bean.peopleNum = response.peopleNum;
		bean.orderid = response.orderid;
		bean.packing_fare = response.packing_fare;
		bean.orderTotal = response.orderTotal;
		if (response != null && response.orderShipInfo != null){
			bean.address = response.orderShipInfo.addr;
			bean.consignee = response.orderShipInfo.consignee;
			bean.tel = response.orderShipInfo.tel;
		}
		bean.goods = response.goods;
		if (bean.goods != null) {
			for (TakeawyGoodsBean goodsBean : bean.goods) {
			}
		}
		bean.sendwayType = response.sendwayType;
		bean.platform_cost = response.platform_cost;
		bean.seller_pay_fare = response.seller_pay_fare;
		bean.remark = response.remark;
		bean.subtotal = response.subtotal;
		bean.goods = response.goods;
		bean.serial_num = AppTools.isEmptyString(response.serial_num) ? "" : "#"+response.serial_num;
		bean.GiftBeans = response.getGiftBeans();
		return bean;
	}
}
