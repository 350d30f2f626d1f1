package ui.simulation.dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import kernel.Kernel;
import kernel.maths.Units;
import kernel.maths.conversions.FromElectPerPix;

import simulation.SimulationSpec;
import simulation._SimulationSpecListener;
import simulation.components.SOSNoise;

import ui.UI;
import ui.common.DialogFrame;
import ui.simulation.editor.imagecanvas._ImageCanvasListener;

/**
 * Fenêtre affichant les informations du pixel survolé
 */
public class PixelInfosDialog
    extends DialogFrame
    implements _ImageCanvasListener, _SimulationSpecListener, ActionListener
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
   * Le panneau principale au format transparent
   */
  private JPanel
      pnlTmpText = null;
  
  /**
   * Contraintes pour le placement des éléments
   */
  private GridBagConstraints c = null;
  
  
  /**
   * Les différents labels (grille)
   */
  private JLabel
        lblX = null,
        lblY = null,
        lblColor = null,
        lblObjects = null,
        lblTotal = null,
        lblNoises[] = null;
  
  /**
   * Les descriptions des bruits actifs
   */
  private String
        strNoises[] = null;
  
  /**
   * Le choix de l'unité
   */
  private JComboBox
        cmbUnits = null;

  
  /**
   * Les constantes pour les unités sélectionnables
   */
  private Object
        tablUnits[] = {Units.UNIT_JY_PER_PIXEL, Units.UNIT_JY_PER_STERAD, Units.UNIT_ELECT_PER_PIXEL};







  /**
   * Constructeur
   * 
   * @param simulSpec (La simulation)
   */
  public PixelInfosDialog(SimulationSpec simulSpec)
  {
    // Non-modal, so the probe stays open and keeps updating while the mouse moves over the image
    // canvas.
    super(simulSpec.getMainFrame(), "Sonde", false);

    try
    {
      // Initialisation des variables
      this.simulSpec = simulSpec;

      // Le masque d'insertion d'éléments dans le panneau de texte
      c = new GridBagConstraints(0, 0, 1, 1, 1, 1, 
              GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
              new Insets(3, 3, 0, 3), 0, 0);


      // Le panneau de texte
      pnlTmpText = UI.createPanel(new GridBagLayout());
      
      // Création des champs
      updateFields();

      // Le panneau d'informations
      JPanel pnlInfos = UI.createPanel(new BorderLayout());
      // Made opaque so the black background is actually painted behind the white labels added
      // below.
      pnlInfos.setOpaque(true);
      pnlInfos.setBackground(Color.black);
      pnlInfos.setBorder(new LineBorder(Color.darkGray, 1));
      pnlInfos.add(pnlTmpText  , BorderLayout.NORTH );
      // The empty CENTER panel takes the leftover height, so the text grid keeps its preferred
      // height at the top when the window is resized.
      pnlInfos.add(UI.createPanel(null), BorderLayout.CENTER);

      // Le panneau principale
      JPanel pnl = UI.createPanel(new BorderLayout());
      pnl.add(UI.createLabel("Sonde", UI.FONT_BOLD_BIG), BorderLayout.NORTH );
      pnl.add(pnlInfos, BorderLayout.CENTER);


      // Ajout et affichage
      setContent(pnl, BUTTONS_CLOSE);
      setResizable(true);
      setSize(380,340);


      // On surveille la simulation
      this.simulSpec.addListener(this);

      // On surveille la souris
      this.simulSpec.getMainFrame().getEditor().getImageCanvas().getCanvasImage().addImageCanvasListener(this);
    }
    catch(Exception e)
    {
      // Errors are reported, not rethrown, so a failure here can leave the dialog half built and
      // not subscribed to the simulation or the mouse.
      Kernel.fireError(getClass().getName(), "PixelInfosDialog()", e);
    }
  }
  









  /**
   * Met à jour les différents champs
   * 
   */
  private final void updateFields()
  {
    try
    {


      // Le texte permanent
      pnlTmpText.removeAll();


      // Le premier title se rapportant à la zone de l'image
      c.gridwidth= 2;
      JLabel lbl = null;
      pnlTmpText.add(lbl = UI.createLabel("Infos", UI.FONT_BOLD), c);
      lbl.setForeground(Color.white);


      // Transformation personnalisable
      c.gridy++;
      c.gridwidth= 1;
      c.weightx= .1;
      pnlTmpText.add(lbl = UI.createLabel("  Unités : ", UI.FONT_PLAIN_MONOSPACED), c);
      lbl.setForeground(Color.white);
      c.gridx++;
      c.weightx= 1;
      pnlTmpText.add(cmbUnits = UI.createComboBox(tablUnits, this, 0), c);
      c.gridwidth= 2;
      c.gridx= 0;


      // Les coordonnées
      c.gridy++;
      pnlTmpText.add(lblX = UI.createLabel("", UI.FONT_PLAIN_MONOSPACED), c);
      lblX.setForeground(Color.white);
      c.gridy++;
      pnlTmpText.add(lblY = UI.createLabel("", UI.FONT_PLAIN_MONOSPACED), c);
      lblY.setForeground(Color.white);


      // Les éléments
      c.gridy++;
      pnlTmpText.add(lbl = UI.createLabel("Objets", UI.FONT_BOLD), c);
      lbl.setForeground(Color.white);
      c.gridy++;
      pnlTmpText.add(lblObjects = UI.createLabel("", UI.FONT_PLAIN_MONOSPACED), c);
      lblObjects.setForeground(Color.white);
      c.gridy++;
      pnlTmpText.add(lblTotal = UI.createLabel("", UI.FONT_PLAIN_MONOSPACED), c);
      lblTotal.setForeground(Color.white);
      c.gridy++;
      pnlTmpText.add(lblColor = UI.createLabel("", UI.FONT_PLAIN_MONOSPACED), c);
      lblColor.setForeground(Color.white);


      // Les bruits
      c.gridy++;
      pnlTmpText.add(lbl = UI.createLabel("Bruits", UI.FONT_BOLD), c);
      lbl.setForeground(Color.white);
      c.gridy++;
      // One label per active noise. Row i shows getNoisedObjectsElectrons(x, y, i), so strNoises
      // and lblNoises must stay in the same order as NOISES_VECTOR_ACTIVE.
      if (simulSpec.getMatrix().isNoised())
      {
        lblNoises= new JLabel[simulSpec.NOISES_VECTOR_ACTIVE.size()];
        strNoises= new String[simulSpec.NOISES_VECTOR_ACTIVE.size()];
        for (int i= 0; i<simulSpec.NOISES_VECTOR_ACTIVE.size(); i++)
        {
          SOSNoise noise = (SOSNoise)simulSpec.NOISES_VECTOR_ACTIVE.get(i);
          strNoises[i]= noise.getDescription();
          pnlTmpText.add(lblNoises[i]= UI.createLabel("", UI.FONT_PLAIN_MONOSPACED), c);
          lblNoises[i].setForeground(Color.white);
          c.gridy++;
        }
      }
      else
      {
        // Null arrays mean there are no noise rows. Every loop over lblNoises checks for null
        // first.
        lblNoises= null;
        strNoises= null;
        pnlTmpText.add(lbl = UI.createLabel("  aucun", UI.FONT_PLAIN_MONOSPACED), c);
        lbl.setForeground(Color.white);
      }
      // (-1, -1) falls outside the image, so the freshly built labels show "-" until the mouse
      // moves.
      updateValues(-1, -1);
    }
    
    catch(Exception e)
    {
      Kernel.fireError(getClass().getName(), "updateFields()", e);
    }
  }
  
  /**
   * Si la simulation est en cours, on grise les textes
   * 
   * @param blSimulating TRUE si la simulation est en cours
   */
  private final void toggleFields(boolean blSimulating)
  {
    try
    {
      if (blSimulating)
      {
        // While a simulation runs, mouse moves are no longer followed and the current values are
        // greyed, so the matrix is not read during generation.
        simulSpec.getMainFrame().getEditor().getImageCanvas().getCanvasImage().removeImageCanvasListener(this);
        lblX.      setForeground(Color.lightGray);
        lblY.      setForeground(Color.lightGray);
        lblColor.  setForeground(Color.lightGray);
        lblObjects.setForeground(Color.lightGray);
        lblTotal.  setForeground(Color.lightGray);
        if (lblNoises != null) for (int i= 0; i<lblNoises.length; i++) lblNoises[i].setForeground(Color.lightGray);
      }
      else
      {
        // Subscribes again and rebuilds the fields. The rebuild restores white text and picks up
        // any change in the active noises.
        simulSpec.getMainFrame().getEditor().getImageCanvas().getCanvasImage().addImageCanvasListener(this);
        updateFields();
      }
    }
    
    catch(Exception e)
    {
      Kernel.fireError(getClass().getName(), "toggleFields()", e);
    }
  }
  
  /**
   * Pour mettre à jour les différentes valeurs
   * 
   * @param x    La coordonnée en x du pixel choisi
   * @param y    La coordonnée en y du pixel choisi
   */
  private final void updateValues(int x, int y)
  {
    try
    {
      // Only coordinates inside [0, size) are read from the matrix. Anything else, including the
      // -1 sent by updateFields, shows "-".
      if (x > -1 && x < simulSpec.PARAM_IMAGE_SIZE_X && y > -1 && y < simulSpec.PARAM_IMAGE_SIZE_Y)
      {
        // The unit is read from the combo on each update, so one mouse move refreshes every row in
        // that unit.
        Units unit = (Units)cmbUnits.getSelectedItem();
        lblX.      setText("  x : " + x);
        lblY.      setText("  y : " + y);
        lblObjects.setText("  Objets  : " + (convertFromElectPerPix(
                simulSpec.getMatrix().getObjectsElectrons(x, y), unit)));
        lblTotal.  setText("  Total   : " + (convertFromElectPerPix(
                simulSpec.getMatrix().getNoisedElectrons(x, y), unit)));
        // Display value scaled to 0..255, shown next to the physical values.
        lblColor.  setText("  Couleur : " + simulSpec.getMatrix().getNormalizedValue(x, y) + " / 255");
        if (lblNoises != null) for (int i= 0; i<lblNoises.length; i++) lblNoises[i].setText("  " + strNoises[i] +
                                " : " + (convertFromElectPerPix
                                        (simulSpec.getMatrix().getNoisedObjectsElectrons(x, y, i), unit)));
      }
      else
      {
        lblX.      setText("  x : -");
        lblY.      setText("  y : -");
        lblObjects.setText("  Objets  : -");
        lblTotal.  setText("  Total   : -");
        lblColor.  setText("  Couleur : -");
        if (lblNoises != null) for (int i= 0; i<lblNoises.length; i++) lblNoises[i].setText("  " + strNoises[i] + " : -" );
      }
    }
    
    catch(Exception e)
    {
      Kernel.fireError(getClass().getName(), "updateValues()", e);
    }
  }
  
  /**
   * Pour convertir une valeur en elect/pixel dans la dimension souhaitée
   * 
   * @param valueFrom La valeur en elect/pix à convertir
   * @param unitDest  L'unité dans laquelle la convertir
   * @return          La valeur convertie en String
   */
  private final String convertFromElectPerPix(double valueFrom, Units unitDest)
  {
    try
    {
      // Any unit ID not handled here gives "[erreur]" without calling Kernel.fireError.
      switch (unitDest.getUnitID())
      {
        // elect/pixel : pas de conversion
        case 1:
          return(valueFrom + " " + unitDest.getUnitAbbrev());
          
        // Jy/pixel
        case 3:
          // The Jy/pixel conversion needs the mono filter's centre wavelength and bandwidth in
          // metres, the exposure time in seconds and the telescope diameter in metres.
          return(FromElectPerPix.toJyPerPix(valueFrom,
                  simulSpec.getFilterMono().lambdaCenterInMeter(),
                  simulSpec.getFilterMono().dlambdaInMeter(),
                  simulSpec.PARAM_OBSERVATION_TIME_S, simulSpec.PARAM_TELESCOPE_DIAMETER_M)
                  + " " + unitDest.getUnitAbbrev());
          
        // Jy/sterad
        case 4:
          // The Jy/sterad conversion needs the same inputs plus the pixel resolution in
          // arcseconds.
          return(FromElectPerPix.toJyPerSterad(valueFrom,
                  simulSpec.getFilterMono().lambdaCenterInMeter(),
                  simulSpec.getFilterMono().dlambdaInMeter(),
                  simulSpec.PARAM_OBSERVATION_TIME_S, simulSpec.PARAM_TELESCOPE_DIAMETER_M,
                  simulSpec.PARAM_PIXEL_RESOLUTION_ARCSEC)
                  + " " + unitDest.getUnitAbbrev());

        default:
          return("[erreur]");
      }
    }
    
    catch(Exception e)
    {
      Kernel.fireError(getClass().getName(), "convertFromElectPerPix()", e);
      // Returns the same marker as the default branch, so the label still gets text after a
      // failure.
      return("[erreur]");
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
    // Only delegates. A new unit chosen in the combo shows up at the next mouse move, because
    // nothing here calls updateValues.
    super.actionPerformed(ae);
  }


  /* =============================================================== */


  /**
   * On notifie l'abonné que la souris a été cliquée
   * 
   * @param x    La position en x de la souris quand elle a cliqué
   * @param y    La position en y de la souris quand elle a cliqué
   */
  public void onImageCanvasMouseClicked(int x, int y)
  {
  }

  /**
   * On notifie l'abonné que la souris bouge
   * 
   * @param x    La position en x de la souris
   * @param y    La position en y de la souris
   */
  public void onImageCanvasMouseMoved(int x, int y)
  {
    // Called for every move. Out-of-image positions are handled by updateValues.
    updateValues(x, y);
  }

  /**
   * On notifie une mise à jour de la liste des composants
   */
  public void onSimulationComponentsListChanged()
  {
  }

  /**
   * On notifie le changement de génération
   * 
   * @param iGeneratedNumber Le numéro du composant en cours de génération
   */
  public void onSimulationGeneratedComponentsChanged(int iGeneratedNumber)
  {
  }

  /**
   * On notifie le lancement de la simulation
   * 
   * @param blSimulating Son état courant : TRUE si c'est le lancement de
   *                    la génération des composants
   */
  public void onSimulationStateChanged(boolean blSimulating)
  {
    // True greys the fields and stops following the mouse. False rebuilds the fields and follows
    // the mouse again.
    toggleFields(blSimulating);
  }

  /**
   * Fonction appelée par les composants quand ils commencent une distribution
   */
  public void onSimulationStartDistribution()
  {
  }

  /**
   * Fonction appelée au lancement de la génération des composants
   */
  public void onSimulationStartGeneration()
  {
  }

  /**
   * Lancement de la bruitation
   */
  public void onSimulationStartNoisation()
  {
  }

  /**
   * Fonction appelée lorsque la normalisation commence
   */
  public void onSimulationStartNormalization()
  {
  }

}
