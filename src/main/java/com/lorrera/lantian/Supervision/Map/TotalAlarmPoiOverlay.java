/*
 * Puts one warning marker on a Baidu map for each alarm item supplied through setData. Every
 * marker uses the same circular image view with the warning drawable and is placed at the item's
 * lat and lng. The item travels inside the marker's extras Bundle under "extra_data1", so
 * onMarkerClick can pass it to onPoiClick, which returns false unless a subclass overrides it.
 * While no data is set, or the list is empty, both option builders return null.
 */
package com.lorrera.lantian.Supervision.Map;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.lorrera.lantian.Common.BaseApplication;
import com.lorrera.lantian.R;

import java.util.ArrayList;
import java.util.List;

public class TotalAlarmPoiOverlay extends OverlayManager {

    /**
     * This field stays null until setData is called, and the list is stored without being copied.
     */
    private ArrayList<MapAlarmInfo> mListDatas = null;

    public TotalAlarmPoiOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(ArrayList<MapAlarmInfo> listDatas) {
        mListDatas = listDatas;
    }


    public ArrayList<MapAlarmInfo> getData(){
        return mListDatas;
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        // Returning null here, instead of an empty list, signals that there is nothing to draw.
        if (mListDatas == null || mListDatas.size() <= 0) {
            return null;
        }
        List<OverlayOptions> overlayOptions = new ArrayList<>();
        final int size = mListDatas.size();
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
        // Only the item at position is turned into a marker; an out-of-range position produces an
        // empty list.
        for (int i = 0; i < size; i++) {
            if(i==position){
                overlayOptions.add(createOverlayOptions(i,mListDatas.get(i)));
                break;
            }

        }
        return overlayOptions;
    }

    public  OverlayOptions createOverlayOptions(int index,MapAlarmInfo poi) {
        Bundle bundle = new Bundle();
        // This key is what onMarkerClick uses to get the alarm item back.
        bundle.putParcelable("extra_data1",poi);
        LayoutInflater inflater = LayoutInflater.from(BaseApplication.getContext());
        // The layout's root view is cast straight to ImageView, so view_marker_circle must have an
        // ImageView as its root.
        ImageView imageView = (ImageView) inflater.inflate(R.layout.view_marker_circle, null);
        imageView.setImageResource(R.drawable.jinggao);
        return new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromView(imageView))
                .extraInfo(bundle)
                .position(new LatLng(poi.lat, poi.lng));
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {

        // Clicks on markers that this overlay did not add fall through with false.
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
     * This overload always returns null; markers are built by createOverlayOptions(int,
     * MapAlarmInfo) instead.
     */
    @Override
    public OverlayOptions createOverlayOptions(int type, int index) {
        return null;
    }

    /**
     * Override this hook to handle a tapped alarm; returning true reports the click as handled.
     */
    public boolean onPoiClick(Parcelable item) { return false; }

}
