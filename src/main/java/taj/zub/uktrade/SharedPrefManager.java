/*
 * Keeps the logged-in user's profile and a data-update date in one private SharedPreferences file,
 * reached through a single lazily created instance. userLogin writes the profile, while isLoggedIn
 * and getUser read it back. logout clears the whole file, including the update date, and then
 * opens the login screen. Every method reopens the file through the context captured when the
 * instance was first made, so getmInstance must be called before any other method.
 */
package taj.zub.uktrade;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class SharedPrefManager {

  private static final String SHARED_PREF_NAME = "tradeuk";
  private static final String KEY_DATA_UPDATE_DATE = "key_data_update_date";
  private static final String KEY1_USERNAME = "userName";
  private static final String KEY2_EMAIL = "email";
  private static final String KEY3_password = "password";
  private static final String KEY4_phNo = "phNo";
  private static final String KEY5_address = "address";
  private static final String KEY6_city = "city";
  private static final String KEY7_remarks = "remarks";
  private static final String KEY8_userID = "userid";
  public static final String App_id = "52";

  private static Context mCntx;
  private static SharedPrefManager mInstance;

  private SharedPrefManager(Context context) {
    mCntx = context;
  }

  /**
   * Synchronized so two threads asking at once cannot create two instances; once the instance
   * exists, later calls ignore their context argument and keep the first one.
   */
  public static synchronized SharedPrefManager getmInstance(Context context) {
    if (mInstance == null) {
      mInstance = new SharedPrefManager(context);
    }
    return mInstance;
  }

  //this method will store the user data in shared preferences
  public void userLogin(UserInfo obj) {
    SharedPreferences sharedPreferences = mCntx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString(KEY1_USERNAME, obj.getUserName());
    editor.putString(KEY2_EMAIL, obj.getEmail());
    // the password is only needed to log in, so it is not kept on the phone
    editor.remove(KEY3_password);
    editor.putString(KEY4_phNo, obj.getPhNo());
    editor.putString(KEY5_address, obj.getAddress());
    editor.putString(KEY6_city, obj.getCity());
    editor.putString(KEY7_remarks, obj.getRemarks());
    editor.putString(KEY8_userID, obj.getUserID());
    // apply writes to disk in the background, but the in-memory values change at once, so
    // isLoggedIn or getUser called right after already see them.
    editor.apply();
  }

  //this method will checker whether user is already logged in or not
  public boolean isLoggedIn() {
    SharedPreferences sharedPreferences = mCntx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    // Login state depends on the email key alone: storing a null email removes the key, so that
    // profile counts as logged out.
    return sharedPreferences.getString(KEY2_EMAIL, null) != null;
  }

  //this method will give the logged in user
  public UserInfo getUser() {
    SharedPreferences sharedPreferences = mCntx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    return new UserInfo(
        sharedPreferences.getString(KEY1_USERNAME, null),
        sharedPreferences.getString(KEY2_EMAIL, null),
        sharedPreferences.getString(KEY3_password, null),
        sharedPreferences.getString(KEY4_phNo, null),
        sharedPreferences.getString(KEY5_address, null),
        sharedPreferences.getString(KEY6_city, null),
        sharedPreferences.getString(KEY7_remarks, null),
        sharedPreferences.getString(KEY8_userID, null)
    );
  }


  //this method will logout the user
  public void logout() {
    SharedPreferences.Editor editor = mCntx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).edit();
    // Clearing also drops the data-update date, so getKeyDataUpdateDate returns its default again
    // after logout.
    editor.clear();
    editor.apply();
    // mCntx is usually the application context, which may start an activity only as a new task
    mCntx.startActivity(new Intent(mCntx, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
  }

  public void setKeyDataUpdateDate(String date){
    SharedPreferences sharedPreferences = mCntx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString(KEY_DATA_UPDATE_DATE, date);
    editor.apply();
  }

  public String getKeyDataUpdateDate(){
    SharedPreferences sharedPreferences = mCntx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    // Until setKeyDataUpdateDate has run, or after logout, this returns the fixed text
    // "00-00-0000".
    return sharedPreferences.getString(KEY_DATA_UPDATE_DATE, "00-00-0000");
  }
}
