/*
 * Keeps the ad settings of each activity and puts its ad in place. setAdInfo records an info
 * flagged bMain as the process-wide main info, then asks that info's ad activity to fill the given
 * layout with a banner or a rectangle. getMainInfo returns the last main info recorded, or null
 * until one has been recorded; other screens and the menu reach the main screen's ad through it.
 */
package jp.co.ralsafen.nsdev.BPMCounter;

import android.app.Activity;
import android.content.Context;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;

// 広告の設定
public class PgCommonAd {
    // メインactivityの広告情報（派生activityは getMainInfo() で受け取る）
    private static argAdInfo mainInfo = null;

    /** The ad settings of one activity. */
    public static class argAdInfo {
        public Activity activity;
        public Context context;
        public NSDEV_adViewStdActivity adActivity;
        public argAdInfo mainInfo;          // メインactivityの広告情報（null のこともある）
        public boolean bMain;
        public boolean bDEBUG;
        public boolean bDEBUG_releaseId;
        public int iLinearLayoutID;         // 広告を入れる LinearLayout
        public boolean bMEDIUM_RECTANGLE;   // true: レクタングル、false: バナー

        /**
         * mainInfo stays null here; bMain, the layout id and the size flag keep their defaults
         * (false, 0) until the caller sets them before setAdInfo.
         */
        public argAdInfo(Activity activity, Context context, NSDEV_adViewStdActivity adActivity) {
            this(activity, context, adActivity, null);
        }

        public argAdInfo(Activity activity, Context context, NSDEV_adViewStdActivity adActivity, argAdInfo mainInfo) {
            this.activity = activity;
            this.context = context;
            this.adActivity = adActivity;
            this.mainInfo = mainInfo;
        }
    }

    public static argAdInfo getMainInfo() {
        return mainInfo;
    }

    // 広告の表示
    public void setAdInfo(argAdInfo info) {
        // Only a main info replaces the static one, so a later call from another screen with bMain
        // false leaves the main screen's info in place for the menu.
        if (info.bMain)
            mainInfo = info;
        // Needs iLinearLayoutID and bMEDIUM_RECTANGLE set first; a null info or adActivity throws
        // NullPointerException.
        info.adActivity.setAdView(info.iLinearLayoutID, info.bMEDIUM_RECTANGLE);
    }
}
