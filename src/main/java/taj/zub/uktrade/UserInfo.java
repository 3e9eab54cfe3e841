/*
 * Immutable holder of one signed-in user's eight string values, set once through the constructor
 * and read through getters. LoginActivity fills it from the login response plus the password the
 * user typed.
 */
package taj.zub.uktrade;

/**
 * The logged-in user's record, as SharedPrefManager stores it.
 */
public class UserInfo {
    private String userName;
    private String email;
    private String password;
    private String phNo;
    private String address;
    private String city;
    private String remarks;
    private String userID;

    /**
     * All eight parameters are Strings, so swapping two of them still compiles. Callers must pass
     * them in exactly this order.
     */
    public UserInfo(String userName, String email, String password, String phNo, String address, String city, String remarks, String userID) {
        this.userName = userName;
        this.email = email;
        this.password = password;
        this.phNo = phNo;
        this.address = address;
        this.city = city;
        this.remarks = remarks;
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getPhNo() {
        return phNo;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getUserID() {
        return userID;
    }
}
