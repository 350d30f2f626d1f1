/*
 * Drives the whole program through its windows as a user would, one job per test, starting a fresh
 * program before each test and disposing every window after it. Menus, buttons and text fields are
 * driven on the event thread, while actions that open a modal dialog or start a run are posted
 * later with click or SwingUtilities_later so that the test thread can wait for the window or,
 * through generation, for the simulation to stop. Results are checked on the SimulationSpec and
 * ImageMatrix read from the frame's private simul field, and numbers shown in windows are compared
 * with values recomputed from that matrix.
 */
package ui.simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ui.SwingDriver.button;
import static ui.SwingDriver.chooseFile;
import static ui.SwingDriver.click;
import static ui.SwingDriver.closeAll;
import static ui.SwingDriver.field;
import static ui.SwingDriver.findAll;
import static ui.SwingDriver.generation;
import static ui.SwingDriver.inShowingWindow;
import static ui.SwingDriver.menuItem;
import static ui.SwingDriver.newSimulation;
import static ui.SwingDriver.onEdt;
import static ui.SwingDriver.open;
import static ui.SwingDriver.showing;
import static ui.SwingDriver.start;
import static ui.SwingDriver.waitFor;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import kernel.functions._Function;
import kernel.maths.Units;
import kernel.maths.conversions.FromArcsecSq;
import kernel.maths.conversions.FromElectPerPix;

import nom.tam.fits.Fits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import simulation.SimulationSpec;
import simulation.components.ImageMatrix;
import simulation.components.SOSNoise;

import ui.common.GraphCanvas;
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
import ui.simulation.editor.controlbar.BarStage;
import ui.simulation.editor.controlbar.ControlBar;
import ui.simulation.editor.imagecanvas.ImageCanvasImage;
import ui.simulation.managers.DistribFuncsManager;
import ui.simulation.managers.FiltersManager;
import ui.simulation.managers.NoiseManager;

/**
 * The program's jobs, driven through its windows.
 */
public class SimulationJobsTest {
	/**
	 * Set again by startProgram before each test, so no test sees another's simulation.
	 */
	private SFrame frame;

	@Before
	public void startProgram() throws Exception {
		frame = start();
	}

	@After
	public void closeWindows() throws Exception {
		closeAll();
	}

	private String console() throws Exception {
		// The log console's text, read through its private field; tests look in it for the stage
		// headings and error messages the program logs.
		return ((JTextArea)field(frame, "txtLogs")).getText();
	}

	private static Vector functions(GraphCanvas cv) throws Exception {
		// The curves a GraphCanvas draws, in drawing order; the tests pick curves by their
		// position in this vector.
		return (Vector)field(cv, "lstFunctions");
	}

	private ImageCanvasImage canvas() {
		return frame.getEditor().getImageCanvas().getCanvasImage();
	}

	/** Moves the mouse over the pixel (x, y) of the image. */
	private void pointAt(int x, int y, int iId) throws Exception {
		ImageCanvasImage cv = canvas();
		SimulationSpec spec = (SimulationSpec)field(frame, "simul");
		int px = (Integer)field(cv, "dx") + (int)((x + 0.5) * spec.DISPLAY_ZOOM_VALUE);
		int py = (Integer)field(cv, "dy") + (int)((y + 0.5) * spec.DISPLAY_ZOOM_VALUE);
		onEdt(() -> cv.dispatchEvent(new MouseEvent(cv, iId, 0, 0, px, py, 1, false)));
	}

	/**
	 * Returns the trimmed text after the prefix of the first JLabel that starts with it, or null
	 * if there is none; for example "  x : 10" with the prefix "  x : " gives "10".
	 */
	private static String label(java.awt.Component root, String strStart) {
		for(JLabel l : findAll(root, JLabel.class))
			if(l.getText().startsWith(strStart))
				return l.getText().substring(strStart.length()).trim();
		return null;
	}

	@Test
	public void startShowsTheMenusAndTheConsole() throws Exception {
		assertEquals(5, frame.getJMenuBar().getMenuCount());
		assertEquals("Fenêtres", frame.getJMenuBar().getMenu(3).getText());
		// Menu 1 stays disabled until a simulation exists, and the console text area is only
		// created once the "+" button expands it.
		assertFalse(frame.getJMenuBar().getMenu(1).isEnabled());
		assertTrue(findAll(frame, JTextArea.class).isEmpty());
		onEdt(() -> button(frame, "+").doClick());
		assertEquals(1, findAll(frame, JTextArea.class).size());
	}

