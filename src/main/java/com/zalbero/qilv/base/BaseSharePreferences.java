/*
 * Wraps one private SharedPreferences file named BASE_PF in typed save and read pairs, so the rest
 * of the app keeps login, circle, profile and flag values across restarts. init must run first to
 * open the file; every other method goes through the sharedPreferences field and throws
 * NullPointerException until then. Each save opens its own editor and calls commit, which writes
 * on the calling thread before returning. Reads of a missing key return a fixed default chosen per
 * method. Several method pairs share one key, so writing through one name changes what the others
 * read.
 */
package com.zalbero.qilv.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalbero.qilv.bean.LoginBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class BaseSharePreferences {

    /**
     * Key names inside the preference file; renaming a string here leaves values saved under the
     * old name unreachable, and reads then fall back to their defaults.
     */
    private static final String Utid = "Utid";
    private static final String USERID = "UID";
    private static final String CIRCLEID = "circleid";
    private static final String NICK_NAME = "NICK_NAME";
    private static final String AVATAR = "AVATAR";
    private static final String THIRDUID = "THIRDUID";
    private static final String THIRDAVATAR = "THIRDAVATAR";
    private static final String NICKNAME = "NICKNAME";
    private static final String UUID = "UUID";
    private static final String TEAMROLE = "teamrole";
    private static final String LAWYERID = "LAWYERID";
    private static final String WELCOME_VERSION = "WELCOME_VERSION";
    private static final String USERNAME = "USERNAME";
    private static final String TfullName = "TfullName";
    private static final String password = "password";

    private static final String UserPhone = "UserPhone";
    private static final String MYADDRESS = "MYADDRESS";
    private static final String Region = "Region";
    private static final String RegionAllCity = "RegionAllCity";
    private static final String Company = "Company";
    private static final String Industry1 = "Industry1";
    private static final String Industry2 = "Industry2";
    private static final String INVITAINFO = "InvitaInfo";
    private static final String dialogShow = "dialogShow";
    private static final String industryStr = "industryStr";
    private static final String UDID="UDID";

    private static final String ERRORFILE = "ERRORFILE";
    private static final String ISERRORFILE = "ISERRORFILE";
    private static final String HASMESSAGE = "hasMessage";
    /**
     * Name of the preference file that init opens, not a key inside it.
     */
    private static final String DATABASE_NAME = "BASE_PF";
    private static final String COMMUNITY = "COMMUNITY";
    private static final String DYNAMIC = "DYNAMIC";
    private static final String FOLLOW = "FOLLOW";
    private static final String FOLLOWER = "FOLLOWER";
    private static final String SEX = "SEX";
    private static final String COMPANY_NAME = "COMPANY_NAME";
    private static final String COMPANY_SHORT_NAME = "COMPANY_SHORT_NAME";
    private static final String ADDRESS = "ADDRESS";
    //圈子类型
    private static final String CIRCLE_TYPE = "CIRCLE_TYPE";
    //圈子名称
    private static final String CIRCLENAME = "circlename";
    //圈子logo
    private static final String CIRCLELOGO = "logourl";
    private static final String mtime = "mtime";
    private static final String utokenTiem = "utokenTiem";
    private static final String SHOWPRODUCTMANAGEMENTNOTICE = "SHOWPRODUCTMANAGEMENTNOTICE";

    private static final String SHOWPRODUCTMANAGEMENTDIALOGNOTICE = "SHOWPRODUCTMANAGEMENTDIALOGNOTICE";
    private static final String SYSTEMNOTICE="SYSTEMNOTICE";

    /**
     * These three keys are instance fields rather than static constants, but they are used the
     * same way as the keys above.
     */
    private String CURRENTTEAMNAME = "CurrentTeamName";
    private String ISNOTICE = "ISNOTICE";
    private String SEARCHHISTORY="searchhistory";

    /**
     * Set only by init and null before it runs.
     */
    private SharedPreferences sharedPreferences;

    public void init(Context context) {
        // MODE_PRIVATE limits the file to this app, and asking for the same name again in the
        // process returns the same SharedPreferences object.
        sharedPreferences = context.getSharedPreferences(DATABASE_NAME,Context.MODE_PRIVATE);
    }

    public void saveUdid(String udid){
        // commit blocks until the write is stored, and its boolean result is dropped here and in
        // every other save.
        sharedPreferences.edit().putString(UDID,udid).commit();
    }
    public String readUdID(){
        return sharedPreferences.getString(UDID,"");
    }

    public void saveShowProductManagementNotice(String isFirst){
        sharedPreferences.edit().putString(SHOWPRODUCTMANAGEMENTNOTICE,isFirst).commit();
    }

    public String readShowProductManagementNotice() {
        // Stored as a string flag; before the first save this returns "0".
        return sharedPreferences.getString(SHOWPRODUCTMANAGEMENTNOTICE,"0");
    }


    public void saveShowProductManagementDialogNotice(String isFirst){
        sharedPreferences.edit().putString(SHOWPRODUCTMANAGEMENTDIALOGNOTICE,isFirst).commit();
    }

    public String readShowProductManagementDialogNotice() {
        return sharedPreferences.getString(SHOWPRODUCTMANAGEMENTDIALOGNOTICE,"0");
    }

    public void saveSystemNotice(boolean isNotice){
        sharedPreferences.edit().putBoolean(SYSTEMNOTICE,isNotice).commit();
    }
    public boolean readSystemNotice() {
        // Defaults to true, so system notices read as enabled until saveSystemNotice(false) is
        // stored.
        return sharedPreferences.getBoolean(SYSTEMNOTICE,true);
    }



    public void saveutokenTiem(long time){
        // Stored as a long; readutokenTiem returns 0 when no time has ever been saved.
        sharedPreferences.edit().putLong(utokenTiem,time).commit();
    }
    public long readutokenTiem(){
        return sharedPreferences.getLong(utokenTiem,0);
    }


    public void saveDialogShow(String isFirst){
        sharedPreferences.edit().putString(dialogShow,isFirst).commit();
    }

    public String readDialogShow() {
        return sharedPreferences.getString(dialogShow,"0");
    }


    /**
     * Copies the user's fields into their keys one commit at a time, so each put is written before
     * the next starts; user must not be null. Passing null to putString removes the key, so if
     * getUid() returns null a later readUserId gives "0". Username, phone and password are not
     * written here. Returns the same object it was given.
     */
    public LoginBean saveLoginInfo(LoginBean user) {
        sharedPreferences.edit().putString(USERID, user.getUid()).commit();
        sharedPreferences.edit().putString(AVATAR, user.getAvatar()).commit();
        sharedPreferences.edit().putString(NICK_NAME, user.getNickname()).commit();
        sharedPreferences.edit().putString(UUID, user.getUuid()).commit();
        sharedPreferences.edit().putString(CIRCLEID, user.getCircleid()).commit();
        sharedPreferences.edit().putString(Utid, user.getUtid()).commit();
        // Overwrites whatever saveCircleType stored earlier, since both use CIRCLE_TYPE.
        sharedPreferences.edit().putString(CIRCLE_TYPE, user.getCircleType()).commit();
        sharedPreferences.edit().putString(SEX, user.getSex()).commit();
        sharedPreferences.edit().putString(COMMUNITY, user.getCommunity()).commit();
        sharedPreferences.edit().putString(DYNAMIC, user.getDynamic()).commit();
        sharedPreferences.edit().putString(FOLLOW, user.getFollow()).commit();
        sharedPreferences.edit().putString(FOLLOWER, user.getFollower()).commit();
        sharedPreferences.edit().putString(FOLLOWER, user.getFollower()).commit();

        return user;
    }

    public void saveMtime(int pMtime){
        sharedPreferences.edit().putInt(mtime,pMtime).commit();
    }

    public int readMtime() {
        return sharedPreferences.getInt(mtime,0);
    }

    public void saveCompanyName(String mCompanyName) {
        sharedPreferences.edit().putString(COMPANY_NAME, mCompanyName).commit();
    }

    public String readCompanyName() {
        return sharedPreferences.getString(COMPANY_NAME, "");
    }

    public void saveCompanyShortName(String mCompanyShortName) {
        sharedPreferences.edit().putString(COMPANY_SHORT_NAME, mCompanyShortName).commit();
    }

    public String readCompanyShortName() {
        return sharedPreferences.getString(COMPANY_SHORT_NAME, "");
    }

    public void saveNoticeRelease(boolean isNotice){
        sharedPreferences.edit().putBoolean(ISNOTICE,isNotice).commit();
    }
    public boolean readNoticeRelease() {
        return sharedPreferences.getBoolean(ISNOTICE,true);
    }

    public String readAddress() {
        // Returns "2" when nothing has been saved; the circle name, logo and type reads share this
        // default.
        return sharedPreferences.getString(ADDRESS, "2");
    }

    public void saveAddress(String mAddress) {
        sharedPreferences.edit().putString(ADDRESS, mAddress).commit();
    }

    public void saveCircleName(String mCircleName) {
        sharedPreferences.edit().putString(CIRCLENAME, mCircleName).commit();
    }
    public String readCirclelogo() {
        return sharedPreferences.getString(CIRCLELOGO, "2");
    }

    public void saveCirclelogo(String mCircleLogo) {
        sharedPreferences.edit().putString(CIRCLELOGO, mCircleLogo).commit();
    }

    public String readCircleName() {
        return sharedPreferences.getString(CIRCLENAME, "2");
    }

    public void saveCircleType(String mCircleType) {
        sharedPreferences.edit().putString(CIRCLE_TYPE, mCircleType).commit();
    }

    public String readCircleType() {
        // The default only applies while the key is unset: after removeUserAllinfomation stores ""
        // this returns "" rather than "2".
        return sharedPreferences.getString(CIRCLE_TYPE, "2");
    }


    public void saveWelcomeVer(String mVersion){
        sharedPreferences.edit().putString(WELCOME_VERSION, mVersion).commit();
    }
    public String readWelcomeVer(){
        return sharedPreferences.getString(WELCOME_VERSION,"0");
    }

    public void saveUserPriFlag() {
        // Uses the literal key "priflag", which readUserPriFla must spell the same way. This can
        // only set the flag to true, and before it runs the flag reads false.
        sharedPreferences.edit().putBoolean("priflag",true).commit();
    }

    public boolean readUserPriFla() {
        return sharedPreferences.getBoolean("priflag" ,false );
    }

    /**
     * 行业1
     *
     * @param industry1
     */
    public void saveIndustry1(String industry1) {
        sharedPreferences.edit().putString(Industry1, industry1).commit();
    }

    public String readIndustry1() {
        return sharedPreferences.getString(Industry1, "");
    }
    /**
     * 行业2
     *
     * @param industry2
     */
    public void saveIndustry2(String industry2) {
        sharedPreferences.edit().putString(Industry2, industry2).commit();
    }

    public String readIndustry2() {
        return sharedPreferences.getString(Industry2, "");
    }

    public void saveIndustryStr(String pIndustryStr) {
        sharedPreferences.edit().putString(industryStr, pIndustryStr).commit();
    }

    public String readIndustryStr() {
        return sharedPreferences.getString(industryStr, "");
    }

    /**
     * 团队名称
     *
     * @param teamName
     */
    public void saveCurrentTeamName(String teamName) {
        // Team name is stored under the CurrentTeamName key and reads "" when unset.
        sharedPreferences.edit().putString(CURRENTTEAMNAME, teamName).commit();
    }

    public String readCurrentTeamName() {
        return sharedPreferences.getString(CURRENTTEAMNAME, "");
    }


    public void saverTeamrole(String pTeamrole) {
        sharedPreferences.edit().putString(TEAMROLE, pTeamrole).commit();
    }

    public String readTeamrole() {
        // Team role reads "0" when unset, while most string reads here default to "".
        return sharedPreferences.getString(TEAMROLE, "0");
    }

    public void saveLawyerId(String pLawyerId) {
        sharedPreferences.edit().putString(LAWYERID, pLawyerId).commit();
    }

    public String readLawyerId() {
        return sharedPreferences.getString(LAWYERID, "0");
    }

    /**
     * Writes the same CIRCLEID key as saveCircleId and saveLoginInfo, so the last of them to run
     * wins.
     */
    public void saveCircleid(String pTeamid) {
        sharedPreferences.edit().putString(CIRCLEID, pTeamid).commit();
    }

    /**
     * Reads CIRCLEID with default "0", while readCircleId reads the same key with default "", so
     * the two differ only while the key is unset.
     */
    public String readTeamid() {
        return sharedPreferences.getString(CIRCLEID, "0");
    }
    /*
     * 保存圈子id
     */
    public void saveCircleId(String pCircleid) {
        sharedPreferences.edit().putString(CIRCLEID, pCircleid).commit();
    }

    public String readCircleId() {
        return sharedPreferences.getString(CIRCLEID, "");
    }

    /*
    * 保存圈主id
   */
    public void saveUtid(String pUtid) {
        sharedPreferences.edit().putString(Utid, pUtid).commit();
    }

    public String readUtid() {
        return sharedPreferences.getString(Utid, "");
    }

    /*
    * 圈主姓名
   */
    public void saveTfullName(String pTfullName) {
        sharedPreferences.edit().putString(TfullName, pTfullName).commit();
    }

    public String readTfullName() {
        return sharedPreferences.getString(TfullName, "");
    }
    public String readNickName() {
        return sharedPreferences.getString(NICK_NAME, "");
    }
    /**
     * saveNickName and saveRealname both write NICK_NAME, so readNickName and readRealname always
     * return the same value.
     */
    public void saveNickName(String pNickname) {
        sharedPreferences.edit().putString(NICK_NAME, pNickname).commit();
    }
    public void saveUuId(String pUuid) {
        sharedPreferences.edit().putString(UUID, pUuid).commit();
    }

    public String readUuId() {
        return sharedPreferences.getString(UUID, "");
    }

    public void saveUsername(String pUsername) {
        sharedPreferences.edit().putString(USERNAME, pUsername).commit();
    }

    public String readUsername() {
        return sharedPreferences.getString(USERNAME, "");
    }

    public void saveRealname(String pRealname) {
        sharedPreferences.edit().putString(NICK_NAME, pRealname).commit();
    }

    public String readRealname() {
        return sharedPreferences.getString(NICK_NAME, "");
    }

    public void saveAvatar(String pAvatar) {
        sharedPreferences.edit().putString(AVATAR, pAvatar).commit();
    }

    public String readAvatar() {
        return sharedPreferences.getString(AVATAR, "");
    }

    public void saveUserId(String pUserId) {
        sharedPreferences.edit().putString(USERID, pUserId).commit();
    }

    public String readUserId() {
        // The default "0" matches what removeUserAllinfomation writes on logout, so a logged-out
        // user and a fresh install both read "0".
        return sharedPreferences.getString(USERID, "0");
    }

    public void savePassword(String pPassword) {
        sharedPreferences.edit().putString(password, pPassword).commit();
    }

    public String readPassword() {
        return sharedPreferences.getString(password, "");
    }

    public void saveUserPhone(String pPhone) {
        sharedPreferences.edit().putString(UserPhone, pPhone).commit();
    }

    public String readUserPhone() {
        return sharedPreferences.getString(UserPhone, "");
    }

    public void saveMyAddress(String pAddress) {
        sharedPreferences.edit().putString(MYADDRESS, pAddress).commit();
    }

    public String readMyAddress() {
        return sharedPreferences.getString(MYADDRESS, "");
    }


    public void saveRegion(String pRegion) {
        sharedPreferences.edit().putString(Region, pRegion).commit();
    }

    public String readRegion() {
        return sharedPreferences.getString(Region, "");
    }

    public void saveCompany(String pCompany) {
        sharedPreferences.edit().putString(Company, pCompany).commit();
    }

    public String readCompany() {
        return sharedPreferences.getString(Company, "");
    }


    public void saveErrorFile(String errorFile) {
        // Holds a file path; goReportError builds a File from it, and the empty default names no
        // existing file, so no upload is attempted.
        sharedPreferences.edit().putString(ERRORFILE, errorFile).commit();
    }

    public String readErrorFile() {
        return sharedPreferences.getString(ERRORFILE, "");
    }

    public void saveIsErrorFile(String  isErrorFile) {
        sharedPreferences.edit().putString(ISERRORFILE, isErrorFile).commit();
    }

    public String readIsErrorFile() {
        // Reads "0" when unset; goReportError stores "0" again once the server reports errno "0"
        // for the uploaded log.
        return sharedPreferences.getString(ISERRORFILE,"0");
    }


    public void saveSearchHistory(String history) {
        sharedPreferences.edit().putString(SEARCHHISTORY, history).commit();
    }

    public String getSearchHistory() {
        return sharedPreferences.getString(SEARCHHISTORY,"");
    }


    public void saveHasMessage(boolean hasMessage) {
        sharedPreferences.edit().putBoolean(HASMESSAGE, hasMessage).commit();
    }

    public boolean readHasMessage() {
        // Defaults to false until saveHasMessage(true) is stored.
        return sharedPreferences.getBoolean(HASMESSAGE, false);
    }

    public void saveInvitaInfo(String infobean) {
        sharedPreferences.edit().putString(INVITAINFO, infobean).commit();
    }

    public String readInvitaInfot() {
        return sharedPreferences.getString(INVITAINFO, "");
    }

    public void saveALLRegion(String region) {
        // RegionAllCity is a separate key from Region, so saveALLRegion and saveRegion never
        // overwrite each other.
        sharedPreferences.edit().putString(RegionAllCity, region).commit();
    }

    public String readALLRegion() {
        return sharedPreferences.getString(RegionAllCity, "");
    }




    /***
     * ======第三方信息===========
     **/
    public void saveThirdAvatar(String avatar) {
        sharedPreferences.edit().putString(THIRDAVATAR, avatar).commit();
    }

    public String readThirdAvatar() {
        return sharedPreferences.getString(THIRDAVATAR, "");
    }

    public void saveThirdNickname(String nickname) {
        // Uses the key "NICKNAME", distinct from "NICK_NAME", so the third-party nickname and the
        // account nickname are stored apart.
        sharedPreferences.edit().putString(NICKNAME, nickname).commit();
    }

    public String readThirdNickname() {
        return sharedPreferences.getString(NICKNAME, "");
    }

    //取数据文件
    public <T> List<T> readDataList(String key) {
        // Reads a JSON array written by saveDataList. A missing key is detected through the null
        // default and yields a new empty ArrayList, and a stored "[]" also gives an empty list.
        List<T> list = new ArrayList<>();
        // 获取json数组，返回为 String 类型
        String json = sharedPreferences.getString(key, null);//读取String型的数据
        // Only the null default marks a missing key here; a value that is present but malformed
        // goes on to Gson, which throws JsonSyntaxException uncaught.
        if (json == null) {
            return list;
        }
        // 使用 Gson 转换成 List 数组
        list = new Gson().fromJson(json, new TypeToken<List<T>>() { }.getType());
        // Returns the list Gson built, replacing the empty list created above.
        return list;
    }

    /**
     * 存数据文件
     *
     * @param list 要保存的集合
     * @param key  保存json数组的键
     */
    public <T> void saveDataList(String key, List<T> list) {
        // A null list returns without writing, so the value saved earlier under the key stays; an
        // empty list is saved as "[]".
        if (list == null) {
            return; // 判空
        }
        // Gson serializes each element's fields by reflection into one JSON array string stored
        // under the caller's key.
        String json = new Gson().toJson(list);
        sharedPreferences.edit().putString(key, json).commit();
    }

}
