/*
 * Bean for one search-index row: an int id plus name, code and itemID strings. It is built empty
 * and filled by setters, or filled all at once by the four-argument constructor.
 */
package taj.zub.uktrade.database;

/**
 * One row of the items_for_search index.
 */
public class ItemForSearch {
    private int id;
    private String name;
    private String code;
    private String itemID;

    public ItemForSearch() {
    }

    public ItemForSearch(int id, String name, String code, String itemID) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.itemID = itemID;
    }

    /**
     * id and code can be set but have no getters, so only name and itemID are readable from
     * outside.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }
}
