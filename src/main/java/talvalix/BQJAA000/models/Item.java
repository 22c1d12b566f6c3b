package talvalix.BQJAA000.models;

/**
 * Elemento di una combo box: la descrizione visualizzata e l'oggetto nascosto associato.
 */
public class Item {
	private String descrizione = "";
	private Object itemHide = null;

	public Item(String descrizione, Object itemHide) {
		super();
		this.descrizione = descrizione;
		this.itemHide = itemHide;
	}

	public Object getItemHide() {
		return itemHide;
	}

	/**
	 * A combo box renders this text, so the description is what the user sees.
	 */
	public String toString() {
		return descrizione;
	}
}
