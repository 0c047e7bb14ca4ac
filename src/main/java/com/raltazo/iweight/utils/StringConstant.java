/*
 * Holds the shared string keys, server base URLs, language display names, storage paths, the SQL
 * for one local table and a few numeric limits. Most fields are public static but not final, so
 * other code can reassign them at runtime. Fields built from other fields, such as
 * HeadIconCacheFile and img_HeadIcon, are computed once when the class initialises. Reassigning
 * LOCATION_STORAGE_CACHE afterwards therefore does not change them. The external storage paths are
 * also read at that moment, the first time the class is used.
 */
package com.raltazo.iweight.utils;

import android.os.Environment;

/**
 * 放偶尔会用到的常量
 */
public class StringConstant {
    public static String SP_Login_ADDRESS="Login_ADDRESS";
    public static String SPFILE_NAME="config";
    public static String SP_CurrentUserName="SP_CurrentUserName";
    //账号服务器(http 与 https); settings, so a run can point them at this machine
    public static String URL_SERVER = "http://weighcloud.example/";
    /**
     * VolleyConnectServer uses this HTTPS base for register, login and the password reset calls,
     * and URL_SERVER for the rest. Both must keep their trailing slash, because the request paths
     * are appended without a leading one.
     */
    public static String URL_SERVER_HTTPS = "https://weighcloud.example/";
    //语言
    public final static String LANGUAGE = "LANGUAGE";
    /**
     * Each value is a language's name written in that language. Code that matches a stored choice
     * against these must use the exact string, punctuation and brackets included.
     */
    public final static String LANGUAGE_english = "English";
    public final static String LANGUAGE_auto = "auto";
    public final static String LANGUAGE_zh = "中文（简体)";
    public final static String LANGUAGE_zh_hk = "中文（繁體)";
    public final static String LANGUAGE_spanish = "Español";
    public final static String LANGUAGE_french = "Le français";
    public final static String LANGUAGE_italian = "lingua italiana";
    public final static String LANGUAGE_german = "Deutsch";
    public final static String LANGUAGE_vietnamese = "Tiếng việt";
    public final static String LANGUAGE_korean = "한국어";
    public final static String LANGUAGE_japanese = "日本語";
    public final static String LANGUAGE_russian = "русский";
    public final static String LANGUAGE_portuguese = "Português";
    public final static String LANGUAGE_czech = "Česky";
    public final static String LANGUAGE_polish = "Polski";
    public final static String LANGUAGE_magyar = "Magyarország";
    public final static String LANGUAGE_slovencina = "Slovensko";
    public final static String LANGUAGE_ar = "العربية";
    public final static String LANGUAGE_Thailand = "ไทย";
    public final static String LANGUAGE_nederlands = "Nederlands";

    //版本名
    public static String SP_CONFIG_VERSIONNAME="version_name";
    //获取身高单位，0：厘米，1：英寸
    public static final String USER_HEIGHT_UNIT = "USER_HEIGHT_UNIT";
    public static final int HEIGHT_UNIT_CM = 0;
    public static final int HEIGHT_UNIT_INCH = 1;

    /**
     * The _en variant is the English counterpart of the same folder. Both end in a slash, so a
     * file name can be appended directly.
     */
    public static String PullMessageOfPackage_Remote="http://weighcloud.example/apkPullMessage_iweight/DatesMessage/";
    public static String PullMessageOfPackage_Remote_en="http://weighcloud.example/apkPullMessage_iweight_en/DatesMessage/";
    //更新服务器（以 "/" 结尾）及其更新说明
    public static String URL_UPDATE_SERVER="http://weighcloud.example/apkUpdate_iweight/";
    /**
     * This is a file name relative to URL_UPDATE_SERVER, so joining the two gives the full address
     * of the update description.
     */
    public static String URL_UPDATE_INFO="updateinfo.xml";
    public static int Limit_Bmishow=6;//表示数据达到几条以上才显示减脂提示
    public static int Limit_Baoyin=2;//表示数据达到几条以上提示饱饮量
    public static int qingnian_age=12;

    /**
     * 缓存文件夹
     */
    public static String LOCATION_STORAGE_CACHE = Environment.getExternalStorageDirectory()
            .toString() + "/youji/cache/";
    /**
     * 头像缓存文件夹
     */
    public static  String HeadIconCacheFile=StringConstant.LOCATION_STORAGE_CACHE+"headimgCache/";
    /**
     * This is resolved once at class load to the cache folder plus "headimgCache/user.jpg" under
     * the external storage root.
     */
    public static String img_HeadIcon=StringConstant.HeadIconCacheFile+"user.jpg";

    /**
     * This is final and points to the parent of LOCATION_STORAGE_CACHE. It is computed the same
     * way, from the external storage directory path.
     */
    public static final String SAVE_FILEPATH= Environment.getExternalStorageDirectory().getPath()+"/youji/";

    /**
     * The "if not exists" clause lets this statement run on every database open without failing
     * once the table is there. Every column except the autoincrement id is text. SQLite does not
     * enforce the varchar lengths.
     */
    public static String CreatDefaultUserPullInfoTable="create table if not " +
            "exists defaultuser " +
            "(id integer primary key autoincrement," +
            "date varchar(20)," +
            "number varchar(20)," +
            "title varchar(100)," +
            "imgSize varchar(20)," +
            "webUrl varchar(100))";
    public static int userDBVersion=1;
    public static String updateUserResult = "update_user_fail";

    public static final int MAX_USER_NUMBER = 8; //每个账号下最大用户个数

    /**
     * feedBack reads the stored device id under this key and sends it only when it is non-empty.
     */
    public static final String SP_DID = "SP_DID";
    public static final String IS_ADD_COMPANY = "isAddCompany";

    public static final String Push_userid="push_user_id";
    public static final String SP_SHOW_GUIDE = "SHOW_GUIDE";
    public static final String Third_UserID="thirdUserid";
    public static final String Third_UserName="thirdUserName";
    public static final String Third_UserIconPath="thirdUserIconPath";
    public static final String IsLoginByThird="isLoginByThird";
    public static final String SP_DID_ABOUTUS = "SP_DID_ABOUTUS";
    public static final String SP_DID_STARTPAGE = "SP_DID_STARTPAGE";
    public static String SP_DeviceName="SP_DeviceName";
    public static String Default_DeviceName="SWAN";
    public static String Default_DeviceName_ICOMON="icomon";

    public static String SP_HtmlStatu="SP_HtmlStatu";//网页开关

    //系统默认单位
    public static final String DEFAULT_WEIGHT_UNIT = "DEFAULT_WEIGHT_UNIT";//默认设置单位

    //红点
    public static final String RedPoint_sp_setting_MsgInfo="RedPoint_sp_setting_MsgInfo";
    public static final String RedPoint_sp_setting_newVersion="RedPoint_sp_setting_newVersion";
    public static final String THIRD_TYPE_NAME="THIRD_TYPE_NAME";
    public static String closeLoginAndRstUI="closeLoginAndRstUI";

}
