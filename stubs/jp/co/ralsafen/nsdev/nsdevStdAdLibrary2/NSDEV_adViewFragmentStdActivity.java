/*
 * STAND-IN for the maker's base library nsdevStdAdLibrary2 (not served, not fetched): the base activity
 * of fragment screens. This app has none; it is the plain base activity here.
 */
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

public class NSDEV_adViewFragmentStdActivity extends NSDEV_adViewStdActivity {
}
