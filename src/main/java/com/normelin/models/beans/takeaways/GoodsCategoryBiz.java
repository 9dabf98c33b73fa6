package com.normelin.models.beans.takeaways;

public class GoodsCategoryBiz {
}
