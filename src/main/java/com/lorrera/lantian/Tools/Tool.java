/*
 * Gathers static helpers used across the app: screen size and dp/px conversion, one-string
 * SharedPreferences, a reflective notification-permission check, URI-to-path lookup, and
 * bookkeeping for downloaded PDFs. PDF names live in the private app file PDFfile: savePDFName
 * appends to it, getAllpdfName reads it back as one string, getAllpdfNameList splits that string
 * on commas, and removeAllPDFName empties it. deleteAllPDF separately removes the downloaded files
 * from the external pdfdownload directory. The remaining methods turn air-quality data into
 * display values: readings are banded per pollutant into six shared level colors, AQI values
 * become level names, and pollutant names become size-styled labels.
 */
package com.lorrera.lantian.Tools;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lorrera.lantian.Common.BaseApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Tool{
    /**
     * Six level colors, from lowest to highest band, shared by getPollutionLevelColor and every
     * per-pollutant threshold method; colors 3 and 4 are also reused as the so2 and no2 type
     * colors.
     */
    public static final Integer pollutionLevelColor1 = Color.rgb(32,255,27);
    public static final Integer pollutionLevelColor2 = Color.rgb(255,222,50);
    public static final Integer pollutionLevelColor3 = Color.rgb(225,131,34);
    public static final Integer pollutionLevelColor4 = Color.rgb(255,38,25);
    public static final Integer pollutionLevelColor5 = Color.rgb(179,16,102);
    public static final Integer pollutionLevelColor6 = Color.rgb(112,20,57);

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(WindowManager windowManager) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Fills the metrics of the default display; the height read below is in physical pixels.
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int getScreenWidth(WindowManager windowManager) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static String getPreferencesWithKey(String key){
        // Each key gets its own preferences file named after the key, holding one string under
        // that same key.
        SharedPreferences sharedPreferences = BaseApplication.getContext().getSharedPreferences(key,Context.MODE_PRIVATE);
        // A key that was never stored returns the empty string rather than null.
        return sharedPreferences.getString(key,"");
    }

    public static void setPreferencesWithKeyValue(String key,String value){
        SharedPreferences sharedPreferences = BaseApplication.getContext().getSharedPreferences(key,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // commit writes synchronously before returning, so a getPreferencesWithKey call right
        // after sees the new value.
        editor.putString(key,value);
        editor.commit();
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10.3 dp at
        // density 2.0 gives 20.6 + 0.5 = 21.1, so 21.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 21 px at density 2.0 gives 10.5 + 0.5 = 11.0, so 11 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Names looked up by reflection on AppOpsManager in isNotificationEnabled.
     */
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    /**
     * 该方法判断app是否开启通知权限，无法监听权限的开启与关闭
     * */
    @SuppressLint("NewApi")
    public static boolean isNotificationEnabled(Context context) {

        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            // checkOpNoThrow and the OP_POST_NOTIFICATION constant are reached by reflection, so
            // any lookup or invocation failure lands in the catch and the method reports false.
            appOpsClass = Class.forName(AppOpsManager.class.getName());

            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE,
                    Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // The field is static, so the object passed to get is ignored and the constant's int
            // op code is read.
            int value = (Integer)opPostNotificationValue.get(Integer.class);
            // The op is checked for this app's uid and package; only MODE_ALLOWED counts as
            // enabled, and every other mode returns false.
            return ((Integer)checkOpNoThrowMethod.invoke(mAppOps,value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static String getRealFilePath( final Context context, final Uri uri ) {
        // A null URI gives null; a URI with no scheme or a file scheme gives its path directly.
        if ( null == uri ) return null;
        String data = null;
        final String scheme = uri.getScheme();
        if ( scheme == null )
            data = uri.getPath();
        else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
            data = uri.getPath();
        } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
            // Content URIs are resolved by querying the media DATA column; the result stays null
            // when the query returns no cursor, no rows, or lacks that column.
            Cursor cursor = context.getContentResolver().query( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
            if ( null != cursor ) {
                if ( cursor.moveToFirst() ) {
                    int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
                    if ( index > -1 ) {
                        data = cursor.getString( index );
                    }
                }
                // The cursor is closed whether or not a row was found, but only when the query
                // returned one.
                cursor.close();
            }
        }
        // Schemes other than file and content fall through here with data still null.
        return data;
    }

    public static void savePDFName(String readFile) {
        // The duplicate check matches whole stored names: each one ends in a comma, so with a
        // comma put before the stored text and before the name, only an equal name is skipped.
        if (("," + getAllpdfName()).contains("," + readFile)){
            return;
        }
        // The name is written exactly as given, with no separator added, so any comma that later
        // splits entries in getAllpdfNameList must be part of readFile.
        if (!TextUtils.isEmpty(readFile)) {
            FileOutputStream fos = null;
            BufferedWriter bw = null;
            try {
                // MODE_APPEND adds to the end of PDFfile, creating it if absent, so earlier names
                // are kept.
                fos = BaseApplication.getContext().openFileOutput("PDFfile", Context.MODE_APPEND);
                bw = new BufferedWriter(new OutputStreamWriter(fos));
                bw.write(readFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bw != null) {
                    try {
                        // Closing the writer flushes the buffered text and also closes the
                        // underlying file stream.
                        bw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static void removeAllPDFName(){
        FileOutputStream fos = null;
        BufferedWriter bw = null;
        String string = "";
        try {
            // MODE_PRIVATE truncates PDFfile; writing an empty string then leaves it empty, so
            // getAllpdfNameList returns null afterwards.
            fos = BaseApplication.getContext().openFileOutput("PDFfile", Context.MODE_PRIVATE);
            bw = new BufferedWriter(new OutputStreamWriter(fos));
            bw.write(string);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String getAllpdfName() {
        FileInputStream fis = null;
        BufferedReader br = null;
        String allName = "";
        try {
            // A missing PDFfile throws FileNotFoundException, which is caught, so the result is
            // the empty string.
            fis = BaseApplication.getContext().openFileInput("PDFfile");
            br = new BufferedReader(new InputStreamReader(fis));
            StringBuffer sb = new StringBuffer();
            String readFile = "";
            // readLine strips line breaks and the lines are joined with nothing between them, so
            // only commas in the stored text separate names.
            while ((readFile = br.readLine()) != null) {
                sb.append(readFile);
            }
            allName = sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return allName;

    }

    public static String[] getAllpdfNameList(){
        String nameList = getAllpdfName();
        if (!TextUtils.isEmpty(nameList)){
            // String.split drops trailing empty strings, so "a.pdf,b.pdf," yields the two names;
            // an empty or missing file gives null, not an empty array.
            return nameList.split("[,]");
        }
        else
            return null;
    }

    /*
     * 删除所有已下载的PDF文档
     * */
    public static void deleteAllPDF() throws IOException {
        // isExistDir both builds the path and creates the directory if needed before it is
        // deleted.
        String path = Tool.isExistDir("pdfdownload");
        File file = new File(path);
        deleteDirWihtFile(file);
    }

    // 递归删除文件夹
    private static void deleteDirWihtFile(File dir) {
        // Returns quietly for null, missing or non-directory input, so the recursion stops on
        // plain files.
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        // Children are removed first because File.delete only removes a directory once it is
        // empty.
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete();
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递规的方式删除文件夹
        }
        // The directory itself is deleted last, after its contents.
        dir.delete();
    }

    public static String isExistDir(String saveDir) throws IOException {
        // 下载位置
        File downloadFile = new File(Environment.getExternalStorageDirectory(), saveDir);
        // mkdirs returns false when the directory already exists; createNewFile then returns false
        // without touching it, and the absolute path is returned either way.
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile();
        }
        return downloadFile.getAbsolutePath();
    }

    public  static long getFileSizes(File f) throws Exception{
        // f must be a directory: listFiles gives null for a plain file. Subdirectories are summed
        // recursively.
        long size  = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++){
            if (flist[i].isDirectory()){
                size = size + getFileSizes(flist[i]);
            }else{
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    private static long getFileSize(File f) throws Exception{
        long size = 0;
        if (f.exists()){
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            // The size is taken from available() on a fresh stream, which is read as an int.
            size = fis.available();
            fis.close();
        }else {
            // A file that is missing at this point is created and counted as zero bytes.
            f.createNewFile();
        }
        return size;
    }

    /**
     * 格式化单位
     */
    public static String FormetFileSize(long size) {
        // The pattern always shows two decimals: 1536 falls in the KB branch, 1536 / 1024 = 1.5,
        // giving "1.50KB".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";

        // Zero is special-cased to "0B"; each other branch divides by the largest unit the size
        // reaches, with 1048576 = 1024² and 1073741824 = 1024³.
        if (size == 0) {
            return "0B";
        } else if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    public static String getDateStr(String formatter,int distance){
        // 获取当前日期
        Date nowDate = new Date(System.currentTimeMillis());
        // 显示当前日期之前/之后的几天
        long chaDate = nowDate.getTime() + (long) distance * 24 * 60 * 60
                * 1000;
        Date toDate = new Date(chaDate);
        // 设置时间显示格式
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatter);
        return simpleDateFormat.format(toDate);
    }

    public static Integer getWeatherStatus(String weatherText){
        // Checks run in this order and the first match wins, so text containing several of these
        // keywords gets the earliest one's code.
        if (weatherText.contains("云")){
            return 2;
        }else if (weatherText.contains("阴天")){
            return 3;
        }else if (weatherText.contains("雨")){
            return 4;
        }else if (weatherText.contains("雪")){
            return 5;
        }else if (weatherText.contains("雾")){
            return 6;
        }else if (weatherText.contains("沙尘")){
            return 7;
        }
        else {
            // With no keyword matched, the code depends on the current hour: hours 0–5 and 18–23
            // give 8, hours 6–17 give 1.
            int timeFormate= Integer.parseInt(new SimpleDateFormat("HH").format(new Date()));
            if ((timeFormate >=0 && timeFormate < 6) || (timeFormate >=18 && timeFormate < 24))
                return 8;
            else
                return 1;
        }
    }

    /*
    * 获取污染程度level对应的颜色
    * */
    public static Integer getPollutionLevelColor(String level){
        // Matching is by substring in this order; text matching none of the keywords falls back to
        // the same color as the last band.
        if (level.contains("优")){
            return pollutionLevelColor1;
        }else if (level.contains("良")){
            return pollutionLevelColor2;
        }
        else if (level.contains("轻度")){
            return pollutionLevelColor3;
        }
        else if (level.contains("中度")){
            return pollutionLevelColor4;
        }
        else if (level.contains("重度")){
            return pollutionLevelColor5;
        }
        else if (level.contains("严重")){
            return pollutionLevelColor6;
        }
        else{
            return pollutionLevelColor6;
        }
    }

    /*
    * 根据AQI值获取对应污染等级名称
    * */
    public static String getAQILevel(Float value){
        // Upper bounds are inclusive: 50 gives the first level and 50.5 the second. A null Float
        // throws when unboxed.
        if (value <= 50){
            return "优";
        }
        else if (value <= 100){
            return "良";
        }
        else if (value <= 150){
            return "轻度";
        }
        else if (value <= 200){
            return "中度";
        }
        else if (value <= 300){
            return "重度";
        }
        else {
            // Each name returned here matches exactly one branch of getPollutionLevelColor, which
            // getColorWithPollutionType relies on.
            return "严重";
        }
    }

    /*
    * 获取污染类型PollutionType对应的颜色
    * */
    public static Integer getPollutionTypeColor(String pollutionType){
        // Matching is exact and case-sensitive, so "PM25" or "SO2" get the default color at the
        // end.
        if (pollutionType.equals("pm10")){
            return Color.rgb(128,0,128);
        }
        else if (pollutionType.equals("pm25")){
            return Color.rgb(250,128,10);
        }
        else if (pollutionType.equals("so2")){
            return pollutionLevelColor3;
        }
        else if (pollutionType.equals("no2")){
            return pollutionLevelColor4;
        }
        else if (pollutionType.equals("co")){
            return Color.GREEN;
        }
        else if (pollutionType.equals("o3")){
            return Color.BLUE;
        }
        else
            return Color.rgb(54,140,243);
    }

    /*
    * 根据PM2.5浓度值获取对应污染等级颜色
    * */
    public static Integer getPM25PollutionLevelColor(Float value){
        // Same six-band scheme as the other concentration methods, with inclusive bounds: 75 gives
        // color 2 and 75.1 gives color 3.
        if (value <= 35){
           return pollutionLevelColor1;
        }
        else if (value <= 75){
            return pollutionLevelColor2;
        }
        else if (value <= 115){
            return pollutionLevelColor3;
        }
        else if (value <= 150){
            return pollutionLevelColor4;
        }
        else if (value <= 250){
            return pollutionLevelColor5;
        }
        else {
            return pollutionLevelColor6;
        }
    }

    /*
    * 根据PM10浓度值获取对应污染等级颜色
    * */
    public static Integer getPM10PollutionLevelColor(Float value){
        // Bounds are inclusive, so 150 is still the second band.
        if (value <= 50){
            return pollutionLevelColor1;
        }
        else if (value <= 150){
            return pollutionLevelColor2;
        }
        else if (value <= 250){
            return pollutionLevelColor3;
        }
        else if (value <= 350){
            return pollutionLevelColor4;
        }
        else if (value <= 420){
            return pollutionLevelColor5;
        }
        else {
            return pollutionLevelColor6;
        }
    }

    /*
    * 根据SO2浓度值获取对应污染等级颜色
    * */
    public static Integer getso2PollutionLevelColor(Float value){
        // Bounds are inclusive; values above 1600 take the top color.
        if (value <= 50){
            return pollutionLevelColor1;
        }
        else if (value <= 150){
            return pollutionLevelColor2;
        }
        else if (value <= 475){
            return pollutionLevelColor3;
        }
        else if (value <= 800){
            return pollutionLevelColor4;
        }
        else if (value <= 1600){
            return pollutionLevelColor5;
        }
        else {
            return pollutionLevelColor6;
        }
    }

    /*
    * 根据NO2浓度值获取对应污染等级颜色
    * */
    public static Integer getno2PollutionLevelColor(Float value){
        // Bounds are inclusive; values above 565 take the top color.
        if (value <= 40){
            return pollutionLevelColor1;
        }
        else if (value <= 80){
            return pollutionLevelColor2;
        }
        else if (value <= 180){
            return pollutionLevelColor3;
        }
        else if (value <= 280){
            return pollutionLevelColor4;
        }
        else if (value <= 565){
            return pollutionLevelColor5;
        }
        else {
            return pollutionLevelColor6;
        }
    }

    /*
    * 根据CO浓度值获取对应污染等级颜色
    * */
    public static Integer getcoPollutionLevelColor(Float value){
        // Bounds are inclusive; values above 36 take the top color.
        if (value <= 2){
            return pollutionLevelColor1;
        }
        else if (value <= 4){
            return pollutionLevelColor2;
        }
        else if (value <= 14){
            return pollutionLevelColor3;
        }
        else if (value <= 24){
            return pollutionLevelColor4;
        }
        else if (value <= 36){
            return pollutionLevelColor5;
        }
        else {
            return pollutionLevelColor6;
        }
    }

    /*
    * 根据O3浓度值获取对应污染等级颜色
    * */
    public static Integer geto3PollutionLevelColor(Float value){
        // Bounds are inclusive; values above 800 take the top color.
        if (value <= 100){
            return pollutionLevelColor1;
        }
        else if (value <= 160){
            return pollutionLevelColor2;
        }
        else if (value <= 215){
            return pollutionLevelColor3;
        }
        else if (value <= 265){
            return pollutionLevelColor4;
        }
        else if (value <= 800){
            return pollutionLevelColor5;
        }
        else {
            return pollutionLevelColor6;
        }
    }

    //获取污染源状态对应的颜色
    public static Integer getStationStatusColor(String statusString){
        // Exact string match; an unknown status gets the same color as the first case.
        if (statusString.equals("未反馈"))
            return Color.rgb(156,41,50);
        else if (statusString.equals("已上报"))
            return Color.rgb(212,178,17);
        else if (statusString.equals("已完结"))
            return Color.rgb(33,225,92);
        else if (statusString.equals("待跟进"))
            return Color.rgb(5,173,252);
        else if (statusString.equals("已办结"))
            return Color.rgb(219,108,81);
        else
            return Color.rgb(156,41,50);
    }

    public static String getStationType(Integer type){
        // Unboxes type, so null throws; type 1 and any unlisted value give the same result.
        if (type == 1)
            return "微";
        else if (type == 2)
            return "国";
        else if (type == 3)
            return "省";
        else if (type == 4)
            return "市";
        else
            return "微";
    }

    /*
    * 根据污染类型和浓度值获取对应的颜色
    * */
    public static Integer getColorWithPollutionType(String pollutionType,Float value){
        // Accepts the all-lowercase or all-uppercase spelling of each type; any other name, such
        // as mixed case, is colored on the AQI scale.
        if ("aqi".equals(pollutionType) || "AQI".equals(pollutionType)){
            // AQI values go through a level name first, then that name's color.
            return getPollutionLevelColor(getAQILevel(value));
        }
        else if ("pm25".equals(pollutionType) || "PM25".equals(pollutionType)){
            return getPM25PollutionLevelColor(value);
        }
        else if ("pm10".equals(pollutionType) || "PM10".equals(pollutionType)){
            return getPM10PollutionLevelColor(value);
        }
        else if ("so2".equals(pollutionType) || "SO2".equals(pollutionType)){
            return getso2PollutionLevelColor(value);
        }
        else if ("no2".equals(pollutionType) || "NO2".equals(pollutionType)){
            return getno2PollutionLevelColor(value);
        }
        else if ("co".equals(pollutionType) || "CO".equals(pollutionType)){
            return getcoPollutionLevelColor(value);
        }
        else if ("o3".equals(pollutionType) || "O3".equals(pollutionType)){
            return geto3PollutionLevelColor(value);
        }
        else
            return getPollutionLevelColor(getAQILevel(value));
    }

    private static SpannableString getPollutionAttrName(int style1,int style2,String nameString,String suffix){
        SpannableString spannableString = null;
        // The suffix must occur in nameString; a -1 index here would make setSpan throw. Only its
        // first occurrence counts.
        int suffixIndex = nameString.indexOf(suffix);
        int nameLength = nameString.length();
        spannableString = new SpannableString(nameString);
        // Text before the suffix gets size style1 and the rest gets style2, both in pixels: for
        // "PM2.5" with "2", "PM" gets style1 and "2.5" gets style2.
        spannableString.setSpan(new AbsoluteSizeSpan(style1),0,suffixIndex,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(style2),suffixIndex,nameLength,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    public static SpannableString getAttributeText(int unit,int normal,String pollutionType){
        // unit sizes the text before the split point and normal the rest; for "AQI" and "CO" the
        // split is at index 0, so the whole label gets normal.
        if (pollutionType.equals("aqi") || pollutionType.equals("AQI")){
            return getPollutionAttrName(unit,normal,"AQI","A");
        }
        else if (pollutionType.equals("pm25") || pollutionType.equals("PM25") || pollutionType.equals("pm2.5") || pollutionType.equals("PM2.5")){
            return getPollutionAttrName(unit,normal,"PM2.5","2");
        }
        else if (pollutionType.equals("pm10") || pollutionType.equals("PM10")){
            return getPollutionAttrName(unit,normal,"PM10","1");
        }
        else if (pollutionType.equals("so2") || pollutionType.equals("SO2")){
            return getPollutionAttrName(unit,normal,"SO2","2");
        }
        else if (pollutionType.equals("no2") || pollutionType.equals("NO2")){
            return getPollutionAttrName(unit,normal,"NO2","2");
        }
        else if (pollutionType.equals("co") || pollutionType.equals("CO")){
            return getPollutionAttrName(unit,normal,"CO","C");
        }
        else if (pollutionType.equals("O3") || pollutionType.equals("o3")){
            return getPollutionAttrName(unit,normal,"O3","3");
        }
        else
            return getPollutionAttrName(unit,normal,"--","-");
    }

}
