package ui.simulation.managers;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import kernel.Kernel;

import ressources.Lang;

import simulation.SimulationSpec;
import simulation.components.SOSNoise;

import ui.UI;
import ui.common.DialogFrame;

/**
 * Instrument noise editor
 * 
 */
public class NoiseManager extends DialogFrame implements ActionListener {
	private static final long	serialVersionUID	= 1L;
	private SOSNoise		theNoise				= null;
	private JTextField			txtDescription		= null;
	private JTextArea			txtFunction			= null;
	private JCheckBox			chkGlobal			= null;
	private JCheckBox			chkActive			= null;
	
	/**
	 * Constructor
	 * 
	 * @param simulSpec
	 *            Simulation object
	 * @param noise
	 *            the noise instance
	 * @param x
	 *            The horizontal location of the frame in pixels
	 * @param y
	 *            The vertical location of the frame in pixels
	 * @param w
	 *            The frame's width in pixels
	 * @param h
	 *            The frame's height in pixels
	 */
	public NoiseManager(SimulationSpec simulSpec, SOSNoise noise, int x, int y, int w, int h) {
		// simulSpec is used only for the owner frame and is not kept.
		super(simulSpec.getMainFrame(), Lang.STR_TITLE_NOISE_MANAGER, true, x, y);
		try {
			this.theNoise = noise;
			// The single constraints object is reused for both grids. gridx, gridy and insets are
			// reset explicitly wherever a new row or panel starts.
			GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 3, 0, 3), 0, 0);
			JPanel pnlContent = UI.createPanel(new BorderLayout());
			JPanel pnlGridBag = UI.createPanel(new GridBagLayout());
			pnlContent.setBorder(new LineBorder(Color.darkGray, 1));
			//first panel
			pnlGridBag.add(UI.createLabel("  Nom du bruit", UI.FONT_ITALIC), c);
			c.gridx++;
			// All widgets start from the current noise values. The noise object is not touched
			// until the dialog commits.
			pnlGridBag.add(txtDescription = new JTextField(noise.getDescription()), c);
			c.gridy++;
			c.gridx = 0;
			// This empty panel fills column 0, so the check box lines up under the text field
			// column.
			pnlGridBag.add(UI.createPanel(null), c);
			c.gridx++;
			pnlGridBag.add(chkGlobal = UI.createCheckBox("Egal pour tous les pixels", this, noise.isGlobal(), UI.FONT_ITALIC), c);
			c.gridy++;
			c.gridx = 0;
			pnlGridBag.add(UI.createLabel("  Fonction :", UI.FONT_ITALIC), c);
			c.gridx++;
			pnlGridBag.add(chkActive = UI.createCheckBox("Actif", this, noise.isActive(), UI.FONT_ITALIC), c);
			pnlContent.add(pnlGridBag, BorderLayout.NORTH);
			//second panel
			pnlGridBag = UI.createPanel(new GridBagLayout());
			c.gridx = 0;
			c.gridy = 0;
			// The larger left inset indents the function area under the "Fonction :" label.
			c.insets = new Insets(0, 15, 3, 3);
			pnlGridBag.add(UI.createScrollPane(txtFunction = UI.createTextArea(noise.getFunction()), null), c);
			pnlContent.add(pnlGridBag, BorderLayout.CENTER);
			// Main panel
			JPanel pnl = UI.createPanel(new BorderLayout());
			pnl.add(UI.createLabel(Lang.STR_TITLE_NOISE_MANAGER, UI.FONT_BOLD_BIG), BorderLayout.NORTH);
			pnl.add(pnlContent, BorderLayout.CENTER);
			setContent(pnl, BUTTONS_OK_CANCEL);
			// Unlike the other managers, which fix the width at 500, this one takes its size from
			// the caller and stays resizable.
			setSize(w, h);
			setResizable(true);
		} catch (Exception ex) {
			Kernel.fireError(getClass().getName(), "NoiseManager()", ex);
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
			// The noise is changed only when the dialog returns BUTTON_OK. Otherwise the passed instance
			// keeps its previous values.
			if (blVisible && getReturnValue() == BUTTON_OK) {
				theNoise.setGlobal(chkGlobal.isSelected());
				theNoise.setActive(chkActive.isSelected());
				theNoise.setDescription(txtDescription.getText());
				theNoise.setFunction(txtFunction.getText());
			}
		} catch (Exception ex) {
			Kernel.fireError(getClass().getName(), "setVisible()", ex);
		}
	}
	
	/**
	 * Handles the action events of the components
	 * 
	 * @param ae
	 *            Action "event"
	 */
	public final void actionPerformed(ActionEvent ae) {
		// Check box clicks trigger no live updates here. Their state is read only at commit time.
		super.actionPerformed(ae);
	}
	
}
