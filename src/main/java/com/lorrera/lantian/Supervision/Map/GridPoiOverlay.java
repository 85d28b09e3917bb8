/*
 * Turns a list of grid range records into Baidu map overlay options. Each record yields a
 * transparent polygon outlined in its color and a text label with its alias. The inherited
 * OverlayManager adds these options to the map, batches them and removes them again. Data must be
 * set with setData before addToMap or addOneToMap is called, since both read it through
 * getOverlayOptions or getOneOverlayOptions. Marker clicks reach onPoiClick only for markers this
 * manager itself added.
 */
package com.lorrera.lantian.Supervision.Map;

import android.graphics.Color;
import android.os.Parcelable;
import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextOptions;
import com.lorrera.lantian.Supervision.AC.MapViewAC;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 自定义规律自动布局的覆盖物图层
 */
public class GridPoiOverlay extends OverlayManager {

    /**
     * 自定义规律自动布局的覆盖物图层构造器
     *
     * @param baiduMap 该图层由该百度地图对象加载
     */
    public GridPoiOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * Grid records to draw. Null until setData is called, and read again each time options are
     * built.
     */
    private ArrayList<MapViewAC.MapGridRangeInfo> mListDatas = null;

    /**
     * 设置覆盖物图层的数据对象
     *
     * @param data 覆盖物图层的数据对象
     */
    public void setData(ArrayList<MapViewAC.MapGridRangeInfo> data) {
        this.mListDatas = data;
    }

    public ArrayList<MapViewAC.MapGridRangeInfo> getData() {
        return mListDatas;
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        // Null or empty data yields null, which OverlayManager treats as nothing to add.
        if (mListDatas != null && mListDatas.size() > 0) {
            List<OverlayOptions> result = new ArrayList<OverlayOptions>();
            final int size = mListDatas.size();
            // Options come in pairs, outline then label, for each record in list order.
            for (int i = 0; i < size; i++) {
                result.add(createOverlayOptions(i, mListDatas.get(i)));
                result.add(createTxtOverlayOptions(i, mListDatas.get(i)));
            }
            // Drops the null entries left by records without lls or latLng, so the map never
            // receives a null option.
            result.removeAll(Collections.singleton(null));
            return result;
        }
        return null;
    }

    @Override
    public List<OverlayOptions> getOneOverlayOptions(int index) {
        if (mListDatas != null && mListDatas.size() > 0) {
            List<OverlayOptions> result = new ArrayList<OverlayOptions>();
            final int size = mListDatas.size();
            for (int i = 0; i < size; i++) {
                // An index outside the list matches no record and leaves the result empty.
                if(i==index) {
                    result.add(createOverlayOptions(i, mListDatas.get(i)));
                    result.add(createTxtOverlayOptions(i, mListDatas.get(i)));
                    break;
                }
            }
            result.removeAll(Collections.singleton(null));
            return result;
        }
        return null;
    }

    public OverlayOptions createOverlayOptions(int index, MapViewAC.MapGridRangeInfo mapGridRangeInfo) {
        // Color is expected as six hex digits without '#'. Prefixing "80" gives about half alpha,
        // so "FF0000" becomes "#80FF0000". Any other form makes Color.parseColor throw
        // IllegalArgumentException. The fill "#00000000" is fully transparent, so only the 2-pixel
        // outline shows.
        if (mapGridRangeInfo.lls != null)
            return new PolygonOptions().fillColor(Color.parseColor("#00000000")).points(mapGridRangeInfo.lls).stroke(new Stroke(2, Color.parseColor("#80" + mapGridRangeInfo.color)));
        return null;
    }

    public OverlayOptions createTxtOverlayOptions(int index, MapViewAC.MapGridRangeInfo mapGridRangeInfo) {
        Log.d("dbg", "createTxtOverlayOptions: " + index + " -- " + mapGridRangeInfo.color + " -- " + mapGridRangeInfo.grid_alias);
        // Prefix "CC" gives about 80% opaque text in the same color as the outline, for example
        // "#CCFF0000".
        if (mapGridRangeInfo.latLng != null)
            return new TextOptions()
                    .fontColor(Color.parseColor("#CC" + mapGridRangeInfo.color))
                    .fontSize(24)
                    .text(mapGridRangeInfo.grid_alias)
                    .position(mapGridRangeInfo.latLng);
        return null;

    }

    @Override
    public OverlayOptions createOverlayOptions(int index, int color) {
        // This index-and-color variant produces nothing; options here come from the record-based
        // overloads above.
        return null;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        // Ignores markers that belong to other overlay managers on the same map.
        if (getOverlayList() == null || !getOverlayList().contains(marker)) {
            return false;
        }
        // Reads the Parcelable stored under EXTRA_DATA1 in the marker's extra Bundle.
        if (marker.getExtraInfo() != null)
            return onPoiClick(marker.getExtraInfo().getParcelable(FusionExtras.EXTRA_DATA1));
        else
            return false;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }

    /**
     * 覆盖物被点击事件的回调
     *
     * @param poi 被点击的覆盖物数据
     * @return 是否处理了该点击事件
     */
    public boolean onPoiClick(Parcelable poi) {
        // By default the click is left unhandled; a subclass overrides this to act on the record.
        return false;
    }

    /**
     * POI覆盖物扩展信息接口
     */
    public interface FusionExtras {
        /**
         * Bundle keys for marker extra info; only EXTRA_DATA1 is read in this class.
         */
        public final String EXTRA_DATA1 = "extra_data1";
        public final String EXTRA_DATA2 = "extra_data2";
        public final String EXTRA_DATA3 = "extra_data3";
        public final String EXTRA_DATA4 = "extra_data4";
        public final String EXTRA_DATA5 = "extra_data5";
        public final String EXTRA_DATA6 = "extra_data6";
        public final String EXTRA_DATA7 = "extra_data7";
    }

}
