/*
 * Calls PgCommon's menu helpers directly on NSDEV_STD_INFO objects and on inflated menus. The
 * tests cover the end and return ids set per style, the appending of help menu entries, when the
 * context menu's help submenu is filled, and the numbered picker dialog of setMenu_No.
 */
package jp.co.ralsafen.nsdev.BPMCounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.MenuInflater;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_EQUAL_MENU_IFNO;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_STD_INFO;

@RunWith(RobolectricTestRunner.class)
public class PgCommonTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void setMenuIdSetsEndOrReturnByStyle() {
        // Per style: 0 sets only the end item, 1 and 2 set only the return item, and 3 sets
        // neither; help and version ids are set for every style.
        int[][] endAndRet = {{R.id.menu_end, 0}, {0, R.id.menu_ret}, {0, R.id.menu_ret}, {0, 0}};
        for (int style = 0; style < endAndRet.length; style++) {
            // A fresh info for each style keeps ids from an earlier style out of the checks.
            NSDEV_STD_INFO info = new NSDEV_STD_INFO();
            PgCommon.setMenuId(info, style);
            assertEquals(endAndRet[style][0], info._menu_end_ID);
            assertEquals(endAndRet[style][1], info._menu_ret_ID);
            assertEquals(R.id.menu_help, info._menu_help_ID);
            assertEquals(R.id.menu_verinfo, info._menu_verinfo_ID);
        }
    }

    @Test
    public void setHelpMenuPicksTheMenuFileByStyleAndAppends() {
        // Styles 0 and 1 share the main help list, style 2 uses the sub list, and style 3 has no
        // menu file.
        int[] files = {R.menu.equalmenu_help_main_menulist, R.menu.equalmenu_help_main_menulist,
                R.menu.equalmenu_help_sub_menulist, 0};
        // One info is shared across styles, so each call appends: after style k the list holds k+1
        // entries, the newest at index k.
        NSDEV_STD_INFO info = new NSDEV_STD_INFO();
        for (int style = 0; style < files.length; style++) {
            PgCommon.setHelpMenu(info, style);
            assertEquals(style + 1, info.equalMenuIfnoArrayList.size());
            assertEquals(files[style], info.equalMenuIfnoArrayList.get(style)._menuXmlFile_ID);
            assertEquals(R.id.menu_main_help, info.equalMenuIfnoArrayList.get(style)._menuItem_ID);
        }
    }

    @Test
    public void contextMenuHelpIsFilledOnlyWhenSkippedAndComplete() {
        MenuInflater inflater = new MenuInflater(context);
        NSDEV_STD_INFO info = new NSDEV_STD_INFO();
        PgCommon.setHelpMenu(info, PgCommon.NSDevMenuIDInfo.Style_Main_End);
        ContextMenuBuilder menu = new ContextMenuBuilder(context);
        inflater.inflate(R.menu.menu, menu);
        // With _bSkipContextMenu still false, nothing is added and the help submenu stays empty.
        PgCommon.setHelpMenu_onCreateContextMenu_After(inflater, menu, info);
        assertEquals(0, menu.findItem(R.id.menu_main_help).getSubMenu().size());

        info._bSkipContextMenu = true;
        NSDEV_EQUAL_MENU_IFNO noFile = new NSDEV_EQUAL_MENU_IFNO();
        noFile._menuItem_ID = R.id.menu_main_help;
        NSDEV_EQUAL_MENU_IFNO notInMenu = new NSDEV_EQUAL_MENU_IFNO();
        notInMenu._menuItem_ID = R.id.menu_ret;
        notInMenu._menuXmlFile_ID = R.menu.equalmenu_help_sub_menulist;
        info.equalMenuIfnoArrayList.add(noFile);
        info.equalMenuIfnoArrayList.add(notInMenu);
        // With the flag set, the entry without a menu file and the one for menu_ret add nothing;
        // only the help list fills the submenu, giving 9 items.
        PgCommon.setHelpMenu_onCreateContextMenu_After(inflater, menu, info);
        assertEquals(9, menu.findItem(R.id.menu_main_help).getSubMenu().size());
    }

    @Test
    public void setMenuNoListsConsecutiveNumbersWithTheCurrentOneChecked() {
        // Current value 3 in a list from 1 to 4: four rows, "1" to "4", with row 3 - 1 = 2
        // checked.
        PgCommon.setMenu_No(context, null, R.string.menu_sound, 3, 1, 4);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(4, dialog.getListView().getCount());
        assertEquals("1", dialog.getListView().getItemAtPosition(0).toString());
        assertEquals("4", dialog.getListView().getItemAtPosition(3).toString());
        assertEquals(2, dialog.getListView().getCheckedItemPosition());
        assertEquals("Sound", shadowOf(dialog).getTitle().toString());
    }
}
