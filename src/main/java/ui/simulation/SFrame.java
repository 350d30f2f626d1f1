/*
 * Hosts one simulation at a time in a window with an editor tab, a collapsible console at the
 * bottom and a menu bar, and owns the nine tool dialogs built around the loaded SimulationSpec.
 * loadSimulation first clears any current simulation through closeSimulation, then creates the
 * Editor and every dialog on the same spec and enables the menu; closeSimulation reverses this by
 * emptying the tab, disposing the dialogs and dropping their references. The dialog entry points
 * called from SMenu null-check their dialog, so they do nothing while no simulation is loaded.
 * Text reaches the console through fireLog and through the area handed to Kernel.setLogger.
 */
package ui.simulation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import kernel.Kernel;

import ressources.Lang;

import simulation.SimulationSpec;

import ui.UI;
import ui.simulation.dialogs.AboutDialog;
import ui.simulation.dialogs.FITSExportDialog;
import ui.simulation.dialogs.GenerationDialog;
import ui.simulation.dialogs.InformationDialog;
import ui.simulation.dialogs.IntensityUtilDialog;
import ui.simulation.dialogs.NoisesDialog;
import ui.simulation.dialogs.NormalizationDialog;
import ui.simulation.dialogs.ObjectsDialog;
import ui.simulation.dialogs.PixelInfosDialog;
import ui.simulation.dialogs.PropertiesDialog;
import ui.simulation.editor.Editor;

public class SFrame extends JFrame implements WindowListener, ActionListener {

    private static final long serialVersionUID = 1L;

    /**
     * Holds the single "Editeur" tab while a simulation is loaded and is empty otherwise.
     */
    private JTabbedPane tab = null;

    /**
     * The loaded specification, or null when no simulation is open; closeSimulation tests it to
     * decide whether there is anything to tear down.
     */
    private SimulationSpec simul = null;
    private Editor editor = null;

    /**
     * Console text area; it is created once in buildContent and kept across simulations, so the
     * log survives closing and reloading.
     */
    private JTextArea txtLogs = null;
    private JScrollPane scrollLogs = null;
    private JPanel pnlLogs = null;
    /**
     * Its text doubles as the console state: "-" means the log area is shown, "+" means it is
     * collapsed.
     */
    private JButton btnLogs = null;

    /**
     * Its enabled items follow the simulation state through setMenuState: false at start and after
     * closing, true after loading.
     */
    private SMenu menu = null;

    /**
     * Each dialog is null until loadSimulation builds it on the current spec and is set back to
     * null by closeSimulation.
     */
    private PropertiesDialog frameProp = null;
    private FITSExportDialog frameFITSExport = null;
    private ObjectsDialog frameObj = null;
    private GenerationDialog frameGen = null;
    private NoisesDialog frameNoises = null;
    private NormalizationDialog frameNorm = null;
    private InformationDialog frameInfos = null;
    private IntensityUtilDialog frameIntens = null;
    private PixelInfosDialog framePixel = null;

    /**
     * Builds the window with no simulation loaded; a caller loads one afterwards with
     * loadSimulation.
     */
    public SFrame() {
        super(Lang.STR_SIMUL_FRAME_TITLE);

        try {
            buildContent();
            // buildContent creates the toggle button labelled "-", so this first call flips it to
            // "+" and leaves the console collapsed. The text area still collects messages while
            // hidden.
            toggleLogs();

            // Runs after buildContent, because txtLogs is only created there.
            Kernel.setLogger(txtLogs);
        } catch (Exception ex) {
            Kernel.fireError(this.getClass().getName(), "SFrame()", ex);
        }
    }
    
    /**
     * Assembles the tab pane, the console panel and the menu; the console scroll pane is not added
     * here, toggleLogs adds or removes it.
     */
    private final void buildContent() {
        try {

            tab = new JTabbedPane();

            txtLogs = new JTextArea("");
            txtLogs.setEditable(false);
            scrollLogs = new JScrollPane(txtLogs);
            scrollLogs.setBorder(null);
            // Gives the log area a 140 px height so that expanding the console does not leave it
            // collapsed to one line.
            scrollLogs.setPreferredSize(new Dimension(140, 140));

            JPanel pnlCom = UI.createPanel(new BorderLayout());
            // The frame itself is passed as the listener, which is how actionPerformed receives
            // clicks on this button.
            pnlCom.add(btnLogs = UI.createButton("-", this, new Dimension(18, 18)), BorderLayout.WEST);
            pnlCom.add(UI.createLabel(" Console", UI.FONT_BOLD), BorderLayout.CENTER);

            pnlLogs = UI.createPanel(new BorderLayout());
            pnlLogs.add(pnlCom, BorderLayout.NORTH);

            menu = new SMenu(this);
            // Starts with only the items that make sense without a simulation enabled.
            menu.setMenuState(false);
            this.setJMenuBar(menu);
            
            this.getContentPane().setLayout(new BorderLayout());
            this.getContentPane().add(tab, BorderLayout.CENTER);
            this.getContentPane().add(pnlLogs, BorderLayout.SOUTH);

            // The frame listens to itself so that closing the window goes through quitSimulation.
            this.addWindowListener(this);

            // Sizes the frame from the preferred sizes of the components added above, so it must
            // come last.
            this.pack();
        } catch (Exception ex) {
            Kernel.fireError(this.getClass().getName(), "buildContent()", ex);
        }
    }

