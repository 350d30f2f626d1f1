/*
 * Shows the simulation's global noises and lets the user reorder, add, edit and remove them. The
 * noises live in two vectors of the SimulationSpec, NOISES_VECTOR_ACTIVE and
 * NOISES_VECTOR_INACTIVE. The JList shows the active vector first and the inactive one after it,
 * so a list index below the active count is an active index, and any higher index is offset by
 * that count. Every button changes the vectors first and then calls updateNoisesList, which
 * rebuilds the list model from them. A double click opens a NoiseManager on the chosen noise. The
 * dialog listens to the spec only to enable its update button, which regenerates the image from
 * the noise stage.
 */
package ui.simulation.dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.border.LineBorder;

import kernel.Generator;
import kernel.Kernel;
import kernel.functions._Function;

import ressources.Lang;

import simulation.SimulationSpec;
import simulation._SimulationSpecListener;
import simulation.components.SOSNoise;

import ui.UI;
import ui.common.DialogFrame;
import ui.common.GraphCanvas;
import ui.simulation.managers.NoiseManager;

/**
 * This window can be used to set up the noises applied to the image
 */
public class NoisesDialog extends DialogFrame implements ActionListener, MouseListener, _SimulationSpecListener {

	/** serial version UID for this class */
	private static final long serialVersionUID = 1L;

    public static final String VAR_OBJECTS_ELECT = "%objects_elec%";
    public static final String VAR_NOISED_ELECT = "%noised_elec%";
    public static final String VAR_OBS_TIME = "%obs_time%";          //observation time
    public static final String VAR_LAMBDA = "%lambda%";             //wavelength
    public static final String VAR_DLAMBDA = "%dlambda%";            //wavelength bandwidth
    public static final String VAR_TELESC_DIAM = "%telesc_diam%";      //telescope diameter
    public static final String VAR_PIX_RES = "%pix_res%";            //pixel's resolution

    //the current Simulation Specification
    private SimulationSpec simulSpec = null;

    //buttons
    private JButton btnAddGlobalNoise = null;
    private JButton btnRemoveGlobalNoise = null;
    /**
     * Up and down reorder entries only inside the active vector; add and remove work on the
     * combined list.
     */
    private JButton btnUpGlobalNoise = null;
    private JButton btnDownGlobalNoise = null;

    /**
     * Only buildPixelNoisesTab creates this button, and it opens the popup menu; btnUpdate runs
     * the generator from the noise stage.
     */
    private JButton btnAdd = null;
    private JButton btnUpdate = null;

    //fields
    private JTextArea txtFormula = null;

    //popup menu
    private JPopupMenu popup = null;

    /**
     * The tab pane must exist before buildGlobalNoisesTab adds its tab, and listGlobal must exist
     * before updateNoisesList reads it.
     */
    JTabbedPane tab; 
    JList listGlobal; 

    //========================================================================
    //Constructor
    //========================================================================
	/**
	 * Constructor 
	 * @param simulSpec SimuSpec the Simulation Specification of the current simulation
	 */
    public NoisesDialog(SimulationSpec simulSpec) {
        super(simulSpec.getMainFrame(), Lang.STR_TITLE_NOISES, false); 
        try {            	
            //current Simulation Specification
            this.simulSpec = simulSpec;

            //vertical containers
            GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3,3,0,3), 0, 0);

            // Created before buildGlobalNoisesTab runs further down, because that method adds its
            // tab to this pane.
            tab = new JTabbedPane(); 

            JPanel pnlContent = UI.createPanel(new BorderLayout()); 
            pnlContent.setBorder(new LineBorder(Color.darkGray, 1)); 
            pnlContent.add(tab, BorderLayout.CENTER); 

            //update button
            c.insets = new Insets(3,3,3,3);
            JPanel pnlGridBag = UI.createPanel(new GridBagLayout()); 
            // The empty panel keeps weight 1 from the initial constraints while the button gets
            // 0.2, so most of the spare width goes to the filler and the button sits to the right.
            pnlGridBag.add(UI.createPanel(null), c); 
            c.weightx = 0.2; 
            c.gridx = 1; 
            pnlGridBag.add(btnUpdate = UI.createButton("Mettre à jour", this, null), c); 
            // Disabled at first; onSimulationStateChanged enables it when no simulation runs and
            // the matrix is normalized.
            btnUpdate.setEnabled(false); 
            pnlContent.add(pnlGridBag, BorderLayout.SOUTH); 

