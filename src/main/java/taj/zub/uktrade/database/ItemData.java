/*
 * Mutable bean for one catalogue item, with no constructor taking values, so each field is null
 * until set. Plain string fields hold its price, codes, images and store data. Three parallel
 * groups of fields cover the three schemes (3-instalment, 1-instalment, advance). Each group has a
 * scheme string, a quantity and an amount display value, and a list of option rows. A separate
 * selectedScheme string sits beside them. Every value, numbers included, is stored as text.
 */
package taj.zub.uktrade.database;

import java.util.List;

import taj.zub.uktrade.database.model.OptionsItemsListData;

/**
 * One catalogue item as AllItemsActivity parses it: prices, images, multibuy tiers and its three payment schemes with their option rows. title holds the quantity last added to the cart.
 */
public class ItemData {
    private String title;
    private String code;
    private String id;
    /**
     * price, discount and discountedPrice are independent strings. Nothing here derives one from
     * another, so each setter changes only its own field.
     */
    private String price;
    private String imageUrl;
    private String schemes;
    /**
     * multiBuy is a single String; any tiers in it have to be parsed by whoever reads it.
     */
    private String multiBuy;
    private String directionStore;
    private String sbu;
    private String discount;
    private String pkgId;
    /**
     * selectedScheme is plain text with no link enforced to the three scheme groups below; it
     * holds whatever the caller sets.
     */
    private String selectedScheme;
    private String instalment3Scheme;
    private String instalment1Scheme;
    private String advScheme;
    /**
     * The six ShowData fields have setters but no getters, so values written to them cannot be
     * read back through this class.
     */
    private String instalment3SchemeShowDataQty;
    private String instalment1SchemeShowDataQty;
    private String advSchemeShowDataQty;
    private String instalment3SchemeShowDataAmount;
    private String instalment1SchemeShowDataAmount;
    private String advSchemeShowDataAmount;
    private String discountedPrice;
    /**
     * moreImages is one String, not a list, so several images have to be packed into it and split
     * again by the code that uses it.
     */
    private String moreImages;
    /**
     * The three option lists are kept by reference as passed. A caller that changes a list after
     * setting it also changes what the matching getter returns.
     */
    private List<OptionsItemsListData> optionsItemsListData3Inst;
    private List<OptionsItemsListData> optionsItemsListData1Inst;
    private List<OptionsItemsListData> optionsItemsListDataAdv;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSchemes() {
        return schemes;
    }

    public void setSchemes(String schemes) {
        this.schemes = schemes;
    }

    public String getMultiBuy() {
        return multiBuy;
    }

    public void setMultiBuy(String multiBuy) {
        this.multiBuy = multiBuy;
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

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getPkgId() {
        return pkgId;
    }

    public void setPkgId(String pkgId) {
        this.pkgId = pkgId;
    }

    public String getSelectedScheme() {
        return selectedScheme;
    }

    public void setSelectedScheme(String selectedScheme) {
        this.selectedScheme = selectedScheme;
    }

    public String getInstalment3Scheme() {
        return instalment3Scheme;
    }

    public void setInstalment3Scheme(String instalment3Scheme) {
        this.instalment3Scheme = instalment3Scheme;
    }

    public String getInstalment1Scheme() {
        return instalment1Scheme;
    }

    public void setInstalment1Scheme(String instalment1Scheme) {
        this.instalment1Scheme = instalment1Scheme;
    }

    public String getAdvScheme() {
        return advScheme;
    }

    public void setAdvScheme(String advScheme) {
        this.advScheme = advScheme;
    }

    public void setInstalment3SchemeShowDataQty(String instalment3SchemeShowDataQty) {
        this.instalment3SchemeShowDataQty = instalment3SchemeShowDataQty;
    }

    public void setInstalment1SchemeShowDataQty(String instalment1SchemeShowDataQty) {
        this.instalment1SchemeShowDataQty = instalment1SchemeShowDataQty;
    }

    public void setAdvSchemeShowDataQty(String advSchemeShowDataQty) {
        this.advSchemeShowDataQty = advSchemeShowDataQty;
    }

    public void setInstalment3SchemeShowDataAmount(String instalment3SchemeShowDataAmount) {
        this.instalment3SchemeShowDataAmount = instalment3SchemeShowDataAmount;
    }

    public void setInstalment1SchemeShowDataAmount(String instalment1SchemeShowDataAmount) {
        this.instalment1SchemeShowDataAmount = instalment1SchemeShowDataAmount;
    }

    public void setAdvSchemeShowDataAmount(String advSchemeShowDataAmount) {
        this.advSchemeShowDataAmount = advSchemeShowDataAmount;
    }

    public String getDiscountedPrice() {
        return discountedPrice;
    }

    public void setDiscountedPrice(String discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public String getMoreImages() {
        return moreImages;
    }

    public void setMoreImages(String moreImages) {
        this.moreImages = moreImages;
    }

    /**
     * These getters return the stored list itself and may return null when the matching setter was
     * never called.
     */
    public List<OptionsItemsListData> getOptionsItemsListData3Inst() {
        return optionsItemsListData3Inst;
    }

    public void setOptionsItemsListData3Inst(List<OptionsItemsListData> optionsItemsListData3Inst) {
        this.optionsItemsListData3Inst = optionsItemsListData3Inst;
    }

    public List<OptionsItemsListData> getOptionsItemsListData1Inst() {
        return optionsItemsListData1Inst;
    }

    public void setOptionsItemsListData1Inst(List<OptionsItemsListData> optionsItemsListData1Inst) {
        this.optionsItemsListData1Inst = optionsItemsListData1Inst;
    }

    public List<OptionsItemsListData> getOptionsItemsListDataAdv() {
        return optionsItemsListDataAdv;
    }

    public void setOptionsItemsListDataAdv(List<OptionsItemsListData> optionsItemsListDataAdv) {
        this.optionsItemsListDataAdv = optionsItemsListDataAdv;
    }
}
