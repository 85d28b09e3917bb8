/*
 * Grades pollutant readings against a fixed band table and turns the result into display pieces: a
 * 1-6 level, a Chinese grade label, a marker corner drawable, a formatted value string, and a
 * pollutant name set into a TextView with smaller digit spans. getPolutionLevel is the core
 * lookup. getPolutionBkgColor3 and the two grade-text methods that take a value all call it, so
 * they share its band rules. A pollutant travels either as a PilutionType int, which indexes
 * pulutionConfig, or as a lowercase PilutionStrType key. getIntByPollutantType and
 * getStringByPollutantType convert between the two forms. No state is kept beyond the static
 * table.
 */
package com.lorrera.lantian.Supervision.Map;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.lorrera.lantian.R;

public class PolutionUtils {

    /**
     * Step codes used as the second index of pulutionConfig. Only rows 0 and 1 exist for each
     * pollutant. getPolutionMaxLevel and getPolutionMaxValue fold any step above 1 into row 1, but
     * getPolutionLevel and its callers use the step as given, so there only hour and day index a
     * row.
     */
    public interface PolutionStep{

        public static int hour = 0;         // 小时
        public static int day = 1;          //天
        public static int month = 2;        //月
        public static int year = 3;         //年
    }

    /**
     * Pollutant ids 0 to 6, each used as the first index into pulutionConfig, so the order of the
     * table's blocks must match these numbers. Interface fields are implicitly static final and
     * are set from constants here, which lets the int-based methods use them as switch case
     * labels.
     */
    public interface PilutionType{

        public static int aqi = 0;          //综合指数

        public static int pm10 = 1;         //pm10

        public static int pm25 = 2;         //pm2.5

        public static int so2 = 3;          //二氧化硫

        public static int no2 = 4;          //二氧化氮

        public static int co = 5;           //一氧化碳

        public static int o3 = 6;           //臭氧


    }



    /**
     * Lowercase pollutant keys, matched by the string-based methods after they lowercase their
     * input. pm25 and pm205 are two spellings of PM2.5. getIntByPollutantType knows only pm25,
     * while setSpecialPollutantTypeName(TextView, String) shows pm25 as PM25 and pm205 as PM2.5.
     */
    public interface  PilutionStrType{

        public static String aqi = "aqi";          //综合指数

        public static String pm10 = "pm10";         //pm10

        public static String pm25 = "pm25";         //pm2.5

        public static String pm205 = "pm2.5";         //pm2.5

        public static String so2 = "so2";          //二氧化硫

        public static String no2 = "no2";          //二氧化氮

        public static String co = "co";           //一氧化碳

        public static String o3 = "o3";          //臭氧

    }



    /**
     * Band table indexed as [pollutant id][step row][band][0 = lower bound, 1 = upper bound]. Per
     * the block comments, row 0 is the hourly grading and row 1 the grading for the other steps.
     * Neighbouring bands share an endpoint, and getPolutionLevel takes the first band that
     * contains the value, so a boundary such as AQI 50 falls into the lower band. Rows need not
     * have seven bands: SO2 row 0 has four and O3 row 1 has five.
     */
    public static double[][][][] pulutionConfig = {

            //-----------------Aqi
            {
                    //--------------小时，其它分级方式
                    {{0,50},{50,100},{100,150},{150,200},{200,300},{300,400},{400,500 }},
                    {{0,50},{50,100},{100,150},{150,200},{200,300},{300,400},{400,500 }}
            },

            //---------------------PM10
            {
                    {{0,50},{50,150},{150,250},{250,350},{350,420},{420,500},{500,600}},
                    {{0,50},{50,150},{150,250},{250,350},{350,420},{420,500},{500,600}}
            },

            //----------------------PM25
            {
                    {{0,35},{35,75},{75,115},{115,150},{150,250},{250,350},{350,500}},
                    {{0,35},{35,75},{75,115},{115,150},{150,250},{250,350},{350,500}}
            },

            //------------so2
            {
                    {{0,150},{150,500},{500,650},{650,800}},
                    {{0,50},{50,150},{150,475},{475,800},{800,1600},{1600,2100},{2100,2620}}
            },

            //------------no2
            {
                    {{0,100},{100,200},{200,700},{700,1200},{1200,2340},{2340,3090},{3090,3840}},
                    {{0,40},{40,80},{80,180},{180,280},{280,565},{565,750},{750,940}}
            },

            //-----------co
            {
                    {{0,5},{5,10},{10,35},{35,60},{60,90},{90,120},{120,150}},
                    {{0,2},{2,4},{4,14},{14,24},{24,36},{36,48},{48,60}}
            },

            //-----------o3
            {
                    {{0,160},{160,200},{200,300},{300,400},{400,800},{800,1000},{1000,1200}},
                    {{0,100},{100,160},{160,215},{215,265},{265,800}}
            },

    };