            JPanel pnl = UI.createPanel(new BorderLayout()); 
            pnl.add(UI.createLabel(" " + Lang.STR_TITLE_NOISES, UI.FONT_BOLD_BIG), BorderLayout.NORTH); 
            pnl.add(pnlContent, BorderLayout.CENTER); 

            //tabs
            buildGlobalNoisesTab(); 

            //popup menu
            buildPopupMenu();
            
            //and, finally, display the dialog
            setContent(pnl, BUTTONS_CLOSE);
            setResizable(true);

            //add listener for simulation changes
            this.simulSpec.addListener(this);
        }
        catch(Exception ex) { Kernel.fireError(getClass().getName(), "NoisesDialog()", ex); }
    }

    /**
     * Build up the GlobalNoise panel
     */
    public void buildGlobalNoisesTab() {
        try {
	        JPanel pnlContent = UI.createPanel(new BorderLayout()); 

	        //vertical containers
	        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3,3,0,3), 0, 0);

	        c.insets = new Insets(3,3,3,3);
	        JPanel pnlGridBag = UI.createPanel(new GridBagLayout()); 
	        // The header labels sit in columns 0 and 1. The second label says the noises are
	        // evaluated from top to bottom, which is why the order of the active vector matters.
	        pnlGridBag.add(UI.createLabel("Bruits globaux", UI.FONT_BOLD), c); 
	        c.gridx ++; 
	        pnlGridBag.add(UI.createLabel("(évalués de haut en bas)", UI.FONT_ITALIC), c); 

	        pnlContent.add(pnlGridBag, BorderLayout.NORTH); 

	        //list of active & inactive noises
	        listGlobal = new JList<Object>(); 
	        // A DefaultListModel is required, because this class casts the model to that type
	        // wherever it clears, fills or reads the list.
	        listGlobal.setModel(new DefaultListModel<Object>()); 
	        listGlobal.addMouseListener(this); 
	        // The renderer gets the dialog so it can read the spec's active vector and number each
	        // active row.
	        listGlobal.setCellRenderer(new NoiseListCellRenderer(this)); 
	        
	        pnlContent.add(listGlobal, BorderLayout.CENTER); 

	        //add / remove buttons
	        c.insets = new Insets(3,3,3,3);
	        // The constraints still hold gridx 1 from the header row, so the position and weight
	        // are reset for the new button row.
	        c.gridx = 0; 
	        c.gridy = 0; 
	        c.weightx = 1; 
	        pnlGridBag = UI.createPanel(new GridBagLayout()); 
	        // The filler has weight 1 against 0.1 for each button, which pushes the four buttons
	        // to the right edge.
	        pnlGridBag.add(UI.createPanel(null), c); 
	        c.weightx = 0.1; 
	        c.gridx ++; 
	        pnlGridBag.add(btnUpGlobalNoise = UI.createButton("Monter", this, null), c); 
	        c.gridx ++; 
	        pnlGridBag.add(btnDownGlobalNoise = UI.createButton("Descendre", this, null), c); 
	        c.gridx ++; 
	        pnlGridBag.add(btnAddGlobalNoise = UI.createButton("+", this, UI.SIZE_SMALL_ICON), c); 
	        c.gridx ++; 
	        // A zero left inset places the remove button directly against the add button.
	        c.insets = new Insets(3,0,3,3);
	        pnlGridBag.add(btnRemoveGlobalNoise = UI.createButton("-", this, UI.SIZE_SMALL_ICON), c); 
	        pnlContent.add(pnlGridBag, BorderLayout.SOUTH); 

	        tab.addTab("Global", pnlContent);

	        //update the list of noises
	        updateNoisesList();
        }
        catch(Exception ex) { Kernel.fireError(getClass().getName(), "buildGlobalNoisesTab()", ex); }
    }

    /**
     * Update noises
     */
    public void updateNoisesList() {
        try {
            //reference to the selected item in the list of noises
	        int sel = listGlobal.getSelectedIndex();

            //refill the list: active noises first, then inactive ones
            ((DefaultListModel)listGlobal.getModel()).clear(); 
            Vector lst = null; 

            // Active noises go first. removeNoise and the up and down handlers rely on this order
            // to map a list index to a vector index.
            lst = simulSpec.NOISES_VECTOR_ACTIVE; 
            for(int i = 0; i < lst.size(); i++) {
        		((DefaultListModel)listGlobal.getModel()).addElement(lst.get(i));
            }
            
            lst = simulSpec.NOISES_VECTOR_INACTIVE; 
            for(int i = 0; i < lst.size(); i++) {
        		((DefaultListModel)listGlobal.getModel()).addElement(lst.get(i));
            }
        
            // Restores the old index and clamps it to the new size. For example, if the fifth row
            // (sel 4) was removed and four rows remain, sel becomes 3. On an empty list, nb is 0
            // and sel becomes -1.
            if(sel > -1) {
            	int nb = ((DefaultListModel)listGlobal.getModel()).getSize(); 
            	if(sel >= nb) {
            		sel = nb - 1; 
            	}
            	listGlobal.setSelectedIndex(sel); 
            }
        }
        catch(Exception ex)
        { Kernel.fireError(getClass().getName(), "updateNoisesList()", ex); }
    }

    /**
     * Show the Noise editor
     * @param theNoise SOSNoise
     */
    private final void showNoiseManager(SOSNoise theNoise) {
        try {
            //fake objet to receive user values
            SOSNoise noise = null;
            // A null argument means a new noise. It starts with placeholder description and
            // comment text.
            if (theNoise == null) {
                noise = new SOSNoise("Nouvelle description", "# ceci est un commentaire...");
            } else {
                noise = theNoise;
            }

            //display the Noise Manager
            NoiseManager fm =
                new NoiseManager(
                    this.simulSpec,
                    noise,
                    getLocationOnScreen().x + 20,
                    getLocationOnScreen().y + 20,
                    getWidth(),
                    getHeight());
            // getReturnValue is read as soon as this call returns. BUTTON_OK means the user
            // confirmed.
            fm.setVisible(true);

            //user choose "continue" ?
            if (fm.getReturnValue() == BUTTON_OK) {
                //add to list
                if (theNoise == null) {
                    // A new noise always goes into the active vector first. If the user left it
                    // inactive, the next block moves it to the end of the inactive vector.
                    simulSpec.NOISES_VECTOR_ACTIVE.add(noise);
                }

                //move to the active list
                if(noise.isActive() && this.simulSpec.NOISES_VECTOR_INACTIVE.indexOf(noise) > -1) {
                	this.simulSpec.NOISES_VECTOR_INACTIVE.remove(noise); 
                	this.simulSpec.NOISES_VECTOR_ACTIVE.add(noise); 
                }

                //move to the inactive list
                if(!noise.isActive() && this.simulSpec.NOISES_VECTOR_ACTIVE.indexOf(noise) > -1) {
                	this.simulSpec.NOISES_VECTOR_ACTIVE.remove(noise); 
                	this.simulSpec.NOISES_VECTOR_INACTIVE.add(noise); 
                }

                //and add to the JList component
                updateNoisesList();
            }
        } catch (Exception ex) {
            Kernel.fireError(getClass().getName(), "showNoiseManager()", ex);
        }
    }


    /*
     * Remove a noise
     */
	public void removeNoise() {
        try {
			// Maps the list index onto the two vectors. For example, with 3 active and 2 inactive
			// noises, sel 4 is not below 3, so it removes inactive index 4 - 3 = 1.
			int sel = listGlobal.getSelectedIndex();  
			if(sel > -1) {
				//the list shows the active noises first, then the inactive ones
				int nbActive = this.simulSpec.NOISES_VECTOR_ACTIVE.size(); 
				if(sel < nbActive) {
					this.simulSpec.NOISES_VECTOR_ACTIVE.remove(sel); 
				} else {
					this.simulSpec.NOISES_VECTOR_INACTIVE.remove(sel - nbActive); 
				}
		        updateNoisesList(); 
			}
       	} catch(Exception ex) { Kernel.fireError(getClass().getName(), "removeNoise()", ex); }
	}


    /**
     * Build up the Grid panel
     */
    public void buildPixelNoisesTab() {
        try {
            // Builds the per-pixel tab: a header row with an add button, above a scrollable
            // formula area that fills the rest.
            GridBagConstraints c =
                new GridBagConstraints(
                    0,
                    0,
                    1,
                    1,
                    1,
                    1,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH,
                    new Insets(3,3,0,3),
                    0,
                    0);

            JPanel pnlContent = UI.createPanel(new BorderLayout());

            JPanel pnlInside = UI.createPanel(new BorderLayout());
            pnlInside.add(UI.createLabel("  Valeur du bruit (elect)", UI.FONT_ITALIC), BorderLayout.CENTER);
            pnlInside.add(btnAdd = UI.createButton("+", this, UI.SIZE_SMALL_ICON), BorderLayout.EAST);
            // The add button starts disabled.
            btnAdd.setEnabled(false);

            JPanel pnlGridBag = UI.createPanel(new GridBagLayout());
            pnlGridBag.add(pnlInside, c);

            pnlContent.add(pnlGridBag, BorderLayout.NORTH);
            pnlGridBag = UI.createPanel(new GridBagLayout());
            // The text area starts with the spec's NOISES_FORMULA text.
            pnlGridBag.add(UI.createScrollPane(txtFormula = UI.createTextArea(simulSpec.NOISES_FORMULA), null), c);
            pnlContent.add(pnlGridBag, BorderLayout.CENTER);

            //and finally, add the tab
            tab.addTab("Pixel", pnlContent);
        } catch (Exception ex) {
            Kernel.fireError(getClass().getName(), "buildPixelNoisesTab()", ex);
        }
    }

    /**
     * Build up the popup menu
     */
    private final void buildPopupMenu() {
        try {
            popup = new JPopupMenu();
            popup.add(UI.createLabel(" Ajouter...", UI.FONT_BOLD));
            popup.addSeparator();
            popup.add(UI.createLabel(" Objets ponctuels", UI.FONT_ITALIC));
            // Each template item passes the same pattern string as its label and as its last
            // argument.
            popup.add(
                UI.createMenuItem(
                    "[ x_range ; y_range ; number ; flux_range ]",
                    this,
                    null,
                    "[ x_range ; y_range ; number ; flux_range ]"));
            popup.add(UI.createMenuItem("[ x ; y ; 1 ; 1e3 ]", this, null, "[ x ; y ; 1 ; 1e3 ]"));
            popup.add(
                UI.createMenuItem(
                    "[ 0..XMAX ; 0..YMAX ; 10 ; 1e2..1e4 ]",
                    this,
                    null,
                    "[ 0..XMAX ; 0..YMAX ; 10 ; 1e2..1e4 ]"));

            popup.addSeparator();
            popup.add(UI.createLabel(" Fonctions de distribution", UI.FONT_ITALIC));
            // Adds one submenu per distribution function, holding a graph of that function and an
            // item that passes the function's name as its last argument.
            for(int i=0; i<simulSpec.DISTRIBUTION_FUNCTIONS.size(); i++) {
            	_Function func = (_Function)simulSpec.DISTRIBUTION_FUNCTIONS.get(i);
            	JMenu mnuDistribFunction = new JMenu(func.getDescription());
            	GraphCanvas cvDistrib = new GraphCanvas(-8.0, 4.0, 1.0, 0.2);
            	cvDistrib.setYPolicy(-3.0, 10.0, 1.0, 0.2);
            	cvDistrib.setScale(10);
                cvDistrib.setPreferredSize(new Dimension(350, 200));
            	cvDistrib.clearFunctions();
            	cvDistrib.addFunction(func);
            	mnuDistribFunction.add(UI.createMenuItem("Ajouter", this, null, func.getName()));
            	mnuDistribFunction.addSeparator();
            	mnuDistribFunction.add(cvDistrib);
            	popup.add(mnuDistribFunction);
            }
            popup.addSeparator();
            popup.add(UI.createMenuItem("Editeur de fonctions...", this, null));

            popup.addSeparator();
            // This item is created with no listener.
            popup.add(UI.createMenuItem("Annuler", null, null));
        } catch (Exception ex) {
            Kernel.fireError(getClass().getName(), "buildPopupMenu()", ex);
        }
    }

    /**
     * Handle all actions
     * @param ae ActionEvent
     */
    public final void actionPerformed(ActionEvent ae) {
        // Every event goes to DialogFrame first; this method then handles only its own buttons.
        super.actionPerformed(ae);
        try {
            //Move global noise up
        	if (ae.getSource() == btnUpGlobalNoise) {
	            int i = listGlobal.getSelectedIndex(); 
	            // i > 0 keeps the top row in place. The upper bound limits moves to active rows,
	            // so inactive rows cannot be moved. For example, with 3 active noises and i = 2,
	            // the noise moves to index 1.
	            if(i > 0 && i < this.simulSpec.NOISES_VECTOR_ACTIVE.size()) {
	            	Object noise = this.simulSpec.NOISES_VECTOR_ACTIVE.remove(i); 
	            	this.simulSpec.NOISES_VECTOR_ACTIVE.add(i-1, noise); 
	            	this.updateNoisesList(); 
	 	            // Reselects the moved row, because updateNoisesList restores the old index.
	 	            listGlobal.setSelectedIndex(i-1); 
	            }
	            return; 
        	}
        	
            //Move global noise down
        	if (ae.getSource() == btnDownGlobalNoise) {
	            int i = listGlobal.getSelectedIndex(); 
	            // The last active noise cannot move down, so no active noise is moved past the end
	            // of the active vector. With 3 active noises, only i = 0 or 1 qualifies.
	            if(i > -1 && i < this.simulSpec.NOISES_VECTOR_ACTIVE.size() - 1) { 
	            	Object noise = this.simulSpec.NOISES_VECTOR_ACTIVE.remove(i); 
	            	this.simulSpec.NOISES_VECTOR_ACTIVE.add(i+1, noise); 
	            	this.updateNoisesList(); 
	 	            listGlobal.setSelectedIndex(i+1); 
	            }
	            return; 
        	}
        	
            //Add global noise
        	if (ae.getSource() == btnAddGlobalNoise) {
	            showNoiseManager(null); 
	            return; 
        	}

            //Remove global noise
        	if (ae.getSource() == btnRemoveGlobalNoise) {
        		this.removeNoise(); 
        		return; 
        	}

        	//ajouter
            if (ae.getSource() == btnAdd) {
                // The popup opens at the button's right edge, aligned with its top.
                popup.show(btnAdd, btnAdd.getWidth(), 0);
                return;
            }

            //update noises
            if(ae.getSource() == this.btnUpdate) {
                // This call has no threading flag, unlike the one in the normalization dialog.
                Generator.generate(this.simulSpec, Generator.GENERATE_FROM_NOISES);
            }
        }
        catch(Exception ex)
        { Kernel.fireError(getClass().getName(), "actionPerformed()", ex); }
    }

    public void mouseClicked(MouseEvent e) {
        try {
        	// Only a double click opens the editor; a single click only changes the JList
        	// selection.
        	if(e.getClickCount() == 2) {
        		int sel = listGlobal.getSelectedIndex(); 
        		if(sel > -1) {
        			// The cast holds because the model is filled only from the two noise vectors.
        			this.showNoiseManager((SOSNoise)((DefaultListModel)listGlobal.getModel()).getElementAt(sel)); 
        		}
        		return; 
        	}
    	}
        catch(Exception ex)
        { Kernel.fireError(getClass().getName(), "mouseClicked()", ex); }
    }

    /**
     * These mouse events are ignored; the methods exist only to fulfil MouseListener.
     */
    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    public void mousePressed(MouseEvent e) {}

    public void mouseReleased(MouseEvent e) {}

	/**
	 * Active noises are drawn in black, in bold when global, and numbered from 1 by their position
	 * in the active vector. Inactive noises are drawn in light gray with no number and are never
	 * highlighted.
	 */
	static class NoiseListCellRenderer extends JLabel implements ListCellRenderer {
		
		/** serial version UID for this class */
		private static final long serialVersionUID = 1L;
		
		final NoisesDialog dialog; 
		
		public NoiseListCellRenderer(NoisesDialog dialog) {
			this.dialog = dialog; 
            setOpaque(true);
		}
	  
	    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
	    	if(value instanceof SOSNoise) {
	    		SOSNoise noise = (SOSNoise)value; 
	    		if(noise.isActive()) {
		    		setForeground(Color.black);
			        // The highlight follows the selection, with or without the focus.
			        setBackground(isSelected ? Color.lightGray : Color.white);
			        // Builds a new Font from the current font's name and size, changing only the
			        // style.
			        setFont(new Font(getFont().getName(), noise.isGlobal() ? Font.BOLD : Font.PLAIN, getFont().getSize()));
		    		// For example, the active noise at index 2 shows as "3. " followed by its
		    		// toString text.
		    		setText((dialog.simulSpec.NOISES_VECTOR_ACTIVE.indexOf(noise)+1) + ". " + value.toString()); 
	    		} else {
		    		setForeground(Color.lightGray);
		            // Inactive rows stay white even when they are selected.
		            setBackground(Color.white); 
			        setFont(new Font(getFont().getName(), Font.PLAIN, getFont().getSize()));
		    		setText(value.toString()); 
	    		}
	    	}
	    	else {
	    		// A value that is not a noise shows a single space.
	    		setText(" "); 
	    	}
	        return this;
	    }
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
		// While a simulation runs the button is always off. Otherwise it follows whether the
		// spec's matrix is normalized.
		btnUpdate.setEnabled(blSimulating?false:simulSpec.getMatrix().isNormalized()); 
	}
}
