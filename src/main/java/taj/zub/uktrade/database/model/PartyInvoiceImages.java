/*
 * Records one invoice image by its file name, thumbnail name and path, all as strings, keyed to an
 * invoice by storeinvid and storeid; only imageName has a getter.
 */
package taj.zub.uktrade.database.model;

/**
 * One scanned image of a store invoice.
 */
public class PartyInvoiceImages {
    /**
     * id stays 0 until setId is called.
     */
    private int id;
    private String imageName;
    private String thumbName;
    private String imgPath;
    private String storeinvid;
    private String storeid;
    private String datee;

    public void setId(int id) {
        this.id = id;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setThumbName(String thumbName) {
        this.thumbName = thumbName;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setStoreinvid(String storeinvid) {
        this.storeinvid = storeinvid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public void setDatee(String datee) {
        this.datee = datee;
    }
}
