package ui.simulation.dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import kernel.Generator;
import kernel.Kernel;
import kernel.functions._Function;

import ressources.Lang;

import simulation.SimulationSpec;
import simulation._SimulationSpecListener;

import ui.UI;
import ui.common.DialogFrame;
import ui.common.GraphCanvas;
import ui.simulation.managers.DistribFuncsManager;

/**
 * This class permits to manage light sources and objects in a simulation
 */
public class ObjectsDialog extends DialogFrame implements ActionListener, _SimulationSpecListener {

	private static final long serialVersionUID = 1L;
	
	private SimulationSpec simulSpec = null;
	
	private JTabbedPane tab = null;
	private JButton btnUpdate = null, btnSave = null;
	private ButtonGroup g = null;
	
	/** Options for distribution */
	private JRadioButton rdDistribSimple = null, rdDistribFunction = null, rdDistribScript = null;
	
	/** Options for simple distrib */
	private JTextField txtXRange = null, txtYRange = null, txtFluxRange = null, txtNumber = null;
	
	private JComboBox optFuncDist = null;
	private GraphCanvas cvDistrib = null;
	
	/**
	 * Index of the last real function selected in optFuncDist, restored when the editor entry is
	 * picked.
	 */
	private int iLastIndex = 0;
	
	/** Options for script */
	private JButton btnAdd = null;
	private JTextArea txtScript = null;
	private JPopupMenu popup = null;
	private JMenuItem mnuEditor = null; 
	
	/**
	 * Build an instance of ObjectsDialog
	 */
	public ObjectsDialog(SimulationSpec simulSpec) {		
		super(simulSpec.getMainFrame(), Lang.STR_TITLE_MANAGE_OBJECTS, false);

		try {
			this.simulSpec = simulSpec;
			
			GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 3, 0, 3), 0, 0);
			// This single group spans all three tabs, so the simple, function and script radio
			// buttons exclude each other. It has to exist before the build methods run.
			g = new ButtonGroup();
			tab = new JTabbedPane();
			
			JPanel pnlContent = UI.createPanel(new BorderLayout());
			pnlContent.add(tab, BorderLayout.CENTER);
			
			// Bottom buttons
			c.insets = new Insets(3, 3, 3, 3);  
			JPanel pnlGridBag = UI.createPanel(new GridBagLayout());
			// This empty first column takes the remaining width, pushing the two buttons to the
			// right.
			pnlGridBag.add(UI.createPanel(null), c);
			c.weightx = 0.2;
			c.gridx = 1;
			pnlGridBag.add(btnSave = UI.createButton("Enregistrer", this, null), c);
			c.gridx = 2;
			pnlGridBag.add(btnUpdate = UI.createButton("Mettre \u00e0 jour", this, null), c);
			pnlContent.add(pnlGridBag, BorderLayout.SOUTH);
			
			JPanel pnl = UI.createPanel(new BorderLayout());		
			pnl.add(UI.createLabel(Lang.STR_TITLE_MANAGE_OBJECTS, UI.FONT_BOLD_BIG), BorderLayout.NORTH);
			pnl.add(pnlContent, BorderLayout.CENTER);
			
			// Frame content
			pnlContent.setBorder(new LineBorder(Color.darkGray, 1));
			
			// Object distribution tabs
			buildFonctionDistTab();
			buildFixedDistTab();
			buildScriptDistTab();
			
			// This must run only after all three tabs are built, because it reads and enables
			// controls from every tab. Called earlier, it would hit null fields and the error
			// would go to Kernel.fireError.
			toggleDistributionMode();
			
			setContent(pnl, BUTTONS_CLOSE);
			setResizable(true);
			
