/*
 * Stand-in for the PayUmoney SDK's com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager (not served by
 * any registry here). A billing stand-in: there is no payment service, so a payment is declined
 * unless a test's own call to setPaymentsAccepted(true) has made the service accept payments (and the
 * payment carries the merchant's hash). The outcome reaches the activity's onActivityResult, on the
 * main looper, with REQUEST_CODE_PAYMENT, RESULT_OK and the TransactionResponse extra, as after the
 * real SDK's payment screens.
 */
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.core.entity.TransactionResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class PayUmoneyFlowManager {
    public static final int REQUEST_CODE_PAYMENT = 10000;
    public static final String INTENT_EXTRA_TRANSACTION_RESPONSE = "INTENT_EXTRA_TRANSACTION_RESPONSE";
    private static boolean paymentsAccepted;
    private static long lastPaymentId;

    /** Test hook: whether payments started from now on are accepted (declined by default). */
    public static void setPaymentsAccepted(boolean accepted) {
        paymentsAccepted = accepted;
    }

    /** styleRes and overrideResultScreen style the real SDK's screens; the stand-in shows none. */
    public static void startPayUMoneyFlow(PayUmoneySdkInitializer.PaymentParam paymentParam, final Activity activity,
                                          int styleRes, boolean overrideResultScreen) {
        String hash = paymentParam.getMerchantHash();
        boolean paid = paymentsAccepted && hash != null && !hash.isEmpty();
        Map<String, String> params = paymentParam.getParams();
        String payuResponse;
        String details;
        try {
            JSONObject result = new JSONObject()
                    .put("mihpayid", String.valueOf(++lastPaymentId))
                    .put("txnid", params.get("txnid"))
                    .put("amount", params.get("amount"))
                    .put("productinfo", params.get("productinfo"))
                    .put("firstname", params.get("firstname"))
                    .put("email", params.get("email"))
                    .put("status", paid ? "success" : "failure");
            details = result.toString();
            payuResponse = new JSONObject()
                    .put("status", paid ? 0 : -1)
                    .put("message", paid ? "Transaction successful" : "Transaction declined")
                    .put("result", result)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        TransactionResponse response = new TransactionResponse(
                paid ? TransactionResponse.TransactionStatus.SUCCESSFUL : TransactionResponse.TransactionStatus.FAILED,
                payuResponse, details, paid ? "Transaction successful" : "Transaction declined");
        final Intent data = new Intent().putExtra(INTENT_EXTRA_TRANSACTION_RESPONSE, response);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliverResult(activity, data);
            }
        });
    }

    /** Activity.onActivityResult is protected, so it is called by reflection, as if the SDK's payment screen had just finished. */
    private static void deliverResult(Activity activity, Intent data) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
