/*
 * STAND-IN for the maker's base library nsdevStdAdLibrary2 (not served, not fetched): the base activity,
 * written from the app's calls.
 * - Menu: shows the app name, wires the menu button (context menu, or close with menuAdClickEnd(true)),
 *   builds the menu set by setAdMenuID and answers the standard items held in _nsdev_std_info.
 * - Ads: NOT an ad service. setAdView puts a plain placeholder box with the word "AD" into the layout;
 *   showRewardAd never grants the reward unless a test's own call sets bRewardGranted.
 * - Startup message: shown at start when the app has given its positive button an action.
 */
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon.NSDResource;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_ACTIVITY_INFO;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_EQUAL_MENU_IFNO;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_GOOGLE_SITE;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_STARTUP_MESSAGE_BUTTON_INFO;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_STARTUP_MESSAGE_DISP_INFO;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_STARTUP_MESSAGE_INFO;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_STD_INFO;

public class NSDEV_adViewStdActivity extends Activity {
    /** The stand-in's site address (a placeholder, not the maker's site). */
    private static final String SITE_URL = "https://example.com/nsdev/";
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";
    /** Stand-in ads: the reward is granted only when a test's own call sets this. */
    public static boolean bRewardGranted = false;

    public NSDEV_STD_INFO _nsdev_std_info = new NSDEV_STD_INFO();
    public NSDEV_ACTIVITY_INFO _activity_info = new NSDEV_ACTIVITY_INFO();
    private int iAdActivityID;
    private int iAdMenuID;
    private boolean bMenuAdClickEnd;
    private boolean bStartupMsgPositiveRight;

