/*
 * Edits the two normalization settings of a SimulationSpec: NORMALISATION_VALUE, on a slider from
 * 0 to 1000, and NORMALISATION_POWER, on a slider from 1 to 200 that holds the power times 100.
 * Each slider change is written into the spec and its label at once. When the update button is
 * enabled and the user is not dragging, the change also reruns the generator from the
 * normalization stage. The button is enabled only through onSimulationStateChanged, when no
 * simulation runs and the matrix is normalized, so automatic regeneration follows the same rule.
 */
package ui.simulation.dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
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

public class NormalizationDialog extends DialogFrame implements ActionListener, ChangeListener, _SimulationSpecListener {

	/** serial version UID for this class */
	private static final long serialVersionUID = 1L;

    //la spec de simulation
    private SimulationSpec simulSpec = null;
    
    //button
    private JButton btnUpdate = null; 
    
    //slider
    private JSlider sliderNorma = null; 
    /**
     * Its position is the power times 100.
     */
    private JSlider sliderPuiss = null; 

    //labels
    private JLabel lblNorma = null; 
    /**
     * Shows the power with at least two decimals.
     */
    private JLabel lblPuiss = null; 
    
	/**
	 * Constructor 
	 */
    public NormalizationDialog(SimulationSpec simulSpec) {
        super(simulSpec.getMainFrame(), Lang.STR_TITLE_NORMALIZATION, false); 
        try {            	
            //current Simulation Specification
            this.simulSpec = simulSpec;

            //vertical containers
            GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3,3,0,3), 0, 0);

            //panel holding the normalization settings
            JPanel pnlTmpText = UI.createPanel(new GridBagLayout()); 
            pnlTmpText.setBorder(new LineBorder(Color.darkGray, 1)); 

            //normalization value
            pnlTmpText.add(UI.createLabel("  " + Lang.STR_OPT_IMAGE_NORM_DELTA, UI.FONT_ITALIC), c); 
            c.gridx ++; 
            // Starts with the current normalization value, converted to text.
            pnlTmpText.add(lblNorma = UI.createLabel(new StringBuffer().append(simulSpec.NORMALISATION_VALUE).toString(), UI.FONT_PLAIN), c); 
            lblNorma.setHorizontalAlignment(SwingConstants.RIGHT); 
            c.gridy ++; 
            c.gridx = 0; 
            c.gridwidth = 2; 
            pnlTmpText.add(sliderNorma = UI.createSlider(JSlider.HORIZONTAL, 0, 1000, simulSpec.NORMALISATION_VALUE, this), c); 
            c.gridwidth = 1; 
                
            //normalization power
            c.gridy ++; 
            c.gridx = 0; 
            pnlTmpText.add(UI.createLabel("  " + Lang.STR_OPT_IMAGE_NORM_LOG, UI.FONT_ITALIC), c); 
            c.gridx ++; 
            pnlTmpText.add(lblPuiss = UI.createLabel(new StringBuffer().append(simulSpec.NORMALISATION_POWER).toString(), UI.FONT_PLAIN), c); 
            // Pads a three-character power to two decimals. For example, 0.5 prints as "0.5" and
            // becomes "0.50", and 1.0 becomes "1.00". A value like 0.75 already has four
            // characters and is left as it is.
            if(lblPuiss.getText().length() == 3) {
            	lblPuiss.setText(new StringBuffer(lblPuiss.getText()).append("0").toString()); 
            } 
            lblPuiss.setHorizontalAlignment(SwingConstants.RIGHT); 
            c.gridy ++; 
            c.gridx = 0; 
            c.gridwidth = 2; 
            // The slider holds the power times 100, so a power of 0.75 becomes position 75. The
            // product is rounded, as 0.57 * 100 falls just below 57.
            pnlTmpText.add(sliderPuiss = UI.createSlider(JSlider.HORIZONTAL, 1, 200, (int)Math.round(simulSpec.NORMALISATION_POWER * 100), this), c); 
            c.gridwidth = 1; 
                
            //button
            c.gridy ++; 
            c.insets = new Insets(3,3,3,3);
            c.gridx = 1; 
            c.gridwidth = 2; 
            // The button starts in column 1 and spans two columns.
            pnlTmpText.add(this.btnUpdate = UI.createButton("Mettre à jour", this, null), c);
            // Stays disabled until onSimulationStateChanged reports an idle simulation with a
            // normalized matrix.
            this.btnUpdate.setEnabled(false); 
            c.gridwidth = 1; 

            JPanel pnl = UI.createPanel(new BorderLayout()); 
            pnl.add(UI.createLabel(Lang.STR_TITLE_NORMALIZATION, UI.FONT_BOLD_BIG), BorderLayout.NORTH);
            pnl.add(pnlTmpText, BorderLayout.CENTER);

