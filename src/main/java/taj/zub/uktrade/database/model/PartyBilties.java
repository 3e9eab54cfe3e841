/*
 * Stores one consignment note's fields as plain strings; it is tied to its invoice only by the
 * storeid and storeinvid values a caller sets, and no method links, parses or checks them.
 */
package taj.zub.uktrade.database.model;

/**
 * The bilty (goods consignment note) of a store invoice.
 */
public class PartyBilties {
    /**
     * id can only be written here, and it stays 0 until setId is called.
     */
    private int id;
    private String biltynumber;
    private String packets;
    private String sacks;
    /**
     * biltydate and invdate are both kept as unparsed text, so their format is whatever the caller
     * supplied.
     */
    private String biltydate;
    private String goodsagency;
    private String storeid;
    private String storeinvid;
    private String invdate;

    public void setId(int id) {
        this.id = id;
    }

    public String getBiltynumber() {
        return biltynumber;
    }

    public void setBiltynumber(String biltynumber) {
        this.biltynumber = biltynumber;
    }

    public String getPackets() {
        return packets;
    }

    public void setPackets(String packets) {
        this.packets = packets;
    }

    public String getSacks() {
        return sacks;
    }

    public void setSacks(String sacks) {
        this.sacks = sacks;
    }

    public void setBiltydate(String biltydate) {
        this.biltydate = biltydate;
    }

    public String getGoodsagency() {
        return goodsagency;
    }

    public void setGoodsagency(String goodsagency) {
        this.goodsagency = goodsagency;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public void setStoreinvid(String storeinvid) {
        this.storeinvid = storeinvid;
    }

    public void setInvdate(String invdate) {
        this.invdate = invdate;
    }
}