    /**
     * Tears the simulation down first, then hides and disposes this frame.
     */
    public final void quitSimulation() {
        try {
            if (!closeSimulation()) {
                return;
            }

            this.setVisible(false);
            this.dispose();
        } catch (Exception ex) {
            Kernel.fireError(this.getClass().getName(), "quitSimulation()", ex);
        }
    }

    /**
     * Returns at once when nothing is loaded, so calling it twice is harmless.
     */
    public final boolean closeSimulation() {
        try {
            if (simul == null) {
                return true;
            }

            // Removes the editor from the tab pane before the reference is dropped.
            tab.removeAll();

            menu.setMenuState(false);

            simul = null;

            editor = null;

            // The nine dialogs are disposed, which hides them and frees their windows. All nine
            // references are dropped below, and loadSimulation builds fresh ones.
            if (frameProp != null) {
                frameProp.dispose();
            }
            if (frameFITSExport != null) {
                frameFITSExport.dispose();
            }
            if (frameObj != null) {
                frameObj.dispose();
            }
            if (frameGen != null) {
                frameGen.dispose();
            }
            if (frameNorm != null) {
                frameNorm.dispose();
            }
            if (frameNoises != null) {
                frameNoises.dispose();
            }
            if (frameInfos != null) {
                frameInfos.dispose();
            }
            if (frameIntens != null) {
                frameIntens.dispose();
            }
            if (framePixel != null) {
                framePixel.dispose();
            }

            frameProp = null;
            frameFITSExport = null;
            frameObj = null;
            frameGen = null;
            frameNorm = null;
            frameNoises = null;
            frameInfos = null;
            frameIntens = null;
            framePixel = null;
            
            // Only asks the virtual machine to collect the released editor and dialogs; it gives
            // no guarantee.
            System.gc();
        } catch (Exception ex) {
            Kernel.fireError(this.getClass().getName(), "closeSimulation()", ex);
        }

        return true;
    }

    /**
     * specInit null creates a fresh specification; blWizard only matters in that case and then
     * opens the properties dialog once the window is laid out. SMenu's "Nouvelle" passes (null,
     * true).
     */
    public final void loadSimulation(final SimulationSpec specInit, final boolean blWizard) {
        try {
            if (!closeSimulation()) {
                return;
            }
            
            if (specInit == null) {
                simul = new SimulationSpec();
            } else {
                simul = specInit;
            }
            // Gives the specification a back reference to this frame before the editor and dialogs
            // are built on it.
            simul.setMainFrame(this);

            menu.setMenuState(true);
            
            editor = new Editor(simul);
            tab.addTab("Editeur", editor);

            // All dialogs share the same specification object.
            frameProp = new PropertiesDialog(simul);
            frameFITSExport = new FITSExportDialog(simul);
            frameObj = new ObjectsDialog(simul);
            frameGen = new GenerationDialog(simul);
            frameNorm = new NormalizationDialog(simul);
            frameNoises = new NoisesDialog(simul);
            frameInfos = new InformationDialog(simul);
            frameIntens = new IntensityUtilDialog(simul);
            framePixel = new PixelInfosDialog(simul);

            // Placed after the current event so that it runs once this event has finished and the
            // editor has been added; windowsOrganize reads the canvas position on screen, which
            // Swing only reports for a component that is showing.
            Runnable wizard = new Runnable() {
                /*
                 * (non-Javadoc)
                 * @see java.lang.Runnable#run()
                 */
                public void run() {
                    windowsOrganize();
                    if (specInit == null && blWizard) {
                        showPropertiesDialog();
                    }
                }
            };

            SwingUtilities.invokeLater(wizard);
        } catch (Exception ex) {
            Kernel.fireError(this.getClass().getName(), "loadSimulation()", ex);
        }
    }
    
    /**
     * Uses simul without a null check; the export items that lead here are enabled only while a
     * simulation is loaded.
     */
    public final void saveImage(final String strFormat) {
        Kernel.saveImage(simul.getMatrix().getImage(), strFormat, this);
    }

