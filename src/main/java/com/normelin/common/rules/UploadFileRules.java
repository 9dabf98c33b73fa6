/*
 * Maps each UploadTypeEnum value to three upload settings: the storage bucket name, a directory
 * inside it, and the event tag reported for its progress. Every upload type gets the same bucket,
 * read from UploadSharedPrefer under key_bucket_goods with a server-dependent fallback, while
 * directories and progress tags differ by feature. Each switch has a default branch, so a new enum
 * value compiles but gets the goods bucket, the goods directory and a null progress tag until
 * cases are added. A null argument throws NullPointerException at the switch.
 */
package com.normelin.common.rules;

import com.normelin.common.constants.EventBusTags;
import com.normelin.models.enums.UploadTypeEnum;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.UploadSharedPrefer;

public class UploadFileRules
{

	/**
	 * Every case falls through to the default, so the listed labels only record which types use
	 * this bucket. The result is the stored key_bucket_goods string, with BucketName.GOODS_DEFAULT
	 * passed as the fallback. Unlisted values such as DoorPhoto and IdentityHeadCard reach the
	 * same line through the default label.
	 */
	public static String getUploaBucketName(UploadTypeEnum uTypeEnum)
	{
		switch(uTypeEnum)
		{
			case StoreGoodsRelease:
			case FactoryGoodsRelease:
			case TakeAwayReleaseGoods:

			case ApplyRefund:
			case SendMessage:

			case TakeawayApplyRefund:
			case TakeawaySendMessage:
			case TakeawayEvaluate:

			case StorePicture:
			case EditHeadPortrait:
			case EditHeadPortraitShopDetailInfo:
			case StoreMarketSetting:
			case StoreReleaseAmmouncement:
			case StoreRegisterBusinessLicense:
			case StoreRegisterIdentityCardForward:
			case StoreRegisterIdentityCardBackward:

			case TakeAwayBusinessLicense:
			case TakeAwayICBack:
			case TakeAwayICForward:
			case TakeAwayQualifation:
			case TakeAwayLOGO:

			case PromotionActive:
			case PromotionCover:
			case ActiveCover:
			case ActiveActive:

			case StoreRedPacketActive:
			case RedPacketSystemPoster:

			case IdentityBodyForword:
			case IdentityBodyForwordWithIdentityCard:
			case IdentityCardForward:
			case IdentityCardBackward:

			case ReleaseGoodsIntroduction:

			case DeleteGroupMember:
			case AddGroupMember:

			case EditHeadPortraitPersonalDetailInfo:
			case AuthLoginHeadImg:

			case FactoryRegisterBusinessLicense:
			case FactoryRegisterIdentityCardBackward:
			case FactoryRegisterIdentityCardForward:
			case FactoryRegisterOrganizeCode:
			default:
				return UploadSharedPrefer.getInstance().getString(
						"key_bucket_goods",
						BucketName.GOODS_DEFAULT);

		}
	}

	/**
	 * The default label shares the goods group at the top, but Java still tries every explicit
	 * label first. So only types not listed anywhere below, such as DoorPhoto, return Dirs.GOODS
	 * through it.
	 */
	public static String getUploadDir(UploadTypeEnum uTypeEnum)
	{
		switch(uTypeEnum)
		{
			case StoreGoodsRelease:
			case FactoryGoodsRelease:
			case TakeAwayReleaseGoods:
			default:
				return Dirs.GOODS;

			case ApplyRefund:
			case SendMessage:

			case TakeawayApplyRefund:
			case TakeawaySendMessage:
			case TakeawayEvaluate:
				return Dirs.SALEAFTER;

			// IdentityHeadCard is listed here and in getProgressEventTag but not in
			// getUploaBucketName, which still gives it the goods bucket through default.
			case IdentityBodyForword:
			case IdentityBodyForwordWithIdentityCard:
			case IdentityCardForward:
			case IdentityCardBackward:
			case IdentityHeadCard:
				return Dirs.CITY_DELIVER;

			case PromotionCover:
			case PromotionActive:
			case ActiveCover:
			case ActiveActive:
				return Dirs.PROMOTION;

			case StorePicture:
			case EditHeadPortrait:
			case EditHeadPortraitShopDetailInfo:
			case StoreMarketSetting:
			case StoreReleaseAmmouncement:
			case StoreRegisterBusinessLicense:
			case StoreRegisterIdentityCardForward:
			case StoreRegisterIdentityCardBackward:
			case TakeAwayBusinessLicense:
			case TakeAwayICBack:
			case TakeAwayICForward:
			case TakeAwayQualifation:
			case TakeAwayLOGO:
				return Dirs.SHOPS;

			case StoreRedPacketActive:
			case RedPacketSystemPoster:
				return Dirs.RED_PACKET;

			case AuthLoginHeadImg:
			case EditHeadPortraitPersonalDetailInfo:
				return Dirs.PERSON;

			case FactoryRegisterBusinessLicense:
			case FactoryRegisterIdentityCardForward:
			case FactoryRegisterIdentityCardBackward:
			case FactoryRegisterOrganizeCode:
				return Dirs.FACTORY;
			// ReleaseGoodsIntroduction is the only type that goes to GOODS_VIDEO, apart from the
			// goods directory used by the other goods releases.
			case ReleaseGoodsIntroduction:
				return Dirs.GOODS_VIDEO;

			case DeleteGroupMember:
			case AddGroupMember:
				return Dirs.GROUP;
		}
	}

