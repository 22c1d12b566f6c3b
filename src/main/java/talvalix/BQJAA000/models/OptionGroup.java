package talvalix.BQJAA000.models;

import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;

public class OptionGroup extends ButtonGroup {

	private static final long serialVersionUID = 7121688330211104113L;

	public final static char VALUE_CHANGED = '1';
	public final static char STATUS_CHANGED = '2';

	private ButtonModel fieldValoreIniziale;
	private boolean fieldChanged = false;
	private char fieldTipoCambiamento = VALUE_CHANGED; // valori di default

	/**
	 * Crea un Group con Tipo Cambiamento a Value_Changed
	 *  
	 */
	public OptionGroup() {
		super();
	}

	/**
	 * crea un Group passandogli il tipo di cambiamento
	 *  
	 */
	public OptionGroup(char paramTipoCambiamento) {
		super();
		this.setTipoCambiamento(paramTipoCambiamento);
	}

	private char getTipoCambiamento() {
		return this.fieldTipoCambiamento;
	}

	private ButtonModel getValoreIniziale() {
		return this.fieldValoreIniziale;
	}

	/**
	 * In STATUS_CHANGED mode only the flag set by user actions counts. Otherwise the current
	 * selection is compared with the initial button.
	 */
	public boolean isChanged() {

		if (this.getTipoCambiamento() == STATUS_CHANGED) {
			return fieldChanged;
		} else { // qualunque tipo di cambiamento != STATUS CHANGED,
			// effettuo i
			// controlli sullo stato del radio Button

			if ((this.getSelection() == null))
				// se nessun pulsante è stato mai selezionato.
				return false;

			if (this.getValoreIniziale() == null) {
				// se non è stato mai inizializzato il valore iniziale------
				if ((this.getSelection().isSelected())) // se un pulsante è
					// stato selezionato.
					return fieldChanged;
				else
					return false;
			} else {
				// se ce' un valore iniz. e questo è uguale al bottone
				// selezionato allora no cambiamenti
				if ((this.getValoreIniziale().equals(this.getSelection()))
						&& (this.getSelection().isSelected()))
					return false;
				else
					return true;
			}
		}
	}

	private void resetChanged() {
		setChanged(false);
	}

	public void setChanged(boolean paramChanged) {
		fieldChanged = paramChanged;
	}

	/**
	 * Selecting the button may call setChanged again through the model; it resets the flag first.
	 */
	public void setInitializeGroup(CheckExclusiveModel param) {
		this.resetChanged();
		if ((param.getGroup() != null) && (param.getGroup().equals(this))) {
			setValoreIniziale(param);
			param.setSelected(true);
		} else
			System.out.println("bottone non appartenente al gruppo");
	}

	/**
	 * Clears the initial value and unselects every button, so isChanged returns false.
	 */
	public void setInizializeGroup() { // torna senza nessun bottone
		// selezionato.
		this.resetChanged();
		setValoreIniziale(null);
		for (Enumeration e = this.getElements(); e.hasMoreElements();) {
			((AbstractButton) e.nextElement()).setSelected(false);
		}
	}

	public void setInizializeGroup(OptionModel paramValoreIniziale) {
		this.resetChanged();
		if ((paramValoreIniziale.getGroup() != null)
				&& (paramValoreIniziale.getGroup().equals(this))) {
			setValoreIniziale(paramValoreIniziale);
			paramValoreIniziale.setSelected(true);
		} else
			System.out.println("bottone non appartenente al gruppo");
	}

	private void setTipoCambiamento(char paramTipoCambiamento) {
		this.fieldTipoCambiamento = paramTipoCambiamento;
	}

	private void setValoreIniziale(ButtonModel paramValoreIniziale) {
		this.fieldValoreIniziale = paramValoreIniziale;
	}
}