    public final void saveSimulation() {
        Kernel.saveSimulation(simul, this);
    }
    
    /**
     * Places the dialogs over the editor canvas: properties, FITS export and objects at its
     * top-left corner, generation below objects, noises at the top-right and normalization below
     * noises. With the canvas at (100, 50) and 800 px wide, objects (340x460) sits at (105, 55)
     * and generation at (105, 520), 5 px under the objects bottom at 515.
     */
    public final void windowsOrganize() {
        try {
            if (frameProp != null) {
                frameProp.setLocation(
                    editor.getImageCanvas().getLocationOnScreen().x + 5,
                    editor.getImageCanvas().getLocationOnScreen().y + 5);
            }
            if (frameFITSExport != null) {
                frameFITSExport.setLocation(
                    editor.getImageCanvas().getLocationOnScreen().x + 5,
                    editor.getImageCanvas().getLocationOnScreen().y + 5);
            }
            if (frameObj != null) {
                // The size is forced here so the fixed 460 offset used for the generation dialog
                // matches it.
                frameObj.setSize(340, 460);
                frameObj.setLocation(
                    editor.getImageCanvas().getLocationOnScreen().x + 5,
                    editor.getImageCanvas().getLocationOnScreen().y + 5);
            }
            if (frameGen != null) {
                frameGen.setLocation(
                    editor.getImageCanvas().getLocationOnScreen().x + 5,
                    editor.getImageCanvas().getLocationOnScreen().y + 10 + 460);
            }
            if (frameNoises != null) {
                frameNoises.setSize(340, 410);
                // Right-aligned with a 5 px margin: canvas x 100, width 800 and dialog width 340
                // give x 555.
                frameNoises.setLocation(
                    editor.getImageCanvas().getLocationOnScreen().x + editor.getImageCanvas().getWidth() - frameNoises.getWidth() - 5,
                    editor.getImageCanvas().getLocationOnScreen().y + 5);
            }
            if (frameNorm != null) {
                // Uses the normalization dialog's current width, which is not set here; the 410
                // offset matches the noises height forced above, so with the canvas top at 50 it
                // lands at 470, 5 px under noises ending at 465.
                frameNorm.setLocation(
                    editor.getImageCanvas().getLocationOnScreen().x + editor.getImageCanvas().getWidth() - frameNorm.getWidth() - 5,
                    editor.getImageCanvas().getLocationOnScreen().y + 10 + 410);
            }
        } catch (Exception ex) {
            // Also reports the exception getLocationOnScreen throws when the canvas is not
            // showing.
            Kernel.fireError(this.getClass().getName(), "windowsOrganize()", ex);
        }
    }

    /**
     * Covers only the four stage dialogs; properties, export, information, intensity and pixel
     * dialogs are left as they are.
     */
    public final void windowsShowAll() {
        try {
            if (frameObj != null) {
                frameObj.setVisible(true);
            }
            if (frameGen != null) {
                frameGen.setVisible(true);
            }
            if (frameNoises != null) {
                frameNoises.setVisible(true);
            }
            if (frameNorm != null) {
                frameNorm.setVisible(true);
            }
        } catch (Exception ex) {
            Kernel.fireError(this.getClass().getName(), "windowsShowAll()", ex);
        }
    }

    public final void windowsHideAll() {
        try {
            if (frameObj != null) {
                frameObj.setVisible(false);
            }
            if (frameGen != null) {
                frameGen.setVisible(false);
            }
            if (frameNoises != null) {
                frameNoises.setVisible(false);
            }
            if (frameNorm != null) {
                frameNorm.setVisible(false);
            }
        } catch (Exception ex) {
            Kernel.fireError(this.getClass().getName(), "windowsHideAll()", ex);
        }
    }

    /**
     * Only shows the dialog; unlike the other stage dialogs it has no toggle parameter.
     */
    public final void showPropertiesDialog() {
        if (frameProp != null) {
            frameProp.setVisible(true);
        }
    }

    public final void showFITSExportDialog() {
        if (frameFITSExport != null) {
            frameFITSExport.setVisible(true);
        }
    }

    public final void showDistributionDialog(final boolean blForceVisible) {
        if (frameObj != null) {
            // blForceVisible true always shows the dialog; false flips its current visibility. The
            // menu always passes true.
            frameObj.setVisible(blForceVisible ? true : !frameObj.isVisible());
        }
    }