	@Test
	public void newSimulationShowsTheEditorAndOpensProperties() throws Exception {
		PropertiesDialog prop = open(frame, "Simulation", "Nouvelle", PropertiesDialog.class);
		// The editor tab and control bar appear as soon as Nouvelle is chosen, before Properties
		// is validated; Annuler closes the dialog but keeps the simulation, which enables menu 1.
		assertEquals("Editeur", findAll(frame, JTabbedPane.class).get(0).getTitleAt(0));
		assertEquals(1, findAll(frame, ControlBar.class).size());
		onEdt(() -> button(prop, "Annuler").doClick());
		assertNull(showing(PropertiesDialog.class));
		assertTrue(frame.getJMenuBar().getMenu(1).isEnabled());
	}

	@Test
	public void propertiesApplyAndRunTheWholeChain() throws Exception {
		PropertiesDialog prop = open(frame, "Simulation", "Nouvelle", PropertiesDialog.class);
		onEdt(() -> {
			List<JTextField> fields = findAll(prop, JTextField.class);
			// From the checks below, the fields are width, height, pixel resolution in arcsec,
			// observation time in seconds and telescope diameter in metres.
			String[] values = {"48", "32", "2.0", "100", "1.5"};
			for(int i = 0; i < values.length; i++)
				fields.get(i).setText(values[i]);
			findAll(prop, JComboBox.class).get(0).setSelectedIndex(12);
		});
		SimulationSpec spec = (SimulationSpec)field(frame, "simul");
		// Valider applies the values and runs distribution, generation and noise in one run, so
		// the test waits for the run to end before reading the spec.
		generation(spec, () -> click(button(prop, "Valider")));
		assertEquals(32, spec.PARAM_IMAGE_SIZE_Y);
		assertEquals(2.0, spec.PARAM_PIXEL_RESOLUTION_ARCSEC, 0);
		assertEquals(100, spec.PARAM_OBSERVATION_TIME_S, 0);
		assertEquals(1.5, spec.PARAM_TELESCOPE_DIAMETER_M, 0);
		assertEquals(12, spec.getFilterIndexMono());
		assertTrue(spec.getComponents().size() > 0);
		assertNotNull(spec.getMatrix().getImage());
		assertEquals(48, spec.getMatrix().getImage().getWidth());
		// The canvas must show the very image object held by the matrix, not a copy.
		assertEquals(spec.getMatrix().getImage(), field(canvas(), "img"));
		// Log lines can arrive after the run has stopped, so the test waits for the last heading
		// before checking the order of the stages.
		String log = waitFor(() -> console().contains("CREATION DE L'IMAGE") ? console() : null);
		assertTrue(log.indexOf("DISTRIBUTION D'OBJETS") < log.indexOf("GENERATION DES OBJETS"));
		assertTrue(log.indexOf("GENERATION DES OBJETS") < log.indexOf("GENERATION DES BRUITS"));
	}

	@Test
	public void filterEditorAddsAndDeletesFilters() throws Exception {
		PropertiesDialog prop = open(frame, "Simulation", "Nouvelle", PropertiesDialog.class);
		click(button(prop, "Editer les filtres"));
		FiltersManager fm = waitFor(() -> showing(FiltersManager.class));
		onEdt(() -> {
			List<JTextField> fields = findAll(fm, JTextField.class);
			findAll(fm, JComboBox.class).get(0).setSelectedIndex(7);
			// The centre wavelength of the chosen filter shows as Java prints the double, hence
			// the E notation.
			assertEquals("1.53E-4", fields.get(1).getText());
			assertEquals("1.44", fields.get(3).getText());
			fields.get(0).setText("Filtre K");
			fields.get(1).setText("2.2e-6");
			fields.get(2).setText("4e-7");
			button(fm, "Ajouter").doClick();
			// Deleting entry 0 right after the add, in the same event-thread task, leaves the
			// count unchanged and shifts the new filter to the last place.
			findAll(fm, JComboBox.class).get(0).setSelectedIndex(0);
			button(fm, "Supprimer").doClick();
		});
		click(button(fm, "Valider"));
		waitFor(() -> showing(FiltersManager.class) == null);
		// Properties rebuilds its filter combo from the edited list once the manager closes.
		JComboBox filters = findAll(prop, JComboBox.class).get(0);
		assertEquals(13, filters.getItemCount());
		assertEquals("Filtre K", filters.getItemAt(12).toString());
		onEdt(() -> button(prop, "Annuler").doClick());
	}