	/**
	 * Returns one EventBusTags.Upload constant per listed type. The leading default is taken only
	 * when no case matches, so unlisted types get null. For example, StoreRedPacketActive returns
	 * SHARE_RED_PACKET_ACTIVE_PROGRESS.
	 */
	public static String getProgressEventTag(UploadTypeEnum uploadType)
	{
		switch(uploadType)
		{
			default:
				return null;
			case StorePicture:
				return EventBusTags.Upload.STORE_PICTURE_PROGRESS;
			case StoreGoodsRelease:
				return EventBusTags.Upload.STORE_GOODS_RELEASE_PROGRESS;
			case ApplyRefund:
				return EventBusTags.Upload.APPLY_REFUND_PROGRESS;
			case SendMessage:
				return EventBusTags.Upload.SEDN_MESSAGE_PROGRESS;

			case TakeawayApplyRefund:
				return EventBusTags.Upload.TAKEAWAY_APPLY_REFUND_PROGRESS;

			case TakeawaySendMessage:
				return EventBusTags.Upload.TAKEAWAY_SEND_MESSAGE_PROGRESS;
			case TakeawayEvaluate:
				return EventBusTags.Upload.TAKEAWAY_EVALUATE_PROGRESS;

			case FactoryGoodsRelease:
				return EventBusTags.Upload.FACTORY_GOODS_RELEASE_PROGRESS;
			case TakeAwayReleaseGoods:
				return EventBusTags.Upload.TAKE_AWAY_GOODS_RELEASE_PROGRESS;
			case EditHeadPortraitPersonalDetailInfo:
				return EventBusTags.Upload.PERSONAL_DETAIL_EDIT_HEAD_PORTRAIT_PROGRESS;
			case EditHeadPortrait:
				return EventBusTags.Upload.EDIT_HEAD_PORTRAIT_PROGRESS;
			case EditHeadPortraitShopDetailInfo:
				return EventBusTags.Upload.SHOP_DETAIL_EDIT_HEAD_PORTRAIT_PROGRESS;
			case StoreMarketSetting:
				return EventBusTags.Upload.STORE_MARKET_SETTING_PROGRESS;
			case StoreReleaseAmmouncement:
				return EventBusTags.Upload.STORE_RELEASE_ANNOCEMENT_PROGRESS;
			case StoreRegisterBusinessLicense:
				return EventBusTags.Upload.STORE_REGISTER_BUSINESS_LICENSE_PROGRESS;
			case StoreRegisterIdentityCardForward:
				return EventBusTags.Upload.STORE_REGISTER_IDENTITY_CARD_FORWARD_PROGRESS;
			case StoreRegisterIdentityCardBackward:
				return EventBusTags.Upload.STORE_REGISTER_IDENTITY_CARD_BACKWARD_PROGRESS;
			case PromotionActive:
				return EventBusTags.Upload.PROMOTION_ACTIVE_PROGRESS;
			case PromotionCover:
				return EventBusTags.Upload.PROMOTION_COVER_PROGRESS;
			case ActiveCover:
				return EventBusTags.Upload.ACTIVE_COVER_PROGRESS;
			case ActiveActive:
				return EventBusTags.Upload.ACTIVE_ACTIVE_PROGRESS;

			case StoreRedPacketActive:
				return EventBusTags.Upload.SHARE_RED_PACKET_ACTIVE_PROGRESS;
			case RedPacketSystemPoster:
				return EventBusTags.Upload.SHARE_RED_PACKET_SYSTEM_POSTER;

			case IdentityBodyForword:
				return EventBusTags.Upload.IDENTITY_BODY_FORWARD_PROGRESS;
			case IdentityBodyForwordWithIdentityCard:
				return EventBusTags.Upload.IDENTITY_BODY_FORWARD_WITH_IDENTITY_CARD_PROGRESS;
			case IdentityCardForward:
				return EventBusTags.Upload.IDENTITY_CARD_FORWARD_PROGRESS;
			case IdentityCardBackward:
				return EventBusTags.Upload.IDENTITY_CARD_BACKRWARD_PROGRESS;
			case IdentityHeadCard:
				return EventBusTags.Upload.IDENTITY_HEAD_PROGRESS;

			case ReleaseGoodsIntroduction:
				return EventBusTags.Upload.RELEASE_GOODS_INTRODUCTION_PROGRESS;

			case DeleteGroupMember:
				return EventBusTags.Upload.DELETE_GROUP_MEMBER_PROGRESS;
			case AddGroupMember:
				return EventBusTags.Upload.ADD_GROUP_MEMBER_PROGRESS;

			case AuthLoginHeadImg:
				return EventBusTags.Upload.AUTH_LOGIN_HEAD_IMG_UPLOAD_PROGRESS;

			case FactoryRegisterBusinessLicense:
				return EventBusTags.Upload.FACTORY_REGISTER_BUSINESS_LICENSE_PROGRESS;
			case FactoryRegisterIdentityCardBackward:
				return EventBusTags.Upload.FACTORY_REGISTER_IDENTITY_CARD_BACKWARD_PROGRESS;
			case FactoryRegisterIdentityCardForward:
				return EventBusTags.Upload.FACTORY_REGISTER_IDENTITY_CARD_FORWARD_PROGRESS;
			case FactoryRegisterOrganizeCode:
				return EventBusTags.Upload.FACTORY_REGISTER_ORIGANIZE_CODE_PROGRESS;

			// DoorPhoto has its own progress tag, but in the other two methods it is handled only
			// by the default branches, so it uploads to the goods bucket and the goods directory.
			case DoorPhoto:
				return EventBusTags.Upload.STORE_REGISTER_DOOR_PHOTO_PROGRESS;

			case TakeAwayBusinessLicense:
				return EventBusTags.Upload.TAKE_AWAY_OPEN_STORE_BUSINESS_LICENSE;
			case TakeAwayICBack:
				return EventBusTags.Upload.TAKE_AWAY_OPEN_STORE_IC_BACK;
			case TakeAwayICForward:
				return EventBusTags.Upload.TAKE_AWAY_OPEN_STORE_IC_FORWARD;
			case TakeAwayQualifation:
				return EventBusTags.Upload.TAKE_AWAY_OPEN_STORE_QUALICATION;
			case TakeAwayLOGO:
				return EventBusTags.Upload.TAKE_AWAY_OPEN_STORE_LOGO;
		}
	}

