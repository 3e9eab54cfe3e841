package taj.zub.uktrade;

import java.util.List;

import taj.zub.uktrade.database.Note;

/**
 * A cart section: the scheme group it belongs to ("1" to "3"), its title and its cart rows.
 */
public class Section {
    private String sectionNo;
    private String sectionTitle;
    private List<Note> allItemsInSection;

    public Section(String sectionNo, String sectionTitle, List<Note> allItemsInSection) {
        this.sectionNo = sectionNo;
        this.sectionTitle = sectionTitle;
        this.allItemsInSection = allItemsInSection;
    }

    public String getSectionNo() {
        return sectionNo;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public List<Note> getAllItemsInSection() {
        return allItemsInSection;
    }
}