	@Test
	public void objectsDialogStoresPlotsAndRedistributes() throws Exception {
		SimulationSpec spec = newSimulation(frame, 40);
		ObjectsDialog dlg = open(frame, "Etapes", "Objets...", ObjectsDialog.class);
		GraphCanvas cv = findAll(dlg, GraphCanvas.class).get(0);
		// The plot starts on the first stored distribution function.
		assertEquals(spec.DISTRIBUTION_FUNCTIONS.get(0), functions(cv).get(0));
		onEdt(() -> {
			button(dlg, "Distribution statique :").doClick();
			List<JTextField> fields = findAll(dlg, JTextField.class);
			fields.get(0).setText("5..6");
			fields.get(1).setText("7");
			fields.get(2).setText("1e3");
			fields.get(3).setText("3");
			// Enregistrer only stores the fields in the spec; nothing is redistributed until
			// Mettre à jour.
			button(dlg, "Enregistrer").doClick();
		});
		assertEquals(SimulationSpec.DISTRIBUTION_TYPE_SIMPLE, spec.DISTRIBUTION_TYPE);
		assertEquals("5..6", spec.DISTRIBUTION_SIMPLE_RANGE_X);
		generation(spec, () -> click(button(dlg, "Mettre à jour")));
		// With 3 in the fourth field, redistributing yields exactly three components.
		assertEquals(3, spec.getComponents().size());

		onEdt(() -> {
			button(dlg, "Script de distribution").doClick();
			JTextArea script = findAll(dlg, JTextArea.class).get(0);
			script.setText("");
			// After the script is cleared, "+" opens the private popup menu whose items insert
			// text into it.
			button(dlg, "+").doClick();
		});
		// The popup item is clicked later, so the test waits for the inserted text rather than
		// reading it straight away.
		click(button((java.awt.Component)field(dlg, "popup"), "[ x ; y ; 1 ; 1e3 ]"));
		waitFor(() -> findAll(dlg, JTextArea.class).get(0).getText().equals("[ x ; y ; 1 ; 1e3 ]"));
		click(button((java.awt.Component)field(dlg, "popup"), "Ajouter"));
		// Ajouter appends "spitzer2004" right after the template, with no separator.
		waitFor(() -> findAll(dlg, JTextArea.class).get(0).getText().endsWith("1e3 ]spitzer2004"));
	}

	@Test
	public void functionEditorAddsAFunctionThatObjectsListsAndPlots() throws Exception {
		SimulationSpec spec = newSimulation(frame, 40);
		ObjectsDialog dlg = open(frame, "Etapes", "Objets...", ObjectsDialog.class);
		JComboBox combo = findAll(dlg, JComboBox.class).get(0);
		click(button(dlg, "Fonction de distribution :"));
		// Posted after the radio click, so the last combo entry is chosen once the function mode
		// is on; choosing it opens the modal function editor.
		SwingUtilities_later(() -> combo.setSelectedIndex(combo.getItemCount() - 1));
		DistribFuncsManager fm = waitFor(() -> showing(DistribFuncsManager.class));
		onEdt(() -> {
			findAll(fm, JTextField.class).get(0).setText("Test log");
			// The function text holds the points (1e-3, 1e5) and (1, 1e2), which the check at the
			// end of this block relies on.
			findAll(fm, JTextArea.class).get(0).setText("lpoints:[1e-3;1e5][1;1e2]");
			button(fm, "Ajouter").doClick();
			findAll(fm, JTextArea.class).get(0).setText("abc");
			// An unknown type is rejected and logged, which is why the editor's list ends with
			// three entries, not four.
			button(fm, "Ajouter").doClick();
			assertEquals(3, findAll(fm, JComboBox.class).get(0).getItemCount());
		});
		assertTrue(console().contains("type de fonction inconnu : abc"));
		click(button(fm, "Valider"));
		waitFor(() -> showing(DistribFuncsManager.class) == null);
		assertEquals(3, spec.DISTRIBUTION_FUNCTIONS.size());
		onEdt(() -> combo.setSelectedIndex(2));
		// The objects combo lists the three stored functions plus one more entry, the one that
		// opened the editor.
		assertEquals(4, combo.getItemCount());
		assertEquals("Test log", combo.getSelectedItem().toString());
		_Function f = (_Function)functions(findAll(dlg, GraphCanvas.class).get(0)).get(0);
		// The expected value matches a straight line in log-log space: x = 1e-2 is a third of the
		// way from log x = -3 to 0, so log y goes from 5 a third of the way to 2, which is 4,
		// giving 1e4.
		assertEquals(1e4, f.yValue(1e-2), 1e-6);

		// From the script menu, the editor opens on the stored function, and rebuilding the combo
		// after Valider reports no error.
		onEdt(() -> {
			button(dlg, "Enregistrer").doClick();
			button(dlg, "Script de distribution").doClick();
			button(dlg, "+").doClick();
		});
		click(button((java.awt.Component)field(dlg, "popup"), "Editeur de fonctions..."));
		DistribFuncsManager again = waitFor(() -> showing(DistribFuncsManager.class));
		// Opened from the script popup, the editor preselects the function stored at index 2.
		assertEquals(2, findAll(again, JComboBox.class).get(0).getSelectedIndex());
		click(button(again, "Valider"));
		waitFor(() -> showing(DistribFuncsManager.class) == null);
		// An error while rebuilding the combo would put that method's name in the console.
		assertFalse(console().contains("toggleDistributionFunction"));
	}

