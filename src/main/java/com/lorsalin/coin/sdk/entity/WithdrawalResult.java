/*
 * Parses a withdrawal answer: an absent amount gives NaN from optDouble, and an absent status
 * gives 0.
 */
package com.lorsalin.coin.sdk.entity;

import org.json.JSONObject;

/**
 * The server's answer to a withdrawal.
 */
public class WithdrawalResult {
    public double amount;
    public int status;

    public static WithdrawalResult fromJson(JSONObject json) {
        WithdrawalResult result = new WithdrawalResult();
        result.amount = json.optDouble("amount");
        result.status = json.optInt("status");
        return result;
    }
}
