package com.alrevex.response;

/**
 * The answer to the check of the old phone's code before the phone number is changed.
 */
public class VerifyChangePhoneOrEmailResponse extends BaseMetaResponse {
}
