package tw.com.lanrifen.paymentkit.core.api.google.req.model.item;

/**
 * 電話號碼和配送地址為必填值，地址將由 allowedCountryCodes 參數過濾
 *
 "shippingAddressRequired": true,
        "shippingAddressParameters": {
        "phoneNumberRequired": true,
        "allowedCountryCodes": ["US", "GB"]
        },
 */
public class ShippingAddressParameter {
	public boolean phoneNumberRequired;
	/**
	 * Two-letter country codes, as in the sample, such as "US" or "GB".
	 */
	public String[] allowedCountryCodes;
}
