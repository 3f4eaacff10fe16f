package com.talvenia.basetna.billing;

/**
 * Represents the result of an in-app billing operation.
 * A result is composed of a response code (an integer) and a message (String).
 * You can get the message by calling {@link #getMessage()}. You
 * can also inquire whether a result is a success or a failure by
 * calling {@link #isSuccess()} and {@link #isFailure()}.
 */
public class BillingResult {
    int responseCode;
    String message;
    public BillingResult(int response, String message) {
        responseCode = response;
        // A null or blank message falls back to the plain description of the response code;
        // otherwise that description is appended, as in "msg (response: desc)".
        if (message == null || message.trim().length() == 0) {
            this.message = BillingHelper.getResponseDesc(response);
        }
        else {
            this.message = message + " (response: " + BillingHelper.getResponseDesc(response) + ")";
        }
    }
    public String getMessage() {
        return message;
    }
    public boolean isFailure() {
        return !isSuccess();
    }
    /**
     * Only response code 0 counts as success; every other code, negative ones included, is a
     * failure.
     */
    public boolean isSuccess() {
        return responseCode == 0;
    }
    @Override
    public String toString() {
        return "IabResult: " + getMessage();
    }
}
