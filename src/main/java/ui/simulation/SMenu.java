/*
 * Builds the frame's French menu bar and turns each menu click into a call on the owning SFrame.
 * The export submenu is built at construction from the image formats ImageIO can write, one item
 * per distinct upper-case name, with the format stored as the item's action command. setMenuState
 * switches items between the no-simulation and loaded states, and actionPerformed dispatches by
 * comparing the event source with each stored item, falling back to the export submenu's format
 * items.
 */
package ui.simulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import kernel.Kernel;

import ressources.Icons;

import ui.UI;

public class SMenu extends JMenuBar implements ActionListener {

    private static final long serialVersionUID = 1L;

    /**
     * Receiver of every action; all menu behaviour is delegated to it.
     */
    private SFrame frame = null;

    private JMenu mnuSimulation = null;
    private JMenu mnuStages = null;
    private JMenu mnuUtils = null;
    private JMenu mnuWindows = null;
    private JMenu mnuAbout = null;
    /**
     * Items are added only by the format loop in the constructor, so its contents depend on the
     * writers available to ImageIO at runtime.
     */
    private JMenu mnuExportImage = null;

    private JMenuItem mnuSimulationNew = null;
    private JMenuItem mnuSimulationClose = null;
    private JMenuItem mnuSimulationQuit = null;
    private JMenuItem mnuSimulationExportAsTXT = null;
    private JMenuItem mnuSimulationExportAsFITS = null;
    
    private JMenuItem mnuStagesProperties = null;
    private JMenuItem mnuStagesNormalization = null;
    private JMenuItem mnuStagesDistribution = null;
    private JMenuItem mnuStagesGeneration = null;
    private JMenuItem mnuStagesNoisification = null;

    private JMenuItem mnuUtilsIntensity = null;
    private JMenuItem mnuUtilsInformation = null;
    private JMenuItem mnuUtilsPixelInfos = null;

    private JMenuItem mnuWindowsShowAll = null;
    private JMenuItem mnuWindowsHideAll = null;
    private JMenuItem mnuWindowsOrganize = null;

    private JMenuItem mnuAboutInformation = null;

    /**
     * Registers this bar as the listener of every item it creates, so actionPerformed must
     * recognise all of them.
     */
    public SMenu(final SFrame frame) {
        super();
        try {
            this.frame = frame;

            // Simulation
            mnuSimulation = new JMenu("Simulation");
            
            mnuSimulationNew = UI.createMenuItem("Nouvelle", this, null);
            mnuSimulation.add(mnuSimulationNew);
            
            mnuSimulationClose = UI.createMenuItem("Fermer", this, null);
            mnuSimulation.add(mnuSimulationClose);
            
            mnuSimulation.addSeparator();
            
            mnuExportImage = new JMenu("Exporter l'image");

            // Writer names can repeat in different cases, so they are normalised before use.
            String[] formatNames = ImageIO.getWriterFormatNames();
            Vector formats = new Vector();
            
            for (int i = 0; i < formatNames.length; i++) {
                String strFormat = formatNames[i].toUpperCase();
                // Vector.indexOf compares with equals, so "png" and "PNG" both map to "PNG" and
                // produce a single "Fichier PNG" item.
                if (formats.indexOf(strFormat) < 0) {
                    formats.add(strFormat);
                    
                    JMenuItem item = UI.createMenuItem("Fichier " + strFormat, this, null);
                    // The format name is stored as the action command; actionPerformed reads it
                    // back to choose the format.
                    item.setActionCommand(strFormat);
                    mnuExportImage.add(item);
                }
            }
            mnuSimulation.add(mnuExportImage);            
            
            mnuSimulationExportAsTXT = UI.createMenuItem("Exporter au format TXT", this, null);
            mnuSimulation.add(mnuSimulationExportAsTXT);

            mnuSimulationExportAsFITS = UI.createMenuItem("Exporter au format FITS", this, null);
            mnuSimulation.add(mnuSimulationExportAsFITS);
            
            mnuSimulation.addSeparator();
            
            mnuSimulationQuit = UI.createMenuItem("Quitter", this, null);
            mnuSimulation.add(mnuSimulationQuit);
            
            this.add(mnuSimulation);

            // Stages
            mnuStages = new JMenu("Etapes");
            
            mnuStagesProperties = UI.createMenuItem("Propriétés...", this, Icons.MENU_PROPERTIES);
            mnuStages.add(mnuStagesProperties);
            
            mnuStages.addSeparator();
            
            mnuStagesDistribution = UI.createMenuItem("Objets...", this, Icons.MENU_MANAGE_OBJECTS);
            mnuStages.add(mnuStagesDistribution);
            
            mnuStagesGeneration = UI.createMenuItem("Générer...", this, Icons.MENU_GENERATE_OBJECTS);
            mnuStages.add(mnuStagesGeneration);

            mnuStagesNoisification = UI.createMenuItem("Bruits...", this, Icons.MENU_BACK_NOISE);
            mnuStages.add(mnuStagesNoisification);        
            
            mnuStagesNormalization = UI.createMenuItem("Normalisation...", this, Icons.MENU_NORMALIZE);
            mnuStages.add(mnuStagesNormalization);
            
            this.add(mnuStages);

            // Utils
            mnuUtils = new JMenu("Outils");

            mnuUtilsIntensity = UI.createMenuItem("Intensité...", this, Icons.MENU_INTENS_STATS);
            mnuUtils.add(mnuUtilsIntensity);

            mnuUtilsPixelInfos = UI.createMenuItem("Pixel infos...", this, Icons.MENU_INTENS_STATS);
            mnuUtils.add(mnuUtilsPixelInfos);

            mnuUtils.addSeparator();

            mnuUtilsInformation = UI.createMenuItem("Informations...", this, Icons.MENU_INFOS);
            mnuUtils.add(mnuUtilsInformation);

            this.add(mnuUtils);
            
            // Windows
            mnuWindows = new JMenu("Fenêtres");

            mnuWindowsShowAll = UI.createMenuItem("Toutes visibles", this, null);
            mnuWindows.add(mnuWindowsShowAll);
            mnuWindowsHideAll = UI.createMenuItem("Toutes cachées", this, null);
            mnuWindows.add(mnuWindowsHideAll);
            
            mnuWindows.addSeparator();
            
            mnuWindowsOrganize = UI.createMenuItem("Organiser", this, null);
            mnuWindows.add(mnuWindowsOrganize);
            
            this.add(mnuWindows);
            
            // About
            mnuAbout = new JMenu(" ? ");
            
            mnuAboutInformation = UI.createMenuItem("A propos...", this, Icons.MENU_ABOUT);
            mnuAbout.add(mnuAboutInformation);
            
            this.add(mnuAbout);
        } catch (Exception ex) {
            Kernel.fireError(this.getClass().getName(), "SMenu()", ex);
        }
    }

