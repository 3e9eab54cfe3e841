/*
 * Records user activity rows in a local SQLite table and uploads them in one batch to a remote
 * endpoint. The same class is both the row model, with one field per column, and a singleton
 * logger whose static DatabaseHelper and Context are set by getmInstance, so getmInstance must run
 * before setLog, uploadUserLog or sendUserLog touch the database. setLog inserts a row for the
 * signed-in user. uploadUserLog reads every row, joins them into one delimited string and hands
 * it, with the last row's id, to sendUserLog. sendUserLog POSTs the string through the shared
 * Volley queue and passes that id to deleteUserLog only on a success reply.
 */
package taj.zub.uktrade.log;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import taj.zub.uktrade.SharedPrefManager;
import taj.zub.uktrade.VolleySingleton;
import taj.zub.uktrade.database.DatabaseHelper;

public class UserLog {
    /**
     * Instance fields hold one row read back from the table; the logger instance built by the
     * private constructor leaves them unset.
     */
    private int id;
    private String user_id;
    private String app_id;
    private String user_status_from;
    private String user_status_to;
    private String operator_id;
    private String remarks;
    private String activity_state;
    private String activity_time;

    public static final String TABLE_NAME = "user_log";
    public static final String COLUMN1_ID = "id";
    public static final String COLUMN2_user_id = "user_id";
    public static final String COLUMN3_app_id = "app_id";
    public static final String COLUMN4_user_status_from = "user_status_from";
    public static final String COLUMN5_user_status_to = "user_status_to";
    public static final String COLUMN6_operator_id = "operator_id";
    public static final String COLUMN7_remarks = "remarks";
    public static final String COLUMN8_activity_state = "activity_state";
    public static final String COLUMN9_activity_time = "activity_time";
    /**
     * SQLite fills activity_time with CURRENT_TIMESTAMP, a UTC text time, whenever an insert
     * leaves that column out; AUTOINCREMENT assigns id.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + "(" +
                    COLUMN1_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    COLUMN2_user_id + " TEXT," +
                    COLUMN3_app_id + " TEXT," +
                    COLUMN4_user_status_from + " TEXT," +
                    COLUMN5_user_status_to + " TEXT," +
                    COLUMN6_operator_id + " TEXT," +
                    COLUMN7_remarks + " TEXT," +
                    COLUMN8_activity_state + " TEXT," +
                    COLUMN9_activity_time + " DATETIME DEFAULT CURRENT_TIMESTAMP)";

    /**
     * These are static, so every UserLog, including row objects built by the public constructors,
     * uses the database and Context stored by the first getmInstance call.
     */
    private static DatabaseHelper db;
    private static Context mCntx;
    private static UserLog mInstance;


    private UserLog(Context context) {
        mCntx = context;
        db = new DatabaseHelper(mCntx);
    }


    /**
     * Synchronized so two first calls cannot build two helpers; only the first caller's context is
     * kept, and later arguments are ignored.
     */
    public static synchronized UserLog getmInstance(Context context) {

        if (mInstance == null) {
            mInstance = new UserLog(context);
        }
        return mInstance;
    }

    /**
     * Both user_id and operator_id get the signed-in user's ID, app_id gets the fixed 52 and both
     * statuses get 0; no time is passed, so the row's time comes from insertUserLog or the column
     * default.
     */
    public void setLog(String activity_state, String remarks) {
        String uID = SharedPrefManager.getmInstance(mCntx).getUser().getUserID();

        db.insertUserLog(uID, "52", "0",
                "0", uID, remarks, activity_state);
    }

    public UserLog() {
    }


