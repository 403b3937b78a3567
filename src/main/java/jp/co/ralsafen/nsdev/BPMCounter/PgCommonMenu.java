/*
 * Offers a way to hide the main screen's ads in an OK/Cancel dialog. On OK it asks the ad activity
 * that PgCommonAd recorded as main to show a reward ad. If that reports true, it hides the main
 * screen's ad layout; otherwise it shows a failure message.
 */
package jp.co.ralsafen.nsdev.BPMCounter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

// メニューの共通処理
public class PgCommonMenu {
    // [広告を消す] 動画を見ると、メインactivityの広告を非表示にする
    public static void show_AdHidden(final Activity activity, final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.AdHidden_message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Needs PgCommonAd.setAdInfo to have run earlier with bMain set; until then
                // getMainInfo is null and the next line throws.
                PgCommonAd.argAdInfo mainInfo = PgCommonAd.getMainInfo();
                // The view is looked up on mainInfo.activity, so the main screen's ad area is
                // hidden even when another activity opened this dialog.
                if (mainInfo.adActivity.showRewardAd())
                    mainInfo.activity.findViewById(mainInfo.iLinearLayoutID).setVisibility(View.GONE);
                else
                    PgCommon.MsgBox(context, context.getString(R.string.AdHidden_failed));
            }
        });
        // Cancel has no listener, so it only dismisses the dialog and nothing changes.
        builder.setNegativeButton("Cancel", null);
        builder.setCancelable(true);
        builder.create().show();
    }
}
