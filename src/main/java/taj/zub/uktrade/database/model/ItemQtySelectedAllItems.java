/*
 * Holds one scheme choice as ten plain string fields, each with a getter and a setter; nothing is
 * parsed, checked or defaulted, so a caller that reads min, max, price or minAmount as a number
 * must handle null, empty or non-numeric text itself.
 */
package taj.zub.uktrade.database.model;

/**
 * One selectable scheme row of the quantity dialog: its label, limits, unit price and package.
 */
public class ItemQtySelectedAllItems {
    private String title;
    private String range;
    /**
     * min and max are independent strings, and no rule here keeps min at or below max; either
     * stays null until it is set.
     */
    private String min;
    private String max;
    private String price;
    private String type;
    private String minAmount;
    private String schemeDisc;
    /**
     * The package id and the package group id are stored separately and set independently, and
     * this class does not derive one from the other.
     */
    private String scheme_pkgId;
    private String scheme_pkg_group_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public String getSchemeDisc() {
        return schemeDisc;
    }

    public void setSchemeDisc(String schemeDisc) {
        this.schemeDisc = schemeDisc;
    }

    public String getScheme_pkgId() {
        return scheme_pkgId;
    }

    public void setScheme_pkgId(String scheme_pkgId) {
        this.scheme_pkgId = scheme_pkgId;
    }

    public String getScheme_pkg_group_id() {
        return scheme_pkg_group_id;
    }

    public void setScheme_pkg_group_id(String scheme_pkg_group_id) {
        this.scheme_pkg_group_id = scheme_pkg_group_id;
    }
}
