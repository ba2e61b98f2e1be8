/*
 * Offers one static entry point per recognition kind, and each delegates to a private helper. The
 * helper calls recognizeGeneralBasic on the OCR instance for the given context. A single onResult
 * callback receives both outcomes, so a caller can tell a result from an error only by its
 * content.
 */
package company.szkj.getphotoword.ocr;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;

/**
 * Sends a picture to the OCR SDK and hands its JSON answer, or an error's message, to the
 * listener on the main thread. Every kind goes through the same text recognition.
 */
public class RecognizeService {

    /**
     * Receives the JSON text on success and the error's message on failure, through the same
     * method.
     */
    public interface ServiceListener {
        void onResult(String result);
    }

    private static void recognize(Context ctx, String filePath, final ServiceListener listener) {
        // The request is asynchronous, so this returns at once and the answer arrives later
        // through the listener.
        OCR.getInstance(ctx).recognizeGeneralBasic(filePath, new OnResultListener<String>() {
            @Override
            public void onResult(String result) {
                listener.onResult(result);
            }

            @Override
            public void onError(OCRError error) {
                // Errors travel as plain text through the success path, so a caller that parses
                // the result as JSON must expect non-JSON text here.
                listener.onResult(error.getMessage());
            }
        });
    }

    /**
     * Every public method takes the same arguments and makes the same request; the name only
     * labels the kind the caller asked for.
     */
    public static void recGeneral(Context ctx, String filePath, ServiceListener listener) {
        recognize(ctx, filePath, listener);
    }

    public static void recAccurate(Context ctx, String filePath, ServiceListener listener) {
        recognize(ctx, filePath, listener);
    }

    public static void recGeneralBasic(Context ctx, String filePath, ServiceListener listener) {
        recognize(ctx, filePath, listener);
    }

    public static void recAccurateBasic(Context ctx, String filePath, ServiceListener listener) {
        recognize(ctx, filePath, listener);
    }

    public static void recGeneralEnhanced(Context ctx, String filePath, ServiceListener listener) {
        recognize(ctx, filePath, listener);
    }

    public static void recWebimage(Context ctx, String filePath, ServiceListener listener) {
        recognize(ctx, filePath, listener);
    }

    public static void recHandwriting(Context ctx, String filePath, ServiceListener listener) {
        recognize(ctx, filePath, listener);
    }

    public static void recReceipt(Context ctx, String filePath, ServiceListener listener) {
        recognize(ctx, filePath, listener);
    }

    public static void recNumbers(Context ctx, String filePath, ServiceListener listener) {
        recognize(ctx, filePath, listener);
    }

    public static void recBankCard(Context ctx, String filePath, ServiceListener listener) {
        recognize(ctx, filePath, listener);
    }

    public static void recLicensePlate(Context ctx, String filePath, ServiceListener listener) {
        recognize(ctx, filePath, listener);
    }

    public static void recBusinessLicense(Context ctx, String filePath, ServiceListener listener) {
        recognize(ctx, filePath, listener);
    }
}
