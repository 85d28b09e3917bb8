/*
 * Turns a list of monitoring-station items into Baidu map markers, each drawn from an inflated
 * view that shows the station type and the formatted pollutant value on a background colored by
 * that value. Call setData before the overlay is asked for its options, because both option
 * builders return null while the list is null or empty. Each marker carries its item in an extras
 * Bundle under "extra_data1". onMarkerClick reads that item back and passes it to onPoiClick,
 * which returns false here unless a subclass overrides it.
 */
package com.lorrera.lantian.Supervision.Map;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.lorrera.lantian.Common.BaseApplication;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.Tool;

import java.util.ArrayList;
import java.util.List;

public class StationPoiOverlay extends OverlayManager {
    /**
     * The list is kept by reference exactly as passed to setData, so later changes to the caller's
     * list show up the next time options are built.
     */
    private ArrayList<RealTimeStationItemInfo> mListDatas = null;
    private int type;

    public StationPoiOverlay(BaiduMap baiduMap,int type) {
        super(baiduMap);
        this.type = type;
    }

    public void setData(ArrayList<RealTimeStationItemInfo> listDatas) {
        mListDatas = listDatas;
    }


    public ArrayList<RealTimeStationItemInfo> getData(){
        return mListDatas;
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        // A null list and an empty list are treated the same way: the result is null, not an empty
        // list.
        if (mListDatas == null || mListDatas.size() <= 0) {
            return null;
        }
        List<OverlayOptions> overlayOptions = new ArrayList<>();
        final int size = mListDatas.size();
        // Markers are built in list order, so option i always belongs to mListDatas.get(i).
        for (int i = 0; i < size; i++) {
            overlayOptions.add(createOverlayOptions(i, mListDatas.get(i)));
        }

        return overlayOptions;
    }

    @Override
    public List<OverlayOptions> getOneOverlayOptions(int position) {
        if (mListDatas == null || mListDatas.size() <= 0) {
            return null;
        }
        List<OverlayOptions> overlayOptions = new ArrayList<>();
        final int size = mListDatas.size();
        // The loop only selects the item at position; for example, position 5 with 3 items matches
        // nothing and returns an empty list rather than null.
        for (int i = 0; i < size; i++) {
            if(i==position){
                overlayOptions.add(createOverlayOptions(i,mListDatas.get(i)));
                break;
            }

        }

        return overlayOptions;
    }

    public  OverlayOptions createOverlayOptions(int index,RealTimeStationItemInfo poi) {
        Bundle bundle = new Bundle();
        // The key must match the one read in onMarkerClick, or clicks will find no item.
        bundle.putParcelable("extra_data1",poi);

        LayoutInflater inflater = LayoutInflater.from(BaseApplication.getContext());
        View markerView = inflater.inflate(R.layout.view_marker_station, null);
        // The background always comes from the AQI daily scale applied to poi.value, whatever
        // pollutant_type the item reports.
        markerView.setBackgroundResource(PolutionUtils.getPolutionBkgColor3(PolutionUtils.PilutionType.aqi,PolutionUtils.PolutionStep.day,poi.value));
        TextView type = (TextView) markerView.findViewById(R.id.type);
        TextView content = (TextView) markerView.findViewById(R.id.value);
        type.setText(Tool.getStationType(poi.station_type));
        // A value of exactly -1.0f is displayed as "--" instead of being formatted.
        if(-1.0f == poi.value){
            content.setText("--");
        }else{
            content.setText(PolutionUtils.getValueStringByPullotianType(poi.pollutant_type,poi.value));
        }
        // The inflated view is rendered into the marker icon here, so changing markerView later
        // does not change the marker.
        return new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromView(markerView))
                .extraInfo(bundle)
                .position(new LatLng(poi.latitude, poi.longitude));
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        // Only markers in this overlay's own list are handled; any other marker returns false, so
        // the click is not consumed.
        if (getOverlayList() == null || !getOverlayList().contains(marker)) {
            return false;
        }
        if (marker.getExtraInfo() != null) {
            return onPoiClick(marker.getExtraInfo().getParcelable("extra_data1"));
        }
        return false;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }

    /**
     * This (type, index) overload is not used to build markers here; the item-based
     * createOverlayOptions does that work.
     */
    @Override
    public OverlayOptions createOverlayOptions(int type, int index) {
        return null;
    }

    /**
     * Default click hook that consumes nothing; override it to react to the Parcelable item stored
     * in the marker.
     */
    public boolean onPoiClick(Parcelable item) { return false; }

}
