package com.normelin.models.beans;

public class CommonRequestResult {
}
