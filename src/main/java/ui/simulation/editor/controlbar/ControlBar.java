/*
 * Builds the horizontal strip of six stage buttons followed by an information zone, and keeps the
 * buttons' look in step with a SimulationSpec it listens to. Each onSimulationStart* event marks
 * its stage as current. When the simulation stops, onSimulationStateChanged moves on to the next
 * stage and opens that stage's dialog through the main frame. Button clicks open the matching
 * dialog, and the two "automatic" checkboxes write their state back into the spec's flags. The
 * constructor must fill the stages array before it calls setAuto and setSimulationStage.
 */
package ui.simulation.editor.controlbar;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import kernel.Kernel;

import ressources.Icons;

import simulation.SimulationSpec;
import simulation._SimulationSpecListener;

import ui.UI;

/**
 * Barre d'outils avec les différentes étapes de la simulation.
 *
 */

public class ControlBar extends JPanel implements ActionListener, _SimulationSpecListener {

	/** ID de sérialisation */
	private static final long serialVersionUID = 1L;

	/** Dimensions des composants de la barre */
	public static final Dimension GAP_DIMENSION = new Dimension(4, 4);

	/**
	 * BarStage also reads STAGE_DIMENSION, both for its own size and for the emphasis rectangle it
	 * draws; BarInfosZone lays out its labels and progress bar from INFOS_DIMENSION.
	 */
	public static final Dimension STAGE_DIMENSION = new Dimension(90, 42);
	public static final Dimension INFOS_DIMENSION = new Dimension(170, 46);

	/**
	 * Used as the bar's minimum, maximum and preferred size all at once.
	 */
	public final static Dimension BAR_DIMENSION = new Dimension(60, 50);

	/** Constantes relatives aux étapes. */
	public final static int STAGE_PROPERTIES = 0;
	/**
	 * These values double as indices into stages, and their order matters: setSimulationStage
	 * treats every lower value as done and every higher value as waiting.
	 */
	public final static int STAGE_OBJECTS = 1;
	public final static int STAGE_GENERATION = 2;
	public final static int STAGE_NOISES = 3;
	public final static int STAGE_NORMALIZATION = 4;
	public final static int STAGE_STUDIES = 5;

	/** Constantes relatives aux états. */
	public final static int STATE_DONE = 0;
	/**
	 * Passed to BarStage.setState; DONE and CURR both show the first icon, and only CURR adds the
	 * emphasis border.
	 */
	public final static int STATE_CURR = 1;
	public final static int STATE_WAIT = 2;

	/** Référence à la spécification de simulation. */
	private SimulationSpec simulSpec = null;

	/** Boutons */
	private BarStage[] stages = new BarStage[6];

	/** Etape courante */
	private int iActualStage = STAGE_PROPERTIES;

	/** Menu popup */
	private JPopupMenu mnuPopup = null;
	/**
	 * The Studies button shows these items in a popup instead of opening a dialog.
	 */
	private JMenuItem mnuItemPixel = null, mnuItemIntens = null, mnuItemInfos = null;

	/**
	 * Constructeur.
	 * @param simulSpec référence à la spécification de la simulation
	 */
	public ControlBar(SimulationSpec simulSpec) {
		// The null layout is only temporary; a BoxLayout along the X axis replaces it a few lines
		// below.
		super(null);
		try {
			this.simulSpec = simulSpec;
				this.simulSpec.addListener(this);

			buildPopupMenu();

			setOpaque(false);

			setMaximumSize(BAR_DIMENSION);
			setMinimumSize(BAR_DIMENSION);
			setPreferredSize(BAR_DIMENSION);
			setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

			add(Box.createRigidArea(GAP_DIMENSION));
			// Each button is stored at the index of its STAGE_ constant, which is how
			// actionPerformed and setSimulationStage find it.
			add(stages[STAGE_PROPERTIES] = new BarStage(this,
			     "Parametres", Icons.ICON_PROPERTIES_0, Icons.ICON_PROPERTIES_1, false));

			add(Box.createRigidArea(GAP_DIMENSION));
			add(stages[STAGE_OBJECTS] = new BarStage(this,
			     "Objets", Icons.ICON_DISTRIBUTION_0, Icons.ICON_DISTRIBUTION_1, false));

			add(Box.createRigidArea(GAP_DIMENSION));
			add(stages[STAGE_GENERATION] = new BarStage(this,
			  	  "Generation", Icons.ICON_GENERATION_0, Icons.ICON_GENERATION_1, true));

			add(Box.createRigidArea(GAP_DIMENSION));
			add(stages[STAGE_NOISES] = new BarStage(this,
			     "Bruits", Icons.ICON_NOISIFICATION_0, Icons.ICON_NOISIFICATION_1, true));

			add(Box.createRigidArea(GAP_DIMENSION));
			add(stages[STAGE_NORMALIZATION] = new BarStage(this,
			     "Image", Icons.ICON_NORMALIZATION_0, Icons.ICON_NORMALIZATION_1, false));

			add(Box.createRigidArea(GAP_DIMENSION));
			add(stages[STAGE_STUDIES] = new BarStage(this,
			     "Etudes", Icons.ICON_STUDIES_0, Icons.ICON_STUDIES_1, false));

			add(Box.createRigidArea(GAP_DIMENSION));
			// The info zone registers itself with the same spec, so it receives the same events as
			// this bar.
			add(new BarInfosZone(simulSpec));
			add(Box.createRigidArea(GAP_DIMENSION));

			// Only the Generation and Noises stages were built with a checkbox; for the others,
			// setAuto does nothing.
			stages[STAGE_GENERATION].setAuto(simulSpec.GENERATION_AUTOMATIC);
			stages[STAGE_NOISES].setAuto(simulSpec.NOISIFICATION_AUTOMATIC);

			setSimulationStage(STAGE_PROPERTIES);

		} catch(Exception ex) { Kernel.fireError(this.getClass().getName(), "ControlBar()", ex); }
	}

