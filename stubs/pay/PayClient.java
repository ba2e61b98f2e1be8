package pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the payment service (billing is not rebuilt here): every payment answers unpaid.
 * Only a test's own call to setPaidForTest makes it answer paid.
 */
public class PayClient {
    private static boolean paid = false;

    public static void setPaidForTest(boolean paid) {
        PayClient.paid = paid;
    }

    public static void pay(Activity activity, double money, String title, final PayListener listener) {
        final boolean result = paid;
        new Handler(Looper.getMainLooper()).post(() -> listener.onPayResult(result));
    }

    public interface PayListener {
        void onPayResult(boolean paid);
    }
}
