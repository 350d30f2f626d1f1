/*
 * Dialog that edits the simulation's list of distribution functions on a working copy and commits
 * it only on OK. The constructor copies the list into data, lays out a function combo box, a
 * description field, a function text area and delete/add buttons, then fills the fields for the
 * initial selection. Combo and button events reach actionPerformed, which routes them to
 * toggleFunc, delFunc or addFunc. The last two change data and rebuild the combo model from it.
 */
package ui.simulation.managers;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import kernel.Kernel;
import kernel.functions.FunctionsFactory;
import kernel.functions._Function;

import ressources.Lang;

import simulation.SimulationSpec;

import ui.UI;
import ui.common.DialogFrame;

/**
 * Distributions functions manager
 * 
 */
public class DistribFuncsManager extends DialogFrame implements ActionListener {
	private static final long	serialVersionUID	= 1L;
	private SimulationSpec		simulSpec			= null; //simulation object.
	/**
	 * Working list for the dialog: a separate Vector holding the same function objects as the
	 * simulation list, so adds and removals stay local until OK.
	 */
	private Vector				data				= new Vector();
	/**
	 * Its model is built from data.toArray() both here and in updateFuncs, so a selected index is
	 * also the index into data; delFunc and toggleFunc rely on this.
	 */
	private JComboBox			optFuncs			= null;
	private JTextField			txtFunctionName		= null;
	private JTextArea			txtFunction			= null;
	private JButton				btnAddFunc			= null;
	private JButton				btnDelFunc			= null;
	
	/**
	 * Constructor
	 * 
	 * @param simulSpec
	 *            Simulation object
	 * @param x
	 *            Horizontal position of the frame in pixels
	 * @param y
	 *            Vertical position of the frame in pixels
	 */
	public DistribFuncsManager(SimulationSpec simulSpec, int x, int y) {
		super(simulSpec.getMainFrame(), Lang.STR_TITLE_DISTRIB_FUNCS_MANAGER, true, x, y);
		try {
			this.simulSpec = simulSpec;
			GridBagConstraints c = new GridBagConstraints();
			JPanel pnlTmpText = UI.createPanel(new GridBagLayout());
			pnlTmpText.setBorder(new LineBorder(Color.darkGray, 1));
			//initialise data vector
			for (int i = 0; i < simulSpec.DISTRIBUTION_FUNCTIONS.size(); i++)
				data.add(simulSpec.DISTRIBUTION_FUNCTIONS.get(i));
			c.fill = GridBagConstraints.BOTH;
			c.weightx = .1;
			c.weighty = .1;
			// Rows above the last have no bottom inset; the Actions row gets a bottom inset of 3
			// to close the grid.
			c.insets = new Insets(3, 3, 0, 3);
			c.gridx = 0;
			c.gridy = 0;
			pnlTmpText.add(UI.createLabel("  Liste des fonctions", UI.FONT_ITALIC), c);
			c.gridx++;
			c.gridwidth = 2;
			// The initial selection is the simulation's distribution function.
			pnlTmpText.add(optFuncs = UI.createComboBox(data.toArray(), this, simulSpec.DISTRIBUTION_FUNCTION_INDEX), c);
			c.gridwidth = 1;
			c.gridy++;
			c.gridx = 0;
			pnlTmpText.add(UI.createLabel("  Description", UI.FONT_ITALIC), c);
			c.gridx = 1;
			c.gridwidth = 2;
			pnlTmpText.add(txtFunctionName = new JTextField(""), c);
			c.gridwidth = 1;
			c.gridy++;
			c.gridx = 0;
			pnlTmpText.add(UI.createLabel("  Fonction", UI.FONT_ITALIC), c);
			c.gridx = 1;
			c.gridwidth = 2;
			pnlTmpText.add(UI.createScrollPane(txtFunction = UI.createTextArea(""), new Dimension(300, 100)), c);
			c.gridwidth = 1;
			c.gridy++;
			c.gridx = 0;
			c.insets = new Insets(3, 3, 3, 3);
			pnlTmpText.add(UI.createLabel("  Actions", UI.FONT_ITALIC), c);
			c.gridx = 1;
			pnlTmpText.add(btnDelFunc = UI.createButton("Supprimer", this, null), c);
			c.gridx = 2;
			pnlTmpText.add(btnAddFunc = UI.createButton("Ajouter", this, null), c);
			// Must run after txtFunctionName and txtFunction are created, because it writes the
			// initially selected function into them.
			toggleFunc();
			// Main panel
			JPanel pnl = UI.createPanel(new BorderLayout());
			pnl.add(UI.createLabel(Lang.STR_TITLE_DISTRIB_FUNCS_MANAGER, UI.FONT_BOLD_BIG), BorderLayout.NORTH);
			pnl.add(pnlTmpText, BorderLayout.CENTER);
			setContent(pnl, BUTTONS_OK_CANCEL);
			setSize(500, getHeight());
		} catch (Exception ex) {
			Kernel.fireError(getClass().getName(), "DistribFuncsManager()", ex);
		}
	}
	
