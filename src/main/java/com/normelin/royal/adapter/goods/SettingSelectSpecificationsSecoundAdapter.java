package com.normelin.royal.adapter.goods;

import android.content.Context;

import com.alrevex.bean.goods.SpecificationCombinationBean;

import java.util.List;

/**
 * Price and stock of each spec combination generated from the chosen spec values. When the goods
 * is being edited (isFromEdit) the combinations are only shown, not edited here.
 */
public class SettingSelectSpecificationsSecoundAdapter extends EditSpecificationsAdapter {

	public SettingSelectSpecificationsSecoundAdapter(Context context, List<SpecificationCombinationBean> list) {
		this(context, list, false);
	}

	public SettingSelectSpecificationsSecoundAdapter(Context context, List<SpecificationCombinationBean> list, boolean isFromEdit) {
		super(context, list, !isFromEdit);
	}
}
