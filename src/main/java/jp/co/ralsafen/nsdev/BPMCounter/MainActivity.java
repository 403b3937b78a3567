/*
 * Measures tempo from taps: each tap plays an optional sound and vibration, and from the second
 * tap on it turns the nanosecond gap since the previous tap into a value in the chosen display
 * unit and shows it with a running average. The run state (mode, timestamps, tap count, running
 * total) and all settings live in the shared PgCommon.PgInfo, and most handlers reload and save
 * preferences around each change. Every division goes through BD_divide, driven by a BDDivideInfo
 * that carries operands, scale and rounding. onCreate must build the strings, sound table and
 * views before ResetCounter, which reads all three.
 */
package jp.co.ralsafen.nsdev.BPMCounter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;

public class MainActivity extends NSDEV_adViewStdActivity {
	/**
	 * tv_average shows the running average, tv_bpm the value from the latest interval, and
	 * tv_count the 1-based number of taps in the current run.
	 */
	private TextView 		tv_average, tv_average_name, tv_count, tv_bpm;
	String[] 		sMenu_DispUnit;
	/**
	 * Holds the most recently created player; every sounding tap replaces it with a new one.
	 */
	private MediaPlayer mPlayer = null;
	/**
	 * Indexed by PgInfo.int_SoundStyle: slots 1 to 4 are fixed raw resources, and slots 0, 5 and 6
	 * hold a copy of one of those four chosen at random.
	 */
	private int[]	iSoundId;
	private Vibrator vib;
	
