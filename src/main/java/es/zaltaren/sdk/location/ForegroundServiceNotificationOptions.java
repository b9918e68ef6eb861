/*
 * Carries the notification settings of the positioning foreground service across process or
 * component boundaries: Builder collects them with defaults, the constructor copies them, and
 * Parcelable writes and reads them field by field. The parcel format stores tapAction by its
 * ordinal, so the enum order is part of that format.
 */
package es.zaltaren.sdk.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the notification of the positioning foreground service shows: title, message, whether it
 * has a stop action (and its text) and what a tap on it does. Null texts use the SDK's defaults.
 */
public class ForegroundServiceNotificationOptions implements Parcelable {

    /** What a tap on the notification does, in the order ZaltarenUtils switches on. */
    public enum TapAction {
        /**
         * Reordering or inserting constants changes the ordinals written to parcels and would map
         * stored values to other actions.
         */
        LAUNCH_APP,
        DO_NOTHING,
        OPEN_APP_SETTINGS
    }

    private final String title;
    private final String message;
    private final boolean showStopAction;
    private final String stopActionText;
    private final TapAction tapAction;

    /**
     * Copies the builder's fields as they stand; no value is checked.
     */
    public ForegroundServiceNotificationOptions(Builder builder) {
        this.title = builder.title;
        this.message = builder.message;
        this.showStopAction = builder.showStopAction;
        this.stopActionText = builder.stopActionText;
        this.tapAction = builder.tapAction;
    }

    /**
     * Reads in exactly the order writeToParcel writes: title, message, stop flag, stop text, tap
     * action ordinal.
     */
    public ForegroundServiceNotificationOptions(Parcel in) {
        this.title = in.readString();
        this.message = in.readString();
        // The boolean travels as an int; any nonzero value reads as true.
        this.showStopAction = in.readInt() != 0;
        this.stopActionText = in.readString();
        // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException.
        this.tapAction = TapAction.values()[in.readInt()];
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public boolean isShowStopAction() {
        return showStopAction;
    }

    public String getStopActionText() {
        return stopActionText;
    }

    public TapAction getTapAction() {
        return tapAction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
        dest.writeInt(showStopAction ? 1 : 0);
        dest.writeString(stopActionText);
        // tapAction must be non-null here, or ordinal() throws; the builder starts it at
        // LAUNCH_APP.
        dest.writeInt(tapAction.ordinal());
    }

    public static final Creator<ForegroundServiceNotificationOptions> CREATOR = new Creator<ForegroundServiceNotificationOptions>() {
        @Override
        public ForegroundServiceNotificationOptions createFromParcel(Parcel in) {
            return new ForegroundServiceNotificationOptions(in);
        }

        @Override
        public ForegroundServiceNotificationOptions[] newArray(int size) {
            return new ForegroundServiceNotificationOptions[size];
        }
    };

    /**
     * Starts with no stop action and with LAUNCH_APP; the texts stay null until set.
     */
    public static class Builder {
        public String title;
        public String message;
        public boolean showStopAction = false;
        public String stopActionText;
        public TapAction tapAction = TapAction.LAUNCH_APP;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder showStopAction(boolean showStopAction) {
            this.showStopAction = showStopAction;
            return this;
        }

        public Builder stopActionText(String stopActionText) {
            this.stopActionText = stopActionText;
            return this;
        }

        public Builder tapAction(TapAction tapAction) {
            this.tapAction = tapAction;
            return this;
        }

        /**
         * Every call makes a new options object, so one builder can produce several.
         */
        public ForegroundServiceNotificationOptions build() {
            return new ForegroundServiceNotificationOptions(this);
        }
    }
}
