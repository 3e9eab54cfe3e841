/*
 * Carries one scheme price option as six string fields with plain accessors, and does no parsing
 * or validation.
 */
package taj.zub.uktrade.database.model;

/**
 * One price option of an item's scheme: quantity and amount limits, unit price and remarks.
 */
public class OptionsItemsListData {
    /**
     * Quantity limits and amount limits are separate pairs; nothing here requires either pair to
     * be filled, numeric or ordered, and unset fields stay null.
     */
    private String minQty;
    private String maxQty;
    private String minAmnt;
    private String maxAmnt;
    private String price;
    private String remarks;

    public String getMinQty() {
        return minQty;
    }

    public void setMinQty(String minQty) {
        this.minQty = minQty;
    }

    public String getMaxQty() {
        return maxQty;
    }

    public void setMaxQty(String maxQty) {
        this.maxQty = maxQty;
    }

    public String getMinAmnt() {
        return minAmnt;
    }

    public void setMinAmnt(String minAmnt) {
        this.minAmnt = minAmnt;
    }

    public String getMaxAmnt() {
        return maxAmnt;
    }

    public void setMaxAmnt(String maxAmnt) {
        this.maxAmnt = maxAmnt;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
