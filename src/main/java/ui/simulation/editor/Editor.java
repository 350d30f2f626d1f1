package ui.simulation.editor;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import kernel.Kernel;

import simulation.SimulationSpec;

import ui.simulation.editor.controlbar.ControlBar;
import ui.simulation.editor.imagecanvas.ImageCanvas;

/**
 * Interface de l'éditeur de simulation.
 *
 */

public class Editor extends JPanel {

	/** ID de sérialisation */
	private static final long serialVersionUID = 1L;

	/** Composant d'affichage */
	private ImageCanvas cv = null;

	/** Barre de contrôle */
	private ControlBar bar = null;

	/**
	 * Constructeur.
	 * @param spec référence à la spécification de la simulation
	 */
	public Editor(SimulationSpec spec) {
		// BorderLayout gives the canvas the centre and any spare space, and puts the control bar
		// along the top.
		super(new BorderLayout());
		try {
			setOpaque(false);

			// If either constructor throws, the error is reported and the getters below can return
			// null.
			cv = new ImageCanvas(spec);
			bar = new ControlBar(spec);

			add(cv, BorderLayout.CENTER);
			add(bar, BorderLayout.NORTH);

		} catch(Exception ex) { Kernel.fireError(this.getClass().getName(), "Editor()", ex); }
	}

	/** Retourne un handle de ImageCanvas */
	public final ImageCanvas getImageCanvas() { return cv; }
	/** Retourne un handle de ControlBar */
	public final ControlBar getControlBar() { return bar; }

}
