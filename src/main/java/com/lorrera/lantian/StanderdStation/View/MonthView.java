/*
 * A month calendar of pollution readings. It has a header with the year and month between
 * previous/next arrows, a row of weekday labels, a seven-column grid of day cells, a value and
 * level line, and a detail guide that starts hidden. The arrows change currentYear and
 * currentMonth, rebuild currentMonthArray and call netRequest on the HistoryReviewAC activity.
 * setData stores the records, refreshes the grid and captures that activity. Binding matches each
 * record to a day cell and shows a level icon; clicking a cell shows its value and level and
 * requests detail for the guide.
 */
package com.lorrera.lantian.StanderdStation.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.Common.BaseRecycleApdater;
import com.lorrera.lantian.Common.LodingView;
import com.lorrera.lantian.MainAC.View.HomePollutionGuide;
import com.lorrera.lantian.R;
import com.lorrera.lantian.StanderdStation.AC.HistoryReviewAC;
import com.lorrera.lantian.Tools.APPACManager;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.Tool;
import com.lorrera.lantian.Tools.URLManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonthView extends LinearLayout
{
    public MonthView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Starts on the device's current month. Calendar.MONTH is zero-based, hence the +1, so
        // currentMonth runs 1 to 12.
        Calendar c = Calendar.getInstance();
        currentYear = c.get(Calendar.YEAR);
        currentMonth = c.get(Calendar.MONTH) + 1;
        monthStr = currentYear + "-" + currentMonth;
        this.setBackgroundColor(Color.WHITE);
        this.setOrientation(VERTICAL);
        initViews();
    }

    /**
     * Set only in setData, so the arrow clicks and netRequestForDetail depend on setData having
     * run first.
     */
    HistoryReviewAC reviewAC ;


    TextView vView ,levelView , timeText ;
    /**
     * Holds "year-month" without zero padding, for example a year followed by "-3" for March;
     * setcurrentMonthArray rewrites it on every month change.
     */
    public String monthStr = "";
    Integer currentYear  ,currentMonth ;
    RecyclerView recyclerView ;
    public GridApdater gridApdater;
    HomePollutionGuide  guide ;

   /**
    * sourceArray holds the day records last passed to setData. currentMonthArray is the list of
    * grid entries that the adapter was built with, refilled in place on every month change.
    */
   JSONArray sourceArray  = new JSONArray();
   JSONArray  currentMonthArray = new JSONArray();



    private void initViews()
    {
        FrameLayout  timeLayout = new FrameLayout(getContext());
        LinearLayout.LayoutParams   timeLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Tool.dip2px(getContext(), 30));
        timeLayoutParams.setMargins(Tool.dip2px(getContext(), 40),0,Tool.dip2px(getContext(), 40),0);
        timeLayout.setLayoutParams(timeLayoutParams);
        addView(timeLayout);

        FrameLayout.LayoutParams  thisTimeParams = new FrameLayout.LayoutParams(Tool.dip2px(getContext(),100),Tool.dip2px(getContext(),30));
        timeText = new TextView(getContext());
        timeText.setTextColor(getResources().getColor(R.color.Text_lightGray));
        timeText.setTextSize(14);
        timeText.setText(currentYear+"年"+currentMonth+"月");
        thisTimeParams.gravity = Gravity.CENTER;
        timeText.setGravity(Gravity.CENTER);
        timeText.setLayoutParams(thisTimeParams);
        timeLayout.addView(timeText);

        FrameLayout.LayoutParams  leftTimeParams = new FrameLayout.LayoutParams(Tool.dip2px(getContext(),30),Tool.dip2px(getContext(),30));
        TextView  leftText = new TextView(getContext());
        leftText.setText("＜");
        leftText.setTextColor(getResources().getColor(R.color.Text_lightGray));
        leftText.setTextSize(14);
        leftText.setTag(1);
        leftTimeParams.gravity = Gravity.CENTER_VERTICAL;
        leftText.setGravity(Gravity.CENTER);
        leftText.setLayoutParams(leftTimeParams);
        timeLayout.addView(leftText);
        // Steps back one month, wrapping January to December of the previous year. It rebuilds the
        // day list and header, then asks the activity to refetch. The grid is redrawn only once
        // setData calls updateData.
        leftText.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(currentMonth == 1)
                {
                    currentYear = currentYear - 1 ;
                    currentMonth = 12 ;
                }
                else
                {
                    currentMonth = currentMonth - 1 ;
                }
                setcurrentMonthArray();
                reviewAC.netRequest();
            }
        });

        FrameLayout.LayoutParams  rightTimeParams = new FrameLayout.LayoutParams(Tool.dip2px(getContext(),30),Tool.dip2px(getContext(),30));
        TextView  rightText = new TextView(getContext());
        rightText.setText("＞");
        rightText.setTextColor(getResources().getColor(R.color.Text_lightGray));
        rightText.setTextSize(14);
        rightTimeParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        rightText.setGravity(Gravity.CENTER);
        rightText.setLayoutParams(rightTimeParams);

        timeLayout.addView(rightText);
        leftText.setTag(2);
        // Steps forward one month, wrapping December to January of the next year, then follows the
        // same rebuild-and-refetch path as the left arrow.
        rightText.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(currentMonth == 12)
                {
                    currentYear = currentYear + 1 ;
                    currentMonth = 1 ;
                }
                else
                {
                    currentMonth = currentMonth + 1 ;
                }
                setcurrentMonthArray();
                reviewAC.netRequest();
            }
        });

        LinearLayout   centerLayout = new LinearLayout(getContext());
        centerLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        centerLayout.setOrientation(VERTICAL);
        addView(centerLayout);
        centerLayout.setBackground(getResources().getDrawable(R.drawable.shade_bg));


        weekLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams  weekLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,Tool.dip2px(getContext(),40));
        weekLayout.setLayoutParams(weekLayoutParams);
        weekLayout.setOrientation(HORIZONTAL);
        centerLayout.addView(weekLayout);

        // Labels start on Sunday, matching the 0 = Sunday offset from getfirstWeekDayInMonth.
        String[] array = {"日" , "一" ,"二" , "三" , "四" ,"五" , "六"};
        for(int i = 0 ; i < array.length ; i ++)
        {
            TextView   dayText = new TextView(getContext());
            LinearLayout.LayoutParams  dayParams = new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT);
            dayParams.weight  = 1 ;
            dayText.setLayoutParams(dayParams);
            dayText.setText(array[i]);
            dayText.setTextColor(getResources().getColor(R.color.Main_lightBlue));
            dayText.setTextSize(12);
            dayText.setGravity(Gravity.CENTER);
            weekLayout.addView(dayText);
        }

        recyclerView = new RecyclerView(getContext());
        gridApdater = new GridApdater(currentMonthArray,getContext());
        // Seven columns line up with the seven weekday labels above, so entry n of
        // currentMonthArray falls under label n % 7.
        recyclerView.setLayoutManager( new GridLayoutManager(getContext(), 7));
        recyclerView.setAdapter(gridApdater);
        gridApdater.setOnItemClickListener(new BaseRecycleApdater.ItemClickListener()
        {
            @Override
            public void OnItemClick(View view, int position)
            {
                MonthItem  item = (MonthItem) view;

                // A null dic means no record matched that day (padding cells are hidden, so this
                // is a real day without data). The guide and level pill are hidden and the value
                // shows "--".
                if(item.dic == null)
                {
                    Toast.makeText(getContext(),"暂无数据！",Toast.LENGTH_SHORT).show();
                    guide.setVisibility(GONE);
                    vView.setText("数值：  --");
                    levelView.setVisibility(GONE);
                }
                else
                {
                    vView.setText("数值：  "+item.dic.getString("value"));
                    levelView.setVisibility(VISIBLE);
                    // The level label and the pill colour both come from the colour
                    // Tool.getColorWithPollutionType returns for the selected pollutant key and
                    // this day's value.
                    levelView.setText("  "+getLevelWithPollutionColor(Tool.getColorWithPollutionType(currentPoluutionStr,item.dic.getFloatValue("value")))+"  ");
                    Integer  color =  Tool.getColorWithPollutionType(currentPoluutionStr,item.dic.getFloatValue("value"));
                    GradientDrawable drawable = ShapeBuilder.create().Radius(Tool.dip2px(getContext(), 5)).Solid(color).build();
                    levelView.setBackground(drawable);
                    // gmt_time_text of the clicked record is the date sent for the guide's detail
                    // data.
                    netRequestForDetail(item.dic.getString("gmt_time_text"));

                }
            }
        });
        centerLayout.addView(recyclerView);
        // This must run after timeText exists, because it writes the header text as well as the
        // day list.
        setcurrentMonthArray();

        LinearLayout   bottomLayout = new LinearLayout(getContext());
        bottomLayout.setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams  vParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,Tool.dip2px(getContext(),30));
        vParams.setMargins(Tool.dip2px(getContext(), 40),0,Tool.dip2px(getContext(), 40),0);
        bottomLayout.setLayoutParams(vParams);
        addView(bottomLayout);

        vView = new TextView(getContext());
        LinearLayout.LayoutParams  vViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,Tool.dip2px(getContext(),30));
        vView.setLayoutParams(vViewParams);
        vView.setTextColor(getResources().getColor(R.color.Text_lightGray));
        vView.setTextSize(14);
        vView.setGravity(Gravity.CENTER);
        bottomLayout.addView(vView);

        levelView= new TextView(getContext());
        LinearLayout.LayoutParams  levelViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,Tool.dip2px(getContext(),30));
        levelViewParams.setMargins(Tool.dip2px(getContext(), 20),0,0,0);
        levelView.setLayoutParams(levelViewParams);
        levelView.setTextColor(getResources().getColor(R.color.colorWhite));
        levelView.setTextSize(14);
        levelView.setGravity(Gravity.CENTER);
        bottomLayout.addView(levelView);



        guide = new HomePollutionGuide(getContext());
        LinearLayout.LayoutParams  guideParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,Tool.dip2px(getContext(),80));
        guideParams.setMargins(Tool.dip2px(getContext(), 20),0,Tool.dip2px(getContext(), 20),0);
        guide.setLayoutParams(guideParams);
        addView(guide);
        guide.setVisibility(GONE);
    }

    /**
     * The day is set to 1 first, so that today's day-of-month, such as 31, cannot roll the date
     * into the next month when a shorter month is set. getActualMaximum then gives 28 to 31,
     * including 29 for a leap-year February.
     */
    public int getDaysOfMonth(Integer  year ,Integer month)
    {
        Calendar  cal = Calendar.getInstance();
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.YEAR,year);
        cal.set(Calendar.MONTH, month-1);
        int maxDate = cal.getActualMaximum(Calendar.DATE);
        return  maxDate;
    }

    /**
     * Parses "year-month-1" with yyyy-MM-dd and returns DAY_OF_WEEK minus 1, so Sunday gives 0 and
     * Saturday gives 6. On a ParseException the calendar keeps the current time, and the weekday
     * of today is returned instead.
     */
    public int  getfirstWeekDayInMonth(Integer  year , Integer month)
    {
        String dateStr = year+"-"+month+"-"+"1";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try
        {
            calendar.setTime(format.parse(dateStr));
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
         int  d =  calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return d;
    }

    /**
     * Fills the list with one 0 per leading blank column, followed by the day numbers. For
     * example, a 31-day month whose first day is a Wednesday gives firstDay 3 and count 34, so the
     * entries are 0, 0, 0, 1, 2, … 31. Because the list is cleared and refilled in place, the
     * adapter, which was built on this same list, sees the new entries.
     */
    private void setcurrentMonthArray()
    {
        currentMonthArray.clear();
        Integer  dayCount = getDaysOfMonth(currentYear,currentMonth);
        Integer   firstDay = getfirstWeekDayInMonth(currentYear , currentMonth);
        if(firstDay>=7)
        {
            firstDay = 0;
        }
        Integer   count = dayCount+firstDay;
        for (int i = 0 ; i < count ; i ++)
        {
            if(i< firstDay)
            {
                currentMonthArray.add(0);
            }
            else
            {
                currentMonthArray.add(i-firstDay+1);
            }
        }
         timeText.setText(currentYear + "年" +currentMonth+"月");
        monthStr = currentYear + "-" + currentMonth;
    }

    /**
     * The pollutant key passed to Tool.getColorWithPollutionType for cell icons and for the
     * clicked level; the default is "aqi". A change takes effect at the next bind or click.
     */
    public String   currentPoluutionStr = "aqi" ;
    /**
     * Keeps the array reference given, redraws the grid for the current month, and casts the
     * foreground activity from APPACManager to HistoryReviewAC. That cast throws
     * ClassCastException if another activity is on top.
     */
    public  void setData(JSONArray array)
    {
        sourceArray = array ;
        gridApdater.updateData(currentMonthArray);
        reviewAC = (HistoryReviewAC)APPACManager.getAppManager().currentActivity();
    }

    private  class GridApdater extends  BaseRecycleApdater
    {
        public GridApdater(List<Object> list, Context context)
        {
            super(list, context);
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            if (viewType == TYPE_FOOTER)
            {
                return new ViewHolder(VIEW_FOOTER);
            }
            else if(viewType == TYPE_HEADER)
            {
                return new ViewHolder(VIEW_HEADER);
            }
            else
            {
                // Each cell's height is one seventh of the weekday row's width, so cells come out
                // roughly square. Before weekLayout has been laid out, getWidth returns 0.
                LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,weekLayout.getWidth()/7);
                MonthItem  item = new MonthItem(parent.getContext(),parent);
                item.setLayoutParams(params);
                ViewHolder viewHolder =new ViewHolder(item);

                return viewHolder ;
            }
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, int position)
        {
            // Holders are never recycled, so a padding cell set to GONE never passes its hidden
            // state to a real day, since nothing here makes a cell visible again.
            holder.setIsRecyclable(false);
            if (isHeaderView(position) || isFooterView(position)){}
            else
            {
                MonthItem item = (MonthItem)holder.item;
                item.setTag(position);
                item.dayText.setText(currentMonthArray.get(position)+"");
                // An entry of 0 is a blank leading column and is hidden.
                if(item.dayText.getText().toString().equals("0"))
                {
                    item.setVisibility(GONE);
                }
                // Resetting the cell first means that a day with no matching record shows no icon
                // or pollutant and leaves dic null for the click handler.
                item.dic = null;
                item.imageView.setVisibility(GONE);
                item.pollutantText.setText("");
                for (int i = 0 ; i < sourceArray.size() ; i ++)
                {
                    JSONObject dic = sourceArray.getJSONObject(i);
                    // The second dash-separated part of gmt_time_chart is read as a day number; a
                    // part of 15 matches the cell showing 15. The loop does not break, so if
                    // several records match, the last one wins.
                    String[] array=dic.getString("gmt_time_chart").split("-");
                    Integer  k = Integer.parseInt(array[1]);
                    if (k == Integer.parseInt(item.dayText.getText().toString()))
                    {
                        String   pollutionType = dic.getString("primary_pollutant");
                        // co and aqi use 8dp for both sizes given to Tool.getAttributeText, and
                        // other pollutants use 8dp and 6dp.
                        if(pollutionType.equals("co")||pollutionType.equals("aqi"))
                        {
                            item.pollutantText.setText(Tool.getAttributeText(Tool.dip2px(MonthView.this.getContext(), 8),Tool.dip2px(MonthView.this.getContext(), 8),pollutionType));
                        }
                        else
                        {
                            item.pollutantText.setText(Tool.getAttributeText(Tool.dip2px(MonthView.this.getContext(), 8),Tool.dip2px(MonthView.this.getContext(), 6),pollutionType));
                        }

                        item.imageView.setImageResource(getPollutionImage(Tool.getColorWithPollutionType(currentPoluutionStr,dic.getFloatValue("value"))));
                        item.imageView.setVisibility(VISIBLE);
                        item.dic = dic;
                    }
                }
            }
        }
    }

    LinearLayout  weekLayout ;
    /**
     * Maps each of the five Tool level colours to icons history_det1 to history_det5. Any other
     * colour falls through to history_det6.
     */
    private Integer   getPollutionImage(Integer  value)
    {
        if(value == Tool.pollutionLevelColor1)
        {
            return  R.drawable.history_det1;
        }
        if(value == Tool.pollutionLevelColor2)
        {
            return  R.drawable.history_det2;
        }
        if(value == Tool.pollutionLevelColor3)
        {
            return  R.drawable.history_det3;
        }
        if(value == Tool.pollutionLevelColor4)
        {
            return  R.drawable.history_det4;
        }
        if(value == Tool.pollutionLevelColor5)
        {
            return  R.drawable.history_det5;
        }
        return  R.drawable.history_det6;
    }
    /**
     * Returns one of six level labels in the same order as getPollutionImage, with any unmatched
     * colour taking the last label.
     */
    private  String   getLevelWithPollutionColor(Integer  color)
    {
        if(color == Tool.pollutionLevelColor1)
        {
            return  "优";
        }
        if(color == Tool.pollutionLevelColor2)
        {
            return  "良";
        }
        if(color == Tool.pollutionLevelColor3)
        {
            return  "轻度";
        }
        if(color == Tool.pollutionLevelColor4)
        {
            return  "中度";
        }
        if(color == Tool.pollutionLevelColor5)
        {
            return  "重度";
        }
        return "严重";


    }
    /**
     * Posts the date, reviewAC's station id and range type. The loading view is dismissed on both
     * success and failure.
     */
    private  void  netRequestForDetail(String   time)
    {
        LodingView.shared().show();
        HashMap<String, Object>  map= new HashMap<>();

        map.put("date",time);
        map.put("id",reviewAC.currentStationID);
        map.put("range_type",reviewAC.rangeType);

        RequestManager.getInstance(getContext()).requestPostByAsyn(URLManager.getDayReviewDetailURL(), map, new RequestManager.RequestCallBack<Object>()
        {
            @Override
            public void onReqSuccess(Object response)
            {
                LodingView.shared().dismiss();
                Map<String, Object> map = JSON.parseObject(response.toString(), new TypeReference<Map<String, Object>>(){});
                String message = map.get("error_msg").toString();
                // Only error_msg "success" is accepted; any other message shows a network toast.
                if (message.equals("success"))
                {
                    JSONArray array = (JSONArray) map.get("data");
                    // An empty data array returns without touching the guide, so it keeps whatever
                    // state it already had.
                    if(array.size()<=0)
                    {
                        return  ;
                    }
                    JSONObject   item0 = array.getJSONObject(0);
                    guide.setData(item0);
                    guide.setVisibility(VISIBLE);
                }
                else
                {

                    Toast.makeText(getContext(),"网络不稳定",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg)
            {
                LodingView.shared().dismiss();
                Toast.makeText(getContext(),"网络不稳定",Toast.LENGTH_SHORT).show();
            }
        });

    }
}