    public UserLog(int id, String user_id, String app_id, String user_status_from, String user_status_to, String operator_id, String remarks, String activity_state, String activity_time) {
        this.id = id;
        this.user_id = user_id;
        this.app_id = app_id;
        this.user_status_from = user_status_from;
        this.user_status_to = user_status_to;
        this.operator_id = operator_id;
        this.remarks = remarks;
        this.activity_state = activity_state;
        this.activity_time = activity_time;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getUser_status_from() {
        return user_status_from;
    }

    public void setUser_status_from(String user_status_from) {
        this.user_status_from = user_status_from;
    }

    public String getUser_status_to() {
        return user_status_to;
    }

    public void setUser_status_to(String user_status_to) {
        this.user_status_to = user_status_to;
    }

    public String getOperator_id() {
        return operator_id;
    }

    public void setOperator_id(String operator_id) {
        this.operator_id = operator_id;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getActivity_state() {
        return activity_state;
    }

    public void setActivity_state(String activity_state) {
        this.activity_state = activity_state;
    }

    public String getActivity_time() {
        return activity_time;
    }

    public void setActivity_time(String activity_time) {
        this.activity_time = activity_time;
    }

    public void uploadUserLog() {
        int k = db.getUserLogCount();
        if (k > 0) {
            // The guard assumes getUserLog returns at least one row when the count is positive; an
            // empty list would make the last index -1 and throw.
            List<UserLog> logs = new ArrayList<>(db.getUserLog());
            UserLog[] logArray = logs.toArray(new UserLog[logs.size()]);

            // each record: pipe-separated fields, then "52" and the "*-*" record separator
            StringBuilder sb = new StringBuilder();
            // A row with user_id 7, app_id 52, statuses 0 and 0, operator 7, remarks login, state
            // open and time T becomes 7|52|0|0|7|login|open|T|52*-*; a null field is appended as
            // the text null.
            for (UserLog storeValue : logArray) {

                sb
                        .append(storeValue.getUser_id()).append("|")
                        .append(storeValue.getApp_id()).append("|")
                        .append(storeValue.getUser_status_from()).append("|")
                        .append(storeValue.getUser_status_to()).append("|")
                        .append(storeValue.getOperator_id()).append("|")
                        .append(storeValue.getRemarks()).append("|")
                        .append(storeValue.getActivity_state()).append("|")
                        .append(storeValue.getActivity_time()).append("|")
                        .append("52")
                        .append("*-*");
            }

            // Only the id of the last row in the list is passed on, and it is the sole argument
            // later given to deleteUserLog.
            sendUserLog(String.valueOf(sb), logArray[logArray.length - 1].getId());
        }
    }

    private void sendUserLog(final String user_log, final int lastId) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.vendor.example/crm_api/app_api.php?save_tcl_user_log=1",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            //converting response to json object
                            JSONObject obj = new JSONObject(response);
                            // getString throws JSONException when the reply has no status key; the
                            // catch below absorbs it and nothing is deleted.
                            String status = obj.getString("status");
                            // Volley delivers this callback on the main thread, so the Toast can
                            // be shown here with the stored Context.
                            Toast.makeText(mCntx, status, Toast.LENGTH_SHORT).show();

                            // The rows sent are removed only on a "success" status. Any other
                            // status, an unparsable reply or a network error leaves them for the
                            // next upload, and rows logged since the upload read the table stay.
                            if (status.equals("success")) {
                                db.deleteUserLog(lastId);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error is only printed; beyond the retry policy set below, nothing
                        // retries the upload and no rows are deleted.
                        System.out.println(error.getMessage());

                    }
                })

        {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The whole batch travels as one form field named tcl_user_log, which Volley
                // URL-encodes into the POST body.
                params.put("tcl_user_log", user_log);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;

            }
        };

        // The arguments are an initial timeout of 0 ms, one retry and a backoff multiplier of 1.0,
        // so the retry's timeout stays at 0 + 0 × 1.0 = 0 ms.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        0,
                        1,
                        1.0f));

        // The call returns at once; the outcome arrives later in the listeners above.
        VolleySingleton.getInstance(mCntx).addToRequestQueue(stringRequest);
    }

}
