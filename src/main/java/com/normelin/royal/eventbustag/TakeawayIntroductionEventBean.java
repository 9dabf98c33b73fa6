package com.normelin.royal.eventbustag;

public class TakeawayIntroductionEventBean {
}
