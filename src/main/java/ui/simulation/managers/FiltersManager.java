/*
 * Dialog that edits the simulation's spectral filter list on a working copy and commits it on OK.
 * The constructor copies the filters into data and lays out a combo box, description, centre and
 * width fields, a read-only R field and delete/add buttons. It then shows the initially selected
 * filter. actionPerformed routes combo and button events to toggleFilter, delFilter or addFilter;
 * add and delete change data and rebuild the combo model from it. On BUTTON_OK, setVisible hands
 * data to the simulation and resets the mono filter index.
 */
package ui.simulation.managers;

import java.awt.BorderLayout;
import java.awt.Color;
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
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import kernel.Kernel;
import kernel.maths.Maths;

import ressources.Lang;

import simulation.SimulationSpec;
import simulation.components.SOSFilter;

import ui.UI;
import ui.common.DialogFrame;

/**
 * Spectral filters manager
 * 
 */
public class FiltersManager extends DialogFrame implements ActionListener {
	private static final long	serialVersionUID	= 1L;
	private SimulationSpec		simulSpec			= null; //simulation object.
	/**
	 * A separate Vector holding the simulation's filter objects, so additions and removals stay
	 * local until OK.
	 */
	private Vector				data				= new Vector();
	/**
	 * Its model is always built from data.toArray(), so its selected index indexes data directly.
	 */
	private JComboBox			optFilters			= null;
	private JTextField			txtFilterName		= null;
	private JTextField			txtFilterCenter		= null;
	private JTextField			txtFilterDelta		= null;
	private JTextField			txtFilterR			= null;
	private JButton				btnAddFilter		= null;
	private JButton				btnDelFilter		= null;
	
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
	public FiltersManager(SimulationSpec simulSpec, int x, int y) {
		super(simulSpec.getMainFrame(), Lang.STR_TITLE_FILTERS_MANAGER, true, x, y);
		try {
			this.simulSpec = simulSpec;
			GridBagConstraints c = new GridBagConstraints();
			JPanel pnlTmpText = UI.createPanel(new GridBagLayout());
			pnlTmpText.setBorder(new LineBorder(Color.darkGray, 1));
			//initialise data vector
			for (int i = 0; i < simulSpec.getFilters().size(); i++)
				data.add(simulSpec.getFilters().get(i));
			c.fill = GridBagConstraints.BOTH;
			c.weightx = .1;
			c.weighty = .1;
			c.insets = new Insets(3, 3, 0, 3);
			c.gridx = 0;
			c.gridy = 0;
			pnlTmpText.add(UI.createLabel("  Liste des filtres", UI.FONT_ITALIC), c);
			c.gridx++;
			c.gridwidth = 2;
			// The initial selection is the simulation's mono filter index.
			pnlTmpText.add(optFilters = UI.createComboBox(data.toArray(), this, simulSpec.getFilterIndexMono()), c);
			c.gridwidth = 1;
			c.gridy++;
			c.gridx = 0;
			pnlTmpText.add(UI.createLabel("  Description", UI.FONT_ITALIC), c);
			c.gridx++;
			c.gridwidth = 2;
			pnlTmpText.add(txtFilterName = new JTextField(""), c);
			c.gridwidth = 1;
			c.gridy++;
			c.gridx = 0;
			pnlTmpText.add(UI.createLabel("  Valeur (centre et largeur) (m)", UI.FONT_ITALIC), c);
			c.gridx++;
			pnlTmpText.add(txtFilterCenter = new JTextField(""), c);
			c.gridx++;
			pnlTmpText.add(txtFilterDelta = new JTextField(""), c);
			c.gridy++;
			c.gridx = 0;
			pnlTmpText.add(UI.createLabel("  R (lambda/dlambda) (m)", UI.FONT_ITALIC), c);
			// R goes in column 2, under the width field, leaving column 1 of this row empty.
			c.gridx += 2;
			pnlTmpText.add(txtFilterR = new JTextField(""), c);
			// R is derived as centre divided by width. Only toggleFilter writes it, and addFilter
			// never reads it.
			txtFilterR.setEditable(false);
			c.gridy++;
			c.gridx = 0;
			c.insets = new Insets(3, 3, 3, 3);
			pnlTmpText.add(UI.createLabel("  Actions", UI.FONT_ITALIC), c);
			c.gridx = 1;
			pnlTmpText.add(btnDelFilter = UI.createButton("Supprimer", this, null), c);
			c.gridx = 2;
			pnlTmpText.add(btnAddFilter = UI.createButton("Ajouter", this, null), c);
			// Must follow creation of all four text fields, since it fills them for the initial
			// selection.
			toggleFilter();
			// Main panel
			JPanel pnl = UI.createPanel(new BorderLayout());
			pnl.add(UI.createLabel(Lang.STR_TITLE_FILTERS_MANAGER, UI.FONT_BOLD_BIG), BorderLayout.NORTH);
			pnl.add(pnlTmpText, BorderLayout.CENTER);
			setContent(pnl, BUTTONS_OK_CANCEL);
			setSize(500, getHeight());
		} catch (Exception ex) {
			Kernel.fireError(getClass().getName(), "FiltersManager()", ex);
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
			// Edits are applied only when the dialog returns BUTTON_OK after being shown.
			if (blVisible && getReturnValue() == BUTTON_OK) {
				if (getReturnValue() == BUTTON_OK) {
					simulSpec.setFilters(data);
					// After the list is replaced, the mono index is set to 0, the first filter,
					// because the old index may point at a deleted or shifted entry.
					simulSpec.setFilterIndexMono(0);
				}
			}
		} catch (Exception ex) {
			Kernel.fireError(getClass().getName(), "setVisible()", ex);
		}
	}
	
