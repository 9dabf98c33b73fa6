package com.normelin.models.storages.caches;

public class RecentAreaCache {
}
