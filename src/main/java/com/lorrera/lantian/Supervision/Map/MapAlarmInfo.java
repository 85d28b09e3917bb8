/*
 * Carries one alarm's id, station id, feedback status and coordinates between Android components
 * through a Parcel. Fields are written and read in one fixed order.
 */
package com.lorrera.lantian.Supervision.Map;

import android.os.Parcel;
import android.os.Parcelable;

public class MapAlarmInfo implements Parcelable {

    public String id;
    public String station_id;
    public int feedback_status;
    public double lng;
    public double lat;

    public MapAlarmInfo(){

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering either side shifts
     * values into the wrong fields.
     */
    protected MapAlarmInfo(Parcel in) {
        id = in.readString();
        station_id = in.readString();
        feedback_status = in.readInt();
        lng = in.readDouble();
        lat = in.readDouble();
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<MapAlarmInfo> CREATOR = new Creator<MapAlarmInfo>() {
        @Override
        public MapAlarmInfo createFromParcel(Parcel in) {
            return new MapAlarmInfo(in);
        }

        @Override
        public MapAlarmInfo[] newArray(int size) {
            return new MapAlarmInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(station_id);
        dest.writeInt(feedback_status);
        dest.writeDouble(lng);
        dest.writeDouble(lat);
    }
}