    /**
     * @param pulotianType    污染物类型 int
     * @param steps           分级方式
     * @param value           污染物浓度数据
     * @return                等级坐标1，2，3，4，5，6
     */
    public static int getPolutionLevel(int pulotianType, int steps, double value){

        // The index stays 0 when no band matches, so a value below the first lower bound, such as
        // a negative reading, grades as level 1.
        int index = 0;

        // steps is not folded here, so it must be 0 or 1 to pick an existing row.
        double[][] m = pulutionConfig[pulotianType][steps];

        for (int i = 0; i < m.length; i++){

            // Both ends are inclusive and the loop stops at the first hit, so a shared endpoint
            // goes to the lower band.
            if (m[i][0] <= value && m[i][1] >= value){
                index = i;
                break;
            }
        }

        // Folds band 7, and any value at or beyond the last upper bound, into index 5, which caps
        // the result at level 6. Example for AQI row 0: 120 matches band 2 and returns 3; 350
        // matches band 5 and returns 6; 450 matches band 6, is folded to 5 and returns 6; 600
        // matches nothing, and the bound test makes it 6.
        if (index > 5 || m[m.length - 1][1] <= value){
            index = 5;
        }

        // Shifts the zero-based band index to the 1-6 level that the drawable and text switches
        // expect.
        return index + 1;

    }

    /**
     * @param pulotianType      污染物类型
     * @param steps             分级方式
     * @return                  此仅用于对某一个污染的最大分级进行统计，再组合等级颜色对应的坐标，总共有6类，故而最大返回为6类，小于6是可能的
     */
    public static int getPolutionMaxLevel(int pulotianType, int steps){

        steps = steps > 1 ? 1 : steps;      //由于年，月，日合一，故而大于1时均返回为1

        // Counts the bands in the chosen row and caps the count at 6. AQI has seven bands and
        // yields 6; SO2 hourly has four and yields 4.
        int m = pulutionConfig[pulotianType][steps].length;

        return m > 6 ? 6 : m;

    }

    /**
     * @param pulotianType      污染物类型
     * @param steps             分级方式
     * @return                  实际的最大浓度值
     */
    public static double getPolutionMaxValue(int pulotianType, int steps){

        // Folds steps the same way getPolutionMaxLevel does, so day, month and year all read row
        // 1.
        steps = steps > 1 ? 1 : steps;

        double[][] md = pulutionConfig[pulotianType][steps];

        // The top of the scale is the upper bound of the last band, for example 500 for AQI or 800
        // for O3 row 1. It is not capped the way the level count is.
        double ms = md[md.length - 1][1];

        return ms;
    }

    /**
     * @param pulotianType      （污染物类型）
     * @param steps             （分级方式）
     * @param value             污染物浓度值
     * @return                  尖角坐标
     */
    public static int getPolutionBkgColor3(int pulotianType,int steps,double value){

        // An exact -1 is kept apart from real readings: it returns marker_corner_0 and never
        // reaches the band lookup, while other negative values grade as level 1.
        if(-1 == value){
            return R.drawable.marker_corner_0;
        }

        int level = getPolutionLevel(pulotianType, steps, value);

        // Levels 1 to 6 map in order to marker_corner_1 through marker_corner_6.
        switch (level){

            case 1:
                return R.drawable.marker_corner_1;

            case 2:
                return R.drawable.marker_corner_2;

            case 3:
                return R.drawable.marker_corner_3;

            case 4:
                return R.drawable.marker_corner_4;

            case 5:
                return R.drawable.marker_corner_5;

            case 6:
                return R.drawable.marker_corner_6;
        }

        return R.drawable.marker_circle_1;

    }


    /**
     * @param pulotianType      （污染物类型）
     * @param steps             （分级方式）
     * @param value             污染物浓度值
     * @return                  污染等级
     */
    public static String getPolutionText(int pulotianType, int steps,double value){

        // Uses the same level as the drawable lookup, running from 优 at level 1 to 严重污染 at level
        // 6.
        int ms = getPolutionLevel(pulotianType, steps, value);

        switch (ms){

            case 1:
                return "优";

            case 2:
                return "良";

            case 3:
                return "轻度污染";

            case 4:
                return "中度污染";

            case 5:
                return "重度污染";

            case 6:
                return "严重污染";
        }

        return "优";

    }

