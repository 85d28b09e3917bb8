/*
 * Turns a list of MapAlarmInfo records into Baidu map marker options and routes marker taps back
 * to the record behind each marker. setData supplies the list. getOverlayOptions and
 * getOneOverlayOptions build options from it through createOverlayOptions, which stores each
 * record in the marker's Bundle under extra_data1. onMarkerClick later reads that key back and
 * passes the record to onPoiClick, so both sides must use the same key.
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

/**
 *	用于在地图上添加报警点的复合物体
 */
public class RealAlarmPoiOverlay extends OverlayManager {

	/**
	 * Held by reference, so changes to the caller's list show up in the next options build.
	 */
	private ArrayList<MapAlarmInfo> mListDatas = null;

	/**
	 * 构造函数
	 * 
	 * @param baiduMap
	 *            该PoiOverlay 引用的 BaiduMap 对象
	 */
	public RealAlarmPoiOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(ArrayList<MapAlarmInfo> lst){
		this.mListDatas = lst;
	}

	public ArrayList<MapAlarmInfo> getData(){
		return this.mListDatas;
	}

	/**
	 * 为每个报警点生成覆盖物配置
	 * 
	 * @return 覆盖物配置列表，无数据时为null
	 */
	@Override
	public final List<OverlayOptions> getOverlayOptions() {
		// A null or empty list yields null rather than an empty list.
		if (mListDatas != null && mListDatas.size() > 0) {
			List<OverlayOptions> options = new ArrayList<OverlayOptions>();
			int len = mListDatas.size();
			for (int i = 0; i < len; i++) {
				MapAlarmInfo info = mListDatas.get(i);
				OverlayOptions option = createOverlayOptions(i,info);
				options.add(option);
			}
			return options;
		}
		return null;
	}

	@Override
	public List<OverlayOptions> getOneOverlayOptions(int pos) {
		// Returns a list holding the one marker at pos, an empty list when pos is outside the
		// data, or null when there is no data.
		if (mListDatas != null && mListDatas.size() > 0) {
			List<OverlayOptions> options = new ArrayList<>();
			int len = mListDatas.size();
			for (int i = 0; i < len; i++) {
				if(i == pos){
					MapAlarmInfo info = mListDatas.get(i);
					OverlayOptions option = createOverlayOptions(i,info);
					options.add(option);
					break;
				}
			}
			return options;
		}

		return null;
	}

	public OverlayOptions createOverlayOptions(int pos, MapAlarmInfo info){
		Bundle bundle = new Bundle();
		bundle.putParcelable("extra_data1",info);
		// The icon is an ImageView inflated from view_marker_circle with the application context.
		// Statuses 1, 2 and 3 all set the jinggao image, and any other status keeps the layout's
		// image. fromView renders the view into the marker's bitmap.
		ImageView mView = (ImageView) LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.view_marker_circle, null);
		if(1 == info.feedback_status){
			mView.setImageResource(R.drawable.jinggao);
		}else if(2 == info.feedback_status){
			mView.setImageResource(R.drawable.jinggao);
		}else if(3 == info.feedback_status){
			mView.setImageResource(R.drawable.jinggao);
		}

		return new MarkerOptions()
				.icon(BitmapDescriptorFactory.fromView(mView))
				.extraInfo(bundle)
				.position(new LatLng(info.lat, info.lng));

	}

	@Override
	public OverlayOptions createOverlayOptions(int pos, int mark){
		return null;
	}

	/**
	 * 覆写此方法以改变默认点击行为
	 * 
	 * @param parcelable
	 *            被点击的报警点数据
	 * @return 是否处理了该点击事件
	 */
	public boolean onPoiClick(Parcelable parcelable) {
		return false;
	}

	/**
	 * 设置覆盖物监听事件
	 */
	@Override
	public final boolean onMarkerClick(Marker marker) {
		// Returning false for markers outside this overlay's list leaves the tap unhandled here.
		if (getOverlayList() == null || !getOverlayList().contains(marker)) {
			return false;
		}
		if (marker.getExtraInfo() != null) {
			Parcelable parcelable = marker.getExtraInfo().getParcelable("extra_data1");
			return onPoiClick(parcelable);
		}
		return false;
	}

	@Override
	public boolean onPolylineClick(Polyline polyline) {
		return false;
	}

}
