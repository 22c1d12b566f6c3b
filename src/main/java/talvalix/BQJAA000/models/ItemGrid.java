package talvalix.BQJAA000.models;

import java.util.Vector;

/**
 * Riga di una griglia: i valori visibili e l'oggetto nascosto associato.
 */
public class ItemGrid {
	private Vector visibleRow = null;
	private Object hideObject = null;

	/**
	 * GridModel adds visibleRow as the table row and hands hideObject back by row index.
	 */
	public ItemGrid(Vector visibleRow, Object hideObject) {
		super();
		this.visibleRow = visibleRow;
		this.hideObject = hideObject;
	}

	public Object getHideObject() {
		return hideObject;
	}

	public Vector getVisibleRow() {
		return visibleRow;
	}
}