			// The listener is registered last because onSimulationStateChanged uses btnUpdate,
			// which must already exist.
			this.simulSpec.addListener(this);
		} catch(Exception ex) {
			Kernel.fireError(this.getClass().getName(), "ObjectsDialog()", ex);
		}
	}
	
	/**
	 * Build the dialog tab that present the function management for distribution
	 */
	public final void buildFonctionDistTab() {
		try {
			JPanel pnlContent = UI.createPanel(new BorderLayout());
			GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 3), 0, 0);
			JPanel pnlGridBag = UI.createPanel(new GridBagLayout());
			
			pnlContent.setOpaque(true);	
			
			// Set the description of the function manager
			pnlGridBag.add(rdDistribFunction = UI.createRadioButton(Lang.STR_OPT_DISTRIB_TITLE_FUNC, 
					this, simulSpec.DISTRIBUTION_TYPE == SimulationSpec.DISTRIBUTION_TYPE_FUNCTION, g, UI.FONT_BOLD), c);
			c.insets = new Insets(3, 12, 0, 3);
			c.gridy++;
			c.gridx = 0;
			pnlGridBag.add(optFuncDist = UI.createComboBox(simulSpec.DISTRIBUTION_FUNCTIONS.toArray(), this, 0), c);			
			pnlContent.add(pnlGridBag, BorderLayout.NORTH);
			
			cvDistrib = new GraphCanvas(-8, 4, 1, 0.2);
			cvDistrib.setYPolicy(-3, 10, 1, 0.2);
			cvDistrib.setScale(10);
			pnlContent.add(cvDistrib, BorderLayout.CENTER);			
			cvDistrib.setMinimumSize(new Dimension(100, 100));
			
			// Load functions
			optFuncDist.addItem("Editer les fonctions");
			// The editor entry must be added before this call so that every function index is
			// valid. Selecting an index fires an action event, which plots the chosen function on
			// cvDistrib, so the canvas must already exist.
			optFuncDist.setSelectedIndex(simulSpec.DISTRIBUTION_FUNCTION_INDEX);
			
			tab.addTab("Fonction", pnlContent);
		} catch(Exception ex) {
			Kernel.fireError(this.getClass().getName(), "buildFonctionDistTab()", ex);
		}
	}
	
	/**
	 * Build the dialog tab that present the fixed componsents management option for distribution
	 */
	public final void buildFixedDistTab() {
		try {
			JPanel pnlContent = UI.createPanel(new BorderLayout());
			GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 3), 0, 0);
			JPanel pnlGridBag = UI.createPanel(new GridBagLayout());
			
			pnlContent.setOpaque(true);			
			
			// Set the description of the simple manager
			c.gridwidth = 2;	
			pnlGridBag.add(rdDistribSimple = UI.createRadioButton(Lang.STR_OPT_DISTRIB_TITLE_FIX, 
					this, simulSpec.DISTRIBUTION_TYPE == SimulationSpec.DISTRIBUTION_TYPE_SIMPLE, g, UI.FONT_BOLD), c);
			c.gridwidth = 1;
			c.gridy++;
			c.gridx = 0;
			pnlGridBag.add(UI.createLabel("  " + Lang.STR_OPT_DISTRIB_POSITION_RANGEX, UI.FONT_ITALIC), c);
			c.gridx = 1;
			pnlGridBag.add(txtXRange = new JTextField(simulSpec.DISTRIBUTION_SIMPLE_RANGE_X), c);
			c.gridy++;
			c.gridx = 0;
			pnlGridBag.add(UI.createLabel("  " + Lang.STR_OPT_DISTRIB_POSITION_RANGEY, UI.FONT_ITALIC), c);
			c.gridx = 1;
			pnlGridBag.add(txtYRange = new JTextField(simulSpec.DISTRIBUTION_SIMPLE_RANGE_Y), c);			
			c.gridy++;
			c.gridx = 0;
			pnlGridBag.add(UI.createLabel("  " + Lang.STR_OPT_DISTRIB_FIX_FLUX, UI.FONT_ITALIC), c);
			c.gridx = 1;
			pnlGridBag.add(txtFluxRange = new JTextField(simulSpec.DISTRIBUTION_SIMPLE_RANGE_FLUX), c);
			c.gridy++;
			c.gridx = 0;
			pnlGridBag.add(UI.createLabel("  " + Lang.STR_OPT_DISTRIB_FIX_NUMBER, UI.FONT_ITALIC), c);
			c.gridx = 1;
			pnlGridBag.add(txtNumber = new JTextField(simulSpec.DISTRIBUTION_SIMPLE_NUMBER), c);		
			
			pnlContent.add(pnlGridBag, BorderLayout.NORTH);
			pnlContent.add(UI.createPanel(null), BorderLayout.CENTER); // Just to take remaing area
							
			tab.addTab("Statique", pnlContent);
		} catch(Exception ex) {
			Kernel.fireError(this.getClass().getName(), "buildFixedDistTab()", ex);
		}
	}
	
	/**
	 * Build a dialog tab that contain the scripting option
	 */
	public final void buildScriptDistTab() {
		try {
			GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 3, 0, 3), 0, 0);
			JPanel pnlContent = UI.createPanel(new BorderLayout());
			JPanel pnlInside = UI.createPanel(new BorderLayout());
			
			// Script option
			pnlInside.add(rdDistribScript = UI.createRadioButton("Script de distribution", this, 
					simulSpec.DISTRIBUTION_TYPE == SimulationSpec.DISTRIBUTION_TYPE_SCRIPT, g, UI.FONT_BOLD), BorderLayout.CENTER);
			pnlInside.add(btnAdd = UI.createButton("+", this, UI.SIZE_SMALL_ICON), BorderLayout.EAST);		
			
			JPanel pnlGridBag = UI.createPanel(new GridBagLayout());
			pnlGridBag.add(pnlInside, c);
			pnlContent.add(pnlGridBag, BorderLayout.NORTH);
			
			// Script TextArea
			pnlGridBag = UI.createPanel(new GridBagLayout());			
			pnlGridBag.add(UI.createScrollPane(txtScript = UI.createTextArea(simulSpec.DISTRIBUTION_SCRIPT), null), c);
			pnlContent.add(pnlGridBag, BorderLayout.CENTER);
			
			// Right-clic menu
			buildPopupMenu();
			
			tab.addTab("Script", pnlContent);
		} catch(Exception ex) {
			Kernel.fireError(this.getClass().getName(), "buildScriptDistTab()", ex);
		}
	}
	
	/**
	 * Build the popup menu for script entry
	 */
	private final void buildPopupMenu() {
		try {
			JMenu mnuDistribFunction = null;
			// This local shadows the field. Each function gets its own preview canvas inside its
			// submenu, and the tab's canvas is left untouched.
			GraphCanvas cvDistrib = null;
			_Function func = null;
			
			popup = new JPopupMenu();
			
			popup.add(UI.createLabel(" Ajouter...", UI.FONT_BOLD));
			popup.addSeparator();
			
			// Punctual
			popup.add(UI.createLabel(" Objets ponctuels", UI.FONT_ITALIC));
			// For each template, the action command is the label text itself, so the template is
			// inserted verbatim.
			popup.add(UI.createMenuItem("[ x_range ; y_range ; number ; flux_range ]", this, null, "[ x_range ; y_range ; number ; flux_range ]"));
			popup.add(UI.createMenuItem("[ x ; y ; 1 ; 1e3 ]", this, null, "[ x ; y ; 1 ; 1e3 ]"));
			popup.add(UI.createMenuItem("[ 0..XMAX ; 0..YMAX ; 10 ; 1e2..1e4 ]", this, null, "[ 0..XMAX ; 0..YMAX ; 10 ; 1e2..1e4 ]"));
			popup.addSeparator();
			
			// Functions
			popup.add(UI.createLabel(" Fonctions de distribution", UI.FONT_ITALIC));
			for(int i = 0 ; i < simulSpec.DISTRIBUTION_FUNCTIONS.size() ; i++) {				
				func = (_Function) simulSpec.DISTRIBUTION_FUNCTIONS.get(i);
				mnuDistribFunction = new JMenu(func.getDescription());
				
				// These are the same axes and scale as the tab canvas, so the previews match the
				// main plot.
				cvDistrib = new GraphCanvas(-8, 4, 1, 0.2);
				cvDistrib.setYPolicy(-3, 10, 1, 0.2);
				cvDistrib.setScale(10);
				cvDistrib.setPreferredSize(new Dimension(350, 200));
				
				cvDistrib.clearFunctions();
				cvDistrib.addFunction(func);
				
				// The action command is the function name, and that name is what gets inserted
				// into the script.
				mnuDistribFunction.add(UI.createMenuItem("Ajouter", this, null, func.getName()));
				mnuDistribFunction.addSeparator();
				
				mnuDistribFunction.add(cvDistrib);
				popup.add(mnuDistribFunction);
			}
			
			popup.addSeparator();
			popup.add(mnuEditor = UI.createMenuItem("Editeur de fonctions...", this, null));
			
			// Cancel
			popup.addSeparator();
			popup.add(UI.createMenuItem("Annuler", null, null));			
		} catch(Exception ex) {
			Kernel.fireError(this.getClass().getName(), "buildPopupMenu()", ex);
		}
	}
	
	/**
	 * Toggle enable state of controls in function of selected distribution options
	 */
	private final void toggleDistributionMode() {
		try {
			txtNumber.setEnabled(rdDistribSimple.isSelected());
			txtXRange.setEnabled(rdDistribSimple.isSelected());
			txtYRange.setEnabled(rdDistribSimple.isSelected());
			txtFluxRange.setEnabled(rdDistribSimple.isSelected());
			optFuncDist.setEnabled(rdDistribFunction.isSelected());
			cvDistrib.setEnabled(rdDistribFunction.isSelected());
			txtScript.setEnabled(rdDistribScript.isSelected());
			btnAdd.setEnabled(rdDistribScript.isSelected());
		} catch(Exception ex) {
			Kernel.fireError(this.getClass().getName(), "toggleDistributionMode()", ex);
		}
	}
	
	/**
	 * Update the plotted function when the combo box selection changed,
	 * or open the function editor when its entry is selected
	 */
	private final void toggleDistributionFunction() {
		try {
			// The last combo entry is always the "Editer les fonctions" item added after the
			// functions, so choosing it opens the editor instead of plotting. The selection first
			// goes back to the last real function index, and setSelectedIndex fires another action
			// event that replots that function. Emptying the combo before its new model is set
			// selects nothing (-1): there is nothing to plot then.
			if(optFuncDist.getSelectedIndex() < 0) return;
			if(optFuncDist.getSelectedIndex() == optFuncDist.getItemCount() - 1) {
				optFuncDist.setSelectedIndex(iLastIndex);
				showFunctionsEditor();
			} else {
				cvDistrib.clearFunctions();
				cvDistrib.addFunction((_Function) simulSpec.DISTRIBUTION_FUNCTIONS.get(optFuncDist.getSelectedIndex()));
				iLastIndex = optFuncDist.getSelectedIndex();
			}
		} catch(Exception ex) {
			Kernel.fireError(this.getClass().getName(), "toggleDistributionFunction()", ex);
		}
	}
	
	/**
	 * Show the function editor
	 */
	private final void showFunctionsEditor() {
		try {
			DistribFuncsManager fm = new DistribFuncsManager(simulSpec, getLocationOnScreen().x + 20, getLocationOnScreen().y + 20);
			fm.setVisible(true);
			if(fm.getReturnValue() == BUTTON_OK) {
				// The popup and combo are rebuilt only when the editor returns BUTTON_OK, so they
				// list the edited functions. Selecting index 0 fires an action event that replots
				// and resets iLastIndex to 0.
				buildPopupMenu();
				optFuncDist.removeAllItems();
				optFuncDist.setModel(new DefaultComboBoxModel(simulSpec.DISTRIBUTION_FUNCTIONS.toArray()));
				optFuncDist.addItem("Editer les fonctions");			
				optFuncDist.setSelectedIndex(0);
			}
		} catch(Exception ex) {
			Kernel.fireError(this.getClass().getName(), "showFunctionsEditor()", ex);
		}
	}
	
	/**
	 * Save values in the simulation specification
	 */
	private final void saveValues() {
		try {
			simulSpec.DISTRIBUTION_SCRIPT = txtScript.getText();
			simulSpec.DISTRIBUTION_SIMPLE_RANGE_X = txtXRange.getText();
			simulSpec.DISTRIBUTION_SIMPLE_RANGE_Y = txtYRange.getText();
			simulSpec.DISTRIBUTION_SIMPLE_RANGE_FLUX = txtFluxRange.getText();
			simulSpec.DISTRIBUTION_SIMPLE_NUMBER = txtNumber.getText();
			// Each radio button stores its own type, the one that selects it initially. If no radio
			// is selected, DISTRIBUTION_TYPE keeps its old value.
			if(rdDistribSimple.isSelected())
				simulSpec.DISTRIBUTION_TYPE = SimulationSpec.DISTRIBUTION_TYPE_SIMPLE;
			if(rdDistribFunction.isSelected())
				simulSpec.DISTRIBUTION_TYPE = SimulationSpec.DISTRIBUTION_TYPE_FUNCTION;
			if(rdDistribScript.isSelected())
				simulSpec.DISTRIBUTION_TYPE = SimulationSpec.DISTRIBUTION_TYPE_SCRIPT;
			// This stores the combo position, not a function reference. The editor entry is never
			// left selected, so the index points into DISTRIBUTION_FUNCTIONS.
			simulSpec.DISTRIBUTION_FUNCTION_INDEX = optFuncDist.getSelectedIndex();
		} catch(Exception ex) {
			Kernel.fireError(this.getClass().getName(), "saveValues()", ex);
		}
	}
		
	@Override
	public final void actionPerformed(ActionEvent ae) {
		super.actionPerformed(ae);

		try {
			// handle combobox
			if(ae.getSource() == optFuncDist) {
				toggleDistributionFunction(); // Toggle plotted function
				return;
			}
			
			// Handle distribution mode changer
			if(ae.getSource() == rdDistribSimple) {
				toggleDistributionMode();
				return;
			}
			if(ae.getSource() == rdDistribFunction) {
				toggleDistributionMode();
				return;
			}
			if(ae.getSource() == rdDistribScript) {
				toggleDistributionMode();
				return;
			}
			
			// Handle popup menu
			if(ae.getSource() == btnAdd) {
				// The popup opens just to the right of the "+" button.
				popup.show(btnAdd, btnAdd.getWidth(), 0);
				return;
			}
			
			// Handle save button
			if(ae.getSource() == btnSave) {
				saveValues();
				return;
			}
			
			// Handle update button
			if(ae.getSource() == btnUpdate) {
				// Values are saved first so the generation reads what is currently in the dialog.
				saveValues();
				Generator.generate(simulSpec, Generator.GENERATE_FROM_DISTRIBUTION);
				return;
			}
			
			// Handle editor menu item
			if(ae.getSource() == mnuEditor) {
				showFunctionsEditor();
				return;
			}
			
			// Insert the menu item's command into the script at the selection
			if(!(ae.getSource() instanceof JMenuItem))
				return;
			// This replaces the current selection with the menu item's action command. With no
			// selection, start equals end and the text is inserted at the caret. For example, text
			// "abc" with 1..2 selected and command "X" becomes "aXc".
			txtScript.setText(txtScript.getText().substring(0, txtScript.getSelectionStart()) + 
					((JMenuItem) ae.getSource()).getActionCommand() + txtScript.getText().substring(txtScript.getSelectionEnd(), txtScript.getText().length()));
			txtScript.requestFocus();			
		} catch(Exception ex) {
			Kernel.fireError(this.getClass().getName(), "actionPerformed()", ex);
		}
	}

	@Override
	public void onSimulationComponentsListChanged() {}
	
	@Override
	public void onSimulationGeneratedComponentsChanged(int iGeneratedNumber) {}

	@Override
	public void onSimulationStartGeneration() {}

	@Override
	public void onSimulationStartDistribution() {}

	@Override
	public void onSimulationStartNoisation() {}

	@Override
	public void onSimulationStartNormalization() {}
	
	@Override
	public void onSimulationStateChanged(boolean blSimulating) {
		// Update is disabled while a simulation runs, so generation cannot be started again in the
		// middle.
		btnUpdate.setEnabled(!blSimulating);
	}
}
