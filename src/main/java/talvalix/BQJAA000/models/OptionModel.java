package talvalix.BQJAA000.models;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;

public class OptionModel extends DefaultButtonModel
implements ActionListener {

private static final long serialVersionUID = 6076462039335720226L;

public OptionModel() {
super();
this.addActionListener(this);
}

/**
 * A click on a button that is not yet selected selects it and marks the group as changed by the
 * user.
 */
public void actionPerformed(ActionEvent e) {
if (!this.isSelected()) {
	this.setSelected(true);
	if (this.getGroup() != null)
		((OptionGroup) this.getGroup()).setChanged(true);
}
}

public ButtonGroup getGroup() {
return this.group;
}

/**
 * Passes an already selected state to the new group, if any; a group that is not an OptionGroup
 * makes the cast fail.
 */
public void setGroup(ButtonGroup param) {
super.setGroup(param);
if (this.isSelected() && param != null)
	((OptionGroup) param).setSelected(this, this.isSelected());
}

/**
 * Keeps the group's selection in step with the model; the group must be an OptionGroup.
 */
public void setSelected(boolean param) {
super.setSelected(param);
if (this.getGroup() != null)
	((OptionGroup) this.getGroup()).setSelected(this, this.isSelected());
}
}
