/*
 * Holds one station's record, with its id, name, type, coordinates, time text, a value,
 * per-pollutant readings and a pollutant key, and can pass between Android components as a
 * Parcelable.
 */
package com.lorrera.lantian.Supervision.Map;

import android.os.Parcel;
import android.os.Parcelable;

public class RealTimeStationItemInfo implements Parcelable{

    public String gmt_time_text;
    public String station_id;
    public String station_name;
    public float co;
    public int o3;
    public int no2;
    public int pm10;
    public int pm25;
    public int so2;
    public int aqi;
    public int station_type; //站点类型
    public double latitude;
    public double longitude;
    public float value;
    public String pollutant_type;


    public RealTimeStationItemInfo(){}

    /**
     * Reads fields in the same order writeToParcel writes them, so the two methods must stay in
     * step. The name, the pollutant readings and pollutant_type are not written, so a copy rebuilt
     * from a Parcel has them null or zero.
     */
    protected RealTimeStationItemInfo(Parcel in) {
        station_id = in.readString();
        station_type = in.readInt();
         value = in.readFloat();
        latitude = in.readDouble();
        longitude = in.readDouble();
        gmt_time_text = in.readString();
    }

    public static final Creator<RealTimeStationItemInfo> CREATOR = new Creator<RealTimeStationItemInfo>() {
        @Override
        public RealTimeStationItemInfo createFromParcel(Parcel in) {
            return new RealTimeStationItemInfo(in);
        }

        @Override
        public RealTimeStationItemInfo[] newArray(int size) {
            return new RealTimeStationItemInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(station_id);
        parcel.writeInt(station_type);
        parcel.writeFloat(value);
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeString(gmt_time_text);
    }
}
