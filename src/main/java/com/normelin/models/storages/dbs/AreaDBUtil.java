package com.normelin.models.storages.dbs;

public class AreaDBUtil {
}
