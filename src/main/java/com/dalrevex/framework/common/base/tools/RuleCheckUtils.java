/*
 * Input validators that return normally on success and throw a plain Exception on failure. The
 * exception's message is the Chinese text to show the user.
 */
package com.dalrevex.framework.common.base.tools;

import java.util.regex.Pattern;

/**
 * 说明 :输入校验, 不通过时抛出带提示信息的异常
 */
public class RuleCheckUtils {

    /**
     * Eleven digits: a 1, then a digit from 3 to 9, then nine more, e.g. 13800138000.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * An optional area code (0 plus two or three digits, optionally followed by a dash) and then 7
     * or 8 digits, e.g. 010-12345678 or 12345678.
     */
    private static final Pattern TELEPHONE = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}$");
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CARD_CHECKS = "10X98765432";

    private RuleCheckUtils() {
    }

    public static void checkEmpty(String value, String msg) throws Exception {
        // A value made only of spaces counts as empty.
        if (value == null || value.trim().length() == 0) {
            throw new Exception(msg);
        }
    }

    // 手机号
    public static void checkPhoneRegex(String phone) throws Exception {
        if (phone == null || !MOBILE.matcher(phone).matches()) {
            throw new Exception("请输入正确的手机号");
        }
    }

    // 手机或固定电话
    public static void checkPhone(String phone) throws Exception {
        if (phone == null || !(MOBILE.matcher(phone).matches() || TELEPHONE.matcher(phone).matches())) {
            throw new Exception("请输入正确的电话号码");
        }
    }

    public static void checkPwdLength(String pwd) throws Exception {
        // The range is inclusive: 6 and 16 characters both pass.
        if (pwd == null || pwd.length() < 6 || pwd.length() > 16) {
            throw new Exception("密码长度为6-16位");
        }
    }

    // 18位身份证, 末位校验码
    public static void checkIdCardRegex(String idCard) throws Exception {
        if (idCard == null || !ID_CARD.matcher(idCard).matches()) {
            throw new Exception("请输入正确的身份证号码");
        }
        // Each of the first 17 digits is multiplied by its weight. The sum mod 11 indexes
        // ID_CARD_CHECKS: remainder 0 needs a final 1, and remainder 2 needs X in either case.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        if (ID_CARD_CHECKS.charAt(sum % 11) != Character.toUpperCase(idCard.charAt(17))) {
            throw new Exception("请输入正确的身份证号码");
        }
    }

    public static void checkIsEqual(String first, String second) throws Exception {
        // A null first value always fails; a null second value fails through equals.
        if (first == null || !first.equals(second)) {
            throw new Exception("两次输入的密码不一致");
        }
    }
}
