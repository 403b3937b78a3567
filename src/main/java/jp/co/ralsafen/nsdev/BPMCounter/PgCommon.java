/*
 * Holds the app-wide settings and tap-timing values in static fields of PgInfo, which every
 * activity reads and writes directly. load_preferences and save_preferences copy these fields to
 * and from prefShared under fixed keys, so prefShared must be assigned before either is called.
 * The remaining helpers show plain dialogs, fill the ad library's NSDEV_STD_INFO with
 * startup-message styling, menu IDs and help-submenu entries, and write debug log lines only when
 * the build flag is on.
 */
package jp.co.ralsafen.nsdev.BPMCounter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;

import java.math.BigDecimal;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewFragmentStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_EQUAL_MENU_IFNO;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_GOOGLE_SITE;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_STARTUP_MESSAGE_BUTTON_INFO;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_STARTUP_MESSAGE_DISP_INFO;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_STARTUP_MESSAGE_INFO;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_STD_INFO;

public class PgCommon {
    //======== セットアップメニュー ========
    //
    static class NSDevMenuIDInfo{
        /**
         * Style codes passed as iStyle to setMenuId and setHelpMenu. They decide whether the menu
         * gets an end item or a return item, and which help submenu list is used.
         */
        static final int Style_Main_End = 0;        // メインactivity 終了
        static final int Style_Main_Ret = 1;        // メインactivity 派生
        static final int Style_Sub_Ret = 2;         // 派生activity
    }

    // 共通変数
    public static SharedPreferences prefShared;
    /**
     * Mutable settings shared by every caller through static fields. The initial values act as
     * defaults, because load_preferences passes each field's current value as the fallback when a
     * key is missing.
     */
    public static class PgInfo{
        public static int int_Runmode = 0;
        public static int int_DispUnit = 0;
        public static int int_DecimalCount = 2;
        public static int int_main_font_size = 45;
        public static int int_sub_font_size = 20;
        public static int int_SoundStyle = 3;
        public static boolean bVibrator = true;

        /**
         * Tap state that save_preferences never writes, so it lives only as long as the process.
         * BigDecimal keeps the timing values exact.
         */
        public static int int_TapCount = 0;
        public static BigDecimal BD_Start = BigDecimal.ZERO;
        public static BigDecimal BD_Now = BigDecimal.ZERO;
        public static BigDecimal BD_Before = BigDecimal.ZERO;

        public static BigDecimal BD_AverageTotal = BigDecimal.ZERO;
    }

