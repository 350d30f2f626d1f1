/*
 * Builds a properties dialog that shows the simulation's image size, pixel resolution, exposure
 * time, telescope diameter and mono filter, each prefilled from the SimulationSpec fields.
 * setVisible(true) shows it and, when it comes back with OK, writes the parsed values back into
 * the spec and regenerates the simulation from the start. The edit-filters button opens a
 * FiltersManager; if that closes with OK, the combo box is refilled from the spec's filter list so
 * the new filters can be picked before confirming.
 */
package ui.simulation.dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import kernel.Generator;
import kernel.Kernel;

import ressources.Lang;

import simulation.SimulationSpec;

import ui.UI;
import ui.common.DialogFrame;
import ui.simulation.managers.FiltersManager;

/**
 * Fenêtre des propriétés de la simulation
 */
public class PropertiesDialog
    extends DialogFrame
    implements ActionListener
{





  /**
   * Requis par le JDK
   */
  /**
	 * The serial UID
	 */
	private static final long serialVersionUID = 1L;

  /**
   * La simulation
   */
  private SimulationSpec
      simulSpec = null;


  /**
   * L'option pour le filtre monochrome
   */
  private JComboBox
      optMonoFilter = null;

  /**
   * Bouton qui permet d'ouvrir un éditeur de filtres
   */
  private JButton
        btnEditFilters = null;



  /**
   * Les champs d'édition
   */
  private JTextField
      txtSizeX              = null,
      txtSizeY              = null,
      txtPixelSize          = null,
      txtObservationTime    = null,
      txtTelescopeDiameter  = null;





  /**
   * Constructeur
   * 
   * @param simulSpec (La simulation)
   */
  public PropertiesDialog(SimulationSpec simulSpec)
  {
    // The third argument is true, which setVisible depends on: it reads the dialog's return value
    // as soon as the super call returns.
    super(simulSpec.getMainFrame(), Lang.STR_TITLE_PROPERTIES, true);

    try
    {
      // Initialisation des variables
      this.simulSpec = simulSpec;

      // Variables locales
      GridBagConstraints c = new GridBagConstraints();

      // Le panneau de texte
      JPanel pnlTmpText = UI.createPanel(new GridBagLayout());
      // Every row below shares one GridBagConstraints. Its fields are changed in place, so each
      // row has to reset the gridx, gridwidth and insets values it changed.
      pnlTmpText.setBorder(new LineBorder(Color.darkGray, 1));

      // Les contraintes du panneau d'options
      c.fill      = GridBagConstraints.HORIZONTAL;
      // Column 0 holds the labels, and columns 1 and 2 hold the inputs. The image size is the only
      // row that uses both input columns separately, with X and Y side by side.
      c.gridwidth = 1;
      c.weightx   = .1;
      c.weighty   = .1;
      c.insets    = new Insets(3, 3, 0, 3);

      // Le premier title se rapportant à la zone de l'image
      c.gridx= 0;
      c.gridy= 0;
      pnlTmpText.add(UI.createLabel(Lang.STR_OPT_IMAGE_TITLE_ZONE, UI.FONT_BOLD), c);

      // Taille de la zone de l'image
      c.gridy++;
      c.gridx= 0;
      pnlTmpText.add(UI.createLabel("  " + Lang.STR_OPT_IMAGE_ZONE_SIZE, UI.FONT_ITALIC), c);
      c.gridx= 1;
      pnlTmpText.add(txtSizeX = new JTextField(
              new StringBuffer().append(simulSpec.PARAM_IMAGE_SIZE_X).toString()), c);
      c.gridx= 2;
      pnlTmpText.add(txtSizeY = new JTextField(
              new StringBuffer().append(simulSpec.PARAM_IMAGE_SIZE_Y).toString()), c);

      // Résolution de la zone de l'image
      c.gridy++;
      c.gridx= 0;
      pnlTmpText.add(UI.createLabel("  " + Lang.STR_OPT_IMAGE_ZONE_RES, UI.FONT_ITALIC), c);
      c.gridx= 1;
      // A single value spans columns 1 and 2. gridwidth goes back to 1 right after the add, so the
      // next label still takes only column 0.
      c.gridwidth= 2;
      pnlTmpText.add(txtPixelSize = new JTextField(
              new StringBuffer().append(simulSpec.PARAM_PIXEL_RESOLUTION_ARCSEC).toString()), c);
      c.gridwidth= 1;

      // Les aspects techniques
      c.gridy++;
      c.gridx= 0;
      pnlTmpText.add(UI.createLabel("Aspects techniques", UI.FONT_BOLD), c);

      // Temps de pause au capteur
      c.gridy++;
      c.gridx= 0;
      pnlTmpText.add(UI.createLabel("  " + "Temps de pause (sec)", UI.FONT_ITALIC), c);
      c.gridx= 1;
      c.gridwidth= 2;
      pnlTmpText.add(txtObservationTime = new JTextField(
              new StringBuffer().append(simulSpec.PARAM_OBSERVATION_TIME_S).toString()), c);
      c.gridwidth= 1;

      // Diamètre du télescope
      c.gridy++;
      c.gridx= 0;
      pnlTmpText.add(UI.createLabel("  " + "Diametre du telescope (m)", UI.FONT_ITALIC), c);
      c.gridx= 1;
      c.gridwidth= 2;
      pnlTmpText.add(txtTelescopeDiameter = new JTextField(
              new StringBuffer().append(simulSpec.PARAM_TELESCOPE_DIAMETER_M).toString()), c);
      c.gridwidth= 1;

      // Le paramètrage du filtre
      c.gridx= 0;
      c.gridy++;
      pnlTmpText.add(UI.createLabel("Filtre d'observation", UI.FONT_BOLD), c);

      // L'option du filtre monochrome
      c.gridy++;
      c.gridx= 0;
      pnlTmpText.add(UI.createLabel("  " + Lang.STR_OPT_IMAGE_COLOR_FILTER_MONO, UI.FONT_ITALIC), c);
      c.gridx= 1;
      c.gridwidth= 2;
      pnlTmpText.add(optMonoFilter= new JComboBox(), c);
      // The listener is attached before the model and selection are set, so those calls can
      // already send action events to this dialog. actionPerformed handles only btnEditFilters
      // itself and passes every other source to the superclass.
      optMonoFilter.addActionListener(this);
      optMonoFilter.setModel(new DefaultComboBoxModel(simulSpec.getFilters()));
      // The combo opens on the spec's current mono filter index. That index is also the value
      // written back on OK.
      optMonoFilter.setSelectedIndex(simulSpec.getFilterIndexMono());
      c.gridwidth= 1;
      // From here on the insets get a bottom margin, so the filter button gets space below it as
      // the last row.
      c.insets   = new Insets(3, 3, 3, 3);
      c.gridy++;
      c.gridx= 1;
      c.gridwidth= 2;
      pnlTmpText.add(btnEditFilters = UI.createButton("Editer les filtres", this, null), c);
      c.gridwidth= 1;


      // Aspects esthétiques
      JPanel pnl = UI.createPanel(new BorderLayout());
      pnl.add(UI.createLabel(Lang.STR_TITLE_PROPERTIES, UI.FONT_BOLD_BIG), BorderLayout.NORTH);
      pnl.add(pnlTmpText, BorderLayout.CENTER);

      setContent(pnl, BUTTONS_OK_CANCEL);
      // Only the width is fixed, at 500 pixels; the height stays whatever the dialog already has
      // after setContent.
      setSize(500,  getHeight());
    }
    catch(Exception e)
    {
      Kernel.fireError(getClass().getName(), "PropertiesDialog()", e);
    }
  }
  








  /**
   * Définit la visibilité du panneau d'options
   * 
   * @param blVisible TRUE si le panneau doit être visible
   */
  public void setVisible(boolean blVisible)
  {
    try
    {
      super.setVisible(blVisible);
      
      // Nothing happens when the dialog is hidden; parameters are applied only after a showing
      // that ends with OK.
      if (blVisible)
      {
        // Parameters are applied only when getReturnValue() is BUTTON_OK. Otherwise the
        // simulation is left unchanged.
        if (getReturnValue() == BUTTON_OK)
        {
          // Each field is parsed in its own try block. If one field fails, only that parameter
          // keeps its old value and the rest are still applied. For example, "abc" in the X size
          // throws NumberFormatException, so PARAM_IMAGE_SIZE_X stays the same while Y and the
          // other values are updated.
          try
          {
            simulSpec.PARAM_IMAGE_SIZE_X = Integer.parseInt(txtSizeX.getText());
          }
          catch (Exception e)
          {
          
          }
          
          try
          {
            simulSpec.PARAM_IMAGE_SIZE_Y = Integer.parseInt(txtSizeY.getText());
          }
          catch (Exception e)
          {
          
          }
          
          try
          {
            simulSpec.PARAM_PIXEL_RESOLUTION_ARCSEC = Double.parseDouble(txtPixelSize.getText());
          }
          catch (Exception e)
          {
          
          }
          
          try
          {
            simulSpec.PARAM_OBSERVATION_TIME_S = Double.parseDouble(txtObservationTime.getText());
          }
          catch (Exception e)
          {
          
          }
          
          try
          {
            simulSpec.PARAM_TELESCOPE_DIAMETER_M = Double.parseDouble(txtTelescopeDiameter.getText());
          }
          catch (Exception e)
          {
          
          }

          try
          {
            simulSpec.setFilterIndexMono(optMonoFilter.getSelectedIndex());
          }
          catch (Exception e)
          {
          
          }
          
          // Generation runs only after all the parameters and the filter index are stored, so it
          // uses the values just entered.
          Generator.generate(simulSpec, Generator.GENERATE_FROM_BEGINING);
        }
      }
    }
    
    catch(Exception e)
    {
      Kernel.fireError(getClass().getName(), "setVisible()", e);
    }
  }
  

  /**
   * Permet d'afficher un éditeur de filtres
   * 
   */
  private final void showFilterEditor()
  {
    try
    {
      // The filter editor opens 20 pixels right and 20 pixels down from this dialog's on-screen
      // position.
      FiltersManager fm = new FiltersManager(simulSpec, getLocationOnScreen().x + 20, getLocationOnScreen().y + 20);
      fm.setVisible(true);
      if (fm.getReturnValue() == BUTTON_OK)
      {
        // Existing entries are removed and a fresh model is built from the spec's filters. This
        // only happens when the editor returns OK, so cancelling leaves the list as it was.
        optMonoFilter.removeAllItems();
        optMonoFilter.setModel(new DefaultComboBoxModel(simulSpec.getFilters().toArray()));
      }
    }
    catch (Exception e)
    {
      Kernel.fireError(getClass().getName(), "showFilterEditor()", e);
    }
  }


  /**
   * Quand un bouton est pressé
   * 
   * Traiter ici tout ce qui conserne les interractions de l'utilisateur.
   * 
   * @param ae L'évènement
   */
  public final void actionPerformed(ActionEvent ae)
  {
    super.actionPerformed(ae);

    try
    {
      // The superclass handles the event first, presumably the OK and Cancel buttons; after that,
      // only the edit-filters button gets extra handling here.
      if (ae.getSource() == btnEditFilters) showFilterEditor();
    }
    catch(Exception e)
    {
      Kernel.fireError(getClass().getName(), "actionPerformed()", e);
    }
  }


}
