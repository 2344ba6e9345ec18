/*
 * Keeps search results in a list that only grows and shows them to a JTable as eight text columns.
 * Rows can be added from threads other than the event thread, so the list is guarded by this
 * object's lock, while change events go to the event thread through invokeLater. No method removes
 * entries, so a row index that was valid once stays valid.
 */
package comfreetunes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * The result table: one row per DownloadEntry, shown as text.
 */
public class DownloadTableModel extends AbstractTableModel {

    /**
     * The header order must match the switch in getValueAt, where index 7 falls through to the
     * default branch.
     */
    private static final String[] COLUMNS = {"Name", "von", "Länge", "Bewertung", "Aufrufe", "Quelle", "Link", "Video"};

    private final List<DownloadEntry> entries = new ArrayList<>();

    public synchronized DownloadEntry getDownloadEntry(int row) {
        return entries.get(row);
    }

    /**
     * Appends the entries at once, so that getRowCount() counts them when this returns; the table
     * is told on the event thread.
     */
    public void addDownloadEntries(DownloadEntry[] downloadEntries) {
        int first;
        // Reading the size and appending under one lock keeps the new rows in one contiguous
        // range, even if two searches add rows at the same time.
        synchronized (this) {
            first = entries.size();
            entries.addAll(Arrays.asList(downloadEntries));
        }
        // Example: 3 existing rows plus 5 new ones give first 3 and last 7. An empty array gives
        // last = first - 1, so no event is fired.
        int last = first + downloadEntries.length - 1;
        if (last >= first) {
            SwingUtilities.invokeLater(() -> fireTableRowsInserted(first, last));
        }
    }

    public synchronized int getRowCount() {
        return entries.size();
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    public Object getValueAt(int row, int column) {
        DownloadEntry entry = getDownloadEntry(row);
        switch (column) {
            case 0: return entry.getSongName();
            case 1: return entry.getSongArtist();
            case 2: return entry.getTime();
            case 3: return entry.getRating();
            case 4: return entry.getViews();
            case 5: return entry.getQuelle();
            case 6: return entry.getParameter();
            // Column 7, and any higher index, lands here.
            default: return entry.hqVideoDa;
        }
    }
}