	/**
	 * Posts without waiting, for actions that open a modal dialog or start a run that the caller
	 * then waits for.
	 */
	private static void SwingUtilities_later(Runnable r) {
		javax.swing.SwingUtilities.invokeLater(r);
	}

	@Test
	public void generationSliderShowsItsSquareAndRegenerates() throws Exception {
		SimulationSpec spec = newSimulation(frame, 40);
		GenerationDialog dlg = open(frame, "Etapes", "Générer...", GenerationDialog.class);
		JSlider slider = findAll(dlg, JSlider.class).get(0);
		onEdt(() -> {
			// While the slider is being dragged, the canvas previews a square of the slider's
			// size; releasing it resets the preview to 0.
			slider.setValueIsAdjusting(true);
			slider.setValue(12);
		});
		assertEquals(12, field(canvas(), "maxGenerationSize"));
		onEdt(() -> slider.setValueIsAdjusting(false));
		assertEquals(0, field(canvas(), "maxGenerationSize"));
		generation(spec, () -> click(button(dlg, "Mettre à jour")));
		assertEquals(12, spec.GENERATION_OBJECTS_SIZE);
		// Mettre à jour stores the size and runs generation again; in the log, the last generation
		// heading must follow the last distribution heading.
		assertTrue(console().lastIndexOf("GENERATION DES OBJETS") > console().lastIndexOf("DISTRIBUTION D'OBJETS"));
	}

	@Test
	public void noisesAreOrderedEditedAndReapplied() throws Exception {
		SimulationSpec spec = newSimulation(frame, 40);
		NoisesDialog dlg = open(frame, "Etapes", "Bruits...", NoisesDialog.class);
		JList list = findAll(dlg, JList.class).get(0);
		Object background = spec.NOISES_VECTOR_ACTIVE.get(0);
		onEdt(() -> {
			list.setSelectedIndex(1);
			// Monter swaps entries 1 and 0, so the former first noise moves to index 1.
			button(dlg, "Monter").doClick();
		});
		assertEquals(background, spec.NOISES_VECTOR_ACTIVE.get(1));
		onEdt(() -> list.setSelectedIndex(1));
		// A two-click event sent straight to the dialog's handler opens the modal noise editor for
		// the selected entry, so it is posted later.
		SwingUtilities_later(() -> dlg.mouseClicked(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)));
		NoiseManager nm = waitFor(() -> showing(NoiseManager.class));
		onEdt(() -> button(nm, "Actif").doClick());
		click(button(nm, "Valider"));
		waitFor(() -> showing(NoiseManager.class) == null);
		assertEquals(1, spec.NOISES_VECTOR_ACTIVE.size());
		assertEquals(background, spec.NOISES_VECTOR_INACTIVE.get(0));
		// Turning off Actif moves the noise from the active to the inactive vector, while the list
		// still shows it after the one remaining active noise.
		assertEquals(background, list.getModel().getElementAt(1));