	/**
	 * Updates the component
	 */
	private final void updateFilters() {
		try {
			optFilters.removeAllItems();
			// A DefaultComboBoxModel built from a non-empty array selects its first element, so
			// after an add or delete the selection returns to the first filter.
			optFilters.setModel(new DefaultComboBoxModel(data.toArray()));
		} catch (Exception ex) {
			Kernel.fireError(getClass().getName(), "updateFilters()", ex);
		}
	}
	
	/**
	 * Adds the current filter in the list.
	 */
	private final void addFilter() {
		try {
			// Name, centre and width are passed in that order, in metres as the labels state.
			// Double.parseDouble throws NumberFormatException on empty or non-numeric text; the
			// catch reports it and no filter is added.
			data.add(new SOSFilter(txtFilterName.getText(),
					Double.parseDouble(txtFilterCenter.getText()),
					Double.parseDouble(txtFilterDelta.getText())));
			updateFilters();
		} catch (Exception ex) {
			Kernel.fireError(getClass().getName(), "addFilter()", ex);
		}
	}
	
	/**
	 * Removes the selected filter from the list
	 */
	private final void delFilter() {
		try {
			// An index of -1 means no selection, as with an empty list, so nothing is removed.
			if (optFilters.getSelectedIndex() > -1) {
				data.remove(optFilters.getSelectedIndex());
				updateFilters();
			}
		} catch (Exception ex) {
			Kernel.fireError(getClass().getName(), "delFilter()", ex);
		}
	}
	
	/**
	 * Changes the component value according to the selected data
	 */
	private final void toggleFilter() {
		try {
			if (optFilters.getSelectedIndex() > -1) {
				SOSFilter f = (SOSFilter) data.get(optFilters.getSelectedIndex());
				txtFilterName.setText(f.getDescription());
				txtFilterCenter.setText(Maths.toString(f.lambdaCenterInMeter(), -1));
				txtFilterDelta.setText(Maths.toString(f.dlambdaInMeter(), -1));
				// For example, a centre of 5.0E-7 m and a width of 1.0E-8 m give R = 50.
				txtFilterR.setText(Maths.toString(f.lambdaCenterInMeter() / f.dlambdaInMeter(), 2));
			}
		} catch (Exception ex) {
			Kernel.fireError(getClass().getName(), "toggleFilter()", ex);
		}
	}
	
	/**
	 * Handles the action events of the components
	 * 
	 * @param ae
	 *            Action "event"
	 */
	public final void actionPerformed(ActionEvent ae) {
		// The superclass handler runs first for every event. The source is then matched by
		// identity, and dispatch stops at the first match.
		super.actionPerformed(ae);
		try {
			if (ae.getSource() == optFilters) {
				toggleFilter();
				return;
			}
			if (ae.getSource() == btnDelFilter) {
				delFilter();
				return;
			}
			if (ae.getSource() == btnAddFilter) {
				addFilter();
				return;
			}
		} catch (Exception ex) {
			Kernel.fireError(getClass().getName(), "actionPerformed()", ex);
		}
	}
	
}
