/*
 * Stand-in for the camera's QR code scanner (a device, not rebuilt). It decodes the picture that the
 * camera holds (hold(...), what a test or the start class points it at) with zxing core and, as the
 * scanner did, opens com.selvavel.tjhookerlite.ContactSaveActivity with the text as extra "contents".
 */
package stubs.scanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class QRScannerStandIn extends Activity {

    private static Bitmap picture;

    /** What the camera sees. */
    public static void hold(Bitmap seen) {
        picture = seen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            int w = picture.getWidth(), h = picture.getHeight();
            int[] pixels = new int[w * h];
            picture.getPixels(pixels, 0, w, 0, 0, w, h);
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
            startActivity(new Intent().setClassName(this, "com.selvavel.tjhookerlite.ContactSaveActivity").putExtra("contents", text));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
