package talvalix.BQJAA000.models;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * Modello di combo box costruito su un elenco di Item.
 */
public class ComboBoxDoc extends DefaultComboBoxModel {
	private static final long serialVersionUID = 1L;

	private Vector elencoCombo = null;

	/**
	 * The same vector is handed to the superclass and kept here, so getElencoCombo returns the
	 * list the model was built on.
	 */
	public ComboBoxDoc(Vector elenco) {
		super(elenco);
		elencoCombo = elenco;
	}

	public Vector getElencoCombo() {
		return elencoCombo;
	}
}
