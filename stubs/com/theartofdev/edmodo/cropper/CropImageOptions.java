// Stand-in for Android-Image-Cropper's CropImageOptions
// (com.theartofdev.edmodo.cropper.CropImageOptions), which is not served from Maven Central: the
// options the app sets for CropImageActivity, carried in its start intent.
package com.theartofdev.edmodo.cropper;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class CropImageOptions implements Parcelable {
    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            return new CropImageOptions(in);
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };

    public CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;
    public CharSequence activityTitle = "";
    public CharSequence cropMenuCropButtonTitle;
    public int outputRequestWidth;
    public int outputRequestHeight;
    public CropImageView.RequestSizeOptions outputRequestSizeOptions = CropImageView.RequestSizeOptions.NONE;
    public Bitmap.CompressFormat outputCompressFormat = Bitmap.CompressFormat.JPEG;
    public int outputCompressQuality = 90;

    public CropImageOptions() {
    }

    protected CropImageOptions(Parcel in) {
        guidelines = CropImageView.Guidelines.values()[in.readInt()];
        activityTitle = in.readString();
        cropMenuCropButtonTitle = in.readString();
        outputRequestWidth = in.readInt();
        outputRequestHeight = in.readInt();
        outputRequestSizeOptions = CropImageView.RequestSizeOptions.values()[in.readInt()];
        outputCompressFormat = Bitmap.CompressFormat.valueOf(in.readString());
        outputCompressQuality = in.readInt();
    }

    /** Throws IllegalArgumentException for values the cropper cannot use. */
    public void validate() {
        // Only request size and quality are checked here; the library's validate also rejects bad
        // zoom and crop-window values.
        if (outputRequestWidth < 0) {
            throw new IllegalArgumentException("Cannot set request width value to a number < 0 ");
        }
        if (outputRequestHeight < 0) {
            throw new IllegalArgumentException("Cannot set request height value to a number < 0 ");
        }
        if (outputCompressQuality < 0 || outputCompressQuality > 100) {
            throw new IllegalArgumentException("Cannot set quality value outside 0 to 100");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(guidelines.ordinal());
        // Titles go through the parcel as plain strings, so styling spans are lost, unlike the
        // library, which writes them with TextUtils.writeToParcel and keeps them.
        dest.writeString(activityTitle != null ? activityTitle.toString() : null);
        dest.writeString(cropMenuCropButtonTitle != null ? cropMenuCropButtonTitle.toString() : null);
        dest.writeInt(outputRequestWidth);
        dest.writeInt(outputRequestHeight);
        dest.writeInt(outputRequestSizeOptions.ordinal());
        dest.writeString(outputCompressFormat.name());
        dest.writeInt(outputCompressQuality);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
