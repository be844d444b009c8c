package com.dalrevex.passengers_alipay;

/** Test-only switch of the Alipay stand-in: sets the result a payment reports. */
public final class AlipayForTests {

    private AlipayForTests() {
    }

    public static void reportPaid(boolean paid) {
        AlipayService.resultStatus = paid ? "9000" : "6001";
    }
}
