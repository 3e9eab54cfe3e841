/*
 * Holds one ledger voucher as string fields plus an int id, with a setter for every field but
 * getters for only some of them. Debit and credit are kept as two separate strings, and nothing
 * here nets them, parses them or requires one to be empty when the other is set.
 */
package taj.zub.uktrade.database.model;

/**
 * One voucher of a party's ledger.
 */
public class PartyLedger {
    private int id;
    private String voucherid;
    private String invdate;
    /**
     * A running balance over several PartyLedger objects has to parse debit and credit itself;
     * null or empty text is stored unchanged.
     */
    private String debit;
    private String credit;
    private String year;
    private String partyid;
    private String sbu;
    private String remarks;
    private String subhead;
    /**
     * typee and invoicetype are separate fields set independently, and only typee can be read back
     * through this class.
     */
    private String typee;
    private String storeid;
    private String invoicetype;
    private String quotationno;
    private String package_id;
    /**
     * on_sale_stock and sold_quantity are stock figures kept as text beside the money fields;
     * nothing relates them to debit or credit.
     */
    private String on_sale_stock;
    private String sold_quantity;
    private String receiptdate;
    /**
     * receiptImage is a String, like every field except id.
     */
    private String receiptImage;

    public void setId(int id) {
        this.id = id;
    }

    public String getVoucherid() {
        return voucherid;
    }

    public void setVoucherid(String voucherid) {
        this.voucherid = voucherid;
    }

    public String getInvdate() {
        return invdate;
    }

    public void setInvdate(String invdate) {
        this.invdate = invdate;
    }

    public String getDebit() {
        return debit;
    }

    public void setDebit(String debit) {
        this.debit = debit;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getPartyid() {
        return partyid;
    }

    public void setPartyid(String partyid) {
        this.partyid = partyid;
    }

    public void setSbu(String sbu) {
        this.sbu = sbu;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public String getTypee() {
        return typee;
    }

    public void setTypee(String typee) {
        this.typee = typee;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public void setInvoicetype(String invoicetype) {
        this.invoicetype = invoicetype;
    }

    public void setQuotationno(String quotationno) {
        this.quotationno = quotationno;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public void setOn_sale_stock(String on_sale_stock) {
        this.on_sale_stock = on_sale_stock;
    }

    public void setSold_quantity(String sold_quantity) {
        this.sold_quantity = sold_quantity;
    }

    public void setReceiptdate(String receiptdate) {
        this.receiptdate = receiptdate;
    }

    public void setReceiptImage(String receiptImage) {
        this.receiptImage = receiptImage;
    }
}
