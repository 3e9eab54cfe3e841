/*
 * Holds one invoice line together with the header and totals of the invoice it belongs to, so
 * every line repeats the invoice-wide values. Every field except id is a string, and no method
 * computes or checks anything: each accessor only reads or writes its own field. Several fields,
 * such as b_no, client, total and net_total, have a setter but no getter in this class.
 */
package taj.zub.uktrade.database.model;

/**
 * One line of a store invoice, with the invoice's header fields.
 */
public class PartyBill {
    /**
     * id is an int and reads 0 until setId is called.
     */
    private int id;
    private String date;
    private String b_no;
    private String client;
    private String remarks;
    private String package_name;
    private String quotaion_no;
    private String manual;
    /**
     * bilty_no and packets sit on the bill as well as in PartyBilties; the two classes are not
     * linked here, and nothing copies a value from one to the other.
     */
    private String bilty_no;
    private String packets;
    private String checker;
    private String filled_by;
    /**
     * code through total describe the line itself; qty, price, discount and total are stored as
     * given, so nothing keeps total equal to qty times price less discount.
     */
    private String code;
    private String name;
    private String qty;
    private String price;
    private String discount;
    private String total;
    /**
     * The invoice totals are independent strings too; gross_total, discount_total,
     * delivery_charges, extra_discount and net_total are not reconciled here, so a caller that
     * needs them consistent must compute them before setting them.
     */
    private String gross_total;
    private String discount_total;
    private String delivery_charges;
    private String extra_discount;
    private String comments;
    private String net_total;
    /**
     * storeid, year, employeeid and localinvno place the invoice, and only localinvno can be read
     * back through this class.
     */
    private String storeid;
    private String year;
    private String employeeid;
    private String localinvno;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setB_no(String b_no) {
        this.b_no = b_no;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getQuotaion_no() {
        return quotaion_no;
    }

    public void setQuotaion_no(String quotaion_no) {
        this.quotaion_no = quotaion_no;
    }

    public String getManual() {
        return manual;
    }

    public void setManual(String manual) {
        this.manual = manual;
    }

    public void setBilty_no(String bilty_no) {
        this.bilty_no = bilty_no;
    }

    public void setPackets(String packets) {
        this.packets = packets;
    }

    public String getChecker() {
        return checker;
    }

    public void setChecker(String checker) {
        this.checker = checker;
    }

    public String getFilled_by() {
        return filled_by;
    }

    public void setFilled_by(String filled_by) {
        this.filled_by = filled_by;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getGross_total() {
        return gross_total;
    }

    public void setGross_total(String gross_total) {
        this.gross_total = gross_total;
    }

    public void setDiscount_total(String discount_total) {
        this.discount_total = discount_total;
    }

    public String getDelivery_charges() {
        return delivery_charges;
    }

    public void setDelivery_charges(String delivery_charges) {
        this.delivery_charges = delivery_charges;
    }

    public String getExtra_discount() {
        return extra_discount;
    }

    public void setExtra_discount(String extra_discount) {
        this.extra_discount = extra_discount;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setNet_total(String net_total) {
        this.net_total = net_total;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setEmployeeid(String employeeid) {
        this.employeeid = employeeid;
    }

    public String getLocalinvno() {
        return localinvno;
    }

    public void setLocalinvno(String localinvno) {
        this.localinvno = localinvno;
    }
}
