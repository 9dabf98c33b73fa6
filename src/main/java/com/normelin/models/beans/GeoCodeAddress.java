package com.normelin.models.beans;

public class GeoCodeAddress {
}
