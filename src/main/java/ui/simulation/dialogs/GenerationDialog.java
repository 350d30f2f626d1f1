/*
 * Lets the user pick a maximum computation radius for object generation on a slider from 10 to
 * 100, preview it on the main frame's canvas image, and then run Generator.generate with it. While
 * the slider is held or dragged, the canvas gets the current value through setMaxGenerationSize.
 * Both stateChanged and mouseReleased reset it to 0 once the slider settles. The update button
 * starts disabled and is switched only by onSimulationStateChanged, which this dialog receives
 * after registering itself with simulSpec at the end of the constructor. Clicking update copies
 * the slider value into simulSpec.GENERATION_OBJECTS_SIZE and then generates.
 */
package ui.simulation.dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import kernel.Generator;
import kernel.Kernel;

import ressources.Lang;

import simulation.SimulationSpec;
import simulation._SimulationSpecListener;

import ui.UI;
import ui.common.DialogFrame;

/**
 * Objects generation dialog.
 */
public class GenerationDialog extends DialogFrame implements ActionListener, MouseListener, ChangeListener, _SimulationSpecListener {
	// ********************************************************************************************
	//                                                                                         ***
	//   Attibutes															                        ***
	//                                                                                         ***
	// ********************************************************************************************
	/** Class UID */
	private static final long 	serialVersionUID 	= 1L;
	
	/** Simulation specification */
	private SimulationSpec simulSpec 				= null;
	
	/** JButton = Update (generation) button */
	private JButton btnUpdate 						= null;
	
	/** JSlider = Slider used to change the max generation size */
	private JSlider sliderSize 						= null;

	/** JLabel = label used to display current max generation size value */
	private JLabel lblValue 						= null;
	
	
	// ********************************************************************************************
	//                                                                                         ***
	//   Creation															                        ***
	//                                                                                         ***
	// ********************************************************************************************
	/**
	 * Creates a new GenerationDialog.
	 * @param simulSpec simulation specification
	 */
	public GenerationDialog(SimulationSpec simulSpec) {
		// Dialog frame
		super(simulSpec.getMainFrame(), Lang.STR_TITLE_GENERATE_OBJECTS, false);
		// As elsewhere in this dialog, any construction failure is caught and reported, leaving
		// later components uncreated.
		try {
			// Simulation specification
			this.simulSpec 				= simulSpec;
			
			// GridBagLayout
			GridBagConstraints c		= new GridBagConstraints(
 				0, 0, 1, 1, 1, 1, 
 				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
 				new Insets(3, 3, 0, 3), 
 				0, 0);
			
			// JLabel containing the text
			JPanel pnlTmpText 			= UI.createPanel(new GridBagLayout());
			pnlTmpText.setBorder(new LineBorder(Color.darkGray, 1));		
			
			// The section label sits in column 0 of row 0; each following row is set by
			// incrementing gridy and choosing gridx explicitly.
			pnlTmpText.add(UI.createLabel("Optimisation", UI.FONT_BOLD), c);
			c.gridy++;
			c.gridx						= 0;
			pnlTmpText.add(UI.createLabel("  Rayon max de calcul", UI.FONT_ITALIC), c);
			c.gridx						= 1;
			// The slider starts at the stored GENERATION_OBJECTS_SIZE. This dialog is passed in as
			// its ChangeListener, so stateChanged follows every move.
			pnlTmpText.add(sliderSize = UI.createSlider(JSlider.HORIZONTAL, 10, 100, simulSpec.GENERATION_OBJECTS_SIZE, this), c);
			// The mouse listener adds press and release handling, so the preview appears as soon
			// as the knob is pressed, before any value change.
			sliderSize.addMouseListener(this);
			c.gridy++;
			c.gridx						= 1;		
			// The value label starts in sync with the slider, and stateChanged keeps it in sync.
			// It is right-aligned under the slider in column 1.
			pnlTmpText.add(lblValue = UI.createLabel(""+simulSpec.GENERATION_OBJECTS_SIZE, UI.FONT_PLAIN_SMALL), c);
			lblValue.setHorizontalAlignment(JLabel.RIGHT);
			c.gridy++;
			c.gridx						= 1;
			c.insets 					= new Insets(3, 3, 3, 3);
			pnlTmpText.add(btnUpdate = UI.createButton("Mettre à jour", this, null), c);
			// Stays disabled until onSimulationStateChanged reports an idle simulation that has at
			// least one component.
			btnUpdate.setEnabled(false);
			
			// Main panel
			JPanel pnl					= UI.createPanel(new BorderLayout());
			pnl.add(UI.createLabel(Lang.STR_TITLE_GENERATE_OBJECTS, UI.FONT_BOLD_BIG), BorderLayout.NORTH);
			pnl.add(pnlTmpText, BorderLayout.CENTER);
			setContent(pnl, BUTTONS_CLOSE);
			// The width is fixed at 340 while the height set by setContent is kept.
			setSize(340, getHeight());
			
			// Simulation listener
			this.simulSpec.addListener(this);
		} catch(Exception ex) {
			Kernel.fireError(getClass().getName(), "GenerationDialog()", ex);
		}
	}
	
