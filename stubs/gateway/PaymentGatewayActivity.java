/*
 * STAND-IN for the payment gateway's checkout screen (a billing service, which is not rebuilt
 * here). It takes no payment: it answers at once with the extras MainActivity.onActivityResult
 * reads, "payu_response" and "result". The answer is unpaid ("failure") unless a test's own call
 * to answerPaid(true) asked for a paid one ("success"); nothing in the app calls it.
 */
package gateway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentGatewayActivity extends Activity {
    public static final String PRODUCT_INFO = "productInfo";
    public static final String AMOUNT = "amount";
    private static boolean paid = false;

    /** For tests only: whether the next checkouts answer paid. */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent answer = new Intent();
        answer.putExtra("payu_response", paid ? "success" : "failure");
        answer.putExtra("result", getIntent().getStringExtra(PRODUCT_INFO) + " : " + getIntent().getStringExtra(AMOUNT));
        setResult(paid ? RESULT_OK : RESULT_CANCELED, answer);
        finish();
    }
}
