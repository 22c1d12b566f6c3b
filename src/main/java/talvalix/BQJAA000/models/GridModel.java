package talvalix.BQJAA000.models;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Modello di griglia che conserva, per ogni riga, l'ItemGrid da cui e' stata creata.
 */
public class GridModel extends DefaultTableModel {
	private static final long serialVersionUID = 1L;

	/**
	 * Kept parallel to the table rows: every add and remove touches both, so table row i is always
	 * items element i.
	 */
	private Vector<ItemGrid> items = new Vector<ItemGrid>();

	public void addRow(ItemGrid item) {
		items.addElement(item);
		super.addRow(item.getVisibleRow());
	}

	public ItemGrid getItemRow(int row) {
		return items.elementAt(row);
	}

	public void removeRow(int row) {
		items.removeElementAt(row);
		super.removeRow(row);
	}

	/**
	 * items is emptied together with the rows so the two stay aligned.
	 */
	public void removeAllRows() {
		items.removeAllElements();
		setRowCount(0);
	}
}
