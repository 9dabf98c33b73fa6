package com.normelin.royal.bean.luckdraw;

public class LuckDrawTicketBean {
}