    /**
     * Grades the same way as getPolutionText but returns the short labels without 污染, such as 轻度
     * instead of 轻度污染. These match getPolutionText2(int) for a level that is already known.
     */
    public static String getPolutionText2(int pulotianType, int steps,double value){

        int ms = getPolutionLevel(pulotianType, steps, value);

        switch (ms){

            case 1:
                return "优";

            case 2:
                return "良";

            case 3:
                return "轻度";

            case 4:
                return "中度";

            case 5:
                return "重度";

            case 6:
                return "严重";
        }

        return "优";

    }


    /**
     * @param level             段id（1，2，3，4，5，6）
     * @return                  段文本描述
     */
    public static String getPolutionText2(int level){

        // Labels a level that is already known; any number outside 1 to 6 falls through to 优.
        switch (level){

            case 1:

                return "优";

            case 2:

                return "良";

            case 3:

                return "轻度";

            case 4:

                return "中度";

            case 5:

                return "重度";

            case 6:

                return "严重";
        }

        return "优";
    }

    /**
     * @param type 污染物类型的字符串表达
     * @return 污染物类型的int应标识
     */
    public static int getIntByPollutantType(String type) {
        // Starts at -1, so unknown keys, including the dotted pm2.5 spelling, return -1.
        int typeInt = -1;
        // Lowercasing lets AQI, Pm10 and similar spellings match. type must not be null, since
        // toLowerCase is called on it.
        String typeLower = type.toLowerCase();
        switch (typeLower) {
            case PilutionStrType.aqi:
                typeInt = PilutionType.aqi;
                break;

            case PilutionStrType.pm10:
                typeInt = PilutionType.pm10;
                break;

            case PilutionStrType.pm25:
                typeInt = PilutionType.pm25;
                break;

            case PilutionStrType.so2:
                typeInt = PilutionType.so2;
                break;

            case PilutionStrType.no2:
                typeInt = PilutionType.no2;
                break;

            case PilutionStrType.co:
                typeInt = PilutionType.co;
                break;

            case PilutionStrType.o3:
                typeInt = PilutionType.o3;
                break;
        }

        return typeInt;
    }

    /**
     * @param type 污染物id
     * @param value 污染物数值
     * @return 保留好几位小数的污染物数值
     */
    public static String getValueStringByPullotianType(int type, float value) {
        String strNum;
        // CO keeps its fractional part through String.valueOf(float), so 1.25f gives 1.25. Every
        // other id is cast to int, which truncates toward zero, so 35.9f gives 35.
        if (type == PilutionType.co) {
            strNum = String.valueOf(value);
        } else {
            strNum = String.valueOf((int) value);
        }
        return strNum;
    }

    public static String getValueStringByPullotianType(String type, float value) {
        String strNum;

        // The four literals cover every case spelling of co, so string keys get the same CO test
        // as the int overload; any other text is truncated to an integer.
        if (PilutionStrType.co.equals(type) ||PilutionStrType.co.toUpperCase().equals(type)||"Co".equals(type)||"cO".equals(type)) {
            strNum = String.valueOf(value);
        } else {
            strNum = String.valueOf((int) value);
        }
        return strNum;
    }

    /**
     * @param type 污染物类型的字符串表达
     * @return 污染物类型的int应标识
     */
    public static int getIntByPollutantTypeByStr(String type) {
        // Lowercases the key and delegates; getIntByPollutantType lowercases again, so the result
        // is the same as calling it directly.
        return getIntByPollutantType(type.toLowerCase());
    }