	/** Contruction du menu popup */
	private final void buildPopupMenu() {
		try {
			mnuPopup = new JPopupMenu();
				mnuPopup.add(UI.createLabel(" Outils", UI.FONT_ITALIC));
				mnuPopup.addSeparator();
				mnuPopup.add(mnuItemPixel = UI.createMenuItem("Sonde Pixel", this, null, null));
				mnuPopup.add(mnuItemIntens = UI.createMenuItem("Intensité", this, null, null));
				mnuPopup.addSeparator();
				mnuPopup.add(mnuItemInfos = UI.createMenuItem("Informations", this, null, null));

		} catch(Exception ex) { Kernel.fireError(this.getClass().getName(), "buildPopupMenu()", ex); }
	}

	/** Définit l'état des différents boutons en fonction de l'étape courante
	 * @param iStage l'étape courante*/
	private final void setSimulationStage(int iStage) {
		try {
			// Example: iStage 2 marks stages 0 and 1 as done, stage 2 as current and stages 3 to 5
			// as waiting. An index outside 0 to 5 throws after some buttons have already changed;
			// the exception goes to Kernel.fireError and iActualStage keeps its old value.
			for(int i=0; i<iStage; i++) stages[i].setState(ControlBar.STATE_DONE);
			stages[iStage].setState(ControlBar.STATE_CURR);
			for(int i=iStage+1; i<stages.length; i++) stages[i].setState(ControlBar.STATE_WAIT);

			iActualStage = iStage;

		} catch(Exception ex) { Kernel.fireError(this.getClass().getName(), "setSimulationStage()", ex); }
	}

	/** Redéfinition */
	public final void actionPerformed(ActionEvent ae) {
		try {
			if(ae.getSource() == stages[STAGE_PROPERTIES])
				simulSpec.getMainFrame().showPropertiesDialog();

			if(ae.getSource() == stages[STAGE_OBJECTS])
				simulSpec.getMainFrame().showDistributionDialog(false);

			if(ae.getSource() == stages[STAGE_GENERATION])
				simulSpec.getMainFrame().showGenerationDialog(false);

			if(ae.getSource() == stages[STAGE_NOISES])
				simulSpec.getMainFrame().showNoisesDialog(false);

			if(ae.getSource() == stages[STAGE_NORMALIZATION])
				simulSpec.getMainFrame().showNormalizationDialog(false);

			// The popup opens at the top-left corner of the Studies button.
			if(ae.getSource() == stages[STAGE_STUDIES])
				mnuPopup.show(stages[STAGE_STUDIES], 0, 0);

			// Liaison des checkbox automatique avec la spécification de simulation

			if(ae.getSource() == stages[STAGE_GENERATION].getAutoButton())
				simulSpec.GENERATION_AUTOMATIC = stages[STAGE_GENERATION].getAutoButton().isSelected();

			// BarStage gives its checkbox the same listener as the button, so checkbox toggles
			// also arrive in this method and are told apart by their source.
			if(ae.getSource() == stages[STAGE_NOISES].getAutoButton())
				simulSpec.NOISIFICATION_AUTOMATIC = stages[STAGE_NOISES].getAutoButton().isSelected();

			// Clic sur le menu popup

			if(ae.getSource() == mnuItemPixel) {
				simulSpec.getMainFrame().togglePixelInfosDialog(true);
			}

			if(ae.getSource() == mnuItemIntens) {
				simulSpec.getMainFrame().showIntensityUtilDialog(true);
			}

			if(ae.getSource() == mnuItemInfos) {
				simulSpec.getMainFrame().showInformationDialog(true);
			}

		} catch(Exception ex) { Kernel.fireError(this.getClass().getName(), "actionPerformed()", ex); }
	}

	// ====================================================================

	public void onSimulationComponentsListChanged() {}

	/**
	 * Progress counts are ignored here; BarInfosZone displays them.
	 */
	public void onSimulationGeneratedComponentsChanged(int iGeneratedNumber) {}

	/**
	 * When a run finishes, the stage that was last set decides what comes next. Stop events while
	 * on Properties or Noises leave the stage unchanged. From Studies, the cycle restarts at
	 * Objects.
	 */
	public void onSimulationStateChanged(boolean blSimulating) {
		if(!blSimulating) {
			if(iActualStage == STAGE_STUDIES) {
				setSimulationStage(STAGE_OBJECTS);
				simulSpec.getMainFrame().showDistributionDialog(true);

			} else if(iActualStage == STAGE_OBJECTS) {
				setSimulationStage(STAGE_GENERATION);
				simulSpec.getMainFrame().showGenerationDialog(true);

			} else if(iActualStage == STAGE_GENERATION) {
				setSimulationStage(STAGE_NOISES);
				simulSpec.getMainFrame().showNoisesDialog(true);

			} else if(iActualStage == STAGE_NORMALIZATION) {
				setSimulationStage(STAGE_STUDIES);
			}
		}
	}

	/**
	 * Start events set the stage directly, so when the run stops, iActualStage names the phase
	 * that just ran.
	 */
	public void onSimulationStartDistribution() {
		setSimulationStage(STAGE_OBJECTS);
	}

	public void onSimulationStartGeneration() {
		setSimulationStage(STAGE_GENERATION);
	}

	public void onSimulationStartNoisation() {
		setSimulationStage(STAGE_NOISES);
	}

	public void onSimulationStartNormalization() {
		setSimulationStage(STAGE_NORMALIZATION);
	}

}
