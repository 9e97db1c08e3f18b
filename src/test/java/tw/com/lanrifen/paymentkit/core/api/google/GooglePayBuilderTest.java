/*
 * Checks that GooglePayBuilder writes its setters into one JSON request. It fills a card payment
 * method, transaction, merchant and shipping parameters, and chains them through the builder. It
 * then parses the output of create with Gson and asserts the key each value lands under.
 */
package tw.com.lanrifen.paymentkit.core.api.google;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import tw.com.lanrifen.paymentkit.core.api.google.req.model.item.MerchantInfo;
import tw.com.lanrifen.paymentkit.core.api.google.req.model.item.ReqPaymentMethod;
import tw.com.lanrifen.paymentkit.core.api.google.req.model.item.ShippingAddressParameter;
import tw.com.lanrifen.paymentkit.core.api.google.req.model.item.TransactionInfo;

public class GooglePayBuilderTest {
    @Test
    public void createWritesTheRequestJson() {
        ReqPaymentMethod card = new ReqPaymentMethod();
        card.type = "CARD";
        TransactionInfo transaction = new TransactionInfo();
        transaction.totalPrice = "5000";
        transaction.currencyCode = "TWD";
        MerchantInfo merchant = new MerchantInfo();
        merchant.merchantName = "Test Shop";
        ShippingAddressParameter shipping = new ShippingAddressParameter();
        shipping.allowedCountryCodes = new String[] {"TW"};

        // Chaining compiles only because each setter returns the builder, so the whole request is
        // set in one expression before create.
        String json = new GooglePayBuilder().setApiVersion(2).setApiVersionMinor(0)
                .setPaymentMethod(new ReqPaymentMethod[] {card}).setTransactionInfo(transaction)
                .setMerchantInfo(merchant).setEmailRequired(true).setShippingAddressRequired(true)
                .setShippingAddressParameter(shipping).create();

        // Parsing instead of comparing strings keeps the test independent of key order and
        // spacing.
        JsonObject request = JsonParser.parseString(json).getAsJsonObject();
        assertEquals(2, request.get("apiVersion").getAsInt());
        assertEquals(0, request.get("apiVersionMinor").getAsInt());
        // The setPaymentMethod array is written under allowedPaymentMethods, so index 0 is the
        // card.
        assertEquals("CARD", request.getAsJsonArray("allowedPaymentMethods").get(0).getAsJsonObject().get("type").getAsString());
        assertEquals("5000", request.getAsJsonObject("transactionInfo").get("totalPrice").getAsString());
        assertEquals("Test Shop", request.getAsJsonObject("merchantInfo").get("merchantName").getAsString());
        assertEquals(true, request.get("emailRequired").getAsBoolean());
        assertEquals(true, request.get("shippingAddressRequired").getAsBoolean());
        // The singular setShippingAddressParameter lands under the plural key
        // shippingAddressParameters.
        assertEquals("TW", request.getAsJsonObject("shippingAddressParameters").getAsJsonArray("allowedCountryCodes").get(0).getAsString());
    }
}