    /**
     * 将字符串质量，设置为：数字部分缩小为2/3字号，如PM2.5,就是P,M为原字号，后面三个字符为小号字体，其它一样
     */
    public static void setSpecialPollutantTypeName(TextView textView, int pollutianType) {
        // Sizes are in pixels: getTextSize returns pixels, and AbsoluteSizeSpan with dip false
        // reads its size as pixels. The full spans therefore match the view's own size, and the
        // small size is two thirds of it after int truncation, for example 40 px gives 26 px.
        int mPmGraySize = (int) textView.getTextSize();
        int mSmallSize = (int) (textView.getTextSize() * 2 / 3F);
        // AQI and CO are set as plain text. The other names keep their leading letters at full
        // size and shrink the rest from index 2, or from index 1 for O3 and H2.
        switch (pollutianType) {
            case PilutionType.aqi:
                textView.setText("AQI");
                break;
            case PilutionType.co:
                textView.setText("CO");
                break;
            case PilutionType.pm10: {
                String pm10 = "PM10";
                SpannableString spannableString = new SpannableString(pm10);
                spannableString.setSpan(new AbsoluteSizeSpan(mPmGraySize, false), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(mSmallSize, false), 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            }
            break;
            case PilutionType.pm25: {
                String pm25 = "PM2.5";
                SpannableString spannableString = new SpannableString(pm25);
                spannableString.setSpan(new AbsoluteSizeSpan(mPmGraySize, false), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(mSmallSize, false), 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
                break;
            }
            case PilutionType.so2: {
                String so2 = "SO2";
                SpannableString spannableString = new SpannableString(so2);
                spannableString.setSpan(new AbsoluteSizeSpan(mPmGraySize, false), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(mSmallSize, false), 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
                break;
            }
            case PilutionType.no2: {
                String no2 = "NO2";
                SpannableString spannableString = new SpannableString(no2);
                spannableString.setSpan(new AbsoluteSizeSpan(mPmGraySize, false), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(mSmallSize, false), 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
                break;
            }
            case PilutionType.o3:{
                String o3 = "O3";
                SpannableString spannableString = new SpannableString(o3);
                spannableString.setSpan(new AbsoluteSizeSpan(mPmGraySize, false), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(mSmallSize, false), 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
                break;
            }
            // Ids 7 and 8 are not PilutionType values. They show 综合指数 and H2, and any other id
            // shows a dash.
            case 7:
                textView.setText("综合指数");
                break;

            case 8:
            {
                String h2 = "H2";
                SpannableString spannableString = new SpannableString(h2);
                spannableString.setSpan(new AbsoluteSizeSpan(mPmGraySize, false), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(mSmallSize, false), 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
                break;
            }

            default:{
                textView.setText("-");
                break;
            }
        }
    }

    /**
     * 将字符串质量，设置为：数字部分缩小为2/3字号，如PM2.5,就是P,M为原字号，后面三个字符为小号字体，其它一样
     */
    public static void setSpecialPollutantTypeName(TextView textView, String pollutianType) {
        // Lowercases the key first, so it must not be null. Chinese text such as 综合指数 is unchanged
        // by the case change and still matches its case.
        String pTypeLoser = pollutianType.toLowerCase();
        int mPmGraySize = (int) textView.getTextSize();
        int mSmallSize = (int) (textView.getTextSize() * 2 / 3F);
        switch (pTypeLoser) {
            case PilutionStrType.aqi:
                textView.setText("AQI");
                break;
            case PilutionStrType.co:
                textView.setText("CO");
                break;
            case PilutionStrType.pm10: {
                String pm10 = "PM10";
                SpannableString spannableString = new SpannableString(pm10);
                spannableString.setSpan(new AbsoluteSizeSpan(mPmGraySize, false), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(mSmallSize, false), 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            }
            break;
            case PilutionStrType.pm25: {
                // The undotted pm25 key is shown as PM25 with 25 small; the dotted pm2.5 key below
                // is shown as PM2.5 with 2.5 small.
                String pm25 = "PM25";
                SpannableString spannableString = new SpannableString(pm25);
                spannableString.setSpan(new AbsoluteSizeSpan(mPmGraySize, false), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(mSmallSize, false), 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
                break;
            }
            case PilutionStrType.pm205: {
                String pm25 = "PM2.5";
                SpannableString spannableString = new SpannableString(pm25);
                spannableString.setSpan(new AbsoluteSizeSpan(mPmGraySize, false), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(mSmallSize, false), 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
                break;
            }
            case PilutionStrType.so2: {
                String so2 = "SO2";
                SpannableString spannableString = new SpannableString(so2);
                spannableString.setSpan(new AbsoluteSizeSpan(mPmGraySize, false), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(mSmallSize, false), 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
                break;
            }
            case PilutionStrType.no2: {
                String no2 = "NO2";
                SpannableString spannableString = new SpannableString(no2);
                spannableString.setSpan(new AbsoluteSizeSpan(mPmGraySize, false), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(mSmallSize, false), 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
                break;
            }
            case PilutionStrType.o3:{
                String o3 = "O3";
                SpannableString spannableString = new SpannableString(o3);
                spannableString.setSpan(new AbsoluteSizeSpan(mPmGraySize, false), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(mSmallSize, false), 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
                break;
            }
            case "综合指数":

                textView.setText("综合指数");
                break;

            // Unrecognized keys show a dash.
            default:{
                textView.setText("-");
                break;
            }
        }
    }

    /**
     * 将字符串质量，设置为：
     * 1.单个污染物的数字部分缩小为2/3字号，如PM2.5,P,M为原字号，2.5为小号字体；
     * 如： PM10 SO2,NO2等均按照文字拆分与下标缩小展示上。  O3则单独写一个逻辑（特殊性）
     * 2.含逗号的多个污染物交给setMoreSpecialPollutantTypeNameWithOutAqi处理，aqi及其它显示为"-"
     */
    public static void setSpecialPollutantTypeNameWithOutAqi(TextView textView, String pollutianType) {
        // Formats single names the same way as setSpecialPollutantTypeName(TextView, String),
        // except that pm25 is shown as PM2.5. The dotted pm2.5 key has no case here and falls to
        // the default branch.
        String pTypeLoser = pollutianType.toLowerCase();
        int mPmGraySize = (int) textView.getTextSize();
        int mSmallSize = (int) (textView.getTextSize() * 2 / 3F);

        switch (pTypeLoser) {
            case PilutionStrType.co:
                textView.setText("CO");
                break;
            case PilutionStrType.pm10: {
                String pm10 = "PM10";
                SpannableString spannableString = new SpannableString(pm10);
                spannableString.setSpan(new AbsoluteSizeSpan(mPmGraySize, false), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(mSmallSize, false), 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            }
            break;
            case PilutionStrType.pm25: {
                String pm25 = "PM2.5";
                SpannableString spannableString = new SpannableString(pm25);
                spannableString.setSpan(new AbsoluteSizeSpan(mPmGraySize, false), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(mSmallSize, false), 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
                break;
            }
            case PilutionStrType.so2: {
                String so2 = "SO2";
                SpannableString spannableString = new SpannableString(so2);
                spannableString.setSpan(new AbsoluteSizeSpan(mPmGraySize, false), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(mSmallSize, false), 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
                break;
            }
            case PilutionStrType.no2: {
                String no2 = "NO2";
                SpannableString spannableString = new SpannableString(no2);
                spannableString.setSpan(new AbsoluteSizeSpan(mPmGraySize, false), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(mSmallSize, false), 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
                break;
            }
            case PilutionStrType.o3:{
                String o3 = "O3";
                SpannableString spannableString = new SpannableString(o3);
                spannableString.setSpan(new AbsoluteSizeSpan(mPmGraySize, false), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(mSmallSize, false), 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
                break;
            }
            // aqi shares the default branch, so it shows a dash unless the text contains a comma.
            // The lowercased comma string is handed on, and the receiving method uppercases it
            // again for display.
            case PilutionStrType.aqi:
            default:

                //pm2.5/pm10 和so2/no2情况
                if(pTypeLoser.contains(",")){
                    setMoreSpecialPollutantTypeNameWithOutAqi(textView,pTypeLoser);
                }else{
                    textView.setText("-");
                }

                break;
        }
    }

    /**
     * 2个的综合指数
     */
    public static void setMoreSpecialPollutantTypeNameWithOutAqi(TextView textView, String pollutianType){

        //处理PM2.5和PM2字符。算是特殊情况
        int pm25Index25 = pollutianType.indexOf("2.5");
        // pm25Index25, the start of the first 2.5, is taken from the untouched text. Each
        // replacement below keeps the string length, with 2.5 becoming aaa and a single 2 becoming
        // a, so every index taken from s still points at the same character in str.
        String s = pollutianType;
        if(pm25Index25 > 0){
            s = pollutianType.replace("2.5","aaa");
        }

        // Only the first 3 is located, as in o3.
        int pm25Index3 = s.indexOf("3");

        // Records the first 2 outside a 2.5, then blanks it so the next indexOf finds a second 2.
        // Example so2,no2: the first 2 is at 2, s becomes soa,no2, and the second 2 is at 6.
        // replaceFirst takes a regex, but 2 has no special meaning there.
        int pm25Index2 = s.indexOf("2");
        if(pm25Index2 > 0){
            s = s.replaceFirst("2","a");
        }

        int pm25Index22 = s.indexOf("2");


        // Only the first 10 is located, as in pm10. For pm2.5,pm10, s is pmaaa,pm10 and the index
        // is 8.
        int pm10Index = s.indexOf("10");
        int mPmGraySize = (int) textView.getTextSize();
        int mSmallSize = (int) (textView.getTextSize() * 2 / 3F);
        // The display text is the uppercased input, such as PM2.5,PM10. For these ASCII names
        // uppercasing keeps the length, so the indexes above stay valid.
        String str=pollutianType.toUpperCase();
        SpannableString spannableString = new SpannableString(str);

        // Each found position adds a full-size span from the start up to it and a small span over
        // its digits: three characters for 2.5, two for 10, and one for a single 3 or 2. For
        // PM2.5,PM10 this gives full 0-2, small 2-5, full 0-8 and small 8-10.
        if(pm25Index25 != -1){
            spannableString.setSpan(new AbsoluteSizeSpan(mPmGraySize, false), 0, pm25Index25 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(mSmallSize, false), pm25Index25 , pm25Index25 + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if(pm25Index3 != -1){
            spannableString.setSpan(new AbsoluteSizeSpan(mPmGraySize, false), 0, pm25Index3 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(mSmallSize, false), pm25Index3 , pm25Index3 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if(pm25Index2 != -1){
            spannableString.setSpan(new AbsoluteSizeSpan(mPmGraySize, false), 0, pm25Index2 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(mSmallSize, false), pm25Index2 , pm25Index2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if(pm25Index22 != -1){
            spannableString.setSpan(new AbsoluteSizeSpan(mPmGraySize, false), 0, pm25Index22 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(mSmallSize, false), pm25Index22 , pm25Index22 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if(pm10Index != -1){
            spannableString.setSpan(new AbsoluteSizeSpan(mPmGraySize, false), 0, pm10Index , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(mSmallSize, false), pm10Index , pm10Index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(spannableString);
    }


    /**
     * 将"SO2/NO2"和"PM2.5/PM10"中的数字部分缩小为2/3字号，其它文本不做处理
     */
    public static void setSpecialPollutantTypeName2(TextView textView, String pollutianType) {
        // Matching is exact and case-sensitive, and there is no default branch, so any other text
        // leaves the TextView unchanged; the argument must not be null.
        int mPmGraySize = (int) textView.getTextSize();
        int mSmallSize = (int) (textView.getTextSize() * 2 / 3F);
        switch (pollutianType) {
            case "SO2/NO2":
                    String so2No2 = "SO2/NO2";
                    SpannableString spannableString = new SpannableString(so2No2);
                    // Offsets for SO2/NO2: 0-2 is SO at full size, 2-3 is the first 2 small, 3-5
                    // is full, and 6 to the end is the last 2 small. Characters outside any span
                    // draw at the view's own size, which equals the full size.
                    spannableString.setSpan(new AbsoluteSizeSpan(mPmGraySize, false), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(mSmallSize, false), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(mPmGraySize, false), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(mSmallSize, false), 6, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(spannableString);
                break;
            case "PM2.5/PM10": {
                String pm25Pm10 = "PM2.5/PM10";
                SpannableString spannableString2 = new SpannableString(pm25Pm10);
                // Offsets for PM2.5/PM10: 0-2 is PM at full size, 2-5 is 2.5 small, 5-8 is /PM at
                // full size, and 8-10 is 10 small.
                spannableString2.setSpan(new AbsoluteSizeSpan(mPmGraySize, false), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString2.setSpan(new AbsoluteSizeSpan(mSmallSize, false), 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString2.setSpan(new AbsoluteSizeSpan(mPmGraySize, false), 5, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString2.setSpan(new AbsoluteSizeSpan(mSmallSize, false), 8, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString2);
            }

            break;
        }
    }

    /**
     * @param pollutianType  污染物类型
     * @return               污染物类型的字符串表达
     */
    public static String getStringByPollutantType(int pollutianType) {
        // Unknown ids give a dash. Known ids return the undotted keys, so ids 0 to 6 round-trip
        // through getIntByPollutantType.
        String typeStr = "-";
        switch (pollutianType) {
            case PilutionType.aqi:
                typeStr = PilutionStrType.aqi;
                break;

            case PilutionType.pm10:
                typeStr = PilutionStrType.pm10;
                break;

            case PilutionType.pm25:
                typeStr = PilutionStrType.pm25;
                break;

            case PilutionType.so2:
                typeStr = PilutionStrType.so2;
                break;

            case PilutionType.no2:
                typeStr = PilutionStrType.no2;
                break;

            case PilutionType.co:
                typeStr = PilutionStrType.co;
                break;

            case PilutionType.o3:
                typeStr = PilutionStrType.o3;
                break;
        }

        return typeStr;
    }



}
