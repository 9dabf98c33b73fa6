package com.normelin.models.requests.factories;

public class FactoryInfoEditAddressRequest {
}
