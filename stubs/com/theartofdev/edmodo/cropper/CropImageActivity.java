// Stand-in for Android-Image-Cropper's CropImageActivity
// (com.theartofdev.edmodo.cropper.CropImageActivity), which is not served from Maven Central: it
// has no crop window, so the crop is the whole picked image. That image is read, scaled to the
// requested output size as the options say (RESIZE_INSIDE keeps it within the size and its aspect
// ratio), written to the app's cache and returned as CropImage.ActivityResult, as the library does.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE);
        Uri source = bundle != null ? bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE) : null;
        CropImageOptions options = bundle != null ? bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS) : null;
        if (options == null) {
            options = new CropImageOptions();
        }
        if (options.activityTitle != null && options.activityTitle.length() > 0) {
            setTitle(options.activityTitle);
        }
        final CropImageOptions cropOptions = options;
        new Thread(() -> {
            CropImage.ActivityResult result;
            try {
                Uri output = crop(source, cropOptions);
                result = new CropImage.ActivityResult(source, output, null);
            } catch (Exception e) {
                result = new CropImage.ActivityResult(source, null, e);
            }
            final CropImage.ActivityResult answer = result;
            runOnUiThread(() -> {
                Intent data = new Intent();
                data.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, answer);
                setResult(answer.isSuccessful() ? RESULT_OK : CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, data);
                finish();
            });
        }, "CropImageActivity").start();
    }

    private Uri crop(Uri source, CropImageOptions options) throws IOException {
        // Without a source this stub fails at once; the library's activity instead opens an image
        // picker, asking for camera permission when needed.
        if (source == null) {
            throw new IOException("No image to crop");
        }
        int reqWidth = options.outputRequestWidth;
        int reqHeight = options.outputRequestHeight;
        boolean resize = options.outputRequestSizeOptions != CropImageView.RequestSizeOptions.NONE
                && reqWidth > 0 && reqHeight > 0;

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not an image: " + source);
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        if (resize) {
            // Halve while the picture stays at least twice the requested size.
            while (bounds.outWidth / (decode.inSampleSize * 2) >= reqWidth
                    && bounds.outHeight / (decode.inSampleSize * 2) >= reqHeight) {
                decode.inSampleSize *= 2;
            }
        }
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            // EXIF orientation is not applied here; the library rotates the decoded image by it.
            bitmap = BitmapFactory.decodeStream(in, null, decode);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + source);
        }
        if (resize && options.outputRequestSizeOptions != CropImageView.RequestSizeOptions.SAMPLING) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float scale;
            if (options.outputRequestSizeOptions == CropImageView.RequestSizeOptions.RESIZE_EXACT) {
                bitmap = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
            } else {
                scale = Math.min(reqWidth / (float) width, reqHeight / (float) height);
                // RESIZE_INSIDE only shrinks; RESIZE_FIT also enlarges to the size.
                if (scale < 1f || options.outputRequestSizeOptions == CropImageView.RequestSizeOptions.RESIZE_FIT) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                            Math.max(1, Math.round(height * scale)), true);
                }
            }
        }
        String extension = options.outputCompressFormat == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
        // Always a new cache file, with .jpg for every format but PNG; the library writes to the
        // options' output Uri when one is set, and names WEBP files .webp.
        File out = File.createTempFile("cropped", extension, getCacheDir());
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(options.outputCompressFormat, options.outputCompressQuality, stream);
        }
        return Uri.fromFile(out);
    }
}
