package com.normelin.ui.activities.factories;

import com.normelin.royal.activity.goods.ReleaseGoodsActivity;

/**
 * Where a factory (enterprise) account edits one of its goods ("gid", "releaseType" 3): the
 * goods release form, opened for the factory's goods.
 */
public class FactoryGoodsReleaseActivity extends ReleaseGoodsActivity {
}