    public void setAdActivityID(int iAdActivityID) { this.iAdActivityID = iAdActivityID; }
    public void setAdMenuID(int iAdMenuID) { this.iAdMenuID = iAdMenuID; }
    public void menuAdClickEnd(boolean bMenuAdClickEnd) { this.bMenuAdClickEnd = bMenuAdClickEnd; }
    public void setStartupMsgPositiveRight(boolean bRight) { bStartupMsgPositiveRight = bRight; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _activity_info.activity = this;
        _activity_info.context = this;
        if (_nsdev_std_info.tv_appname_ID != 0)
            ((TextView) findViewById(_nsdev_std_info.tv_appname_ID)).setText(_nsdev_std_info._app_name_string_ID);
        View btnMenu = findViewById(_nsdev_std_info._btn_menu_ID);
        if (btnMenu != null) {
            if (!bMenuAdClickEnd)
                registerForContextMenu(btnMenu);
            btnMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bMenuAdClickEnd)
                        finish();
                    else
                        openContextMenu(v);
                }
            });
        }
        NSDEV_STARTUP_MESSAGE_INFO msg = _nsdev_std_info.startupMessageInfo;
        if (msg.button[msg.button_PositiveNo].Interface_State != null && !startupPreferences().getBoolean(startupHiddenKey(), false))
            showStartupMessage(msg);
    }

    // ======== Menu ========
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (iAdMenuID == 0)
            return super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(iAdMenuID, menu);
        for (NSDEV_EQUAL_MENU_IFNO equalMenu : _nsdev_std_info.equalMenuIfnoArrayList) {
            MenuItem item = menu.findItem(equalMenu._menuItem_ID);
            if (item != null && item.getSubMenu() != null)
                getMenuInflater().inflate(equalMenu._menuXmlFile_ID, item.getSubMenu());
        }
        return true;
    }

    /** The same menu; its submenus are left to the app (_bSkipContextMenu). */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getMenuInflater().inflate(iAdMenuID, menu);
        _nsdev_std_info._bSkipContextMenu = true;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return onOptionsItemSelected(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NSDEV_STD_INFO info = _nsdev_std_info;
        int id = item.getItemId();
        if (id == info._menu_help_ID)
            startActivity(new Intent(this, info._helpActivity));
        else if (id == info._menu_end_ID || id == info._menu_ret_ID)
            finish();
        else if (id == info._menu_verinfo_ID)
            showVersionInfo();
        else if (id == info._menu_review_ID || id == info._menu_update_ID)
            openPage(STORE_URL + getPackageName());
        else if (id == info._menu_all_apps_ID)
            openPage(SITE_URL + "apps");
        else if (id == info._menu_PrivacyPolicy_ID)
            openPage(SITE_URL + "privacy_policy");
        else if (id == info._menu_AppInfo_ID)
            openPage(SITE_URL + getPackageName());
        else if (id == info._menu_friends_ID)
            startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, getString(info._app_name_string_ID) + " " + STORE_URL + getPackageName()));
        else {
            for (NSDEV_GOOGLE_SITE site : info.googleSiteArrayList) {
                if (id == site._menu_ID) {
                    openPage(SITE_URL + site._google_site_AddUrl);
                    return true;
                }
            }
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void openPage(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void showVersionInfo() {
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        new AlertDialog.Builder(this)
                .setTitle(_nsdev_std_info._app_name_string_ID)
                .setMessage("Version " + version + "\n" + getString(_nsdev_std_info._copyright_string_ID))
                .setPositiveButton("OK", null)
                .show();
    }

    // ======== Ads (placeholder only) ========
    /** A solid box with the word "AD": banner 320x50 dp, or medium rectangle 300x250 dp. */
    public void setAdView(int iLinearLayoutID, boolean bMediumRectangle) {
        TextView ad = new TextView(this);
        ad.setText("AD");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.BLACK);
        ad.setBackgroundColor(Color.LTGRAY);
        ((LinearLayout) findViewById(iLinearLayoutID)).addView(ad, new LinearLayout.LayoutParams(
                NSDResource.convertDpToPx(this, bMediumRectangle ? 300 : 320),
                NSDResource.convertDpToPx(this, bMediumRectangle ? 250 : 50)));
    }

    /** The reward video that hides the ads: not granted unless a test's own call set bRewardGranted. */
    public boolean showRewardAd() {
        return bRewardGranted;
    }

    // ======== Startup message ========
    private SharedPreferences startupPreferences() {
        return getSharedPreferences("nsdevStdAdLibrary2", MODE_PRIVATE);
    }

    private String startupHiddenKey() {
        return "startupMessageHidden_" + iAdActivityID;
    }

    private void showStartupMessage(NSDEV_STARTUP_MESSAGE_INFO msg) {
        TextView title = section(new TextView(this), msg.startupMessageDispInfo_Title);
        title.setText("Hide the ads");
        TextView message = section(new TextView(this), msg.startupMessageDispInfo_Message);
        message.setText("Watch a short video from the menu's [Hide the ads] and the ads are hidden.");
        LinearLayout checkboxFrame = section(new LinearLayout(this), msg.startupMessageDispInfo_CheckboxFrame);
        final CheckBox checkbox = section(new CheckBox(this), msg.startupMessageDispInfo_Checkbox);
        checkbox.setText("Don't show this again");
        checkboxFrame.addView(checkbox);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(message);
        content.addView(checkboxFrame);

        AlertDialog dialog = new AlertDialog.Builder(this).setCustomTitle(title).setView(content).create();
        // Indexed as button[]: button_PositiveNo, button_NegativeNo, button_NeutralNo.
        String[] labels = {"Hide the ads", "Close", "Later"};
        int[] slots = {bStartupMsgPositiveRight ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE,
                bStartupMsgPositiveRight ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE,
                DialogInterface.BUTTON_NEUTRAL};
        for (int no = 0; no < msg.button.length; no++) {
            final NSDEV_STARTUP_MESSAGE_BUTTON_INFO button = msg.button[no];
            if (!button.bVisibled)
                continue;
            dialog.setButton(slots[no], labels[no], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (checkbox.isChecked())
                        startupPreferences().edit().putBoolean(startupHiddenKey(), true).apply();
                    if (button.Interface_State != null)
                        button.Interface_State.click(button);
                }
            });
        }
        dialog.show();
    }

    /** Colours a section; its frame is drawn in its text colour (black without one). */
    private <V extends View> V section(V view, NSDEV_STARTUP_MESSAGE_DISP_INFO disp) {
        GradientDrawable background = new GradientDrawable();
        if (disp.bSetBackColor)
            background.setColor(disp.iBackColor);
        background.setStroke(disp.iFrameSize, disp.bSetTextColor ? disp.iTextColor : Color.BLACK);
        view.setBackground(background);
        int padding = NSDResource.convertDpToPx(this, 8);
        view.setPadding(padding, padding, padding, padding);
        if (disp.bSetTextColor && view instanceof TextView)
            ((TextView) view).setTextColor(disp.iTextColor);
        return view;
    }
}
