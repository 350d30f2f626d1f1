package ui.simulation.editor.controlbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

import kernel.Kernel;

import simulation.SimulationSpec;
import simulation._SimulationSpecListener;

import ui.UI;

/**
 * Zone d'information pour la barre de contrôle.<br>
 * On y retrouve une zone de texte sur trois lignes qui affiche des messages
 * concernant l'étape en cours, ainsi qu'une barre de progression, déterminée
 * avec le nombre d'objets générés (dans le cas de l'étape de génération d'objets),
 * indéterminée dans tous les autres cas.
 *
 */

public class BarInfosZone extends JPanel implements ActionListener, _SimulationSpecListener {

	/** ID de sérialisation. */
	private static final long serialVersionUID = 1L;

	/** Référence à la spécification de simulation. */
	private SimulationSpec simulSpec = null;

	/** Les trois labels d'information. */
	private JLabel lblInfo1 = null, lblInfo2 = null, lblInfo3 = null;

	/** La barre de progression. */
	private JProgressBar progressBar = null;

	/** Le rafraichisseur utilisé lors de l'étape de génération d'objets.
	 * Ce rafraichisseur ne s'actionne qu'une fois par seconde. */
	private Timer timer = null;

	/** Temps de départ du processus de calcul. */
	private long start = 0;

	/** Quantité courante affichée par la barre de progression. */
	private int done = 0;

	/**
	 * Constructeur.
	 * @param simulSpec référence à la spécification de simulation
	 */
	public BarInfosZone(SimulationSpec simulSpec) {
		// Null layout: every child is placed with setBounds inside INFOS_DIMENSION (170x46), which
		// the three size calls below pin.
		super(null);
		try {
			setOpaque(false);

			setMaximumSize(ControlBar.INFOS_DIMENSION);
			setMinimumSize(ControlBar.INFOS_DIMENSION);
			setPreferredSize(ControlBar.INFOS_DIMENSION);

			JLabel lblIconT = new JLabel("  ");
				lblIconT.setBounds(0, 0, 12, 12);

			lblInfo1 = UI.createLabel(">nouvelle simulation<", UI.FONT_BOLD_SMALL);
				// The three text rows start at y -2, 9 and 18 and overlap slightly. Each is 170-14
				// = 156 wide, to the right of the icon column.
				lblInfo1.setBounds(14, -2, ControlBar.INFOS_DIMENSION.width-14, 14);
			lblInfo2 = UI.createLabel("", UI.FONT_PLAIN_VERY_SMALL);
				lblInfo2.setBounds(14, 9, ControlBar.INFOS_DIMENSION.width-14, 12);
			lblInfo3 = UI.createLabel("", UI.FONT_PLAIN_VERY_SMALL);
				lblInfo3.setBounds(14, 18, ControlBar.INFOS_DIMENSION.width-14, 12);

			JLabel lblIconP = new JLabel("  ");
				// The progress row sits at y = 46-14 = 32 and fills the bottom 14 pixels.
				lblIconP.setBounds(0, ControlBar.INFOS_DIMENSION.height-14, 12, 12);
			// The maximum is reset to the component count when generation starts.
			progressBar = new JProgressBar(0, 1);
				progressBar.setStringPainted(false);
				progressBar.setString(null);
				progressBar.setValue(0);
				progressBar.setBounds(14, ControlBar.INFOS_DIMENSION.height-14,
				               ControlBar.INFOS_DIMENSION.width-14, 14);
			
			add(lblIconT);
				add(lblInfo1);
				add(lblInfo2);
				add(lblInfo3);
			add(lblIconP);
			add(progressBar);

			// Registered last, so no callback can reach a label or the bar before they exist.
			this.simulSpec = simulSpec;
			this.simulSpec.addListener(this);

		} catch(Exception ex) { Kernel.fireError(this.getClass().getName(), "BarInfosZone()", ex); }
	}

	/**
	 * Décale les lignes et ajoute une information en haut de la liste.
	 * @param strInfo l'information à afficher
	 */
	private final void addInfo(String strInfo) {
		try {
			lblInfo3.setText(lblInfo2.getText());
			// Drops the first and last characters, the > and < markers, so only the top row shows
			// them. Row 1 needs at least two characters; shorter text throws and is reported.
			lblInfo2.setText(lblInfo1.getText().substring(1, lblInfo1.getText().length()-1));
			lblInfo1.setText(new StringBuffer(">").append(strInfo).append("<").toString());

		} catch(Exception ex) { Kernel.fireError(this.getClass().getName(), "addInfo()", ex); }
	}

	/** Passage en progression indéterminée. */
	private final void startProgress() {
		try {
			progressBar.setIndeterminate(true);
			progressBar.setStringPainted(false);

			start = System.currentTimeMillis();

		} catch(Exception ex) { Kernel.fireError(this.getClass().getName(), "startProgress()", ex); }
	}

	/** Terminaison de la progression. */
	private final void stopProgress() {
		try {
			if(timer != null) {
				timer.stop();
				timer = null;
			}

			// No image after the run: the bar goes back to empty and determinate, with no
			// percentage.
			if(simulSpec.getMatrix().getImage() == null) {
				addInfo("initialisation de l'image");
				addInfo("attente de génération");

				progressBar.setValue(0);
				progressBar.setIndeterminate(false);
				progressBar.setStringPainted(false);

			} else {
				// Rounds to the nearest second: 2499 ms gives 2, 2500 ms gives 3.
				addInfo(new StringBuffer("image générée en ")
				              .append((int)((System.currentTimeMillis() - start + 500L)/1000L))
				              .append(" sec")
				              .toString());

				progressBar.setValue(progressBar.getMaximum());
				progressBar.setIndeterminate(false);
				progressBar.setStringPainted(true);
			}

			start = 0;

		} catch(Exception ex) { Kernel.fireError(this.getClass().getName(), "stopProgress()", ex); }
	}

	// ====================================================================

	/** Redéfinition pour le timer */
	public final void actionPerformed(ActionEvent ae) {
		// The Swing Timer calls this on the event thread once a second, so the bar trails the
		// latest count by up to a second.
		progressBar.setValue(done);
	}

	// ====================================================================

	public void onSimulationComponentsListChanged() {}

	public void onSimulationGeneratedComponentsChanged(int iGeneratedNumber) {
		// Only stores the count; the timer copies it to the bar.
		done = iGeneratedNumber;
	}

	public void onSimulationStateChanged(boolean blSimulating) {
		if(blSimulating) startProgress();

		else stopProgress();
	}

	public void onSimulationStartDistribution() {
		addInfo("distribution des objets...");
	}

	public void onSimulationStartGeneration() {
		addInfo("génération des objets...");
		progressBar.setValue(0);
		progressBar.setMaximum(simulSpec.getComponents().size());
		progressBar.setString(null);
		progressBar.setStringPainted(true);
		progressBar.setIndeterminate(false);

		// One new timer per generation. Noise start or stopProgress stops and drops it.
		timer = new Timer(1000, this);
		timer.start();
	}

	public void onSimulationStartNoisation() {
		if(timer != null) {
			timer.stop();
			timer = null;
		}

		addInfo("ajout des bruits...");
		progressBar.setStringPainted(false);
		progressBar.setIndeterminate(true);
	}

	public void onSimulationStartNormalization() {
		addInfo("normalisation de l'image...");
	}

}