    /** 定数 */
    final BigDecimal BD_60 = new BigDecimal(60);
    final BigDecimal BD_1000 = new BigDecimal(1000);
    final BigDecimal BD_60000 = new BigDecimal(60000);
    /**
     * Nanoseconds per millisecond and per second, used in step 1 of OnClickTap to convert
     * System.nanoTime differences.
     */
    final BigDecimal BD_1000000 = new BigDecimal(1000000);
    final BigDecimal BD_1000000000 = new BigDecimal(1000000000);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.main);
		setAdActivityID(1);
    	// The ad and menu setup for the base activity is filled in before super.onCreate is
    	// called.
    	PgCommonAd.argAdInfo info = new PgCommonAd.argAdInfo(this, this, this);
    	info.bMain = true;
    	info.bDEBUG = BuildConfig.bDEBUG;
    	info.bDEBUG_releaseId = false;
    	info.iLinearLayoutID = R.id.lladView1;
        new PgCommonAd().setAdInfo(info);
		setAdMenuID(R.menu.menu);
        PgCommon.setMenuId(_nsdev_std_info, PgCommon.NSDevMenuIDInfo.Style_Main_End);  		// [設定]メニューが使えるようにする
        PgCommon.setHelpMenu(_nsdev_std_info, PgCommon.NSDevMenuIDInfo.Style_Main_End); 				// [設定]メニューにヘルプメニューを追加
        _nsdev_std_info.tv_appname_ID = R.id.tv_appname;
        _nsdev_std_info._app_name_string_ID = R.string.app_name;
        _nsdev_std_info._copyright_string_ID = R.string.copyright;
        _nsdev_std_info._btn_menu_ID = R.id.btn_menu;
        _nsdev_std_info._helpActivity = HelpActivity.class;
        PgCommon.setHelpMenu_VideoExplanatory(_nsdev_std_info, this);
    	PgCommon.setAdMessage(this, this, _nsdev_std_info, this);	// [広告を消す]メッセージ用広告の作成
		super.onCreate(savedInstanceState);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);				// 音量カーソルがMUSICを制御
        // prefShared must be assigned before the first load_preferences call that follows.
        PgCommon.prefShared = getSharedPreferences(getString(R.string.Preferences), MODE_PRIVATE); 	// 設定情報の呼び出し
        PgCommon.load_preferences();
        
        // 文字列配列をリソースから取得
        initStrings();

        // initValue, initView and setTextSize all run after initStrings and before ResetCounter,
        // which needs sMenu_DispUnit, iSoundId[5] and the text views.
        initValue();
        initView();
        setTextSize();
        
        ResetCounter();
	}
	@Override
	protected void onDestroy() {
		// Reloads the stored settings, then saves run mode 0, so a new launch starts in stopped
		// mode.
		PgCommon.load_preferences();
		PgCommon.PgInfo.int_Runmode = 0;
		PgCommon.save_preferences();
		
		// 音を止める
		if (mPlayer != null)
			mPlayer.release();
		
		// バイブを止める
		if (vib != null) {
			// Stops any vibration still running and drops the reference.
			vib.cancel();
			vib = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        PgCommon.load_preferences();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }	
	
    private void initStrings(){
        sMenu_DispUnit = getResources().getStringArray(R.array.menu_dispunit_value);
    }
	private void initView() { 
    	tv_average = findViewById(R.id.tv_average);
    	tv_average_name = findViewById(R.id.tv_average_name);
    	tv_count = findViewById(R.id.tv_count);
    	tv_bpm = findViewById(R.id.tv_bpm);
    	
    	// VibratorManager exists only from API 31 (S), so older versions get the Vibrator directly
    	// from VIBRATOR_SERVICE.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)		// api31以上
    		vib = getVibrator_API31(this);
    	else
    		vib = getVibrator_BeforeAPI31(this);
    }
	// バイブレーター （API31以上）
	private Vibrator getVibrator_API31(Context context) {
		VibratorManager vibratorManager = (VibratorManager) context.getSystemService(VIBRATOR_MANAGER_SERVICE);
		return vibratorManager.getDefaultVibrator();
	}
	private Vibrator getVibrator_BeforeAPI31(Context context) {
		return (Vibrator) context.getSystemService(VIBRATOR_SERVICE);
	}
	
    /** フォントサイズの設定 */
    private void setTextSize() {
    	// カウント
    	tv_average.setTextSize(PgCommon.PgInfo.int_main_font_size);
    	
    	// カウント回数とBPM
    	tv_count.setTextSize(PgCommon.PgInfo.int_sub_font_size);
    	tv_bpm.setTextSize(PgCommon.PgInfo.int_sub_font_size);
    }
    
    /** 変数初期化 */
    private void initValue() {
    	// Slots 1 to 4 must be set before the getRandomSoundId calls below, because that method
    	// copies from those slots; calling it earlier would copy 0.
    	iSoundId = new int[7];
    	// 固定
    	iSoundId[1] = R.raw.a; // 鉄琴 かえる
    	iSoundId[2] = R.raw.b; 
    	iSoundId[3] = R.raw.c; 
    	iSoundId[4] = R.raw.d; 
    	
    	// ランダム（ボタン押下時に毎回決める）
    	iSoundId[0] = getRandomSoundId();
    	iSoundId[5] = getRandomSoundId();
    	iSoundId[6] = getRandomSoundId();
    }
    
    /** テキストタップ */
    public void OnClickTap(View v) {
    	// Feedback plays on every tap, whether the tap starts a run or measures an interval.
    	SoundPlayAndVibrator();
    	
    	// 処理モードごと
    	switch(PgCommon.PgInfo.int_Runmode) {
    	// カウント停止中
    	case 0:
        	// The first tap of a run only records the start timestamp and clears the total and the
        	// views; one tap gives no interval yet, so the count shows 1 and mode 1 takes over.
        	PgCommon.PgInfo.BD_Start = BigDecimal.valueOf(System.nanoTime());	// ナノ秒単位とする
        	PgCommon.PgInfo.BD_Now = PgCommon.PgInfo.BD_Start;
        	PgCommon.PgInfo.BD_Before = PgCommon.PgInfo.BD_Start;
        	PgCommon.PgInfo.BD_AverageTotal = BigDecimal.ZERO;
    		PgCommon.PgInfo.int_TapCount = 0;	// カウント回数
    		clearTextViewCounter();
        	PgCommon.PgInfo.int_Runmode = 1;	// 処理モード
        	tv_count.setText("1");
    		break;
    	// カウント測定中
    	case 1:
    		// Each later tap measures the gap from the previous tap, not from the start of the
    		// run.
    		PgCommon.PgInfo.BD_Now = BigDecimal.valueOf(System.nanoTime());	// ナノ秒単位とする
    		PgCommon.PgInfo.int_TapCount++;	// カウント回数
    		tv_count.setText(String.valueOf(PgCommon.PgInfo.int_TapCount + 1));	// PgInfo.int_TapCount は 0 スタートなので +1 して表示している
    		// If the previous timestamp is zero, no value is computed, and only the timestamp is
    		// advanced.
    		if (PgCommon.PgInfo.BD_Before.compareTo(BigDecimal.ZERO) != 0) {
        		BDDivideInfo info = new BDDivideInfo();

        		// 1. 経過時間を秒に換算（入力値÷単位の1000のデシマル・乗数ごとのn乗）
        		switch(PgCommon.PgInfo.int_DispUnit) {
        		// Minutes and seconds both convert to seconds here; minutes become a per-minute
        		// rate in step 2.1.
        		case 0: // 分
        		case 1: // 秒
        			info.BD_divisor = BD_1000000000; // nsec→sec
        			break;
        		case 2: // ミリ秒
        			info.BD_divisor = BD_1000000; // nsec→msec
        			break;
        		}
        		// The exact division is tried first; if it throws, BD_divide returns false and the
        		// retry uses DecimalCount+1 places, rounding down. Example: a 500,000,000 ns gap
        		// divided by 1,000,000,000 gives exactly 0.5.
        		info.BD_dividend = PgCommon.PgInfo.BD_Now.subtract(PgCommon.PgInfo.BD_Before);
        		info.bScale = false;
        		info.iScale = PgCommon.PgInfo.int_DecimalCount + 1;
        		info.roundingMode = RoundingMode.DOWN;
        		if (! BD_divide(info)) {
        			info.bScale = true;
            		BD_divide(info);
        		}
        		
        		BigDecimal BD_Elapsed = info.BD_answer;
        		
        		// 2.1 経過時間と回数から1分、1秒、1ミリ秒単位での発生頻度に換算 ×となる時間を異なる単位で換算
        		if (PgCommon.PgInfo.int_DispUnit == 0) {
	        		// Per-minute rate is 60 divided by the elapsed seconds. Example: 0.5 s with
	        		// DecimalCount 2 gives 60/0.5 = 120.00. A zero gap gives 0 through BD_divide
	        		// instead of an exception.
	        		info.BD_dividend = BD_60;
	        		info.BD_divisor = BD_Elapsed;
	        		info.iScale = PgCommon.PgInfo.int_DecimalCount;
	        		info.bScale = true;
	        		BD_divide(info);
        		}

        		// 2.2 式／１
        		switch(PgCommon.PgInfo.int_DispUnit) {
        		case 1: // 秒
        		case 2: // ミリ秒
            		// For seconds and milliseconds, the shown value is the elapsed interval
            		// itself; dividing by one only sets it to DecimalCount places, still rounding
            		// down. Example: 0.333333333 s with 2 places becomes 0.33.
            		info.BD_dividend = info.BD_answer;
            		info.BD_divisor = BigDecimal.ONE;  
            		info.iScale = PgCommon.PgInfo.int_DecimalCount;
            		info.bScale = true;
            		BD_divide(info);
            		break;
        		}
        			
        		// BPM
        		setTextViewText(tv_bpm, info.BD_answer, "");
        		
        		// 平均値
				PgCommon.PgInfo.BD_AverageTotal = PgCommon.PgInfo.BD_AverageTotal.add(info.BD_answer);
        		// The average is the total of the per-interval values divided by int_TapCount,
        		// which here equals the number of intervals (at least 1). Example: values 120.00
        		// and 100.00 after three taps give 220.00 / 2 = 110.00.
        		info.BD_dividend = PgCommon.PgInfo.BD_AverageTotal;
        		info.BD_divisor = new BigDecimal(PgCommon.PgInfo.int_TapCount);
        		info.iScale = PgCommon.PgInfo.int_DecimalCount;
        		info.bScale = true;
        		BD_divide(info);
        		setTextViewText(tv_average, info.BD_answer, "");
    		}
    		// 今回を前回の値へ記憶
    		PgCommon.PgInfo.BD_Before = PgCommon.PgInfo.BD_Now;
    		break;
    	}
    }

    /** カウンターにブランクセット */
    private void clearTextViewCounter() {
		// Resets all three displays to zero at the start of a run and on reset.
		setTextViewText(tv_average, BigDecimal.ZERO, " " + sMenu_DispUnit[PgCommon.PgInfo.int_DispUnit]);
		setTextViewText(tv_count, BigDecimal.ZERO, "");
		setTextViewText(tv_bpm, BigDecimal.ZERO, "");
    }

    /** 0 なら、'0'の文字をセット。0 以外は表示値+追加文字列をセット */
    private void setTextViewText(TextView tv, BigDecimal BD_val, String sAddChar) {
    	// compareTo treats 0.00 as zero, so any zero shows "0" without a suffix; non-zero values
    	// use BigDecimal.toString, which keeps the scale, such as 120.00.
    	if (BD_val.compareTo(BigDecimal.ZERO) == 0)
    		tv.setText("0");
    	else
    		tv.setText(BD_val + sAddChar);
    }

    /** BigDecimal 型の割り算の引数集合 */
    public class BDDivideInfo {
    	/**
    	 * BD_answer is written by BD_divide; iScale and roundingMode are used only when bScale is
    	 * true, otherwise the division must be exact.
    	 */
    	BigDecimal BD_answer;
    	BigDecimal BD_dividend;
    	BigDecimal BD_divisor;
    	int iScale;
    	boolean bScale;
    	RoundingMode roundingMode;
    }
    
    /** BigDecimal 型の割り算をまとめ
     * 	引数の分数式を編集し、不正なら 0 をセット
     * 	編集後、割り算して戻り値をセット */
    private boolean BD_divide(BDDivideInfo info) {
		// Returns false only when an exception is caught, such as an ArithmeticException from an
		// unscaled non-terminating quotient like 1/3, or a null operand; BD_answer then stays 0. A
		// zero dividend or divisor gives 0 and true.
		boolean result = false;
    	try {
    		info.BD_answer = BigDecimal.ZERO;
        	if (info.BD_dividend.compareTo(BigDecimal.ZERO) != 0 && info.BD_divisor.compareTo(BigDecimal.ZERO) != 0) {
            	// 実行
            	if (info.bScale)
            		info.BD_answer = info.BD_dividend.divide(info.BD_divisor, info.iScale, info.roundingMode);
            	else
            		info.BD_answer = info.BD_dividend.divide(info.BD_divisor);
            	result = true;
        	} else {
        		info.BD_answer = BigDecimal.ZERO;
        		result = true;
        	}
    	} catch (Exception e) {}
    	return result;
    }	

    /** リセットボタン */
    public void OnClickReset(View v) {
    	// Only btn_Reset is handled; any other view id does nothing.
    	switch(v.getId()) {
    	// リセットボタン
    	case R.id.btn_Reset:
    		ResetCounter();
    		break;
    	}
    }

    /** カウンターをリセット */
    private void ResetCounter() {
    	// Mode 0 makes the next tap start a fresh run. The average title is rebuilt with the
    	// current unit, and slot 5 is re-picked, so sound style 5 stays the same for a whole run.
    	PgCommon.PgInfo.int_Runmode = 0;
    	tv_average_name.setText(getString(R.string.title_average_name) 
    			+ getString(R.string.title_average_name_add_1) + sMenu_DispUnit[PgCommon.PgInfo.int_DispUnit] + getString(R.string.title_average_name_add_2));
    	clearTextViewCounter();
    	iSoundId[5] = getRandomSoundId();
    }
    
    /** 音を鳴らす */
    private boolean SoundPlayAndVibrator() {
    	// Style 0 is silent; style 6 picks a new random sound before each play.
    	if (PgCommon.PgInfo.int_SoundStyle != 0) {
        	if (PgCommon.PgInfo.int_SoundStyle == 6)
        		iSoundId[6] = getRandomSoundId();

        	// 音を鳴らす
    		mPlayer = MediaPlayer.create(this, iSoundId[PgCommon.PgInfo.int_SoundStyle]);
        	// Each player releases itself when its sound finishes playing.
        	mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
    			@Override
    			public void onCompletion(MediaPlayer mp) {
    				mp.release();
    			}
    		});
    		mPlayer.start();
    	}
		// Vibrates for 100 ms; VibrationEffect exists only from API 26 (O), so older versions use
		// the plain duration call.
		if (PgCommon.PgInfo.bVibrator) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				vibrate_API26(vib,100);
			else
				vibrate_BeforeAPI26(vib,100);
		}
    	return true;
    }
    /** バイブ振動 （26以上） */
    public static void vibrate_API26(Vibrator vibrator, long milliSeconds) {
        vibrator.vibrate(VibrationEffect.createOneShot(milliSeconds, VibrationEffect.DEFAULT_AMPLITUDE));
    }
    /** バイブ振動 （26未満） */
    public static void vibrate_BeforeAPI26(Vibrator vibrator, long milliSeconds) {
        vibrator.vibrate(milliSeconds);
    }
    
    /** iSoundIdのidを返す * */
    private int getRandomSoundId() {
    	// Copies one of the fixed slots 1 to 4, so a random slot never refers to another random
    	// slot.
    	return iSoundId[IntRandom(1, 4)];
    }
    
    /** min から maxまでの数をランダムに返す * */
    private int IntRandom(int min, int max) {
		// nextInt(max - min + 1) returns 0 to max - min; adding min gives min to max inclusive.
		// For example, (1, 4) gives 1 to 4. max must be at least min, or nextInt throws
		// IllegalArgumentException.
		return new Random().nextInt(max - min + 1) + min;
    }
    
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    	// Settings are written out whenever the activity saves its state.
    	PgCommon.save_preferences();
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
        PgCommon.load_preferences();
	}
    
    /**
     * Shared by the context menu and the options menu: it reloads the settings, then appends each
     * current value to its item's title; the null checks skip items a given menu does not contain.
     */
    private void setMenu(Menu menu) {
    	// 設定値の再ロード
		PgCommon.load_preferences();
		
		// [表示単位]
    	MenuItem menuItem = menu.findItem(R.id.menu_disp_unit);
    	if (menuItem != null) 
    		menuItem.setTitle(getString(R.string.menu_disp_unit) + " (" + sMenu_DispUnit[PgCommon.PgInfo.int_DispUnit] + ")");

		// [小数点以下]
    	menuItem = menu.findItem(R.id.menu_decimalcount);
    	if (menuItem != null) 
    		menuItem.setTitle(getString(R.string.menu_decimalcount) + " (" + PgCommon.PgInfo.int_DecimalCount + ")");

		// [カウントのフォントサイズ]
    	menuItem = menu.findItem(R.id.menu_main_font_size);
    	if (menuItem != null) 
    		menuItem.setTitle(getString(R.string.menu_main_font_size) + " (" + PgCommon.PgInfo.int_main_font_size + ")");

		// [カウント回数・BPMのフォントサイズ]
    	menuItem = menu.findItem(R.id.menu_sub_font_size);
    	if (menuItem != null)
    		menuItem.setTitle(getString(R.string.menu_sub_font_size) + " (" + PgCommon.PgInfo.int_sub_font_size + ")");

		// [SEの音]
    	menuItem = menu.findItem(R.id.menu_sound);
    	if (menuItem != null)
    		menuItem.setTitle(getString(R.string.menu_sound) + " (" + getResources().getStringArray(R.array.menu_soundList)[PgCommon.PgInfo.int_SoundStyle] + ")");

		// [バイブレーター]
    	menuItem = menu.findItem(R.id.menu_vib);
    	if (menuItem != null)
    		menuItem.setChecked(PgCommon.PgInfo.bVibrator);
    }
    
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
        PgCommon.setHelpMenu_onCreateContextMenu_After(getMenuInflater(), menu, _nsdev_std_info);
        setMenu(menu);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
        setMenu(menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		
		// Each setting handler follows the same steps: reload, change one field, save. The break
		// then falls through to the base class handler.
		switch (item.getItemId()) {

		// 広告非表示
		case R.id.menu_AdHidden:
			PgCommonMenu.show_AdHidden(_activity_info.activity, _activity_info.context);
			break;
			
		// 表示単位
		case R.id.menu_disp_unit:
	    	AlertDialog.Builder Mdialog = new AlertDialog.Builder(this);
	        Mdialog.setTitle(getString(R.string.menu_disp_unit));
	        // Changing the unit resets the counter, because the running total would otherwise mix
	        // values in the old and new units.
	        Mdialog.setSingleChoiceItems(sMenu_DispUnit, PgCommon.PgInfo.int_DispUnit, new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int item) {
	        		PgCommon.load_preferences();
	        		PgCommon.PgInfo.int_DispUnit = item;
	        		PgCommon.save_preferences();
					dialog.cancel();
					
					// カウント値をリセットし、選択中の単位をタイトルに表示
					ResetCounter();
	        	}
	        });
	        Mdialog.show();
			break;
			
		// 小数点以下
		case R.id.menu_decimalcount:
			// The chosen index is stored directly as the number of decimal places; it takes effect
			// from the next computed value.
			PgCommon.setMenu_No(this,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					PgCommon.load_preferences();
					PgCommon.PgInfo.int_DecimalCount = which;
					PgCommon.save_preferences();
					dialog.cancel();
				}
			},R.string.menu_decimalcount,PgCommon.PgInfo.int_DecimalCount,0, 5);
			break;
			
		// カウントのフォントサイズ
		case R.id.menu_main_font_size:
			// The chosen index becomes the average's text size, and setTextSize applies it at
			// once.
			PgCommon.setMenu_No(this, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					PgCommon.load_preferences();
					PgCommon.PgInfo.int_main_font_size = which;
					PgCommon.save_preferences();
					dialog.cancel();

					// フォントサイズの設定
					setTextSize();
				}
			},R.string.menu_main_font_size,PgCommon.PgInfo.int_main_font_size,0, 100);
			break;
			
		// カウント回数・BPMのフォントサイズ
		case R.id.menu_sub_font_size:
			// The chosen index becomes the size for the count and BPM texts, and setTextSize
			// applies it at once.
			PgCommon.setMenu_No(this, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					PgCommon.load_preferences();
					PgCommon.PgInfo.int_sub_font_size = which;
					PgCommon.save_preferences();
					dialog.cancel();

					// フォントサイズの設定
					setTextSize();
				}
			},R.string.menu_sub_font_size, PgCommon.PgInfo.int_sub_font_size,0, 100);
			break;

		// 音
		case R.id.menu_sound:
	        final String[] Items = getResources().getStringArray(R.array.menu_soundList);
	    	AlertDialog.Builder dialog = new AlertDialog.Builder(this);
	        dialog.setTitle(R.string.menu_sound);
	        dialog.setSingleChoiceItems(Items, PgCommon.PgInfo.int_SoundStyle, new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int item) {
	        		PgCommon.load_preferences();
	        		PgCommon.PgInfo.int_SoundStyle =  item;
	        		// Choosing a sound also re-picks the slot-5 random sound.
	        		iSoundId[5] = getRandomSoundId();
	        		PgCommon.save_preferences();
					dialog.cancel();
	        	}
	        });
	        dialog.setCancelable(true);       
	        dialog.create().show();
			break;
			
		// バイブ
		case R.id.menu_vib:
    		PgCommon.load_preferences();
			// Flips the vibration flag; setMenu shows it as the item's checked state the next time
			// the menu is prepared.
			PgCommon.PgInfo.bVibrator = !PgCommon.PgInfo.bVibrator;
		    PgCommon.save_preferences();
			break;
		}
		
		return super.onOptionsItemSelected(item);
    }

}
