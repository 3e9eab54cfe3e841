/*
 * Mutable bean for one cart row: an int id, eighteen string fields for the item, its store data
 * and the scheme applied to it, and a float total. It can be built empty and filled by setters, or
 * filled at once by the twenty-argument constructor, whose parameters follow the field order.
 */
package taj.zub.uktrade.database;

/**
 * One cart row of the cart table (see DatabaseHelper for the column each field is stored in).
 */
public class Note {
    /**
     * id is the only int key. code, pkgId and the scheme ids are Strings, so comparing them needs
     * equals rather than ==.
     */
    private int id;
    private String name;
    private String code;
    /**
     * qty, price, discount and applied_price are text, so any arithmetic on them needs parsing;
     * total is the only numeric amount held.
     */
    private String qty;
    private String price;
    private String discount;
    private String remarks;
    private String directionStore;
    private String sbu;
    private String pkgId;
    private String applied_price;
    private String scheme_discount;
    private String scheme_pkgid;
    /**
     * total_min_amount is stored as given; this class performs no check of total against it.
     */
    private String total_min_amount;
    private String scheme_id;
    private String scheme_string;
    private String scheme_show_data;
    private String scheme_pkg_group_id;
    private String img_url;
    /**
     * total is a float, so sums over many rows carry rounding. For example, adding 0.1f ten times
     * gives 1.0000001, not exactly 1.0.
     */
    private float total;

    /**
     * The empty constructor leaves every string null, id at 0 and total at 0.0f until setters run.
     */
    public Note() {
    }

    /**
     * With eighteen String parameters in a row, a swapped pair still compiles. Keep the argument
     * order identical to this parameter list when calling it.
     */
    public Note(int id, String name, String code, String qty, String price, String discount, String remarks, String directionStore, String sbu, String pkgId, String applied_price, String scheme_discount, String scheme_pkgid, String total_min_amount, String scheme_id, String scheme_string, String scheme_show_data, String scheme_pkg_group_id, String img_url, float total) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.qty = qty;
        this.price = price;
        this.discount = discount;
        this.remarks = remarks;
        this.directionStore = directionStore;
        this.sbu = sbu;
        this.pkgId = pkgId;
        this.applied_price = applied_price;
        this.scheme_discount = scheme_discount;
        this.scheme_pkgid = scheme_pkgid;
        this.total_min_amount = total_min_amount;
        this.scheme_id = scheme_id;
        this.scheme_string = scheme_string;
        this.scheme_show_data = scheme_show_data;
        this.scheme_pkg_group_id = scheme_pkg_group_id;
        this.img_url = img_url;
        this.total = total;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getDirectionStore() {
        return directionStore;
    }

    public void setDirectionStore(String directionStore) {
        this.directionStore = directionStore;
    }

    public String getSbu() {
        return sbu;
    }

    public void setSbu(String sbu) {
        this.sbu = sbu;
    }

    public String getPkgId() {
        return pkgId;
    }

    public void setPkgId(String pkgId) {
        this.pkgId = pkgId;
    }

    public String getApplied_price() {
        return applied_price;
    }

    public void setApplied_price(String applied_price) {
        this.applied_price = applied_price;
    }

    public String getScheme_discount() {
        return scheme_discount;
    }

    public void setScheme_discount(String scheme_discount) {
        this.scheme_discount = scheme_discount;
    }

    public String getScheme_pkgid() {
        return scheme_pkgid;
    }

    public void setScheme_pkgid(String scheme_pkgid) {
        this.scheme_pkgid = scheme_pkgid;
    }

    public String getTotal_min_amount() {
        return total_min_amount;
    }

    public void setTotal_min_amount(String total_min_amount) {
        this.total_min_amount = total_min_amount;
    }

    public String getScheme_id() {
        return scheme_id;
    }

    public void setScheme_id(String scheme_id) {
        this.scheme_id = scheme_id;
    }

    public String getScheme_string() {
        return scheme_string;
    }

    public void setScheme_string(String scheme_string) {
        this.scheme_string = scheme_string;
    }

    public String getScheme_show_data() {
        return scheme_show_data;
    }

    public void setScheme_show_data(String scheme_show_data) {
        this.scheme_show_data = scheme_show_data;
    }

    public String getScheme_pkg_group_id() {
        return scheme_pkg_group_id;
    }

    public void setScheme_pkg_group_id(String scheme_pkg_group_id) {
        this.scheme_pkg_group_id = scheme_pkg_group_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }
}
