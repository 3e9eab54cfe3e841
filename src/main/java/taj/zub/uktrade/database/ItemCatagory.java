/*
 * Mutable bean of four string fields describing a catalogue category, each with a getter and
 * setter and all null until set.
 */
package taj.zub.uktrade.database;

/**
 * A category or tag of the catalogue: its name, id, item count (priority) and sub-categories.
 */
public class ItemCatagory {
    private String name;
    private String idcategorya;
    /**
     * priority is held as a String, so ordering categories by it numerically needs parsing; as
     * text, "10" sorts before "9".
     */
    private String priority;
    private String categoryc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcategorya() {
        return idcategorya;
    }

    public void setIdcategorya(String idcategorya) {
        this.idcategorya = idcategorya;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getCategoryc() {
        return categoryc;
    }

    public void setCategoryc(String categoryc) {
        this.categoryc = categoryc;
    }
}
