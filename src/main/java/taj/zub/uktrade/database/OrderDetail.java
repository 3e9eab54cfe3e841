/*
 * Mutable bean for one order line: header fields (order id, date, time, party, city, remarks,
 * package and store), the line's book, quantity, price and commission, and bill-level totals. All
 * twenty-three fields are strings, and there is no constructor taking values. Eight of them
 * (otime, partyid, sbu, bookid, bookcode, comissionRs, grandtotal, statusname) have setters only,
 * so they can be filled but not read back through this class.
 */
package taj.zub.uktrade.database;

/**
 * One line of a trade order, with the order's header and totals repeated on every line.
 */
public class OrderDetail {
    /**
     * orderid is a String, so lines of the same order must be matched with equals, not ==.
     */
    private String orderid;
    private String odate;
    private String otime;
    private String partyid;
    private String partyname;
    private String cityname;
    private String remarks;
    private String package_title;
    private String storename;
    private String sbu;
    private String bookid;
    private String bookcode;
    private String bookname;
    private String quantity;
    private String price;
    /**
     * commperc and comissionRs are separate texts; nothing here computes one from the other or
     * from price and quantity.
     */
    private String commperc;
    private String comissionRs;
    /**
     * total, grossTotal, totalDiscBill, netAmount and grandtotal are kept exactly as set. This
     * class computes none of them, so they agree with each other only if the source data does.
     */
    private String total;
    private String grossTotal;
    private String totalDiscBill;
    private String netAmount;
    private String grandtotal;
    private String statusname;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOdate() {
        return odate;
    }

    public void setOdate(String odate) {
        this.odate = odate;
    }

    public void setOtime(String otime) {
        this.otime = otime;
    }

    public void setPartyid(String partyid) {
        this.partyid = partyid;
    }

    public String getPartyname() {
        return partyname;
    }

    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getPackage_title() {
        return package_title;
    }

    public void setPackage_title(String package_title) {
        this.package_title = package_title;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public void setSbu(String sbu) {
        this.sbu = sbu;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public void setBookcode(String bookcode) {
        this.bookcode = bookcode;
    }

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    /**
     * quantity and price come back as text, so a line amount such as 3 × 12.50 needs both parsed
     * before multiplying.
     */
    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCommperc() {
        return commperc;
    }

    public void setCommperc(String commperc) {
        this.commperc = commperc;
    }

    public void setComissionRs(String comissionRs) {
        this.comissionRs = comissionRs;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getGrossTotal() {
        return grossTotal;
    }

    public void setGrossTotal(String grossTotal) {
        this.grossTotal = grossTotal;
    }

    public String getTotalDiscBill() {
        return totalDiscBill;
    }

    public void setTotalDiscBill(String totalDiscBill) {
        this.totalDiscBill = totalDiscBill;
    }

    public String getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(String netAmount) {
        this.netAmount = netAmount;
    }

    public void setGrandtotal(String grandtotal) {
        this.grandtotal = grandtotal;
    }

    public void setStatusname(String statusname) {
        this.statusname = statusname;
    }
}
