package com.normelin.models.managers.uploads;

public class SingleImageUploadManager {
}
