/*
 * Shows the text returned by Generator.generateInfos for the current simulation in a read-only,
 * monospaced, scrollable area, with a close button. The constructor fills the area once, then
 * registers the dialog as a simulation listener. From then on, onSimulationStateChanged empties
 * the text when a simulation starts and regenerates it when the simulation stops, so no stale
 * figures are shown during a run.
 */
package ui.simulation.dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

import kernel.Generator;
import kernel.Kernel;

import ressources.Lang;

import simulation.SimulationSpec;
import simulation._SimulationSpecListener;

import ui.UI;
import ui.common.DialogFrame;

/**
 * Information dialog.
 */
public class InformationDialog extends DialogFrame implements _SimulationSpecListener {
	private static final long serialVersionUID = 1L;
	private SimulationSpec simulSpec			= null;
	private JTextArea txt						= null;
	
	public InformationDialog(SimulationSpec simulSpec) {
		// Dialog frame
		super(simulSpec.getMainFrame(), Lang.STR_TITLE_INFORMATIONS, false);
		try {
			this.simulSpec			= simulSpec;
			GridBagConstraints c	= new GridBagConstraints(
 				0, 0, 1, 1, 1, 1, 
 				GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
 				new Insets(3, 3, 3, 3), 
 				0, 0);
			
			// The text is generated once here; after that it is refreshed only by the state-change
			// callback below.
			txt						= UI.createTextArea(Generator.generateInfos(simulSpec, false, null));
			txt.setEditable(false);
			txt.setFont(UI.FONT_PLAIN_MONOSPACED);

			// GridBagLayout for scroll pane
			JPanel pnlGridBag		= UI.createPanel(new GridBagLayout());
			pnlGridBag.setBorder(new LineBorder(Color.darkGray, 1));
			pnlGridBag.add(UI.createScrollPane(txt, new Dimension(460, 380)), c);
			
			// Main panel
			JPanel pnl				= UI.createPanel(new BorderLayout());
			pnl.add(UI.createLabel(Lang.STR_TITLE_INFORMATIONS, UI.FONT_BOLD_BIG), BorderLayout.NORTH);
			pnl.add(pnlGridBag, BorderLayout.CENTER);
			setContent(pnl, BUTTONS_CLOSE);
			
			// Simulation listener
			this.simulSpec.addListener(this);
		} catch(Exception ex) {
			// On failure the dialog is not registered as a listener, because addListener comes
			// after all the steps that could throw.
			Kernel.fireError(getClass().getName(), "InformationDialog()", ex);
		}
	}
	
	
	// ********************************************************************************************
	//                                                                                         ***
	//   Simulation specification listener									                        ***
	//                                                                                         ***
	// ********************************************************************************************
	public void onSimulationComponentsListChanged() {}
	public void onSimulationGeneratedComponentsChanged(int iGeneratedNumber) {}
	public void onSimulationStateChanged(boolean blSimulating) {	
		// This is the only callback that acts here. It clears the text while a simulation runs and
		// rebuilds it from simulSpec when the simulation ends.
		if(blSimulating)
			txt.setText("");
		else
			txt.setText(Generator.generateInfos(simulSpec, false, null));
	}
	public void onSimulationStartDistribution() {}
	public void onSimulationStartGeneration() {}
	public void onSimulationStartNoisation() {}
	public void onSimulationStartNormalization() {}
}
