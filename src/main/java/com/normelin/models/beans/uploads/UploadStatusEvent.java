package com.normelin.models.beans.uploads;

public class UploadStatusEvent {
}
