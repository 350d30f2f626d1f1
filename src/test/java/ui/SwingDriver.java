package ui;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import kernel.Kernel;

import simulation.SimulationSpec;
import simulation._SimulationSpecListener;

import ui.simulation.SFrame;
import ui.simulation.dialogs.PropertiesDialog;

/**
 * Drives the program's windows as a user would, for the tests.
 */
public class SwingDriver {
	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Clicks later on the event thread, so that a modal dialog it opens does not block the test. */
	public static void click(AbstractButton b) {
		SwingUtilities.invokeLater(() -> b.doClick());
	}

	/** Waits for the condition, read on the event thread, to give a value other than null or false. */
	public static <T> T waitFor(Callable<T> condition) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		final Object[] value = new Object[1];
		while(true) {
			onEdt(() -> {
				try {
					value[0] = condition.call();
				}
				catch(Exception ex) {
					value[0] = null;
				}
			});
			if(value[0] != null && !Boolean.FALSE.equals(value[0]))
				return (T)value[0];
			if(System.currentTimeMillis() > end)
				fail("timeout");
			Thread.sleep(50);
		}
	}

	public static <T extends Component> List<T> findAll(Component root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if(type.isInstance(root))
			found.add(type.cast(root));
		Component[] children = root instanceof JMenu ? ((JMenu)root).getMenuComponents()
				: root instanceof Container ? ((Container)root).getComponents() : new Component[0];
		for(int i = 0; i < children.length; i++)
			found.addAll(findAll(children[i], type));
		return found;
	}

	public static AbstractButton button(Component root, String strText) {
		for(AbstractButton b : findAll(root, AbstractButton.class))
			if(strText.equals(b.getText().trim()))
				return b;
		throw new AssertionError("no button " + strText);
	}

	public static JMenuItem menuItem(JFrame frame, String strMenu, String strItem) {
		return (JMenuItem)button(button(frame.getJMenuBar(), strMenu), strItem);
	}

	/** Chooses the menu item and waits for the window it opens. */
	public static <T extends Window> T open(JFrame frame, String strMenu, String strItem, Class<T> type) throws Exception {
		click(menuItem(frame, strMenu, strItem));
		return waitFor(() -> showing(type));
	}

	public static <T extends Window> T showing(Class<T> type) {
		for(Window w : Window.getWindows())
			if(type.isInstance(w) && w.isShowing())
				return type.cast(w);
		return null;
	}

	/** The first component of this type in a showing window, or null. */
	public static <T extends Component> T inShowingWindow(Class<T> type) {
		for(Window w : Window.getWindows())
			if(w.isShowing() && findAll(w, type).size() > 0)
				return findAll(w, type).get(0);
		return null;
	}

	public static Object field(Object o, String strName) throws Exception {
		for(Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(strName);
				f.setAccessible(true);
				return f.get(o);
			}
			catch(NoSuchFieldException ex) {
			}
		throw new NoSuchFieldException(strName);
	}

	/** Answers the next file chooser with this file, from another thread. */
	public static void chooseFile(File f) {
		new Thread(() -> {
			try {
				JFileChooser chooser = waitFor(() -> inShowingWindow(JFileChooser.class));
				onEdt(() -> {
					chooser.setSelectedFile(f);
					chooser.approveSelection();
				});
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}).start();
	}

	/** Runs an action that starts a generation, and waits for the generation to end. */
	public static void generation(SimulationSpec spec, Runnable action) throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		_SimulationSpecListener l = new _SimulationSpecListener() {
			public void onSimulationStateChanged(boolean blSimulating) {
				if(!blSimulating) done.countDown();
			}
			public void onSimulationStartDistribution() {}
			public void onSimulationStartGeneration() {}
			public void onSimulationStartNoisation() {}
			public void onSimulationStartNormalization() {}
			public void onSimulationComponentsListChanged() {}
			public void onSimulationGeneratedComponentsChanged(int iGeneratedNumber) {}
		};
		spec.addListener(l);
		action.run();
		assertTrue(done.await(60, TimeUnit.SECONDS));
		spec.removeListener(l);
		onEdt(() -> {});
	}

	/** Starts the program. */
	public static SFrame start() throws Exception {
		Kernel.main(new String[0]);
		return waitFor(() -> showing(SFrame.class));
	}

	/** Simulation > Nouvelle, then Valider in Properties with a square image of this size. */
	public static SimulationSpec newSimulation(SFrame frame, int iSize) throws Exception {
		return newSimulation(frame, iSize, iSize);
	}

	/** Simulation > Nouvelle, then Valider in Properties with an image of this width and height. */
	public static SimulationSpec newSimulation(SFrame frame, int iSizeX, int iSizeY) throws Exception {
		PropertiesDialog prop = open(frame, "Simulation", "Nouvelle", PropertiesDialog.class);
		onEdt(() -> {
			findAll(prop, JTextField.class).get(0).setText("" + iSizeX);
			findAll(prop, JTextField.class).get(1).setText("" + iSizeY);
		});
		SimulationSpec spec = (SimulationSpec)field(frame, "simul");
		generation(spec, () -> click(button(prop, "Valider")));
		return spec;
	}

	/** Closes every window. */
	public static void closeAll() throws Exception {
		onEdt(() -> {
			for(Window w : Window.getWindows())
				w.dispose();
		});
	}
}
