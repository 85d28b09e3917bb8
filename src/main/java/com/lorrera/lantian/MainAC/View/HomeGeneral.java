/*
 * Shows the home screen's summary card for one city. The constructor inflates the home_general
 * layout into this ConstraintLayout and caches its child views. setData later fills those views
 * from a JSON object of air and weather readings. It also saves the city name, city code and
 * coordinates to preferences through Tool, then turns the weather string into a status number that
 * picks the background image, icon and label.
 */
package com.lorrera.lantian.MainAC.View;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.Tool;

public class HomeGeneral extends ConstraintLayout {

    /**
     * Background and icon images, both replaced together by setWeatherAnimationStatus for each
     * weather status.
     */
    ImageView bgImageView;
    ImageView weatherImageIcon;
    /**
     * Public, like seliderBtn and homeListImg, so code outside this class can reach these views
     * directly.
     */
    public TextView valueText;
    TextView cityName;
    TextView updateTime;
    TextView aqiLevel;
    TextView cityRank;
    TextView weatherText;
    TextView tempText;

    public ImageButton seliderBtn;
    public ImageView homeListImg;

    /**
     * Passing null attributes sends the code-only constructor through the XML one, so inflation
     * and view lookup live in one place.
     */
    public HomeGeneral(Context context) {
        this(context, null);
    }

    public HomeGeneral(Context context,AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this as the root attaches the layout's children to this view. initView
        // must come after it, or findViewById would return null.
        LayoutInflater.from(context).inflate(R.layout.home_general, this);

        initView();
    }

    private void initView(){

        bgImageView = (ImageView) this.findViewById(R.id.imageView);
        weatherImageIcon = (ImageView) this.findViewById(R.id.weather_icon);
        valueText = (TextView) this.findViewById(R.id.value);
        cityName = (TextView) this.findViewById(R.id.cityName);
        updateTime = (TextView) this.findViewById(R.id.updatetime);
        aqiLevel = (TextView) this.findViewById(R.id.aqi_level);
        cityRank = (TextView) this.findViewById(R.id.city_rank);
        weatherText = (TextView) this.findViewById(R.id.weather_text);
        tempText = (TextView) this.findViewById(R.id.temp_text);
        seliderBtn = (ImageButton) this.findViewById(R.id.selider_btn);
        homeListImg = (ImageView) this.findViewById(R.id.homelistImg);
    }

    /**
     * Every key read here must be present: JSONObject.get returns null for a missing key, and the
     * following toString throws a NullPointerException. The four preference writes come first, so
     * they are already saved if a later key is missing.
     */
    public void setData(JSONObject allData){

        Tool.setPreferencesWithKeyValue("CURRENT_CITY",allData.get("city").toString());//这里存当前城市 名字，后面可能用到
        Tool.setPreferencesWithKeyValue("CURRENT_CITYCODE",allData.get("city_code").toString());//这里存当前城市代码
        Tool.setPreferencesWithKeyValue("LON",allData.get("longitude").toString()); //存本地经纬度
        Tool.setPreferencesWithKeyValue("LAT",allData.get("latitude").toString()); //存本地经纬度


        TextView aqiName = (TextView) findViewById(R.id.aqi_name);
        aqiName.setText("AQI");

        cityName.setText(allData.get("city").toString());
        updateTime.setText("更新时间 "+allData.get("gmt_time").toString());

        valueText.setText(allData.get("aqi").toString());
        // The temperature line below joins max and min, for example 30°/21°.
        cityRank.setText("全国城市排行 "+allData.get("aqi_338_rank").toString()+" 位");
        tempText.setText(allData.get("outer_temperature_max").toString() + "°/" + allData.get("outer_temperature_min").toString() + "°");

        String level = allData.get("quality").toString();
        // Pads the level so the coloured badge keeps a similar width: a one-character level gets
        // three spaces on each side, and a two-character level gets one.
        if(level.length() == 1){
            aqiLevel.setText("   "+level+"   ");
        }else {
            aqiLevel.setText(" "+level+" ");
        }

        // The badge background is a filled rounded rectangle whose colour Tool derives from the
        // level text, with a 5dp corner radius converted to pixels.
        GradientDrawable solidGradient = ShapeBuilder.create().Solid(Tool.getPollutionLevelColor(level)).
                Radius(Tool.dip2px(getContext(),5)).build();
        aqiLevel.setBackground(solidGradient);


        String weather = allData.get("weather").toString();

        setWeatherAnimationStatus(Tool.getWeatherStatus(weather));

    }

    /**
     * The switch unboxes status, so a null from Tool.getWeatherStatus throws. A value outside 1 to
     * 8 matches no case and leaves the previous images and text in place. Cases 1 and 8 both show
     * the label 晴, but case 1 uses the sunny images and case 8 the night and moon images.
     */
    private void setWeatherAnimationStatus(Integer status){

        switch (status){
            case 1:
                bgImageView.setImageDrawable(getResources().getDrawable(R.drawable.homebgsunny));
                weatherImageIcon.setImageDrawable(getResources().getDrawable(R.drawable.homeiconsun));
                weatherText.setText("晴");
                break;
            case 2:
                bgImageView.setImageDrawable(getResources().getDrawable(R.drawable.homebgcloud));
                weatherImageIcon.setImageDrawable(getResources().getDrawable(R.drawable.homeiconcloud));
                weatherText.setText("多云");
                break;
            case 3:
                bgImageView.setImageDrawable(getResources().getDrawable(R.drawable.homebgovercast));
                weatherImageIcon.setImageDrawable(getResources().getDrawable(R.drawable.homeiconcloudy));
                weatherText.setText("阴天");
                break;
            case 4:
                bgImageView.setImageDrawable(getResources().getDrawable(R.drawable.homebgrain));
                weatherImageIcon.setImageDrawable(getResources().getDrawable(R.drawable.homeiconrain));
                weatherText.setText("雨");
                break;
            case 5:
                bgImageView.setImageDrawable(getResources().getDrawable(R.drawable.homebgsnow));
                weatherImageIcon.setImageDrawable(getResources().getDrawable(R.drawable.homeiconsnow));
                weatherText.setText("雪");
                break;
            case 6:
                bgImageView.setImageDrawable(getResources().getDrawable(R.drawable.homebgfog));
                weatherImageIcon.setImageDrawable(getResources().getDrawable(R.drawable.homeiconfog));
                weatherText.setText("雾");
                break;
            case 7:
                bgImageView.setImageDrawable(getResources().getDrawable(R.drawable.homebgsandstorm));
                weatherImageIcon.setImageDrawable(getResources().getDrawable(R.drawable.homeiconsandstorm));
                weatherText.setText("沙尘暴");
                break;
            case 8:
                bgImageView.setImageDrawable(getResources().getDrawable(R.drawable.homebgnight));
                weatherImageIcon.setImageDrawable(getResources().getDrawable(R.drawable.homeiconmoon));
                weatherText.setText("晴");
                break;
        }
    }



}
