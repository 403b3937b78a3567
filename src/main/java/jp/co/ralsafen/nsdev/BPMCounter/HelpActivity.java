/*
 * Shows the help screen with a medium-rectangle ad: it loads the help layout, registers as ad
 * activity 2 on a non-main screen, and sets the ad container and menu button before handing
 * control to the base activity's onCreate.
 */
package jp.co.ralsafen.nsdev.BPMCounter;

import android.os.Bundle;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;

public class HelpActivity extends NSDEV_adViewStdActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.help);
		setAdActivityID(2);
    	PgCommonAd.argAdInfo info = new PgCommonAd.argAdInfo(this, this, this, PgCommonAd.getMainInfo());
    	info.bMain = false;
    	info.bDEBUG = BuildConfig.bDEBUG;
    	info.bDEBUG_releaseId = false;
    	info.iLinearLayoutID = R.id.lladViewHelp;
    	info.bMEDIUM_RECTANGLE = true;
        new PgCommonAd().setAdInfo(info);
        
        _nsdev_std_info._btn_menu_ID = R.id.btn_menu;
        menuAdClickEnd(true);
        
		super.onCreate(savedInstanceState);
	}
	
	
}
