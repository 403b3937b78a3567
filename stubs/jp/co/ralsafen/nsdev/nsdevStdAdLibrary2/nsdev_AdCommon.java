/*
 * STAND-IN for the maker's base library nsdevStdAdLibrary2 (not served, not fetched): the settings
 * records that the app fills for the stand-in base activity NSDEV_adViewStdActivity. Only the members
 * that the app uses, written from its callers.
 */
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

public class nsdev_AdCommon {

    /** The activity whose menu, app name and startup message the base activity handles. */
    public static class NSDEV_STD_INFO {
        public int tv_appname_ID;
        public int _app_name_string_ID;
        public int _copyright_string_ID;
        public int _btn_menu_ID;
        public Class<?> _helpActivity;

        public int _menu_help_ID;
        public int _menu_end_ID;
        public int _menu_ret_ID;
        public int _menu_verinfo_ID;
        public int _menu_review_ID;
        public int _menu_update_ID;
        public int _menu_all_apps_ID;
        public int _menu_friends_ID;
        public int _menu_PrivacyPolicy_ID;
        public int _menu_AppInfo_ID;

        /** true while a context menu is built: its submenus are left to the app. */
        public boolean _bSkipContextMenu;
        public ArrayList<NSDEV_EQUAL_MENU_IFNO> equalMenuIfnoArrayList = new ArrayList<>();
        public ArrayList<NSDEV_GOOGLE_SITE> googleSiteArrayList = new ArrayList<>();
        public NSDEV_STARTUP_MESSAGE_INFO startupMessageInfo = new NSDEV_STARTUP_MESSAGE_INFO();
    }

    /** A menu item (_menuItem_ID) whose submenu is filled from a menu file (_menuXmlFile_ID). */
    public static class NSDEV_EQUAL_MENU_IFNO {
        public int _menuXmlFile_ID;
        public int _menuItem_ID;
    }

    /** A menu item (_menu_ID) that opens a page of the site: the site address + _google_site_AddUrl. */
    public static class NSDEV_GOOGLE_SITE {
        public int _iSiteStyle;
        public int _menu_ID;
        public String _google_site_AddUrl;
    }

    public static class NSDEV_ACTIVITY_INFO {
        public Activity activity;
        public Context context;
    }

    /** The message shown at start: four coloured sections and three buttons. */
    public static class NSDEV_STARTUP_MESSAGE_INFO {
        public final int button_PositiveNo = 0;
        public final int button_NegativeNo = 1;
        public final int button_NeutralNo = 2;
        public NSDEV_STARTUP_MESSAGE_BUTTON_INFO[] button = {
                new NSDEV_STARTUP_MESSAGE_BUTTON_INFO(), new NSDEV_STARTUP_MESSAGE_BUTTON_INFO(),
                new NSDEV_STARTUP_MESSAGE_BUTTON_INFO()};
        public NSDEV_STARTUP_MESSAGE_DISP_INFO startupMessageDispInfo_Title = new NSDEV_STARTUP_MESSAGE_DISP_INFO();
        public NSDEV_STARTUP_MESSAGE_DISP_INFO startupMessageDispInfo_Message = new NSDEV_STARTUP_MESSAGE_DISP_INFO();
        public NSDEV_STARTUP_MESSAGE_DISP_INFO startupMessageDispInfo_CheckboxFrame = new NSDEV_STARTUP_MESSAGE_DISP_INFO();
        public NSDEV_STARTUP_MESSAGE_DISP_INFO startupMessageDispInfo_Checkbox = new NSDEV_STARTUP_MESSAGE_DISP_INFO();
    }

    /** Colours and frame (in px) of one section of the startup message. */
    public static class NSDEV_STARTUP_MESSAGE_DISP_INFO {
        public boolean bSetBackColor;
        public int iBackColor;
        public boolean bSetTextColor;
        public int iTextColor;
        public int iFrameSize;
    }

    public static class NSDEV_STARTUP_MESSAGE_BUTTON_INFO {
        public interface Interface_State {
            void click(NSDEV_STARTUP_MESSAGE_BUTTON_INFO buttonInfo);
        }
        public boolean bVisibled = true;
        public Interface_State Interface_State;
    }
}
