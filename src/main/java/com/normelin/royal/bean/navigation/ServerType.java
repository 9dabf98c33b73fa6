package com.normelin.royal.bean.navigation;

public class ServerType {
}