    /**
     * active true means a simulation is loaded: "Nouvelle" is then disabled, so a new simulation
     * requires closing the current one first. Quitter and the about menu stay enabled in both
     * states.
     */
    public final void setMenuState(final boolean active) {
        try {
            mnuSimulationNew.setEnabled(!active);
            mnuSimulationClose.setEnabled(active);

            mnuExportImage.setEnabled(active);
            mnuSimulationExportAsTXT.setEnabled(active);
            mnuSimulationExportAsFITS.setEnabled(active);
            
            // Disabling whole menus also blocks every dialog entry point that would act on a null
            // simulation.
            mnuStages.setEnabled(active);

            mnuWindows.setEnabled(active);
            mnuUtils.setEnabled(active);
        } catch (Exception ex) {
            Kernel.fireError(this.getClass().getName(), "setMenuState()", ex);
        }
    }

    /**
     * Identity checks against the stored fields decide the action; the order matters because every
     * item is a JMenuItem and would otherwise fall into the generic export branch.
     */
    public final void actionPerformed(final ActionEvent ae) {
        try {
            if (ae.getSource() == mnuSimulationNew) {
                // A new simulation from the menu always starts empty and opens the properties
                // dialog.
                frame.loadSimulation(null, true);
            } else if (ae.getSource() == mnuSimulationClose) {
                frame.closeSimulation();
            } else if (ae.getSource() == mnuSimulationQuit) {
                frame.quitSimulation();
            } else if (ae.getSource() == mnuSimulationExportAsTXT) {
                frame.saveSimulation();
            } else if (ae.getSource() == mnuSimulationExportAsFITS) {
                frame.showFITSExportDialog();
            } else if (ae.getSource() == mnuStagesProperties) {
                frame.showPropertiesDialog();
            } else if (ae.getSource() == mnuStagesDistribution) {
                frame.showDistributionDialog(true);
            } else if (ae.getSource() == mnuStagesGeneration) {
                frame.showGenerationDialog(true);
            } else if (ae.getSource() == mnuStagesNoisification) {
                frame.showNoisesDialog(true);
            } else if (ae.getSource() == mnuStagesNormalization) {
                frame.showNormalizationDialog(true);                
            } else if (ae.getSource() == mnuUtilsIntensity) {
                frame.showIntensityUtilDialog(true);                
            } else if (ae.getSource() == mnuUtilsPixelInfos) {
                // Passing true always shows the pixel dialog rather than toggling it.
                frame.togglePixelInfosDialog(true);
            } else if (ae.getSource() == mnuUtilsInformation) {
                frame.showInformationDialog(true);                
            } else if (ae.getSource() == mnuWindowsShowAll) {
                frame.windowsShowAll();
            } else if (ae.getSource() == mnuWindowsHideAll) {
                frame.windowsHideAll();
            } else if (ae.getSource() == mnuWindowsOrganize) {
                frame.windowsOrganize();
            } else if (ae.getSource() == mnuAboutInformation) {
                frame.showAboutDialog();
            }else if (ae.getSource() instanceof JMenuItem) {
                JMenuItem item = (JMenuItem)ae.getSource();
                // An empty command is ignored; otherwise the stored name is lower-cased, so the
                // "PNG" item saves with "png".
                if (item.getActionCommand() != null && item.getActionCommand().length() > 0) {
                    frame.saveImage(item.getActionCommand().toLowerCase());
                }
            } else {
                return;
            }
        } catch (Exception ex) {
            Kernel.fireError(this.getClass().getName(), "actionPerformed()", ex);
        }
    }

}
