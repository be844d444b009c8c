/*
 * Stand-in for the maker's Alipay module: parses the status and result of a string of the form
 * resultStatus={...};memo={...};result={...}.
 */
package com.dalrevex.passengers_alipay;

/**
 * Splitting on ";" and skipping pieces without "={" or a closing brace means a null or malformed
 * string leaves both values empty.
 */
public class PayResult {
    private String resultStatus = "";
    private String result = "";

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            int brace = part.indexOf("={");
            if (brace < 0 || !part.endsWith("}")) {
                continue;
            }
            String key = part.substring(0, brace);
            String value = part.substring(brace + 2, part.length() - 1);
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("result")) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
