package kernel;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import simulation.SimulationSpec;

import ui.UI;
import ui.simulation.SFrame;

/**
 * Noyau du simulateur : démarrage, rapport des erreurs, substitutions de texte et enregistrement
 * des fichiers exportés.
 */
public class Kernel {
	/** <code>true</code> : les messages de la console sont aussi écrits sur la sortie standard. */
	public static boolean DEBUG_SIMUL = false;

	/** Console recevant les erreurs, définie par la fenêtre principale. */
	private static JTextArea txtLogger = null;

	/**
	 * Démarrage du simulateur : la fenêtre principale s'ouvre sans simulation.
	 * @param args non utilisés.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					UI.init();
					SFrame frame = new SFrame();
					// sans simulation chargée, la fenêtre se réduit presque à rien.
					frame.setSize(1024, 768);
					frame.setVisible(true);
				}
				catch(Exception ex) {
					fireError(Kernel.class.getName(), "main()", ex);
				}
			}
		});
	}

	/**
	 * Définit la console recevant les erreurs.
	 * @param txt la zone de texte de la console.
	 */
	public static final void setLogger(JTextArea txt) {
		txtLogger = txt;
	}

	/**
	 * Rapport d'une erreur dans la console, quand elle existe, et sur la sortie d'erreur.
	 * @param strClass classe dans laquelle l'erreur a eu lieu.
	 * @param strMethod méthode dans laquelle l'erreur a eu lieu.
	 * @param ex l'erreur.
	 */
	public static final void fireError(String strClass, String strMethod, Exception ex) {
		String strMessage = "ERREUR " + strClass + "." + strMethod + " : " + ex;
		if(txtLogger != null)
			txtLogger.append("\n" + strMessage);
		System.err.println(strMessage);
		ex.printStackTrace();
	}

	/**
	 * Remplacement de toutes les occurrences d'un texte, sans expression régulière.
	 * @param strSource texte d'entrée.
	 * @param strOld texte à remplacer.
	 * @param strNew texte de remplacement.
	 * @return le texte substitué.
	 */
	public static final String replace(String strSource, String strOld, String strNew) {
		return strSource.replace(strOld, strNew);
	}

	/**
	 * Demande à l'utilisateur le fichier à enregistrer.
	 * @param parent composant parent de la boîte de dialogue.
	 * @return le fichier choisi, ou <code>null</code> si l'utilisateur annule.
	 */
	public static final File askForSaveFile(Component parent) {
		JFileChooser chooser = new JFileChooser();
		if(chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
			return null;
		return chooser.getSelectedFile();
	}

	/**
	 * Enregistrement de l'image dans le format demandé.
	 * @param img l'image à enregistrer.
	 * @param strFormat nom du format d'écriture (png, jpg, ...).
	 * @param parent composant parent de la boîte de dialogue.
	 */
	public static final void saveImage(BufferedImage img, String strFormat, Component parent) {
		try {
			File f = askForSaveFile(parent);
			if(f == null) return;
			if(!ImageIO.write(img, strFormat, f))
				throw new IOException("format non supporté pour cette image : " + strFormat);
		}
		catch(Exception ex) {
			fireError(Kernel.class.getName(), "saveImage()", ex);
		}
	}

	/**
	 * Enregistrement des informations de la simulation, avec tous ses composants, au format texte.
	 * @param spec la simulation.
	 * @param parent composant parent de la boîte de dialogue.
	 */
	public static final void saveSimulation(SimulationSpec spec, Component parent) {
		try {
			File f = askForSaveFile(parent);
			if(f == null) return;
			BufferedWriter writer = new BufferedWriter(new FileWriter(f));
			try {
				Generator.generateInfos(spec, true, writer);
			}
			finally {
				writer.close();
			}
		}
		catch(Exception ex) {
			fireError(Kernel.class.getName(), "saveSimulation()", ex);
		}
	}
}
