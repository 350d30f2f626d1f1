/*
 * A modeless dialog that plots, for each column index i, sums of matrix values taken over a band
 * of second indices j that starts at a position supplied by the image canvas. Pressing Measure
 * sends the band width to the canvas image and registers this dialog there. The canvas image then
 * fires an action event whose command holds the start position, and calcMeasureX turns the sums
 * into "points:" strings that FunctionsFactory parses into curves on cvIntens. The start is kept
 * in iLastStartX so Update can redraw with new ranges or data type. As a simulation listener, the
 * dialog enables or disables its buttons while a run is in progress.
 */
package ui.simulation.dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import kernel.Kernel;
import kernel.functions.FunctionsFactory;

import ressources.Lang;

import simulation.SimulationSpec;
import simulation._SimulationSpecListener;

import ui.UI;
import ui.common.DialogFrame;
import ui.common.GraphCanvas;

/**
 * Dialog box to handle measure and display of the intensity of the generated
 * image.
 * 
 */
public class IntensityUtilDialog extends DialogFrame implements ActionListener,
    _SimulationSpecListener {

  /** Serial UID. */
  private static final long serialVersionUID = 1L;

  /** Reference to the simulation specifications window. */
  private SimulationSpec simulSpec = null;

  /** Simulation specification screen components ... */
  private JTextField txtWidth = null;
  /**
   * The X fields bound the column indices i that are plotted. The Y fields are read only when
   * chkYAuto is unchecked, and toggleAutoY keeps their enabled state in step with it.
   */
  private JTextField txtXMin = null;
  private JTextField txtXMax = null;
  private JTextField txtYMin = null;
  private JTextField txtYMax = null;
  private JCheckBox chkYAuto = null;
  private JButton btnMeasure = null;
  private JButton btnUpdate = null;
  private GraphCanvas cvIntens = null;
  /**
   * The second radio button shares buttonGroup but has no field, so the electron curves are drawn
   * whenever this one is not selected.
   */
  private JRadioButton rdNormalizedData = null;

  /** Last X coordinate of the measure. */
  private int iLastStartX = -1;

  /**
   * Constructor for the dialog.
   * 
   * @param simulSpec
   *          Reference to the simulation specifications window
   **/
  public IntensityUtilDialog(SimulationSpec simulSpec) {
    // The false flag makes the dialog modeless, so the image canvas stays usable while the dialog
    // is open.
    super(simulSpec.getMainFrame(), Lang.STR_TITLE_INTENSITY_STATS, false);

    try {
      this.simulSpec = simulSpec;
      // One GridBagConstraints object is reused for every cell, with gridx, gridy and gridwidth
      // changed before each add. After any spanning cell, gridwidth must be set back to 1, or the
      // next single cell would span columns too.
      GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
          GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0,
              3), 0, 0);

      JPanel pnlTmpText = UI.createPanel(new GridBagLayout());
      pnlTmpText.setBorder(new LineBorder(Color.darkGray, 1));
      ButtonGroup buttonGroup = new ButtonGroup();

      // Headline & curves
      pnlTmpText.add(UI.createLabel("Resultats", UI.FONT_BOLD), c);
      c.gridy++;
      c.gridx = 0;
      c.gridwidth = 3;
      cvIntens = new GraphCanvas(0, simulSpec.PARAM_IMAGE_SIZE_X - 1, 50, 5);
      cvIntens.setPreferredSize(new Dimension(320, 240));

      pnlTmpText.add(cvIntens, c);
      c.gridwidth = 1;

      // Range
      c.gridy++;
      c.gridx = 0;
      pnlTmpText.add(UI.createLabel("  Plage abscisse", UI.FONT_ITALIC), c);
      c.gridx = 1;
      pnlTmpText.add(txtXMin = new JTextField("0"), c);
      c.gridx = 2;
      pnlTmpText.add(txtXMax = new JTextField((simulSpec.PARAM_IMAGE_SIZE_X - 1)
          + ""), c);
      c.gridy++;
      c.gridx = 0;
      pnlTmpText.add(UI.createLabel("  Plage ordonnees", UI.FONT_ITALIC), c);
      c.gridx = 1;
      c.gridwidth = 2;
      pnlTmpText.add(chkYAuto = UI.createCheckBox("automatique",
          this, true, UI.FONT_ITALIC), c);
      c.gridwidth = 1;
      c.gridy++;
      c.gridx = 1;
      pnlTmpText.add(txtYMin = new JTextField("-10"), c);
      c.gridx = 2;
      pnlTmpText.add(txtYMax = new JTextField("255"), c);

      // Data type
      c.gridy++;
      c.gridx = 0;
      pnlTmpText.add(UI.createLabel("  Type de donnees", UI.FONT_ITALIC), c);
      c.gridx = 1;
      c.gridwidth = 2;
      pnlTmpText.add(rdNormalizedData = UI.createRadioButton(
          "valeurs normalisees", this, true, buttonGroup, UI.FONT_ITALIC), c);
      c.gridy++;
      c.gridx = 1;
      pnlTmpText.add(UI.createRadioButton("nombres d'electrons", this, true,
          buttonGroup, UI.FONT_ITALIC), c);
      c.gridy++;
      c.gridx = 1;
      c.gridwidth = 2;
      pnlTmpText.add(
          btnUpdate = UI.createButton("Mettre a jour", this,
              UI.SIZE_BUTTON), c);
      c.gridwidth = 1;

      // Define new measure
      c.gridy++;
      c.gridx = 0;
      pnlTmpText.add(UI.createLabel("Nouvelle mesure", UI.FONT_BOLD), c);
      c.gridy++;
      c.gridx = 0;
      pnlTmpText.add(UI.createLabel("  Largeur de la mesure", UI.FONT_ITALIC),
          c);
      c.gridx = 1;
      c.gridwidth = 2;
      pnlTmpText.add(txtWidth = new JTextField(
          simulSpec.UTILS_INTENSITY_MEASURE_WIDTH + ""), c);
      c.gridwidth = 1;

      // Action button
      c.gridy++;
      c.insets = new Insets(3, 3, 3, 3);
      c.gridx = 1;
      c.gridwidth = 2;
      pnlTmpText
          .add(btnMeasure = UI.createButton("Mesurer", this,
              UI.SIZE_BUTTON), c);
      c.gridwidth = 1;

      // Disable ?
      if (!simulSpec.getMatrix().isNormalized()) {
        btnMeasure.setEnabled(false);
      }
      btnUpdate.setEnabled(false);
      // The checkbox starts checked, so this call disables both Y fields from the outset.
      toggleAutoY();

      // Pack screen components
      JPanel pnl = UI.createPanel(new BorderLayout());
      pnl.add(UI.createLabel(Lang.STR_TITLE_INTENSITY_STATS, UI.FONT_BOLD_BIG),
          BorderLayout.NORTH);
      pnl.add(pnlTmpText, BorderLayout.CENTER);
      setContent(pnl, BUTTONS_CLOSE);
      // The width is fixed at 340, and the height comes from the component sizing done in
      // setContent.
      setSize(340, getHeight());

      // Add listener
      this.simulSpec.addListener(this);

    } catch (Exception ex) {
      Kernel.fireError(this.getClass().getName(), "IntensityUtilDialog()", ex);
    }
  }

  /** Define the new measure by defining its width. */
  private final void doMeasure() {
    try {
      // Grab width
      try {
        // If the text does not parse, the previous width is kept and written back into the field.
        // For example, typing "abc" restores the old value.
        simulSpec.UTILS_INTENSITY_MEASURE_WIDTH = Integer.parseInt(txtWidth
            .getText());
      } catch (Exception ex) {
        txtWidth.setText(simulSpec.UTILS_INTENSITY_MEASURE_WIDTH + "");
      }
      // Hands the width to the canvas image with this dialog as the receiver. The start position
      // later arrives back through actionPerformed.
      simulSpec.getMainFrame().getEditor().getImageCanvas().getCanvasImage()
          .setMesureWidthX(this, simulSpec.UTILS_INTENSITY_MEASURE_WIDTH);
      // The controls stay disabled until calcMeasureX re-enables them after drawing.
      btnMeasure.setEnabled(false);
      btnUpdate.setEnabled(false);
      txtWidth.setEnabled(false);

    } catch (Exception ex) {
      Kernel.fireError(this.getClass().getName(), "doMeasure()", ex);
    }
  }

  /**
   * Display the measure
   * 
   * @param startX
   *          X coordinate for the measure.
   **/
  private final void calcMeasureX(int startX) {
    try {
      // A negative start draws nothing. This is the case when Update fires while iLastStartX is
      // still -1.
      if (startX < 0) {
        return;
      }

      // Old curves are removed so that each call redraws from scratch.
      cvIntens.clearFunctions();

      // X range
      int iMinX = 0;
      int iMaxX = simulSpec.PARAM_IMAGE_SIZE_X - 1;
      try {
        iMinX = Integer.parseInt(txtXMin.getText());
      } catch (Exception e) {
        // Default min
      }
      try {
        iMaxX = Integer.parseInt(txtXMax.getText());
      } catch (Exception e) {
        // Default max
      }
      // If min exceeds max, both bounds fall back to the full range. For example, with 512
      // columns, 300..100 becomes 0..511. The bounds actually used are then written back to the
      // fields.
      if (iMinX > iMaxX) {
        iMinX = 0;
        iMaxX = simulSpec.PARAM_IMAGE_SIZE_X - 1;
      }
      txtXMin.setText(iMinX + "");
      txtXMax.setText(iMaxX + "");
      cvIntens.setXPolicy(iMinX, iMaxX, 100, 10);

      // Y range
      double dblMinY = 0;
      double dblMaxY = 0;
      if (chkYAuto.isSelected()) {
        cvIntens.setYPolicy();
      } else {
        dblMinY = -10;
        // The default maximum scales with the band width: a width of 10 gives 2550.
        dblMaxY = 255 * simulSpec.UTILS_INTENSITY_MEASURE_WIDTH;
        try {
          dblMinY = Double.parseDouble(txtYMin.getText());
        } catch (Exception e) {
          // Default
        }
        try {
          dblMaxY = Double.parseDouble(txtYMax.getText());
        } catch (Exception e) {
          // Default
        }
        if (dblMinY > dblMaxY) {
          dblMinY = -10;
          dblMaxY = 255 * simulSpec.UTILS_INTENSITY_MEASURE_WIDTH;
        }
        txtYMin.setText(dblMinY + "");
        txtYMax.setText(dblMaxY + "");
        // Major ticks are a fifth of the span and minor ticks a fiftieth. For -10..255 that gives
        // 53 and 5.3.
        cvIntens.setYPolicy(dblMinY, dblMaxY, (dblMaxY - dblMinY) / 5,
            (dblMaxY - dblMinY) / 50);
      }

      // Draw measures
      if (rdNormalizedData.isSelected()) {
        // Grey levels
        String points = "points:";
        // Builds a string of the form "points:[i;tot][i;tot]...". Columns outside
        // 0..PARAM_IMAGE_SIZE_X-1 still get a point, with value 0.
        for (int i = iMinX; i <= iMaxX; i++) {
          double tot = 0;
          if (i > -1 && i < simulSpec.PARAM_IMAGE_SIZE_X) {
            // The band covers j from startX to startX+width-1, clipped at PARAM_IMAGE_SIZE_Y. For
            // example, start 100, width 10 and a size of 105 sum j = 100..104 only.
            for (int j = startX; j < startX
                + simulSpec.UTILS_INTENSITY_MEASURE_WIDTH
                && j < simulSpec.PARAM_IMAGE_SIZE_Y; j++) {
              // Total result
              tot += simulSpec.getMatrix().getNormalizedValue(i, j);
            }
          }
          points += "[" + i + ";" + tot + "]";
        }
        cvIntens.addFunction(FunctionsFactory.parse(null, null, points, null));
      } else {
        // Electrons number
        String ptot = "points:";
        String pobj = "points:";
        String pbrt = "points:";
        String pfnd = "points:";
        // The electron mode builds four point strings with the same x values: noised total, object
        // electrons, their difference, and the fnd accumulator.
        for (int i = iMinX; i <= iMaxX; i++) {
          double fnd = 0;
          double brt = 0;
          double obj = 0;
          double tot = 0;
          if (i > -1 && i < simulSpec.PARAM_IMAGE_SIZE_X) {
            for (int j = startX; j < startX
                + simulSpec.UTILS_INTENSITY_MEASURE_WIDTH
                && j < simulSpec.PARAM_IMAGE_SIZE_Y; j++) {
              // Total result
              tot += simulSpec.getMatrix().getNoisedElectrons(i, j);
              obj += simulSpec.getMatrix().getObjectsElectrons(i, j);
              fnd += 0;
            }
            // The noise of a column is the band's total less its objects.
            brt = tot - obj;
          }
          ptot += "[" + i + ";" + tot + "]";
          pobj += "[" + i + ";" + obj + "]";
          pbrt += "[" + i + ";" + brt + "]";
          pfnd += "[" + i + ";" + fnd + "]";
        }

        // Curves are added in the order total, objects, difference, fnd, each as a separate
        // function on the canvas.
        cvIntens.addFunction(FunctionsFactory.parse(null, null, ptot, null));
        cvIntens.addFunction(FunctionsFactory.parse(null, null, pobj, null));
        cvIntens.addFunction(FunctionsFactory.parse(null, null, pbrt, null));
        cvIntens.addFunction(FunctionsFactory.parse(null, null, pfnd, null));
      }
      cvIntens.addFunction(FunctionsFactory.parse(null, null,
          "POINTS:[0;0]", Color.lightGray));

      // Measure is now ok
      iLastStartX = startX;
      btnUpdate.setEnabled(true);
      btnMeasure.setEnabled(true);
      txtWidth.setEnabled(true);

    } catch (Exception ex) {
      Kernel.fireError(this.getClass().getName(), "calcMeasureX()", ex);
    }
  }

  /** Toggle Y values. */
  private final void toggleAutoY() {
    try {
      txtYMin.setEnabled(!chkYAuto.isSelected());
      txtYMax.setEnabled(!chkYAuto.isSelected());
    } catch (Exception ex) {
      Kernel.fireError(this.getClass().getName(), "toggleAutoY()", ex);
    }
  }

  /** Handle action events. */
  public final void actionPerformed(ActionEvent ae) {
    // The parent handles the dialog's own buttons first. If that leaves the dialog hidden, a width
    // of 0 is sent to the canvas image.
    super.actionPerformed(ae);
    if (!isVisible()) {
      simulSpec.getMainFrame().getEditor().getImageCanvas().getCanvasImage()
          .setMesureWidthX(this, 0);
    }
    try {
      // Events are dispatched by comparing the source against each control reference.
      if (ae.getSource() == chkYAuto) {
        toggleAutoY();
      } else if (ae.getSource() == btnMeasure) {
        this.doMeasure();
      } else if (ae.getSource() == btnUpdate) {
        this.calcMeasureX(iLastStartX);
      } else if (ae.getSource() == simulSpec.getMainFrame().getEditor()
          .getImageCanvas().getCanvasImage()) {
        // New measure from image canvas
        if (ae.getID() == 1) {
          calcMeasureX(Integer.parseInt(ae.getActionCommand()));
        }
      }
    } catch (Exception ex) {
      Kernel.fireError(this.getClass().getName(), "actionPerformed()", ex);
    }
  }

  /* ********************************************************************** */
  /** SIMULATION STATE HANDLING ******************************************* */
  /* ********************************************************************** */

  /** Simulation image generation started. */
  public void onSimulationStartGeneration() {
  }

  /** Simulation image distribution started. */
  public void onSimulationStartDistribution() {
  }

  /** Simulation image noisation started. */
  public void onSimulationStartNoisation() {
  }

  /** Simulation image normalization started. */
  public void onSimulationStartNormalization() {
  }

  /** A component has been added or deleted. */
  public void onSimulationComponentsListChanged() {
  }

  /** A component has been generated. */
  public void onSimulationGeneratedComponentsChanged(int iGeneratedNumber) {
  }

  /**
   * Enabled or disable the dialog box whether simulation starts or stops.
   * 
   * @param blSimulation
   *          True if simulation is running
   */
  public void onSimulationStateChanged(boolean blSimulation) {
    // Measure needs an idle simulation and a normalized matrix. Update also needs a previous
    // measure, meaning iLastStartX is at least 0.
    btnMeasure.setEnabled(!blSimulation && simulSpec.getMatrix().isNormalized());
    btnUpdate.setEnabled(!blSimulation
        && iLastStartX > -1
        && simulSpec.getMatrix().isNormalized());
  }
}
