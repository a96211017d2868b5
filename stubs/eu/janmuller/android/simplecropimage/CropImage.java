// Stand-in for simple-crop-image-lib (CropImage), which no registry serves, with only the members
// this app calls. It has no crop UI: it crops the centre of the image at IMAGE_PATH to the
// requested aspect, scales it to OUTPUT_X x OUTPUT_Y when given, and returns at once.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {
    public static final String IMAGE_PATH = "image-path";
    public static final String SCALE = "scale";
    public static final String ASPECT_X = "aspectX";
    public static final String ASPECT_Y = "aspectY";
    public static final String OUTPUT_X = "outputX";
    public static final String OUTPUT_Y = "outputY";
    public static final String RETURN_DATA = "return-data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String path = request.getStringExtra(IMAGE_PATH);
        Bitmap source = path == null ? null : BitmapFactory.decodeFile(path);
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // Largest centred rectangle of the requested aspect.
        int width = source.getWidth();
        int height = source.getHeight();
        int aspectX = request.getIntExtra(ASPECT_X, 0);
        int aspectY = request.getIntExtra(ASPECT_Y, 0);
        if (aspectX > 0 && aspectY > 0) {
            if (width * aspectY > height * aspectX) {
                width = height * aspectX / aspectY;
            } else {
                height = width * aspectY / aspectX;
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);

        int outputX = request.getIntExtra(OUTPUT_X, 0);
        int outputY = request.getIntExtra(OUTPUT_Y, 0);
        if (outputX > 0 && outputY > 0 && request.getBooleanExtra(SCALE, true)) {
            cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
        }

        Intent result = new Intent();
        if (request.getBooleanExtra(RETURN_DATA, false)) {
            result.putExtra("data", cropped);
        } else {
            try {
                FileOutputStream out = new FileOutputStream(path);
                cropped.compress(path.toLowerCase().endsWith(".png")
                        ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            result.putExtra(IMAGE_PATH, path);
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