            //and, finally, display the dialog
            this.setContent(pnl, BUTTONS_CLOSE);
            // The width is fixed at 340; the height is kept from the layout done in setContent.
            this.setSize(340, this.getHeight()); 

            //add listener for simulation changes
            this.simulSpec.addListener(this);
        }
        catch(Exception ex)
        { Kernel.fireError(getClass().getName(), "NormalizationDialog()", ex); }
    }

    /**
     * Normalize the image
     */
    private final void updateNormalisation(boolean blThreaded) {
    	try {
    		// The flag is passed straight to the generator; every call in this class passes true.
    		Generator.generate(this.simulSpec, Generator.GENERATE_FROM_NORMALIZATION, blThreaded); 
    	}
    	catch(Exception ex) { Kernel.fireError(getClass().getName(), "updateNormalisation()", ex); }
    }
    

    
    /**
     * Handle slider changes
     * @param e ChangeEvent
     */
    public void stateChanged(ChangeEvent e) {
        try {
        	JSlider source = (JSlider)e.getSource(); 
        	
        	if(source == this.sliderNorma) {
	            // The spec changes even while the button is disabled. Regeneration waits until
	            // getValueIsAdjusting is false, so a drag triggers it once, on release, not at
	            // every step.
	            this.simulSpec.NORMALISATION_VALUE = this.sliderNorma.getValue(); 
	            this.lblNorma.setText(new StringBuffer().append(simulSpec.NORMALISATION_VALUE).toString()); 
	            if(this.btnUpdate.isEnabled() && !this.sliderNorma.getValueIsAdjusting()) {
		            this.updateNormalisation(true); 
	            }
	            return; 
        	}
        	// Any other source is ignored.
        	if(source != this.sliderPuiss) {
        		return; 
        	}
        	
        	// Turns the slider position back into the power. For example, position 57 gives 0.57,
        	// and position 50 gives 0.5, shown as "0.50". The lowest position, 1, gives 0.01.
        	double power = this.sliderPuiss.getValue(); 
        	this.simulSpec.NORMALISATION_POWER = power / 100.0; 
            this.lblPuiss.setText(new StringBuffer().append(simulSpec.NORMALISATION_POWER).toString()); 
            if(this.lblPuiss.getText().length() == 3) {
            	this.lblPuiss.setText(new StringBuffer(lblPuiss.getText()).append("0").toString());  
            } 
            if(this.btnUpdate.isEnabled() && !this.sliderPuiss.getValueIsAdjusting()) {
	            this.updateNormalisation(true); 
            }
        }
        catch(Exception ex)
        { Kernel.fireError(getClass().getName(), "stateChanged()", ex); }
    }
    /**
     * Handle all actions
     * @param ae ActionEvent
     */
    public final void actionPerformed(ActionEvent ae) {
        super.actionPerformed(ae);
        try {
            //valider !
            if (ae.getSource() != this.btnUpdate) {
            	return; 
            }
            
            //update the matrix normalisation
            this.updateNormalisation(true); 
        }
        catch(Exception ex)
        { Kernel.fireError(getClass().getName(), "actionPerformed()", ex); }
    }

    
	/*
	 * (non-Javadoc)
	 * @see simulation._SimulationSpecListener#onSimulationComponentsListChanged()
	 */
	public void onSimulationComponentsListChanged() {}

	
	/*
	 * (non-Javadoc)
	 * @see simulation._SimulationSpecListener#onSimulationGeneratedComponentsChanged(int)
	 */
	public void onSimulationGeneratedComponentsChanged(int iGeneratedNumber) {}

	
	/*
	 * (non-Javadoc)
	 * @see simulation._SimulationSpecListener#onSimulationStartDistribution()
	 */
	public void onSimulationStartDistribution() {}

	
	/*
	 * (non-Javadoc)
	 * @see simulation._SimulationSpecListener#onSimulationStartGeneration()
	 */
	public void onSimulationStartGeneration() {}

	
	/*
	 * (non-Javadoc)
	 * @see simulation._SimulationSpecListener#onSimulationStartNoisation()
	 */
	public void onSimulationStartNoisation() {}

	
	/*
	 * (non-Javadoc)
	 * @see simulation._SimulationSpecListener#onSimulationStartNormalization()
	 */
	public void onSimulationStartNormalization() {}

	
	/*
	 * (non-Javadoc)
	 * @see simulation._SimulationSpecListener#onSimulationStateChanged(boolean)
	 */
	public void onSimulationStateChanged(boolean blSimulating) {
		// The button is off during a simulation and otherwise follows whether the spec's matrix is
		// normalized. The slider handlers check this button, so the same rule decides whether they
		// regenerate.
		this.btnUpdate.setEnabled(blSimulating?false:this.simulSpec.getMatrix().isNormalized()); 
	}
}
