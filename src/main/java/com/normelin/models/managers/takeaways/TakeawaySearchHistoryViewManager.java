package com.normelin.models.managers.takeaways;

public class TakeawaySearchHistoryViewManager {
}