		click(button(dlg, "+"));
		NoiseManager added = waitFor(() -> showing(NoiseManager.class));
		onEdt(() -> findAll(added, JTextArea.class).get(0).setText("return: 1000"));
		click(button(added, "Valider"));
		waitFor(() -> showing(NoiseManager.class) == null);
		assertEquals(2, spec.NOISES_VECTOR_ACTIVE.size());
		generation(spec, () -> click(button(dlg, "Mettre à jour")));
		ImageMatrix m = spec.getMatrix();
		// The added noise returns 1000 at every pixel; layer 1 is its contribution, and the total
		// is the objects plus each active noise layer.
		assertEquals(1000, m.getNoisedObjectsElectrons(3, 3, 1), 0);
		assertEquals(m.getObjectsElectrons(3, 3) + m.getNoisedObjectsElectrons(3, 3, 0) + 1000, m.getNoisedElectrons(3, 3), 1e-6);

		onEdt(() -> {
			list.setSelectedIndex(2);
			// Index 2 is the inactive noise, after the two active ones, so removing it empties the
			// inactive vector.
			button(dlg, "-").doClick();
		});
		assertTrue(spec.NOISES_VECTOR_INACTIVE.isEmpty());
		assertEquals(2, list.getModel().getSize());
	}

	@Test
	public void normalizationSlidersChangeTheGreyImage() throws Exception {
		SimulationSpec spec = newSimulation(frame, 40);
		NormalizationDialog dlg = open(frame, "Etapes", "Normalisation...", NormalizationDialog.class);
		BufferedImage before = spec.getMatrix().getImage();
		// Moving a normalisation slider makes the simulation run again, so each change is wrapped
		// in generation.
		generation(spec, () -> SwingUtilities_later(() -> findAll(dlg, JSlider.class).get(0).setValue(0)));
		assertEquals(0, spec.NORMALISATION_VALUE);
		generation(spec, () -> SwingUtilities_later(() -> findAll(dlg, JSlider.class).get(1).setValue(50)));
		// The power slider works in hundredths: 50 gives 0.5.
		assertEquals(0.5, spec.NORMALISATION_POWER, 0);
		assertNotEquals(before, spec.getMatrix().getImage());
		int max = 0;
		for(int x = 0; x < 40; x++)
			for(int y = 0; y < 40; y++)
				max = Math.max(max, spec.getMatrix().getNormalizedValue(x, y));
		// With a value of 0 and a power of 0.5, the brightest grey pixel still reaches 255, the
		// top of the grey scale.
		assertEquals(255, max);
	}

	@Test
	public void pixelProbeShowsTheValuesInEachUnit() throws Exception {
		SimulationSpec spec = newSimulation(frame, 40);
		PixelInfosDialog probe = open(frame, "Outils", "Pixel infos...", PixelInfosDialog.class);
		double[] totals = new double[3];
		for(int i = 0; i < 3; i++) {
			int unit = i;
			// From the checks below, unit 0 is janskys per pixel, 1 janskys per steradian and 2
			// electrons per pixel.
			onEdt(() -> findAll(probe, JComboBox.class).get(0).setSelectedIndex(unit));
			pointAt(10, 20, MouseEvent.MOUSE_MOVED);
			assertEquals("10", label(probe, "  x : "));
			String strTotal = label(probe, "  Total   : ");
			// Only the number before the first space is kept; the unit abbreviation follows it.
			totals[i] = Double.parseDouble(strTotal.substring(0, strTotal.indexOf(' ')));
		}
		// The loop leaves unit 2 selected, so the label ends with the electrons-per-pixel
		// abbreviation.
		assertTrue(label(probe, "  Total   : ").endsWith(Units.UNIT_ELECT_PER_PIXEL.getUnitAbbrev()));
		assertNotNull(label(probe, "  Bruit poissonien : "));
		double lambda = spec.getFilterMono().lambdaCenterInMeter(), dlambda = spec.getFilterMono().dlambdaInMeter();
		assertEquals(spec.getMatrix().getNoisedElectrons(10, 20), totals[2], 0);
		assertEquals(FromElectPerPix.toJyPerPix(totals[2], lambda, dlambda, spec.PARAM_OBSERVATION_TIME_S, spec.PARAM_TELESCOPE_DIAMETER_M), totals[0], totals[0] * 1e-12);
		// Expects the default 1.42 arcsec pixel, because the new simulation only set the image
		// size.
		assertEquals(totals[0] / FromArcsecSq.toSterad(1.42 * 1.42), totals[1], totals[1] * 1e-12);
	}

	@Test
	public void intensityProfileOfABand() throws Exception {
		SimulationSpec spec = newSimulation(frame, 40);
		IntensityUtilDialog dlg = open(frame, "Outils", "Intensité...", IntensityUtilDialog.class);
		onEdt(() -> {
			button(dlg, "nombres d'electrons").doClick();
			// The fifth field is the band height, so the profile at each x sums rows 10 to 12,
			// starting at the clicked row.
			findAll(dlg, JTextField.class).get(4).setText("3");
			button(dlg, "Mesurer").doClick();
		});
		pointAt(0, 10, MouseEvent.MOUSE_MOVED);
		// After Mesurer, a move places the band and the click fixes it.
		pointAt(0, 10, MouseEvent.MOUSE_CLICKED);
		Vector curves = functions(findAll(dlg, GraphCanvas.class).get(0));
		assertEquals(5, curves.size());
		ImageMatrix m = spec.getMatrix();
		for(int x = 0; x < 40; x += 13) {
			double tot = 0, obj = 0;
			for(int y = 10; y < 13; y++) {
				tot += m.getNoisedElectrons(x, y);
				obj += m.getObjectsElectrons(x, y);
			}
			assertEquals(tot, ((_Function)curves.get(0)).yValue(x), Math.abs(tot) * 1e-9);
			// The objects sum can be 0 at some x, so an absolute tolerance is added to the
			// relative one.
			assertEquals(obj, ((_Function)curves.get(1)).yValue(x), Math.abs(obj) * 1e-9 + 1e-9);
			// The third curve is the noise alone, total minus objects.
			assertEquals(tot - obj, ((_Function)curves.get(2)).yValue(x), Math.abs(tot) * 1e-9);
		}

		onEdt(() -> {
			button(dlg, "automatique").doClick();
			findAll(dlg, JTextField.class).get(2).setText("-5");
			// With automatic scaling off, fields 2 and 3 set the y range, which the canvas stores
			// as -5 to 700.
			findAll(dlg, JTextField.class).get(3).setText("700");
			button(dlg, "valeurs normalisees").doClick();
			button(dlg, "Mettre a jour").doClick();
		});
		GraphCanvas cv = findAll(dlg, GraphCanvas.class).get(0);
		assertEquals(700.0, field(cv, "yMax"));
		// In normalised mode the profile sums grey levels instead of electrons.
		int grey = m.getNormalizedValue(7, 10) + m.getNormalizedValue(7, 11) + m.getNormalizedValue(7, 12);
		assertEquals(grey, ((_Function)functions(cv).get(0)).yValue(7), 1e-9);

		// A click on the last row fixes the band where it is drawn, on the image's last three rows.
		onEdt(() -> button(dlg, "Mesurer").doClick());
		pointAt(7, 39, MouseEvent.MOUSE_MOVED);
		pointAt(7, 39, MouseEvent.MOUSE_CLICKED);
		// A 3-row band cannot start at row 39 of a 40-row image, so it is kept inside the image on
		// rows 37 to 39.
		int bottom = m.getNormalizedValue(7, 37) + m.getNormalizedValue(7, 38) + m.getNormalizedValue(7, 39);
		assertEquals(bottom, ((_Function)functions(cv).get(0)).yValue(7), 1e-9);
	}

	@Test
	public void informationListsTheFirstThousandComponents() throws Exception {
		SimulationSpec spec = newSimulation(frame, 40);
		InformationDialog dlg = open(frame, "Outils", "Informations...", InformationDialog.class);
		String text = findAll(dlg, JTextArea.class).get(0).getText();
		assertTrue(text.contains(" count ") && text.contains(" " + spec.getComponents().size() + "\n"));
		// The dialog lists components only up to number 1000 and ends with "and more..." when
		// there are more.
		assertTrue(text.contains("airy point #1000 ") && !text.contains("airy point #1001 "));
		assertTrue(text.contains("and more..."));
		assertTrue(text.contains(" 40 x 40 px"));

		// The distribution type is set directly in the spec before the dialog opens, and the radio
		// button is clicked as well before updating.
		spec.DISTRIBUTION_TYPE = SimulationSpec.DISTRIBUTION_TYPE_SIMPLE;
		ObjectsDialog objects = open(frame, "Etapes", "Objets...", ObjectsDialog.class);
		onEdt(() -> button(objects, "Distribution statique :").doClick());
		generation(spec, () -> click(button(objects, "Mettre à jour")));
		// The open dialog refreshes itself after the run, now listing exactly ten components.
		waitFor(() -> findAll(dlg, JTextArea.class).get(0).getText().contains("airy point #10 ")
				&& !findAll(dlg, JTextArea.class).get(0).getText().contains("airy point #11 "));
	}

	@Test
	public void imageExportWritesTheGreyImage() throws Exception {
		SimulationSpec spec = newSimulation(frame, 40);
		File f = File.createTempFile("sos", ".png");
		// A thread answers the chooser as soon as it shows, and onEdt returns only after the menu
		// action, chooser included, has returned, so the file has been written when it is read.
		chooseFile(f);
		onEdt(() -> menuItem(frame, "Simulation", "Fichier PNG").doClick());
		BufferedImage img = ImageIO.read(f);
		assertEquals(40, img.getWidth());
		assertEquals(spec.getMatrix().getImage().getRGB(12, 34), img.getRGB(12, 34));
		f.delete();
	}

	@Test
	public void textExportWritesEveryComponent() throws Exception {
		SimulationSpec spec = newSimulation(frame, 40);
		File f = File.createTempFile("sos", ".txt");
		chooseFile(f);
		onEdt(() -> menuItem(frame, "Simulation", "Exporter au format TXT").doClick());
		String text = new String(Files.readAllBytes(f.toPath()), "UTF-8");
		int n = spec.getComponents().size();
		// More than 1000 components, so the file must hold the ones the Information dialog leaves
		// out.
		assertTrue(n > 1000);
		assertTrue(text.startsWith("-----"));
		assertTrue(text.contains("airy point #" + n + " ") && !text.contains("and more..."));
		f.delete();
	}

	@Test
	public void fitsExportWritesNormalizedThenRawHdus() throws Exception {
		// A non-square image makes a swapped width and height visible.
		SimulationSpec spec = newSimulation(frame, 40, 24);
		File f = File.createTempFile("sos", ".fits");
		FITSExportDialog dlg = open(frame, "Simulation", "Exporter au format FITS", FITSExportDialog.class);
		chooseFile(f);
		click(button(dlg, "Valider"));
		// Export ends with a message box that must be acknowledged before the file is read.
		JOptionPane done = waitFor(() -> inShowingWindow(JOptionPane.class));
		onEdt(() -> button(done, "OK").doClick());
		Fits fits = new Fits(f);
		for(int i = 0; i < 2; i++) {
			assertEquals(40, fits.getHDU(i).getHeader().getIntValue("NAXIS1"));
			assertEquals(24, fits.getHDU(i).getHeader().getIntValue("NAXIS2"));
		}
		double[][] normalized = (double[][])fits.getHDU(0).getKernel();
		double[][] raw = (double[][])fits.getHDU(1).getKernel();
		// HDU data are indexed [row][column], so [12][31] is the pixel x = 31, y = 12; HDU 0 holds
		// grey levels and HDU 1 electrons.
		assertEquals(spec.getMatrix().getNormalizedValue(31, 12), normalized[12][31], 0);
		assertEquals(spec.getMatrix().getNoisedElectrons(31, 12), raw[12][31], 0);
		fits.close();
		f.delete();
	}

	@Test
	public void windowsAreShownHiddenAndPlaced() throws Exception {
		newSimulation(frame, 40);
		onEdt(() -> menuItem(frame, "Fenêtres", "Toutes visibles").doClick());
		assertNotNull(showing(ObjectsDialog.class));
		assertNotNull(showing(GenerationDialog.class));
		assertNotNull(showing(NoisesDialog.class));
		assertNotNull(showing(NormalizationDialog.class));
		onEdt(() -> {
			showing(ObjectsDialog.class).setLocation(0, 0);
			// Organiser moves the dialogs back beside the canvas, with the objects dialog 5 px
			// right of the canvas's left edge on screen.
			menuItem(frame, "Fenêtres", "Organiser").doClick();
		});
		assertEquals(frame.getEditor().getImageCanvas().getLocationOnScreen().x + 5, showing(ObjectsDialog.class).getX());
		onEdt(() -> menuItem(frame, "Fenêtres", "Toutes cachées").doClick());
		assertNull(showing(ObjectsDialog.class));
		assertNull(showing(NormalizationDialog.class));
	}

	@Test
	public void aboutShowsTheAboutText() throws Exception {
		AboutDialog about = open(frame, "?", "A propos...", AboutDialog.class);
		assertTrue(findAll(about, JTextArea.class).get(0).getText().contains("Java Math Expression Parser"));
		onEdt(() -> button(about, "Fermer").doClick());
		assertNull(showing(AboutDialog.class));
	}

	@Test
	public void closeThenQuit() throws Exception {
		newSimulation(frame, 40);
		onEdt(() -> menuItem(frame, "Fenêtres", "Toutes visibles").doClick());
		onEdt(() -> menuItem(frame, "Simulation", "Fermer").doClick());
		// Fermer removes the editor tab, hides the stage windows and enables Nouvelle again;
		// Quitter then disposes the frame.
		assertEquals(0, findAll(frame, JTabbedPane.class).get(0).getTabCount());
		assertNull(showing(ObjectsDialog.class));
		assertTrue(menuItem(frame, "Simulation", "Nouvelle").isEnabled());
		onEdt(() -> menuItem(frame, "Simulation", "Quitter").doClick());
		assertFalse(frame.isDisplayable());
	}

	@Test
	public void canvasZoomsMarksAndShowsThePointer() throws Exception {
		SimulationSpec spec = newSimulation(frame, 40);
		List<JSlider> sliders = findAll(frame.getEditor().getImageCanvas(), JSlider.class);
		onEdt(() -> sliders.get(0).setValue(40));
		// The zoom slider works in tenths: 40 gives 4.0.
		assertEquals(4.0, spec.DISPLAY_ZOOM_VALUE, 0);
		// Of this width, 160 is the 40 pixels at zoom 4.
		assertEquals(180, canvas().getPreferredSize().width);
		// The objects slider can mark every component; its value becomes the number marked on the
		// image.
		assertEquals(spec.getComponents().size(), sliders.get(1).getMaximum());
		onEdt(() -> sliders.get(1).setValue(5));
		assertEquals(5, spec.DISPLAY_OBJECTS_NUMBER);
		pointAt(30, 8, MouseEvent.MOUSE_MOVED);
		Object infos = frame.getEditor().getImageCanvas().getCanvasInfos();
		// Pointer info formats the pixel's total electrons with Maths.toString to 3 decimals.
		assertEquals("total elec : " + kernel.maths.Maths.toString(spec.getMatrix().getNoisedElectrons(30, 8), 3), field(infos, "strDataTotal"));
	}

	@Test
	public void controlBarOpensStagesAndChainsThem() throws Exception {
		SimulationSpec spec = newSimulation(frame, 40);
		List<BarStage> stages = findAll(frame.getEditor().getControlBar(), BarStage.class);
		assertEquals("Objets", stages.get(1).getToolTipText());
		onEdt(() -> {
			stages.get(1).doClick();
			// Stage 1 opens the objects dialog, and stage 2's auto button turns automatic
			// generation off.
			stages.get(2).getAutoButton().doClick();
		});
		ObjectsDialog objects = waitFor(() -> showing(ObjectsDialog.class));
		assertFalse(spec.GENERATION_AUTOMATIC);
		generation(spec, () -> click(button(objects, "Mettre à jour")));
		// With generation no longer automatic, updating objects distributes components but leaves
		// no image.
		assertNull(spec.getMatrix().getImage());
		assertTrue(spec.getComponents().size() > 0);
		// The control bar marks the pending stage with ">" and "<", and the distribution label has
		// no text after it.
		assertEquals("attente de génération<", label(frame.getEditor().getControlBar(), ">"));
		assertEquals("", label(frame.getEditor().getControlBar(), "distribution des objets..."));

		onEdt(() -> stages.get(5).doClick());
		// Stage 5 opens a private popup menu whose Sonde Pixel item opens the pixel probe.
		click(button((java.awt.Component)field(frame.getEditor().getControlBar(), "mnuPopup"), "Sonde Pixel"));
		waitFor(() -> showing(PixelInfosDialog.class));
	}
}
