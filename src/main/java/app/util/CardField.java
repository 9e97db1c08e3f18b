package app.util;

/**
 * valueOf needs these exact lower camel case names.
 */
public enum CardField {
    cardNumber,        // 卡號
    cardExpirationDate,  // 有效年月
    cardCVV              // 安全碼
}