	/**
	 * Generates objects !
	 */
	private final void startGeneration() {
		try {
			// Sets the max generation size
			try {
				// Negative values are clamped to 0 before they are stored. The inner catch ignores
				// any failure here, so generation below still runs with whatever size simulSpec
				// already held.
				int opt					= sliderSize.getValue();
				if(opt<0) opt			= 0;
				simulSpec.GENERATION_OBJECTS_SIZE = opt;
			} catch(Exception ex) {}
			
			// Generates
   			Generator.generate(simulSpec, Generator.GENERATE_FROM_GENERATION);
		} catch(Exception ex) {
			// Generation errors are reported here and not propagated to the button handler.
			Kernel.fireError(getClass().getName(), "startGeneration()", ex);
		}
	}
	
	
	// ********************************************************************************************
	//                                                                                         ***
	//   Public methods														                        ***
	//                                                                                         ***
	// ********************************************************************************************
	/**
	 * Called when an action is performed on dialog components.<br>
	 * Starts the generation process if the update button has been clicked.<br>
	 * @param ae action event
	 */
	public final void actionPerformed(ActionEvent ae) {
		// Parent
		super.actionPerformed(ae);		
		// super.actionPerformed runs first so that DialogFrame still handles its own buttons. Only
		// events from btnUpdate go on to start a generation.
		try {
			// Other listeners
			if(ae.getSource()!=btnUpdate) return;
			
			// Generates
			startGeneration();
		} catch(Exception ex) {
			Kernel.fireError(getClass().getName(), "actionPerformed()", ex);
		}
	}
	
	
	// ********************************************************************************************
	//                                                                                         ***
	//   State changed listener												                        ***
	//                                                                                         ***
	// ********************************************************************************************
	/**
	 * Called when the generation size is adjusted.
	 * @param e change event
	 */
	public void stateChanged(ChangeEvent e) {
		// While the user drags, getValueIsAdjusting is true and the canvas preview follows the
		// value. For example, dragging to 40 sets 40. The final event, with adjusting false, sets
		// 0, which clears the preview. The label shows the value in both cases.
		try {
			// Adjusting
			if(sliderSize.getValueIsAdjusting())
				simulSpec.getMainFrame().getEditor().getImageCanvas().getCanvasImage().setMaxGenerationSize(sliderSize.getValue());
			else simulSpec.getMainFrame().getEditor().getImageCanvas().getCanvasImage().setMaxGenerationSize(0);
			
			// Displays the current value
			lblValue.setText(""+sliderSize.getValue());
		} catch(Exception ex) {
			Kernel.fireError(getClass().getName(), "stateChanged()", ex);
		}
	}
	
	
	// ********************************************************************************************
	//                                                                                         ***
	//   Simulation specification listener									                        ***
	//                                                                                         ***
	// ********************************************************************************************
	public void onSimulationComponentsListChanged() {}
	/**
	 * Only the simulation-state callback matters to this dialog; the other notifications are
	 * ignored.
	 */
	public void onSimulationGeneratedComponentsChanged(int iGeneratedNumber) {}
	public void onSimulationStateChanged(boolean blSimulating) {
		// The button is enabled only when the simulation is idle and has components. For example,
		// idle with 3 components enables it, while running, or idle with 0 components, disables
		// it.
		btnUpdate.setEnabled(blSimulating ? false : (simulSpec.getComponents().size()>0));
	}
	public void onSimulationStartDistribution() {}
	public void onSimulationStartGeneration() {}
	public void onSimulationStartNoisation() {}
	public void onSimulationStartNormalization() {}
	
	
	// ********************************************************************************************
	//                                                                                         ***
	//   Mouse listener														                        ***
	//                                                                                         ***
	// ********************************************************************************************
	public void mousePressed(MouseEvent e) {
		// Pressing the knob shows the preview at the current value even if it is never dragged.
		simulSpec.getMainFrame().getEditor().getImageCanvas().getCanvasImage().setMaxGenerationSize(sliderSize.getValue());
	}
	/**
	 * Releasing the knob clears the preview, matching the reset in stateChanged.
	 */
	public void mouseReleased(MouseEvent e) {
		simulSpec.getMainFrame().getEditor().getImageCanvas().getCanvasImage().setMaxGenerationSize(0);
	}
	
	/**
	 * The remaining mouse events are not used.
	 */
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mouseClicked(MouseEvent e) {}
}
