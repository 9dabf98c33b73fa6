/*
 * Read-only holder for a published activity that is shown again for editing. `PimgBean` describes
 * each activity image (id and large image). `PrizeInfoBean` describes each prize (goods id, level,
 * count and thumbnail). All values, counts included, are strings or lists of these nested beans.
 */
package com.normelin.royal.activity.promotion;

import java.io.Serializable;
import java.util.List;

/**
 * 已发布的活动（编辑时回填）：标题、描述、起止时间、封面、活动图、奖项与活动方式。
 */
public class PromotionActivitiesBean implements Serializable {

	private String title;
	private String content;
	private String starttime;
	private String endtime;
	private String prom_img;
	/**
	 * May be null when the activity has no images, so callers should check before iterating.
	 */
	private List<PimgBean> pimg;
	private List<PrizeInfoBean> prizeInfo;
	private ActivityModle actway;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getProm_img() {
		return prom_img;
	}

	public List<PimgBean> getPimg() {
		return pimg;
	}

	public List<PrizeInfoBean> getPrizeInfo() {
		return prizeInfo;
	}

	public ActivityModle getActway() {
		return actway;
	}

	public static class PimgBean implements Serializable {
		private String pimgid;
		private String big_img;

		public String getPimgid() {
			return pimgid;
		}

		public String getBig_img() {
			return big_img;
		}
	}

	public static class PrizeInfoBean implements Serializable {
		private String gid;
		private String prize_level;
		/**
		 * The prize count is kept as a string, so callers must parse it before doing arithmetic
		 * and handle text that is not a number.
		 */
		private String prize_num;
		private String goods_thumb;

		public String getGid() {
			return gid;
		}

		public String getPrize_level() {
			return prize_level;
		}

		public String getPrize_num() {
			return prize_num;
		}

		public String getGoods_thumb() {
			return goods_thumb;
		}
	}
}