    public final void showGenerationDialog(final boolean blForceVisible) {
        if (frameGen != null) {
            // The default spot is 470 px below the canvas top. If the objects dialog is hidden,
            // the generation dialog moves to the top-left instead, 20 px further in than the
            // objects dialog would sit: a canvas at (100, 50) gives (125, 75).
            frameGen.setLocation(
                editor.getImageCanvas().getLocationOnScreen().x + 5,
                editor.getImageCanvas().getLocationOnScreen().y + 10 + 460);
            
            if (frameObj != null && !frameObj.isVisible() && 
                frameGen.getBounds().y == editor.getImageCanvas().getLocationOnScreen().y + 10 + 460) {
                frameGen.setLocation(
                    editor.getImageCanvas().getLocationOnScreen().x + 5 + 20,
                    editor.getImageCanvas().getLocationOnScreen().y + 5 + 20);
            }
            // The position is reset on every call, so a generation dialog the user moved jumps
            // back when shown or toggled again.
            frameGen.setVisible(blForceVisible ? true : !frameGen.isVisible());
        }
    }

    public final void showNormalizationDialog(final boolean blForceVisible) {
        if (frameNorm != null) {
            frameNorm.setVisible(blForceVisible ? true : !frameNorm.isVisible());
        }
    }
    
    public final void showNoisesDialog(final boolean blForceVisible) {
        if (frameNoises != null) {
            frameNoises.setVisible(blForceVisible ? true : !frameNoises.isVisible());
        }
    }
    
    public final void showInformationDialog(final boolean blForceVisible) {
        if (frameInfos != null) {
            frameInfos.setVisible(blForceVisible ? true : !frameInfos.isVisible());
        }
    }
    
    public final void showIntensityUtilDialog(final boolean blForceVisible) {
        if (frameIntens != null) {
            frameIntens.setVisible(blForceVisible ? true : !frameIntens.isVisible());
        }
    }

    public final void togglePixelInfosDialog(final boolean blForceVisible) {
        if (framePixel != null) {
            framePixel.setVisible(blForceVisible ? true : !framePixel.isVisible());
        }
    }

    /**
     * Creates a new about dialog on each call, owned by this frame.
     */
    public final void showAboutDialog() {
        new AboutDialog(this).setVisible(true);
    }
    
    public final Editor getEditor() {
        return editor;
    }

    /**
     * Always starts the message on a new line.
     */
    public final void fireLog(final String strMessage) {
        fireLog(strMessage, true);
    }

    /**
     * Messages can arrive before or after the console exists, so every failure is swallowed rather
     * than reported, and the caller is never interrupted by logging.
     */
    public final void fireLog(final String strMessage, final boolean blRetour) {
        try {
            // Echoes to standard output even while no console area exists.
            if (Kernel.DEBUG_SIMUL) {
                System.out.println(strMessage);
            }

            if (txtLogs == null) {
                return;
            }

            // Because the area starts empty, the first message added with a line break is preceded
            // by an empty line. Messages come from the generation thread too: append only inserts,
            // so the text already logged is never lost while the event thread updates the area.
            if (blRetour) {
                txtLogs.append("\n" + strMessage);
            } else {
                txtLogs.append(strMessage);
            }

            // The refresh and scroll are deferred to the event thread.
            SwingUtilities.invokeLater(new Runnable() {
                /*
                 * (non-Javadoc)
                 * @see java.lang.Runnable#run()
                 */
                public void run() {
                    try {
                        txtLogs.updateUI();
                        // Targets a point 100 px below the area's current height, so the view
                        // scrolls to the last line.
                        txtLogs.scrollRectToVisible(new Rectangle(1, txtLogs.getHeight() + 100, 1, 1));
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Flips between the two states recorded in the button text; the constructor relies on starting
     * from "-".
     */
    private final void toggleLogs() {
        try {
            if ("+".equals(btnLogs.getText())) {
                pnlLogs.add(scrollLogs, BorderLayout.CENTER);
                btnLogs.setText("-");
            } else {
                pnlLogs.remove(scrollLogs);
                btnLogs.setText("+");
            }

        } catch (Exception ex) {
            Kernel.fireError(this.getClass().getName(), "toggleLogs()", ex);
        }
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public final void actionPerformed(final ActionEvent ae) {
        try {
            // Only the console button is handled; any other source is ignored.
            if (ae.getSource() == btnLogs) {
                toggleLogs();
            } else {
                return;
            }
        } catch (Exception ex) {
            Kernel.fireError(this.getClass().getName(), "actionPerformed()", ex);
        }
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
     */
    public void windowOpened(final WindowEvent e) {
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
     */
    public void windowClosing(final WindowEvent e) {
        // Closing the window behaves exactly like the Quitter menu item.
        quitSimulation();
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
     */
    public void windowClosed(final WindowEvent e) {
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
     */
    public void windowIconified(final WindowEvent e) {
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
     */
    public void windowDeiconified(final WindowEvent e) {
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
     */
    public void windowActivated(final WindowEvent e) {
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
     */
    public void windowDeactivated(final WindowEvent e) {
    }

}