	/**
	 * Overwrites JDialog{@link #setVisible(boolean)}
	 * 
	 * @param blVisible
	 *            Visible?
	 */
	public void setVisible(boolean blVisible) {
		try {
			super.setVisible(blVisible);
			// The result is read right after super.setVisible returns. Only BUTTON_OK
			// commits; any other value discards the edits.
			if (blVisible && getReturnValue() == BUTTON_OK) {
				if (getReturnValue() == BUTTON_OK) {
					// The simulation now holds this same Vector object, not a copy of it.
					simulSpec.DISTRIBUTION_FUNCTIONS = data;
				}
			}
		} catch (Exception ex) {
			Kernel.fireError(getClass().getName(), "setVisible()", ex);
		}
	}
	
	/**
	 * Updates the component
	 */
	private final void updateFuncs() {
		try {
			optFuncs.removeAllItems();
			// A DefaultComboBoxModel built from a non-empty array selects its first element, so
			// after an add or delete the selection returns to the first function.
			optFuncs.setModel(new DefaultComboBoxModel(data.toArray()));
		} catch (Exception ex) {
			Kernel.fireError(getClass().getName(), "updateFuncs()", ex);
		}
	}
	
	/**
	 * Adds the current function in the list.
	 */
	private final void addFunc() {
		try {
			// The description text is passed as both the first and second argument, with the
			// function text as the third. If parse throws, the error is reported and data is
			// unchanged, since add only runs on a returned value.
			data.add(FunctionsFactory.parse(txtFunctionName.getText(), txtFunctionName.getText(), txtFunction.getText(), null));
			updateFuncs();
		} catch (Exception ex) {
			Kernel.fireError(getClass().getName(), "addFunc()", ex);
		}
	}
	
	/**
	 * Removes the selected function from the list
	 */
	private final void delFunc() {
		try {
			// An index of -1 means nothing is selected, as with an empty list, so the delete does
			// nothing.
			if (optFuncs.getSelectedIndex() > -1) {
				data.remove(optFuncs.getSelectedIndex());
				updateFuncs();
			}
		} catch (Exception ex) {
			Kernel.fireError(getClass().getName(), "delFunc()", ex);
		}
	}
	
	/**
	 * Changes the component value according to the selected data
	 */
	private final void toggleFunc() {
		try {
			if (optFuncs.getSelectedIndex() > -1) {
				// When nothing is selected, the fields keep their previous text.
				_Function f = (_Function) data.get(optFuncs.getSelectedIndex());
				txtFunctionName.setText(f.getDescription());
				txtFunction.setText(f.getFunction());
			}
		} catch (Exception ex) {
			Kernel.fireError(getClass().getName(), "toggleFunc()", ex);
		}
	}
	
	/**
	 * Handles the action events of the components
	 * 
	 * @param ae
	 *            Action "event"
	 */
	public final void actionPerformed(ActionEvent ae) {
		// The superclass handler sees every event first. The checks below match the source by
		// identity and stop at the first match, so other sources have no further effect here.
		super.actionPerformed(ae);
		try {
			if (ae.getSource() == optFuncs) {
				toggleFunc();
				return;
			}
			if (ae.getSource() == btnDelFunc) {
				delFunc();
				return;
			}
			if (ae.getSource() == btnAddFunc) {
				addFunc();
				return;
			}
		} catch (Exception ex) {
			Kernel.fireError(getClass().getName(), "actionPerformed()", ex);
		}
	}
	
}
