package com.normelin.royal.bean.deliver;

public class DeliverApplyResultBean {
}
