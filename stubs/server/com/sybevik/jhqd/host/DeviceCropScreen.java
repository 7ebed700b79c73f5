// Stand-in for the device's crop screen (com.android.camera.action.CROP, which Robolectric lacks): own code.
package com.sybevik.jhqd.host;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.InputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Crops the picked image (the intent's data) to the centred square of its shorter side, scales it to outputX by
 * outputY and writes it as JPEG to EXTRA_OUTPUT, then answers RESULT_OK with the output as data (RESULT_CANCELED
 * when it can't read or write). LaunchApp and the tests register it for the crop action, as a device's gallery app is.
 */
public class DeviceCropScreen extends Activity {

    public static void register(Context context) {
        ComponentName screen = new ComponentName(context, DeviceCropScreen.class);
        IntentFilter crop = new IntentFilter("com.android.camera.action.CROP");
        crop.addCategory("android.intent.category.DEFAULT");
        try {
            crop.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalArgumentException(e);
        }
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(screen);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(screen, crop);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap picked = null;
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            picked = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // unreadable: the result stays RESULT_CANCELED
        }
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (picked != null && output != null) {
            int side = Math.min(picked.getWidth(), picked.getHeight());
            Bitmap square = Bitmap.createBitmap(picked, (picked.getWidth() - side) / 2, (picked.getHeight() - side) / 2, side, side);
            Bitmap scaled = Bitmap.createScaledBitmap(square, getIntent().getIntExtra("outputX", side),
                    getIntent().getIntExtra("outputY", side), true);
            try (FileOutputStream out = new FileOutputStream(output.getPath())) {
                scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
                setResult(RESULT_OK, new Intent().setData(output));
            } catch (Exception e) {
                // unwritable: the result stays RESULT_CANCELED
            }
        }
        finish();
    }
}
