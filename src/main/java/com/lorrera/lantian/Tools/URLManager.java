/*
 * Supplies the server base address and the relative endpoint paths used by the app's network
 * calls. Every method is static and returns a fixed string, and the class keeps no state, so calls
 * need no order. Most methods return one path; five take a boolean and choose between two paths.
 * The endpoint paths carry no scheme or host, only a controller and an action such as
 * "Grid/getCaseInfo".
 */
package com.lorrera.lantian.Tools;

/**
 * Holds no fields and is never instantiated by the shown code; callers go through the static
 * methods, for example AlarmWeChatAC and AlarmChatItem for the alarm WeChat paths.
 */
public class URLManager {
    public static String getTestBaseURL(){
        // The trailing slash means a relative path such as "Auth/login" can be appended directly
        // without adding a separator.
        return "http://backend.example/api/";
    }

    /**
     * Delegates to getTestBaseURL, so every caller of getBaseURL gets the test address; pointing
     * the app at another server only needs this one return changed.
     */
    public static String getBaseURL(){
        return getTestBaseURL();
    }

    public static String getLogin(){

        return  "Auth/login";
    }

    public static String getCurrentCityInfoURL(){
        return "Index/currentCityInfo";
    }

    /**
     * Uses the Index controller, unlike getAllCityList below, which calls Auth/getCityList.
     */
    public static String getCityListURL(){
        return "Index/authCityList";
    }


    //获取所有的城市列表
    public static String getAllCityList(){
        return "Auth/getCityList";
    }


    //修改密码
    public static String getChangePsdURL(){

        return "Users/resetPwd";
    }
    //修改用户信息
    public static String getSaveUserInfoURL(){

        return "Users/UpdateUserInfo";
    }

    public static String getUserInfoURL(){

        return "Users/getUserInfo";
    }


    /**
     * Same action name as getMicroAlarmCityListURL, but under the MarkStation controller instead
     * of MicroStation.
     */
    public static String getcitydistrictsListURL(){
        return "MarkStation/districtsList";
    }

    public static String getcityMarkStationListURL(){
        return "MarkStation/cityMarkStationList";
    }

    public static String getmarkcityDetailURL(){
        return "MarkStation/cityDetail";
    }

    public static String getmicroStationSelectListURL(){
        return "MicroStation/microStationSelectList";
    }

    public static String getmarkStationDetailURL(){
        return "MarkStation/markStationDetail";
    }

    public static String getmarkRegionListURL(){
        return "MarkStation/markRegionList";
    }


    public static String getmicroStationDetailURL() {

        return "MicroStation/microStationDetail";
    }

    public static String getmarkStationListURL(){

        return "MarkStation/markStationList";
    }

    /**
     * true returns the MicroStation review path and false the MarkStation historical review path.
     */
    public static String getHistoricalReviewURL(boolean markStation){
        if (markStation){
            return "MicroStation/getStationReview";

        }else {
            return "MarkStation/getHistoricalReview";

        }

    }

    /**
     * Both choices stay in the MicroStation controller: true gives the single-station analysis,
     * false the multi-station one.
     */
    public static String getSingleManyAnalysisURL(boolean singleAnalysis){
        if (singleAnalysis){
            return "MicroStation/getSingleAnalysis";

        }else {
            return "MicroStation/getManyAnalysis";
        }
    }

    /**
     * true selects the region contrast path and false the station contrast path, both under
     * MicroStation.
     */
    public static String getaaContrastURL(boolean markStation){
        if (markStation){
            return "MicroStation/getRegionContrast";

        }else {
            return "MicroStation/getStationContrast";

        }

    }


    public static String getrealtimeMicroStationListURL() {
        return "MicroStation/realtimeMicroStationList";
    }



    public static String getMapGridListURL(){

        return "Grid/getMapGridList";


    }
    public static String gethotGridURL(){


        return "Grid/hotGrid";
    }


    public static String getMapInfoURL(){

        return "Grid/getMapInfo";
    }

    public static String getMapAlarmListURL(){
        return "Grid/getMapAlarmList";
    }

    public static String getMapAlarmStationInfoURL(){
        return "Grid/getMapAlarmStationInfo";
    }

    public static String getMapAlarmStationChartURL(){
        return "Grid/getMapAlarmStationChart";
    }

    //全网格化增加案件
    public static String addGridCase(){
        return "Grid/addGridCase";
    }

    public static String getPendingCaseURL(){
            return "Grid/getPendingCase";
    }

