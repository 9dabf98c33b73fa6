package com.alrevex.bean.factories.categories;

import com.alrevex.bean.factories.FactoryCategoryItem;

import java.util.List;

/**
 * A category group of the factory category list with its open and loading state.
 */
public class FactoryCategory {

    public FactoryCategoryItem parentItem;
    public List<FactoryCategoryItem> sonItemList;
    public boolean isLoading;
    public boolean loadSuccess;
    public boolean isOpen;
}
