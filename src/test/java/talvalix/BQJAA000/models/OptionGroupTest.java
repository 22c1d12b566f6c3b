/*
 * Tests OptionGroup change tracking in its two modes, VALUE_CHANGED and STATUS_CHANGED, with radio
 * buttons backed by OptionModel and check boxes backed by CheckExclusiveModel. Each button gets
 * its model before joining the group. The group's starting state is recorded with
 * setInizializeGroup or setInitializeGroup before isChanged is read.
 */
package talvalix.BQJAA000.models;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

import org.junit.Test;

public class OptionGroupTest {

	/**
	 * Sets the model before adding the button to the group, and returns the button for later
	 * doClick calls.
	 */
	private AbstractButton bottone(AbstractButton b, javax.swing.ButtonModel modello, OptionGroup gruppo) {
		b.setModel(modello);
		gruppo.add(b);
		return b;
	}

	@Test
	public void radioPerValoreEPerStato() {
		OptionGroup valore = new OptionGroup(OptionGroup.VALUE_CHANGED);
		OptionModel si = new OptionModel();
		OptionModel no = new OptionModel();
		AbstractButton bSi = bottone(new JRadioButton("Si"), si, valore);
		AbstractButton bNo = bottone(new JRadioButton("No"), no, valore);
		// In VALUE_CHANGED mode, isChanged compares the current selection with the recorded one:
		// choosing No makes it true, and selecting Si again makes it false.
		valore.setInizializeGroup(si);
		assertFalse(valore.isChanged());
		bNo.doClick(0);
		assertTrue(no.isSelected());
		assertFalse(si.isSelected());
		assertTrue(valore.isChanged());
		si.setSelected(true);
		assertFalse(valore.isChanged());
		// Il pulsante selezionato si toglie dal gruppo
		valore.remove(bSi);
		// Removing the button leaves its model still selected.
		assertTrue(si.isSelected());

		OptionGroup stato = new OptionGroup(OptionGroup.STATUS_CHANGED);
		OptionModel a = new OptionModel();
		AbstractButton bA = bottone(new JRadioButton("A"), a, stato);
		bottone(new JRadioButton("B"), new OptionModel(), stato);
		// In STATUS_CHANGED mode, after the no-argument initializer, selecting A through its model
		// and clicking A leave isChanged false. After initializing again with A selected, a click
		// on A reports a change.
		stato.setInizializeGroup();
		a.setSelected(true);
		assertFalse(stato.isChanged());
		bA.doClick(0);
		assertFalse(stato.isChanged());
		stato.setInizializeGroup();
		bA.doClick(0);
		assertTrue(stato.isChanged());
	}

	@Test
	public void checkEsclusivoSiSvuotaAlSecondoClic() {
		OptionGroup gruppo = new OptionGroup(OptionGroup.STATUS_CHANGED);
		CheckExclusiveModel uno = new CheckExclusiveModel();
		CheckExclusiveModel due = new CheckExclusiveModel();
		AbstractButton bUno = bottone(new JCheckBox("1"), uno, gruppo);
		AbstractButton bDue = bottone(new JCheckBox("2"), due, gruppo);
		// setInitializeGroup(uno) selects the first check box and records it as the starting
		// state.
		gruppo.setInitializeGroup(uno);
		assertTrue(uno.isSelected());
		assertFalse(gruppo.isChanged());
		bDue.doClick(0);
		assertTrue(due.isSelected());
		assertFalse(uno.isSelected());
		assertTrue(gruppo.isChanged());
		// A second click on the selected exclusive check box clears it, leaving no box in the
		// group selected.
		bDue.doClick(0);
		assertFalse(due.isSelected());
		assertFalse(bUno.isSelected());
	}
}
