package ui.simulation.editor.imagecanvas;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import kernel.Kernel;

import simulation.SimulationSpec;
import simulation._SimulationSpecListener;

import ui.UI;

/**
 * Composant visuel (JPanel) d'affichage de l'étape de formation d'image (dès le simulSpec du front d'onde),
 * à travers la matrice calculée par plus haut niveau (<code>simulSpec.getMatrix()</code>).</br>
 * Ce composant visuel contient :
 * <ul>
 * <li>{@link ImageCanvasImage} : composant d'affichage de la matrice calculée,</li>
 * <li>les <i>sliders</i> de zoom et d'affichage des positions des composants (typiquement, des sources ponctuelles)
 * de la scène simulée,</li>
 * <li>un composant d'informations relatives à la souris et à la scène simulée :
 * {@link ImageCanvasInfos}</li>
 * </ul>
 * 
 */
public class ImageCanvas extends JPanel implements _SimulationSpecListener, ChangeListener {

    private static final long serialVersionUID = 1L;

    // COULEURS
    public static final Color clBlank = new Color(0, 0, 255);
    public static final Color clText = new Color(150, 150, 150);
    public static final Color clPositions = new Color(255, 0, 0);
    public static final Color clBackground = new Color(180, 180, 180);
    public static final Color clShadow = new Color(100, 100, 100);
    public static final Color clInfo = new Color(20, 20, 20);
    public static final Color clInfoText = new Color(200, 200, 200);
    /**
     * Shared by every instance and reset by each constructor from this panel's font at size 11.
     * ImageCanvasInfos.paint draws its text with it.
     */
    public static Font ftText = null;

    private SimulationSpec           simulSpec    = null;
    private ImageCanvasImage         main         = null;
    private ImageCanvasInfos         infos        = null;
    private int                      iLastZoomValue = -1;
    private JSlider                  sliderZoom   = null;
    private JSlider                  sliderComponents = null;
    private JScrollPane              scroll       = null;

    //=====================
    //   CONSTRUCTEUR
    //=====================
    public ImageCanvas(SimulationSpec simulSpec) {
        super(new BorderLayout());

        try {
          this.simulSpec = simulSpec;
          simulSpec.addListener(this);
            
            // init
            ftText = new Font(getFont().getName(), Font.PLAIN, 11);

          // infos is built before main because main's layout updates call
          // getCanvasInfos().updatePointer on this canvas.
          infos = new ImageCanvasInfos(simulSpec);
          main = new ImageCanvasImage(simulSpec, this);
            scroll = new JScrollPane(main);
            scroll.setBorder(null);
            scroll.getViewport().setBorder(null);

            JPanel pnlSlider = UI.createPanel(new BorderLayout(), new Dimension(220,10));
          // The zoom slider value is in tenths. stateChanged divides it by 10, so 20 gives a zoom
          // of 2.0.
          sliderZoom = UI.createSlider(JSlider.HORIZONTAL,2,250,20, this);
          // The markers slider starts with an empty range. onSimulationStateChanged sets its
          // maximum to the component count once a simulation ends.
          sliderComponents = UI.createSlider(JSlider.HORIZONTAL, 0,0,0, this);
            pnlSlider.add(sliderZoom, BorderLayout.CENTER);
          pnlSlider.add(sliderComponents, BorderLayout.SOUTH);

            JPanel pnlBottom = UI.createPanel(new BorderLayout());
          pnlBottom.add(infos, BorderLayout.CENTER);
            pnlBottom.add(pnlSlider, BorderLayout.EAST);

            add(scroll, BorderLayout.CENTER);
            add(pnlBottom, BorderLayout.SOUTH);
        }
        catch (Exception ex) {
          Kernel.fireError(this.getClass().getName(), "ImageCanvas()", ex);
        }
    }

    //=====================
    //   METHODES
    //=====================
    /**
     * Change le facteur de <i>zoom</i> pour l'affichage de l'image et des éléments graphiques associés.
     */
    public final void setZoomFactor(double newVal){
        try {
          // Zoom is held at 0.2 or more because ImageCanvasImage.mouseMoved divides pointer
          // positions by it.
          simulSpec.DISPLAY_ZOOM_VALUE = newVal;

          if ( simulSpec.DISPLAY_ZOOM_VALUE < 0.2 )
            simulSpec.DISPLAY_ZOOM_VALUE = 0.2;

            // Redessine l'image et les marqueurs graphiques.
          main.simulationSpecUpdated();
            // Met à jour les informations affichées (description, échelle et zoom).
          infos.simulationSpecUpdated();
        }
        catch (Exception ex) {
          Kernel.fireError(this.getClass().getName(), "setZoomFactor()", ex);
        }
    }

    //=====================
    //   INTERFACES
    //=====================
  public void stateChanged(ChangeEvent e){
        try {
            JSlider source = (JSlider)e.getSource();
            if (sliderZoom==source) {
            this.setZoomFactor(sliderZoom.getValue() / 10.0);
            // While the thumb is dragged, the image panel is re-laid only when the value drops
            // below the previous event's value. On release it always is. iLastZoomValue starts at
            // -1, so the first drag event never triggers it.
            if ( sliderZoom.getValueIsAdjusting() ) {
            if (sliderZoom.getValue() < iLastZoomValue)
            main.updateUI();
            }
            else
            main.updateUI();
            iLastZoomValue = sliderZoom.getValue();
            } else if (sliderComponents!=source) {
                // Events from any other source are ignored.
                ;
            } else {
                // This is the number of component markers that ImageCanvasImage.paint draws,
                // counted from the end of the component list.
                simulSpec.DISPLAY_OBJECTS_NUMBER = sliderComponents.getValue();
                main.repaint();
            }

        } catch (Exception ex) {
          Kernel.fireError(this.getClass().getName(), "stateChanged()", ex);
        }
    }

    @Override public void onSimulationComponentsListChanged() {}
    @Override public void onSimulationGeneratedComponentsChanged(int iGeneratedNumber) {}
    @Override public void onSimulationStartDistribution() {}
    @Override public void onSimulationStartGeneration() {}
    @Override public void onSimulationStartNormalization() {}
    @Override public void onSimulationStartNoisation() {}
    @Override public void onSimulationStateChanged(boolean blSimulating) {
      try {
        if (blSimulating) {
          // Lowering the maximum to 0 pulls the slider value to 0. That fires stateChanged and
          // sets DISPLAY_OBJECTS_NUMBER to 0, so no markers are drawn while simulating.
          sliderComponents.setMaximum(0);
        }
        else {
            // Raz la vue et attache la nouvelle image (issue du simulateur).
          infos.simulationSpecUpdated();
          // setImage recomputes the layout and pushes the pointer to infos, which then reads the
          // new matrix.
          main.setImage(simulSpec.getMatrix().getImage(), simulSpec.PARAM_IMAGE_SIZE_X, simulSpec.PARAM_IMAGE_SIZE_Y);
          sliderComponents.setMaximum(simulSpec.getComponents().size());
        }

      }
      catch (Exception ex) {
        Kernel.fireError(this.getClass().getName(), "onSimulationStateChanged()", ex);
      }
    }

    //=====================
    //   ACCESSEURS
    //=====================
    /**
     * Retourne le composant informationnel du visualiseur d'image.
     */
    public final ImageCanvasInfos getCanvasInfos() {
        return infos;
    }

    /**
     * Retourne le composant d'affichage de l'image.
     */
    public final ImageCanvasImage getCanvasImage() {
        return main;
    }

    public final JScrollPane getCanvasScroll() {
      return scroll;
    }
}
