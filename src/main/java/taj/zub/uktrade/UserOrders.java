/*
 * Mutable bean for one order summary, with five string fields that each have a getter and a
 * setter. There is no constructor taking values, so every field stays null until its setter runs.
 */
package taj.zub.uktrade;

/**
 * One of the user's trade orders as the order list shows it.
 */
public class UserOrders {
    private String orderID;
    private String orderStatus;
    private String remarks;
    /**
     * The date and total are kept as text, so sorting by date or adding totals needs parsing
     * first, and a null field means its setter was never called.
     */
    private String oDate;
    private String oTotal;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getoDate() {
        return oDate;
    }

    public void setoDate(String oDate) {
        this.oDate = oDate;
    }

    public String getoTotal() {
        return oTotal;
    }

    public void setoTotal(String oTotal) {
        this.oTotal = oTotal;
    }
}