    // Utility
    public static boolean isNull(String checkStr) {
        // Returns true for both null and a zero-length string, so callers can treat a missing
        // value and an empty one the same way.
        if (checkStr == null) {
            return true;
        }
        if (checkStr.length() == 0) {
            return true;
        }
        if (checkStr.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Joins with the separator only when mainStr already has content. For example, ("a", "b", ",")
     * gives "a,b" and ("", "b", ",") gives "b", so a list can be built up without a leading
     * separator.
     */
    public static String getAddString(String mainStr, String addStr, String separate) {
        String retStr = "";
        if (PgCommon.isNull(mainStr)) {
            retStr = addStr;
        }
        else{
            retStr = mainStr + separate + addStr;
        }
        return retStr;
    }

    /**
     * Does nothing when context is null. The OK listener is empty, so tapping it only dismisses
     * the dialog, and the dialog can also be cancelled with back.
     */
    public static void MsgBox(Context context, String msg) {
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.app_name);
            builder.setMessage(msg);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setCancelable(true);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    // preference操作
    public static void load_preferences() {
        // Each key is read with the field's current value as its default, so a missing key leaves
        // that field unchanged.
        PgInfo.int_Runmode = prefShared.getInt("int_Runmode", PgInfo.int_Runmode);
        PgInfo.int_DispUnit = prefShared.getInt("int_DispUnit", PgInfo.int_DispUnit);
        PgInfo.int_DecimalCount = prefShared.getInt("int_DecimalCount", PgInfo.int_DecimalCount);
        PgInfo.int_main_font_size = prefShared.getInt("int_main_font_size", PgInfo.int_main_font_size);
        PgInfo.int_sub_font_size = prefShared.getInt("int_sub_font_size", PgInfo.int_sub_font_size);
        PgInfo.int_SoundStyle = prefShared.getInt("int_SoundStyle", PgInfo.int_SoundStyle);
        PgInfo.bVibrator = prefShared.getBoolean("bVibrator", PgInfo.bVibrator);
    }

    /**
     * Writes the same keys that load_preferences reads; a key renamed in only one of the two
     * methods would no longer round-trip.
     */
    public static void save_preferences() {
        SharedPreferences.Editor editor = prefShared.edit();
        editor.putInt("int_Runmode", PgInfo.int_Runmode);
        editor.putInt("int_DispUnit", PgInfo.int_DispUnit);
        editor.putInt("int_DecimalCount", PgInfo.int_DecimalCount);
        editor.putInt("int_main_font_size", PgInfo.int_main_font_size);
        editor.putInt("int_sub_font_size", PgInfo.int_sub_font_size);
        editor.putInt("int_SoundStyle", PgInfo.int_SoundStyle);
        editor.putBoolean("bVibrator", PgInfo.bVibrator);
        // commit writes synchronously before returning, so the values are stored before the caller
        // continues.
        editor.commit();
    }

    /**
     * Lists the numbers iStartValue through iStartValue+iSize-1 and checks the position
     * iCurrentValue-iStartValue. For example, start 1, size 5 and current 3 show "1" to "5" with
     * "3" checked. The listener receives a position, so it must add iStartValue back to get the
     * chosen number.
     */
    public static void setMenu_No(Context context, DialogInterface.OnClickListener onClickListener,
                                  int menuID, int iCurrentValue, int iStartValue, int iSize) {
        final String[] itemText = new String[iSize];

        for (int intCounter = 0; intCounter < itemText.length; intCounter++) {
            itemText[intCounter] = Integer.toString(iStartValue + intCounter);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(menuID);
        builder.setSingleChoiceItems(itemText, iCurrentValue - iStartValue, onClickListener);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Both overloads differ only in the activity type: each places the positive button on the
     * right and then applies the shared styling.
     */
    static void setAdMessage(final Activity activity, final Context context, final NSDEV_STD_INFO std_info, final NSDEV_adViewStdActivity adActivity){
        adActivity.setStartupMsgPositiveRight(true);
        setAdMessage_setInfo(activity, context, std_info);
    }

    static void setAdMessage(final Activity activity, final Context context, final NSDEV_STD_INFO std_info, final NSDEV_adViewFragmentStdActivity adStdActivity){
        adStdActivity.setStartupMsgPositiveRight(true);
        setAdMessage_setInfo(activity, context, std_info);
    }


    /**
     * Styles four sections of the startup message through one reused reference, so each assignment
     * changes the object that std_info holds. Colors come from resources, and frame sizes are 1dp
     * converted to pixels for the current display. The checkbox section gets no frame size.
     */
    static void setAdMessage_setInfo(final Activity activity, final Context context, final NSDEV_STD_INFO std_info){
        NSDEV_STARTUP_MESSAGE_INFO startupMessageInfo = std_info.startupMessageInfo;
        NSDEV_STARTUP_MESSAGE_DISP_INFO startupMessageDispInfo = startupMessageInfo.startupMessageDispInfo_Title;
        startupMessageDispInfo.bSetBackColor = true;
        startupMessageDispInfo.iBackColor = Nsdev_stdCommon.NSDResource.getColor(context, R.color.gray);
        startupMessageDispInfo.bSetTextColor = true;
        startupMessageDispInfo.iTextColor = Nsdev_stdCommon.NSDResource.getColor(context, R.color.white);
        startupMessageDispInfo.iFrameSize = Nsdev_stdCommon.NSDResource.convertDpToPx(context, 1);
        startupMessageDispInfo = startupMessageInfo.startupMessageDispInfo_Message;
        startupMessageDispInfo.bSetBackColor = true;
        startupMessageDispInfo.iBackColor = Nsdev_stdCommon.NSDResource.getColor(context, R.color.black);
        startupMessageDispInfo.bSetTextColor = true;
        startupMessageDispInfo.iTextColor = Nsdev_stdCommon.NSDResource.getColor(context, R.color.white);
        startupMessageDispInfo.iFrameSize = Nsdev_stdCommon.NSDResource.convertDpToPx(context, 1);
        startupMessageDispInfo = startupMessageInfo.startupMessageDispInfo_CheckboxFrame;
        startupMessageDispInfo.bSetBackColor = true;
        startupMessageDispInfo.iBackColor = Nsdev_stdCommon.NSDResource.getColor(context, R.color.white);
        startupMessageDispInfo.iFrameSize = Nsdev_stdCommon.NSDResource.convertDpToPx(context, 1);
        startupMessageDispInfo = startupMessageInfo.startupMessageDispInfo_Checkbox;
        startupMessageDispInfo.bSetBackColor = true;
        startupMessageDispInfo.iBackColor = Nsdev_stdCommon.NSDResource.getColor(context, R.color.black);
        startupMessageDispInfo.bSetTextColor = true;
        startupMessageDispInfo.iTextColor = Nsdev_stdCommon.NSDResource.getColor(context, R.color.white);
        // The positive button is repurposed to open the ad-hiding flow in PgCommonMenu, using the
        // activity and context captured by this method.
        startupMessageInfo.button[startupMessageInfo.button_PositiveNo].Interface_State = new NSDEV_STARTUP_MESSAGE_BUTTON_INFO.Interface_State() {
            @Override
            public void click(NSDEV_STARTUP_MESSAGE_BUTTON_INFO buttonInfo) {
                PgCommonMenu.show_AdHidden(activity, context);
            }
        };
        // Hides the neutral button, so the startup message shows at most the positive and negative
        // buttons.
        startupMessageInfo.button[startupMessageInfo.button_NeutralNo].bVisibled = false;
    }


    // Menuの紐づけ
    //      メインactivity、派生activityで、それぞれに紐づくMenu IDを格納し、
    //      メインメニュー用,派生メニュー用と処理分けをしている。
    public static void setMenuId(NSDEV_STD_INFO nsdev_std_info, int iStyle){
        // These IDs are set for every style, so the help, apps, update, review, privacy and
        // version items are always linked.
        nsdev_std_info._menu_help_ID = R.id.menu_help;
        nsdev_std_info._menu_all_apps_ID = R.id.menu_all_apps;
        nsdev_std_info._menu_friends_ID = R.id.menu_friends;
        nsdev_std_info._menu_update_ID = R.id.menu_update;
        nsdev_std_info._menu_review_ID = R.id.menu_review;
        nsdev_std_info._menu_PrivacyPolicy_ID = R.id.menu_privacy_policy;
        nsdev_std_info._menu_AppInfo_ID = R.id.menu_appinfo;
        nsdev_std_info._menu_verinfo_ID = R.id.menu_verinfo;

        // Only Style_Main_End links an end item; both return styles link a return item. Any other
        // value links neither.
        switch (iStyle){
            case NSDevMenuIDInfo.Style_Main_End:
                nsdev_std_info._menu_end_ID = R.id.menu_end;
                break;
            case NSDevMenuIDInfo.Style_Main_Ret:
            case NSDevMenuIDInfo.Style_Sub_Ret:
                nsdev_std_info._menu_ret_ID = R.id.menu_ret;
                break;
        }
    }

    /**
     * Appends a new entry on every call, so calling it twice for the same info adds a duplicate
     * help submenu entry.
     */
    public static void setHelpMenu(NSDEV_STD_INFO nsdev_std_info, int iStyle){
        NSDEV_EQUAL_MENU_IFNO nsdev_equal_menu_info = new NSDEV_EQUAL_MENU_IFNO();

        // Main-activity styles get the main help list and Style_Sub_Ret gets the sub list. For any
        // other value no XML ID is assigned, although the entry is still added.
        switch (iStyle) {
            case NSDevMenuIDInfo.Style_Main_End:
            case NSDevMenuIDInfo.Style_Main_Ret:
                nsdev_equal_menu_info._menuXmlFile_ID = R.menu.equalmenu_help_main_menulist;
                break;
            case NSDevMenuIDInfo.Style_Sub_Ret:
                nsdev_equal_menu_info._menuXmlFile_ID = R.menu.equalmenu_help_sub_menulist;
                break;
        }
        nsdev_equal_menu_info._menuItem_ID = R.id.menu_main_help;
        nsdev_std_info.equalMenuIfnoArrayList.add(nsdev_equal_menu_info);
    }

    /**
     * Runs only when _bSkipContextMenu is set. For each registered entry, it inflates that entry's
     * XML list into the submenu of the matching menu item.
     */
    public static void setHelpMenu_onCreateContextMenu_After(MenuInflater inflater, ContextMenu menu, NSDEV_STD_INFO nsdev_std_info){
        if (nsdev_std_info._bSkipContextMenu){

            for(int iLoopCount=0; iLoopCount < nsdev_std_info.equalMenuIfnoArrayList.size(); iLoopCount++) {
                NSDEV_EQUAL_MENU_IFNO nsdev_equal_menu_info = nsdev_std_info.equalMenuIfnoArrayList.get(iLoopCount);
                // Skips entries that lack either ID, as well as items not present in this menu, so
                // unmatched entries are ignored rather than inflated.
                if (nsdev_equal_menu_info._menuItem_ID != 0 && nsdev_equal_menu_info._menuXmlFile_ID != 0) {
                    MenuItem menuItem = menu.findItem(nsdev_equal_menu_info._menuItem_ID);
                    if (menuItem != null) {
                        SubMenu subMenu = menuItem.getSubMenu();
                        inflater.inflate(nsdev_equal_menu_info._menuXmlFile_ID, subMenu);
                    }
                }
            }
        }
    }

    /**
     * Appends one help-site entry tied to the video menu item, taking its URL part from a string
     * resource. Each call adds another entry.
     */
    public static void setHelpMenu_VideoExplanatory(NSDEV_STD_INFO nsdev_std_info, Context context){
        NSDEV_GOOGLE_SITE nsdev_google_site = new NSDEV_GOOGLE_SITE();

        nsdev_google_site._iSiteStyle = 3;
        nsdev_google_site._menu_ID = R.id.menu_video_explanatory;
        nsdev_google_site._google_site_AddUrl = context.getString(R.string.Help_Movie);
        nsdev_std_info.googleSiteArrayList.add(nsdev_google_site);
    }

    // debug用関連
    public static void setLog(String strMsg, int iNum){
        // Logs only the message and number, without the name and value pairs.
        setLog(strMsg, iNum,null, null);
    }

    /**
     * Builds "msg num name:value ..." from the parallel arrays. set_array_string must be non-null
     * and at least as long as set_array_object whenever objects are passed. Nothing is logged
     * unless BuildConfig.bDEBUG is true.
     */
    public static void setLog(String strMsg, int iNum, String[] set_array_string, Object[] set_array_object){

        if (BuildConfig.bDEBUG) {
            String strCall = strMsg + " " + iNum;
            if (set_array_object != null){
                for (int iCount = 0; iCount < set_array_object.length; iCount++){
                    strCall += " " + set_array_string[iCount] + ":" +  set_array_object[iCount];
                }
            }
            Log.i("Test", strCall);
        }

    }

}
