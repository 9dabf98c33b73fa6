package com.normelin.royal.response;

public class CheckVersionResponse {
}
