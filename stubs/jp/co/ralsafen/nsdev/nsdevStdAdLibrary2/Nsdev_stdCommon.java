/*
 * STAND-IN for the maker's base library nsdevStdAdLibrary2 (not served, not fetched): the resource
 * helpers that the app calls.
 */
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.content.Context;

public class Nsdev_stdCommon {
    public static class NSDResource {
        public static int getColor(Context context, int id) {
            return context.getColor(id);
        }

        public static int convertDpToPx(Context context, float dp) {
            return Math.round(dp * context.getResources().getDisplayMetrics().density);
        }
    }
}