	/**
	 * Directory names returned by getUploadDir. Several upload kinds share each one; for example,
	 * store, shop detail and takeaway open-store images all land in shops.
	 */
	public static class Dirs
	{
		public static final String SALEAFTER = "saleafter";
		public static final String GOODS = "goods";
		public static final String SHOPS = "shops";
		public static final String PROMOTION = "promotion";
		public static final String CITY_DELIVER = "citydeliver";
		public static final String GOODS_VIDEO = "goodsVideo";
		public static final String GROUP = "group";
		public static final String PERSON = "person";
		public static final String FACTORY = "factory";
		public static final String RED_PACKET = "redPacket";
	}

	/**
	 * These defaults are fixed once, when the class is first initialised. Server type 3 gives the
	 * names without the uat- prefix and any other type gives the prefixed ones, so a later change
	 * of server type is not reflected here.
	 */
	public static class BucketName
	{
		public static final String GOODS_DEFAULT = (UrlContainer.getServerType() == 3) ? "alrevex-goods" : "uat-alrevex-goods";

		/**
		 * getUploaBucketName falls back only to GOODS_DEFAULT; IM_DEFAULT follows the same
		 * server-type rule.
		 */
		public static final String IM_DEFAULT = (UrlContainer.getServerType() == 3) ? "alrevex-im" : "uat-alrevex-im";
	}
}
