/*
 * Robolectric tests drive MainActivity and HelpActivity through their views, menus, dialogs and
 * started intents. The settings in PgCommon.PgInfo and the reward flag are statics shared across
 * tests, so setUp resets them before each test, and one test also calls setUp itself. Every
 * MediaPlayer the app creates is collected into players, so a test can see which raw sound a tap
 * played. Small helpers start the activity, tap, read text, convert sp, build the options menu and
 * press or pick in the latest dialog.
 */
package jp.co.ralsafen.nsdev.BPMCounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.VibratorManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A new test instance is made for each test, so this starts empty; entries are in creation
     * order, and the last one is the sound of the latest tap.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // The host's part: media info for the raw sounds, and the settings' initial values (statics
        // outlive one test).
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        // Registered again on each setUp, with the current instance's list as the target.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        PgCommon.PgInfo.int_Runmode = 0;
        PgCommon.PgInfo.int_DispUnit = 0;
        PgCommon.PgInfo.int_DecimalCount = 2;
        PgCommon.PgInfo.int_main_font_size = 45;
        PgCommon.PgInfo.int_sub_font_size = 20;
        // Style n from 1 to 4 plays the n-th of R.raw.a to d, so this default plays R.raw.c.
        PgCommon.PgInfo.int_SoundStyle = 3;
        PgCommon.PgInfo.bVibrator = true;
        // Reset here because a test sets this static flag and it would otherwise carry over to
        // later tests.
        NSDEV_adViewStdActivity.bRewardGranted = false;
    }

    /**
     * setup() runs create, start and resume, so the returned activity has loaded its settings and
     * shown its start dialogs.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The parent of tv_count is the tap area, so clicking it counts a tap; clicking the label
     * itself is not what is tested.
     */
    private static void tap(Activity a) {
        ((View) a.findViewById(R.id.tv_count).getParent()).performClick();
    }

    /**
     * Converts sp into the pixels that getTextSize returns: with a scaledDensity of 1.5, for
     * example, 30 sp is 45.0 px.
     */
    private static float sp(Activity a, int size) {
        return size * a.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * A PopupMenu supplies an empty Menu. Running both create and prepare makes the titles and
     * check marks reflect the current settings.
     */
    private static Menu optionsMenu(MainActivity a) {
        Menu menu = new PopupMenu(a, null).getMenu();
        a.onCreateOptionsMenu(menu);
        a.onPrepareOptionsMenu(menu);
        return menu;
    }

    private static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idling the main looper lets work posted by the click, such as a follow-up dialog, run before
     * the assertions.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Rows are zero-based, so pick(1) chooses the second entry of the latest dialog's list.
     */
    private static void pick(int row) {
        shadowOf(latestDialog()).clickOnItem(row);
    }

    @Test
    public void startShowsMainScreenWithStoredSettings() {
        // Written before start so that onCreate reads these values; the file name must match
        // R.string.Preferences.
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getString(R.string.Preferences), Context.MODE_PRIVATE).edit()
                .putInt("int_DispUnit", 1).putInt("int_main_font_size", 30).putInt("int_sub_font_size", 12).commit();
        MainActivity a = start();
        assertEquals("BPM Counter", text(a, R.id.tv_appname));
        assertEquals("Average (sec)", text(a, R.id.tv_average_name));
        assertEquals("0", text(a, R.id.tv_average));
        assertEquals("0", text(a, R.id.tv_count));
        assertEquals("0", text(a, R.id.tv_bpm));
        // tv_average takes the main font size, while tv_count and tv_bpm take the sub size.
        assertEquals(sp(a, 30), ((TextView) a.findViewById(R.id.tv_average)).getTextSize(), 0.01);
        assertEquals(sp(a, 12), ((TextView) a.findViewById(R.id.tv_count)).getTextSize(), 0.01);
        assertEquals(sp(a, 12), ((TextView) a.findViewById(R.id.tv_bpm)).getTextSize(), 0.01);
    }

    @Test
    public void tapsShowIntervalAverageAndCountTruncated() throws Exception {
        int[] decimals = {1, 2, 3};
        // Unit 0 is per minute, 1 is seconds and 2 is milliseconds, each tested with its own
        // number of decimals.
        for (int unit = 0; unit < 3; unit++) {
            PgCommon.PgInfo.int_DispUnit = unit;
            PgCommon.PgInfo.int_DecimalCount = decimals[unit];
            MainActivity a = start();
            // The first tap has no interval yet, so the count rises to 1 while tv_bpm stays 0.
            tap(a);
            assertEquals("1", text(a, R.id.tv_count));
            assertEquals("0", text(a, R.id.tv_bpm));
            // Sleeping 30 ms makes the interval at least 30 ms, which sets the bounds below.
            Thread.sleep(30);
            tap(a);
            BigDecimal first = new BigDecimal(text(a, R.id.tv_bpm));
            assertEquals("2", text(a, R.id.tv_count));
            // The shown value has exactly the chosen number of decimals; for example, 0.031 has
            // scale 3.
            assertEquals(decimals[unit], first.scale());
            // Two taps give one interval, so the average equals that interval.
            assertEquals(first, new BigDecimal(text(a, R.id.tv_average)));
            // 30 ms or more between taps: at most 2000 per minute, at least 0.03 s or 30 ms.
            BigDecimal[] bound = {new BigDecimal(2000), new BigDecimal("0.03"), new BigDecimal(30)};
            int order = first.compareTo(bound[unit]);
            // Per minute falls as the interval grows, so the value must be at most 2000; seconds
            // and milliseconds must be at least their bound.
            assertTrue(unit == 0 ? order <= 0 : order >= 0);
            Thread.sleep(30);
            tap(a);
            BigDecimal second = new BigDecimal(text(a, R.id.tv_bpm));
            assertEquals("3", text(a, R.id.tv_count));
            // The average of the two intervals is cut, not rounded, to the same scale: 0.031 and
            // 0.034 s give 0.0325, shown as 0.032.
            assertEquals(first.add(second).divide(new BigDecimal(2), decimals[unit], RoundingMode.DOWN),
                    new BigDecimal(text(a, R.id.tv_average)));
        }
    }

    @Test
    public void tapPlaysTheChosenSound() {
        MainActivity a = start();
        // Set after start; style 0 is silent, so no player is created.
        PgCommon.PgInfo.int_SoundStyle = 0;
        tap(a);
        assertTrue(players.isEmpty());
        int[] sounds = {R.raw.a, R.raw.b, R.raw.c, R.raw.d};
        for (int style = 1; style <= 4; style++) {
            PgCommon.PgInfo.int_SoundStyle = style;
            tap(a);
            assertEquals(sounds[style - 1], players.get(players.size() - 1).getSourceResId());
        }
        // Style 5 must play one and the same sound on all 10 taps.
        PgCommon.PgInfo.int_SoundStyle = 5;
        assertEquals(1, soundsOfTaps(a, 10).size());
        PgCommon.PgInfo.int_SoundStyle = 6;
        // Style 6 must vary across 20 taps, drawing only from the four raw sounds.
        Set<Integer> perTap = soundsOfTaps(a, 20);
        assertTrue(perTap.size() > 1);
        assertTrue(List.of(R.raw.a, R.raw.b, R.raw.c, R.raw.d).containsAll(perTap));
    }

    /**
     * The list is cleared first so that only these taps count; the result holds the distinct
     * resource ids played.
     */
    private Set<Integer> soundsOfTaps(MainActivity a, int taps) {
        players.clear();
        for (int i = 0; i < taps; i++)
            tap(a);
        Set<Integer> sounds = new HashSet<>();
        for (ShadowMediaPlayer p : players)
            sounds.add(p.getSourceResId());
        return sounds;
    }

    @Test
    public void tapVibratesOnlyWhenVibrationIsOn() {
        MainActivity a = start();
        // The shadow of the default vibrator records the vibrate calls that a tap makes.
        ShadowVibrator vibrator = shadowOf(a.getSystemService(VibratorManager.class).getDefaultVibrator());
        PgCommon.PgInfo.bVibrator = false;
        tap(a);
        assertFalse(vibrator.isVibrating());
        PgCommon.PgInfo.bVibrator = true;
        tap(a);
        assertTrue(vibrator.isVibrating());
        // Each tap vibrates for 100 ms.
        assertEquals(100, vibrator.getMilliseconds());
    }

    @Test
    public void resetClearsCountersAndNextTapStartsAnew() throws Exception {
        MainActivity a = start();
        tap(a);
        // The pause makes the interval non-zero, so the tv_bpm check before the reset is
        // meaningful.
        Thread.sleep(20);
        tap(a);
        assertNotEquals("0", text(a, R.id.tv_bpm));
        a.findViewById(R.id.btn_Reset).performClick();
        assertEquals("0", text(a, R.id.tv_average));
        assertEquals("0", text(a, R.id.tv_count));
        assertEquals("0", text(a, R.id.tv_bpm));
        // After the reset the first tap starts fresh: count 1, and no interval is measured against
        // the tap made before the reset.
        tap(a);
        assertEquals("1", text(a, R.id.tv_count));
        assertEquals("0", text(a, R.id.tv_bpm));
    }

    @Test
    public void savedSettingsLastAcrossRestart() {
        // The controller is kept so the first activity can be paused, stopped and destroyed before
        // the restart.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        tap(first.get());
        PgCommon.PgInfo.int_DispUnit = 2;
        PgCommon.PgInfo.int_SoundStyle = 6;
        PgCommon.PgInfo.bVibrator = false;
        PgCommon.save_preferences();
        first.pause().stop().destroy();
        // setUp puts the in-memory statics back to their defaults, so the values checked after the
        // restart can only come from storage.
        setUp();
        MainActivity a = start();
        assertEquals(2, PgCommon.PgInfo.int_DispUnit);
        assertEquals(6, PgCommon.PgInfo.int_SoundStyle);
        assertFalse(PgCommon.PgInfo.bVibrator);
        // A default of -1 shows that int_Runmode was actually stored, as 0.
        assertEquals(0, PgCommon.prefShared.getInt("int_Runmode", -1));
        assertEquals("Average (msec)", text(a, R.id.tv_average_name));
    }

    @Test
    public void settingsFromTheMenuAreSavedAndShown() {
        MainActivity a = start();
        Menu menu = optionsMenu(a);
        assertEquals("Display unit (BPM)", menu.findItem(R.id.menu_disp_unit).getTitle().toString());
        // A tap before the unit change lets the test check that changing the unit clears the
        // count.
        tap(a);
        a.onOptionsItemSelected(menu.findItem(R.id.menu_disp_unit));
        pick(1);
        assertEquals("Average (sec)", text(a, R.id.tv_average_name));
        assertEquals("0", text(a, R.id.tv_count));
        a.onOptionsItemSelected(menu.findItem(R.id.menu_decimalcount));
        // In these pickers the row index equals the value, so pick(4) gives 4 decimals and
        // pick(30) gives size 30.
        pick(4);
        a.onOptionsItemSelected(menu.findItem(R.id.menu_main_font_size));
        pick(30);
        a.onOptionsItemSelected(menu.findItem(R.id.menu_sub_font_size));
        pick(15);
        assertEquals(sp(a, 30), ((TextView) a.findViewById(R.id.tv_average)).getTextSize(), 0.01);
        assertEquals(sp(a, 15), ((TextView) a.findViewById(R.id.tv_count)).getTextSize(), 0.01);
        assertEquals(sp(a, 15), ((TextView) a.findViewById(R.id.tv_bpm)).getTextSize(), 0.01);
        a.onOptionsItemSelected(menu.findItem(R.id.menu_sound));
        pick(6);
        // This toggles vibration from the on state set in setUp to off.
        a.onOptionsItemSelected(menu.findItem(R.id.menu_vib));
        // The menu is prepared again to refresh the titles before they are read.
        a.onPrepareOptionsMenu(menu);
        assertEquals("Display unit (sec)", menu.findItem(R.id.menu_disp_unit).getTitle().toString());
        assertEquals("Decimal places (4)", menu.findItem(R.id.menu_decimalcount).getTitle().toString());
        assertEquals("Count font size (30)", menu.findItem(R.id.menu_main_font_size).getTitle().toString());
        assertEquals("Count / BPM font size (15)", menu.findItem(R.id.menu_sub_font_size).getTitle().toString());
        assertEquals("Sound (Random (per tap))", menu.findItem(R.id.menu_sound).getTitle().toString());
        assertFalse(menu.findItem(R.id.menu_vib).isChecked());
        // Saved at once: what is stored is what was picked.
        PgCommon.PgInfo.int_DecimalCount = 0;
        // Loading overwrites the 0 set just above; getting back 4 proves the pick was saved when
        // it was made.
        PgCommon.load_preferences();
        assertEquals(1, PgCommon.PgInfo.int_DispUnit);
        assertEquals(4, PgCommon.PgInfo.int_DecimalCount);
        assertEquals(6, PgCommon.PgInfo.int_SoundStyle);
        assertFalse(PgCommon.PgInfo.bVibrator);
    }

    @Test
    public void menuButtonOpensTheSameMenuWithItsHelpSubmenu() {
        MainActivity a = start();
        // The menu button opens the same items as a context menu, which Robolectric shows as an
        // AlertDialog whose rows are MenuItems.
        a.findViewById(R.id.btn_menu).performClick();
        AlertDialog contextMenu = latestDialog();
        List<MenuItem> items = new ArrayList<>();
        for (int i = 0; i < contextMenu.getListView().getAdapter().getCount(); i++)
            items.add((MenuItem) contextMenu.getListView().getAdapter().getItem(i));
        assertEquals(9, items.size());
        // Index 7 is the help entry, whose submenu holds the 9 help items.
        MenuItem help = items.get(7);
        assertEquals(R.id.menu_main_help, help.getItemId());
        assertEquals(9, help.getSubMenu().size());
        assertEquals(R.id.menu_help, help.getSubMenu().getItem(0).getItemId());
        assertEquals("Display unit (BPM)", items.get(1).getTitle().toString());
        // Row 1 opens the display unit picker; pick(2) then selects milliseconds.
        shadowOf(contextMenu).clickOnItem(1);
        assertEquals("Display unit", shadowOf(latestDialog()).getTitle().toString());
        pick(2);
        assertEquals("Average (msec)", text(a, R.id.tv_average_name));
    }

    @Test
    public void helpScreenShowsTextAndItsMenuButtonClosesIt() {
        MainActivity a = start();
        // The help item sits in the submenu of menu_main_help and starts HelpActivity.
        a.onOptionsItemSelected(optionsMenu(a).findItem(R.id.menu_main_help).getSubMenu().findItem(R.id.menu_help));
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        // The scroll view is the second child of the ad layout's parent, and its first child holds
        // the help text.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) help.findViewById(R.id.lladViewHelp).getParent()).getChildAt(1);
        assertEquals(help.getString(R.string.help_text), ((TextView) scroll.getChildAt(0)).getText().toString());
        // On the help screen the menu button finishes the activity instead of opening a menu.
        help.findViewById(R.id.btn_menu).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void standardHelpItemsStartTheirIntents() {
        MainActivity a = start();
        Menu help = optionsMenu(a).findItem(R.id.menu_main_help).getSubMenu();
        String store = "https://play.google.com/store/apps/details?id=jp.co.ralsafen.nsdev.BPMCounter";
        // Each of these items must start an ACTION_VIEW intent.
        int[] views = {R.id.menu_video_explanatory, R.id.menu_review, R.id.menu_update, R.id.menu_all_apps,
                R.id.menu_privacy_policy, R.id.menu_appinfo};
        for (int id : views) {
            a.onOptionsItemSelected(help.findItem(id));
            Intent intent = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            // The video link ends with the Help_Movie string.
            if (id == R.id.menu_video_explanatory)
                assertTrue(intent.getDataString().endsWith("/" + a.getString(R.string.Help_Movie)));
            // Review and update both open the app's store page.
            if (id == R.id.menu_review || id == R.id.menu_update)
                assertEquals(store, intent.getDataString());
        }
        // Sharing sends plain text that contains the store link.
        a.onOptionsItemSelected(help.findItem(R.id.menu_friends));
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(store));
        a.onOptionsItemSelected(help.findItem(R.id.menu_verinfo));
        String version = shadowOf(latestDialog()).getMessage().toString();
        assertTrue(version.contains("1.2.2") && version.contains(a.getString(R.string.copyright)));
        assertEquals("BPM Counter", shadowOf(latestDialog()).getTitle().toString());
        assertFalse(a.isFinishing());
        // menu_end finishes the main activity.
        a.onOptionsItemSelected(optionsMenu(a).findItem(R.id.menu_end));
        assertTrue(a.isFinishing());
    }

    @Test
    public void adPlaceholdersFillTheAdAreas() {
        MainActivity a = start();
        // dp to px: 50 dp at a density of 1.5 is 75 px.
        float dp = a.getResources().getDisplayMetrics().density;
        View banner = ((LinearLayout) a.findViewById(R.id.lladView1)).getChildAt(0);
        assertEquals("AD", ((TextView) banner).getText().toString());
        assertEquals(Math.round(50 * dp), banner.getLayoutParams().height);
        a.onOptionsItemSelected(optionsMenu(a).findItem(R.id.menu_main_help).getSubMenu().findItem(R.id.menu_help));
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        View rectangle = ((LinearLayout) help.findViewById(R.id.lladViewHelp)).getChildAt(0);
        // The help screen's ad is the 300 by 250 dp rectangle.
        assertEquals(Math.round(300 * dp), rectangle.getLayoutParams().width);
        assertEquals(Math.round(250 * dp), rectangle.getLayoutParams().height);
        // Opening the help screen leaves the recorded main info pointing at the main activity.
        assertEquals(a, PgCommonAd.getMainInfo().activity);
    }

    @Test
    public void startupMessageOffersToHideTheAds() {
        MainActivity a = start();
        // start alone brings up the startup message, with no further action needed.
        AlertDialog message = latestDialog();
        assertTrue(message.isShowing());
        // Title: gray background with white text; body: black background.
        GradientDrawable title = (GradientDrawable) shadowOf(message).getCustomTitleView().getBackground();
        assertEquals(a.getColor(R.color.gray), title.getColor().getDefaultColor());
        assertEquals(a.getColor(R.color.white), ((TextView) shadowOf(message).getCustomTitleView()).getCurrentTextColor());
        View body = ((ViewGroup) shadowOf(message).getView()).getChildAt(0);
        assertEquals(a.getColor(R.color.black), ((GradientDrawable) body.getBackground()).getColor().getDefaultColor());
        // The neutral button is hidden, so only two buttons show.
        assertEquals(View.GONE, message.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        // Pressing positive opens a new dialog, the offer to hide the ads.
        press(message, DialogInterface.BUTTON_POSITIVE);
        assertNotEquals(message, latestDialog());
        assertEquals("BPM Counter", shadowOf(latestDialog()).getTitle().toString());
        assertEquals(a.getString(R.string.AdHidden_message), shadowOf(latestDialog()).getMessage().toString());
    }

    @Test
    public void hideTheAdsKeepsTheAdsWhenTheRewardIsNotGranted() {
        MainActivity a = start();
        // With the flag false, OK shows the failure message and the ad area stays visible.
        a.onOptionsItemSelected(optionsMenu(a).findItem(R.id.menu_AdHidden));
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(a.getString(R.string.AdHidden_failed), shadowOf(latestDialog()).getMessage().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.lladView1).getVisibility());
        // Granted only by this test's own call: the main screen's ad area goes.
        NSDEV_adViewStdActivity.bRewardGranted = true;
        a.onOptionsItemSelected(optionsMenu(a).findItem(R.id.menu_AdHidden));
        AlertDialog offer = latestDialog();
        press(offer, DialogInterface.BUTTON_POSITIVE);
        // On success no new dialog appears, so the offer is still the latest one.
        assertEquals(offer, latestDialog());
        assertEquals(View.GONE, a.findViewById(R.id.lladView1).getVisibility());
    }
}
