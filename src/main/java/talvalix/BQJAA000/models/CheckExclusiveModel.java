package talvalix.BQJAA000.models;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;

/**
 * Classe che consente l'implementazione di una JCheckBox Exclusive
 * 
 * 
 */
public class CheckExclusiveModel extends DefaultButtonModel implements ActionListener {
	private static final long serialVersionUID = 5876584978765467036L;

	public CheckExclusiveModel() {
		super();
		this.addActionListener(this);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Each action flips the selection, so clicking a selected box clears it, which a normal
		// radio model does not allow. Either way the group is marked as changed.
		if (!this.isSelected()) {
			this.setSelected(true);
			if (getGroup() != null) {
				((OptionGroup)getGroup()).setChanged(true);
			}
		}
		else {
			this.setSelected(false);
			if (getGroup() != null) {
				((OptionGroup)getGroup()).setChanged(true);
			}
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.ButtonModel#getGroup()
	 */
	public ButtonGroup getGroup() {
		return group;
	}

	/* (non-Javadoc)
	 * @see javax.swing.ButtonModel#setGroup(javax.swing.ButtonGroup)
	 */
	public void setGroup(ButtonGroup group) {
		super.setGroup(group);
		if (this.isSelected() && group != null) { 
			// Quando si cambi gruppo verifichiamo se il pulsante è selezionato
			// In tal caso occorre propagare tale stato al nuovo gruppo...
			((OptionGroup)group).setSelected(this, this.isSelected());
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.ButtonModel#setSelected(boolean)
	 */
	public void setSelected(boolean s) {
		super.setSelected(s);
		// Passes the resulting state, not the requested one, so the group sees the final selection
		// after superclass handling.
		if (getGroup() != null) {
			((OptionGroup)getGroup()).setSelected(this, this.isSelected());
		}
	}
}