    /**
     * Shares the action name getAlarmList with getMicroAlarmListURL; only the controller differs.
     */
    public static String getAlarmListURL(){
        return "MarkStation/getAlarmList";
    }

    public static String getMicroAlarmListURL(){
        return "MicroStation/getAlarmList";
    }

    public static String getMicroAlarmCityListURL(){

        return "MicroStation/districtsList";
    }


    public static String getCityContrastURL(){
        return "MarkStation/getCityContrast";
    }


    //文件列表
    public static String getworkBookPDFlistURL(){
        return "Grid/getDocumentList";
    }

    //数据分析
    public static String getQizhidengjiURL(){
        return "DataAnalysis/airQualityGrade";
    }
    public static String getShouyaowuranwuURL(){
        return "DataAnalysis/pollutantGrade";
    }
    public static String getWurannongduURL(){
        return "DataAnalysis/getPollutantSequential";
    }
    public static String getWeixingyanbianURL(){
        return "DataAnalysis/getGifList";
    }

    public static String addGridCaseDefaultInfoURL(){
        return "Grid/addGridCaseDefaultInfo";
    }




    public static String getXiangguanjuzhenURL(){
        return "DataAnalysis/correlation11Paramcoefficent";
    }
    public static String getFengsufengxiangURL(){
        return "DataAnalysis/getWindDirectionStatic";
    }


    public static String getHistoryCityRankURL(){
        return "MarkStation/getHistoryCityRank";
    }


    public static String getTezhengbizhiURL() {
        return "DataAnalysis/getRatioSequential";

    }

    public static String getZongzhizhanbiURL() {

        return "DataAnalysis/pollutantCompositeIndex";
    }

    public static String getCityRankURL() {

        return "MarkStation/getCityRank";
    }





    public static String getDataAnalysisPDFlistURL(){
            return "DataAnalysis/getAnalysisReportList";
        }

    public static String getgetTargetTaskURL(){
        return "MarkStation/getTargetTask";
    }


    public static String getDayReviewDetailURL() {
        return "MarkStation/getDayReviewDetail";
    }

    //网格化获取污染物列表
    public static String getMapPollutantListURL(){
        return "Grid/getMapPollutantList";
    }
    //网格化将此处案件改为结束
    public static String getendCaseURL(){
        return "Grid/endCase";
    }

    //网格化签到或结束签到
    public static String girdSignURL(boolean isOnLine){
        if (isOnLine){
            return "Grid/endSign";
        }else{
            return "Grid/doSign";
        }

    }
    //网格化添加大气事件
    public static String getaddEventURL(){
        return "Grid/addEvent";
    }
    //网格化获取有权限的网格列表
    public static String getauthGridListURL(){
        return "Common/authGridList";
    }

    //获取有权限的区县列表
    public static String getauthDistrictsListURL(){
        return "Common/authDistrictsList";
    }

    //获取案件信息
    public static String getCaseInfoURL(){
        return "Grid/getCaseInfo";
    }
    //获取案件的事件列表
    public static String getCaseEventListURL(){
        return  "Grid/getCaseEventList";
    }
    //获取案件总数
    public static String getCaseTotalURL(){
        return "Grid/getCasesTotal";
    }
    //工作人员考核信息管理
    public static String getpersonalsManageURL(){
        return "Grid/personalsManage";
    }
    //工作人员考核信息统计
    public static String getstaffAssessmentStatisticsURL(){
        return "Grid/staffAssessmentStatistics";
    }

    //告警微信列表
    public static String getAlterwechatListURL(){
        return "Users/getAlarmWeChatList";
    }
    //设置告警微信是否可用
    public static String getSetAlterwechatUseURL(){
        return "Users/setAlarmWeChat";
    }
    //删除告警微信
    public static String getDelateAlterwechatURL(){
        return "Users/delAlarmWeChat";
    }

    //绑定告警微信
    public static String getbindAlterwechatURL(){
        return "Users/bindArarmWeChat";
    }


    //获取案件管理的案件列表
    public static String getCaseManagerCaseListURL(){
        return "Grid/getCaseManagerCaseList";
    }

    /**
     * true returns the count grouped by case status, false the count grouped by pollutant.
     */
    public static String getCasesPollutantCountURL(boolean isTotalLook){
        if (isTotalLook){
            return "Grid/getCasesStatusCount";
        }else {
            return "Grid/getCasesPollutantCount";
        }
    }


}
