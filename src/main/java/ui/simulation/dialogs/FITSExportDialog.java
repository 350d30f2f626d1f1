package ui.simulation.dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import kernel.Kernel;

import nom.tam.fits.BasicHDU;
import nom.tam.fits.Fits;
import nom.tam.fits.FitsFactory;
import nom.tam.util.BufferedDataOutputStream;

import ressources.Icons;

import simulation.SimulationSpec;

import ui.UI;
import ui.common.DialogFrame;

/**
 * This dialog can be used to export the simulation image in the FITS format.
 */
public class FITSExportDialog extends DialogFrame implements ActionListener {
	// ********************************************************************************************
	//                                                                                         ***
	//   Attibutes															                        ***
	//                                                                                         ***
	// ********************************************************************************************
	/** Class UID */
	private static final long 	serialVersionUID 	= 1L;
	
	/** Simulation specification */
	private SimulationSpec simulSpec 				= null;
	
	/** CheckBox = raw data */
	private JCheckBox chkRaw 						= null;
	
	/** CheckBox = normalised data */
	private JCheckBox chkNormalised 				= null;
	
	
	// ********************************************************************************************
	//                                                                                         ***
	//   Creation															                        ***
	//                                                                                         ***
	// ********************************************************************************************
	/**
	 * Creates a new FITSExportDialog.
	 * @param simulSpec simulation specification
	 */
	public FITSExportDialog(SimulationSpec simulSpec) {
		// Dialog frame
		super(simulSpec.getMainFrame(), "Exporter l'image au format FITS", true);
		// Constructor errors are reported through Kernel.fireError, not thrown, so a caller always
		// gets an instance back, possibly with null check boxes.
		try {			
			// Simulation specification
			this.simulSpec 				= simulSpec; 
			
			// JLabel containing the text
			JPanel pnlTmpText 			= UI.createPanel(new GridBagLayout());
			pnlTmpText.setBorder(new LineBorder(Color.darkGray, 1));
			GridBagConstraints c		= new GridBagConstraints(
	 			0, 0, 1, 1, 1, 1, 
	 			GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
	 			new Insets(3, 3, 0, 3), 
	 			0, 0);
			// The logo is optional. When present it is added with default constraints, and gridy
			// is bumped so the text rows start one row lower.
			ImageIcon ic = Icons.LOGO_FORMAT_FITS;
			if(ic!=null) {
				JLabel lbl = UI.createLabel("", null);
				lbl.setIcon(ic);
				pnlTmpText.add(lbl);
				c.gridy++;
			}
			
			// Each add is followed by gridy++ so every component gets its own row in the single
			// column.
			pnlTmpText.add(UI.createLabel("Données à exporter", UI.FONT_BOLD), c); c.gridy++;
			pnlTmpText.add(chkRaw 			= UI.createCheckBox("Données brutes", null, true, UI.FONT_ITALIC), c); c.gridy++;
			pnlTmpText.add(chkNormalised 	= UI.createCheckBox("Données normalisées (255 valeurs)", null, true, UI.FONT_ITALIC), c); c.gridy++;
			pnlTmpText.add(UI.createLabel("Information", UI.FONT_BOLD), c); c.gridy++;
			pnlTmpText.add(UI.createLabel("L'export des images au format FITS est encore en phase de", UI.FONT_ITALIC), c); c.gridy++;
			pnlTmpText.add(UI.createLabel("test.", UI.FONT_ITALIC), c); c.gridy++;
			
			// Main panel
			c.insets				= new Insets(3, 3, 3, 3);
			JPanel pnl				= UI.createPanel(new BorderLayout());
			pnl.add(UI.createLabel("Exporter l'image au format FITS", UI.FONT_BOLD_BIG), BorderLayout.NORTH);
			pnl.add(pnlTmpText, BorderLayout.CENTER);
			setContent(pnl, BUTTONS_OK_CANCEL);
			// Only the width is forced to 410; the height is kept from whatever setContent
			// produced.
			setSize(410, getHeight());
		} catch(Exception ex) {
			Kernel.fireError(getClass().getName(), "FITSExportDialog()", ex);
		}
	}
	
	
	// ********************************************************************************************
	//                                                                                         ***
	//   Image export														                        ***
	//                                                                                         ***
	// ********************************************************************************************
	/**
	 * Exports current data in FITS file.
	 */
	public void exportData() {
		// Any failure, including I/O errors while writing, is reported through fireError, and the
		// completion message is then not shown.
		try {
			// No data to export ?
			if(!chkRaw.isSelected() && !chkNormalised.isSelected())
				return;
			
			// Get the destination file
			File dest 			= Kernel.askForSaveFile(this);
			// Cancelling the file chooser ends the export silently, just like having no box
			// ticked.
			if(dest==null) return;
			
			Fits f 				= new Fits();
			// The array is sized [Y][X] and filled as values[y][x]: FITS writes the last index
			// first (NAXIS1), so NAXIS1 is the image width and NAXIS2 its height.
			double values[][]	= new double[simulSpec.PARAM_IMAGE_SIZE_Y][simulSpec.PARAM_IMAGE_SIZE_X];
			
          	BasicHDU h;

			// Normalized data
			if(chkNormalised.isSelected()) {					
				// The normalised HDU is added before the raw one. When both boxes are ticked it
				// becomes the primary HDU and the raw data the extension; swapping these blocks
				// swaps their order in the file.
				for(int x=0; x<simulSpec.PARAM_IMAGE_SIZE_X; x++)
					for(int y=0; y<simulSpec.PARAM_IMAGE_SIZE_Y; y++)
						values[y][x] = simulSpec.getMatrix().getNormalizedValue(x, y);		
				
	          	h				= FitsFactory.HDUFactory(values);
	          	f.addHDU(h);
			}
			
			// Raw data, in an array of its own: HDUFactory keeps the array it is given.
			if(chkRaw.isSelected()) {
				values = new double[simulSpec.PARAM_IMAGE_SIZE_Y][simulSpec.PARAM_IMAGE_SIZE_X];
				for(int x=0; x<simulSpec.PARAM_IMAGE_SIZE_X; x++)
					for(int y=0; y<simulSpec.PARAM_IMAGE_SIZE_Y; y++)
						values[y][x] = simulSpec.getMatrix().getNoisedElectrons(x, y);		
				
				h = FitsFactory.HDUFactory(values);
	          	f.addHDU(h);
			}
			
			// Write the file
			BufferedDataOutputStream s 	= new BufferedDataOutputStream(new FileOutputStream(dest));
			try {
				f.write(s);
			} finally {
				s.close();
			}
			
			// End message
			JOptionPane.showMessageDialog(
					simulSpec.getMainFrame(), "Enregistrement terminé.",
					"FITS Export", JOptionPane.INFORMATION_MESSAGE);
		} catch(Exception ex) {
			Kernel.fireError(getClass().getName(), "exportData()", ex);
		}
	}
	
	
	// ********************************************************************************************
	//                                                                                         ***
	//   Public methods														                        ***
	//                                                                                         ***
	// ********************************************************************************************
	/**
	 * Shows the dialog if <code>visible=true</code>, hides the dialog if <code>visible=false</code>.<br>
	 * If the dialog has been accepted, exports data in a FITS file.
	 * @param visible visibility
	 */
	public void setVisible(boolean visible) {
		// The export is tied to showing the dialog. It runs only after super.setVisible(true) has
		// returned and getReturnValue() is BUTTON_OK, and hiding never exports.
		try {
			super.setVisible(visible);
			if(visible) {
				if(getReturnValue() == BUTTON_OK) {
					exportData();
				}
			}
		} catch(Exception ex) {
			Kernel.fireError(getClass().getName(), "setVisible()", ex);
		}
	}
}
