package com.normelin.models.managers;

public class UrlNavigationManager {
}
