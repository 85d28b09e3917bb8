/*
 * Keeps the overlays a subclass describes in step with a Baidu map. Subclasses supply option
 * lists, and addToMap or addOneToMap first clears what was drawn before, then adds new overlays
 * and records them. Full adds go in batches of ten, spaced 100 ms apart through a Handler.
 * removeFromMap cancels any pending batch. The recorded overlay list drives click membership
 * checks and zoomToSpan.
 */
package com.lorrera.lantian.Supervision.Map;

import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener,
        BaiduMap.OnPolylineClickListener {

	private BaiduMap mBaiduMap = null;
	/**
	 * Options queued for the current add; cleared by removeFromMap.
	 */
	private List<OverlayOptions> mOverlayOptionList = null;
	/**
	 * Overlays actually placed on the map, in add order.
	 */
	private List<Overlay> mOverlayList = null;

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
		if (mOverlayOptionList == null) {
			mOverlayOptionList = new ArrayList<OverlayOptions>();
		}
		if (mOverlayList == null) {
			mOverlayList = new ArrayList<Overlay>();
		}
	}

	/**
	 * 生成要添加的覆盖物配置项
	 * 
	 * @return 覆盖物配置项
	 */
	public abstract List<OverlayOptions> getOverlayOptions();
	public abstract List<OverlayOptions> getOneOverlayOptions(int i);

	public final void addToMap() {
		if (mBaiduMap == null || mOverlayOptionList == null || mOverlayList == null) {
			return;
		}
		// Clearing first means repeated calls replace the drawing instead of stacking it.
		removeFromMap();
		List<OverlayOptions> tempOverlayOptionList = getOverlayOptions();
		if (tempOverlayOptionList != null) {
			mOverlayOptionList.addAll(tempOverlayOptionList);
		}

		addToMap(mOverlayOptionList, 0);
		return;
	}

	// 每次最多添加 10 个，剩余的延迟 100ms 后继续添加
	public void addToMap(List<OverlayOptions> mOverlayOptionList,int start) {
		int num = 0;
		for (; start < mOverlayOptionList.size(); ++start) {
			mOverlayList.add(mBaiduMap.addOverlay(mOverlayOptionList.get(start)));
			num++;
			if(num >= 10){
				// Steps past the item just added, because break skips the loop's own increment.
				start++;
				break;
			}
		}

		if(start <  mOverlayOptionList.size()) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = start;
			// Schedules the next batch to resume where this one stopped.
			handler.sendMessageDelayed(msg, 100);
		}
	}

	/**
	 * Created without a Looper argument, so it binds to the constructing thread's looper, and
	 * later batches run on that thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				addToMap(mOverlayOptionList, (Integer) msg.obj);
			}
		}
	};

	public final void addOneToMap(int i) {

			if (mBaiduMap == null || mOverlayOptionList == null || mOverlayList == null) {
				return;
			}
			removeFromMap();
			List<OverlayOptions> tempOverlayOptionList = getOneOverlayOptions(i);
			if (tempOverlayOptionList != null) {
				mOverlayOptionList.addAll(tempOverlayOptionList);
			}

			// Unlike addToMap, this adds all options at once with no batching.
			for (OverlayOptions option : mOverlayOptionList) {
				mOverlayList.add(mBaiduMap.addOverlay(option));
			}
			return;
	}


	public final void removeFromMap() {
		if (mBaiduMap == null || mOverlayList == null) {
			return;
		}
		// Takes every recorded overlay off the map before the lists are emptied.
		for (Overlay marker : mOverlayList) {
			marker.remove();
		}
		// A batch still pending from an earlier add is dropped; options are cleared too, so the
		// next add rebuilds from fresh data.
		handler.removeMessages(1);
		mOverlayOptionList.clear();
		mOverlayList.clear();
	}

	public void zoomToSpan() {
		if (mBaiduMap == null || mOverlayList == null) {
			return;
		}
		if (mOverlayList.size() > 0) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (Overlay overlay : mOverlayList) {
				// 只按 marker 缩放
				if (overlay instanceof Marker) {
					builder.include(((Marker) overlay).getPosition());
				}
			}
			// Moves the camera to the bounds of the collected marker positions.
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder
					.build()));
		}
	}

	/**
	 * Returns the field itself, so callers see later adds and removals; GridPoiOverlay's click
	 * check reads it.
	 */
	public List<Overlay> getOverlayList() {
		return mOverlayList;
	}

	public abstract OverlayOptions createOverlayOptions(int index,int color);
}
