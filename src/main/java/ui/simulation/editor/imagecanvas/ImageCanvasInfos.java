package ui.simulation.editor.imagecanvas;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

import kernel.Kernel;
import kernel.maths.Maths;

import simulation.SimulationSpec;

/**
 * Composant visuel (JPanel) d'affichage de l'étape de formation d'image (dès le simulSpec du front d'onde),
 * à travers la matrice calculée par plus haut niveau (<code>simulSpec.getMatrix()</code>).</br>
 * 
 * <p>
 * C'est un composant visuel complétant le composant principal {@link ImageCanvas}.
 * De aspect purement technique, il n'a pas besoin d'être redimensionné avec le composant principal.
 * Son rôle est d'afficher des informations utiles du filtre de la matrice simulée, ainsi que des informations
 * en rapport avec les valeurs associées à la position du pointeur de la souris sur l'image.
 * </p>
 * 
 */
public class ImageCanvasInfos extends JPanel {

    private static final long serialVersionUID = 1L;
    private SimulationSpec simulSpec    = null;
    /**
     * The height is fixed at 35 px because the min, max and preferred sizes all return dim, so the
     * bottom strip of ImageCanvas is this tall. Text rows sit at baselines 12 and 27.
     */
    private int hInfSize   = 35;
    /**
     * These are the x positions of the filter and scale column and of the pixel-data column.
     */
    private int iNextInfos1 = 70;
    private int iNextInfos2 = 300;
    private Dimension    dim = new Dimension(hInfSize, hInfSize);
    private int cx = 0;
    private int cy = 0;
    private String strDesc1 = "";
    private String str20PixUnit = "";
    /**
     * These are null while the pointer is outside the image. The four are always set or cleared
     * together, so paint tests only strDataColor.
     */
    private String strDataColor = null;
    private String strDataTotal = null;
    private String strDataObjects = null;
    private String strDataNoise = null;


    //=====================
    //   CONSTRUCTEUR
    //=====================
    public ImageCanvasInfos(SimulationSpec simulSpec) {
        super(null);

      try {
        this.simulSpec = simulSpec;
        
        // init
        setOpaque(true);
        setBackground(ImageCanvas.clInfo);
          
        // Fills strDesc1 and the scale label before the first paint. This requires the filter to
        // be available from the spec at construction.
        simulationSpecUpdated();

      }
      catch (Exception ex) {
        Kernel.fireError(this.getClass().getName(), "ImageCanvasInfos()", ex);
      }
    }

    //=====================
    //   INTERFACES
    //=====================
    /**
     * Met à jour les différentes informations concernant la position de la souris sur l'image.<br/>
     * Informations mis à jour : les positions de la souris sur l'image en x et en y, la couleur
     * en ce pixel et le nombre d'électrons (objets, bruit et total) en ce pixel.
     */
    public final void updatePointer(int cx, int cy){
        this.cx = cx;
        this.cy = cy;
        // The bounds are half-open: 0 <= cx < PARAM_IMAGE_SIZE_X, and the same for cy.
        if ( cx>-1 && cy>-1 && cx<simulSpec.PARAM_IMAGE_SIZE_X && cy<simulSpec.PARAM_IMAGE_SIZE_Y ) {
            strDataColor   = "couleur : "  + simulSpec.getMatrix().getNormalizedValue(cx,cy);
            strDataTotal   = "total elec : " + Maths.toString(simulSpec.getMatrix().getNoisedElectrons(cx,cy),3);
            strDataObjects   = "objets : " + Maths.toString(simulSpec.getMatrix().getObjectsElectrons(cx,cy),3);
            // Noise is total electrons minus object electrons.
            strDataNoise   = "bruit : " + Maths.toString(simulSpec.getMatrix().getNoisedElectrons(cx,cy)-simulSpec.getMatrix().getObjectsElectrons(cx,cy),3);
        }
        else {
            strDataColor   = null;
            strDataTotal   = null;
            strDataObjects   = null;
            strDataNoise   = null;
        }
        repaint();
    }

    /**
     * Met à jour la <b>description du filtre</b> du simulSpec du front d'onde et la <b>résolution en 20 pixels</b>.
     */
  public final void simulationSpecUpdated(){
        strDesc1 = simulSpec.getFilterMono().getDescription();

        // The scale bar covers 20 image pixels whatever the zoom, so the label is 20 times the
        // resolution, for example 0.5 gives "10.0 arcsec". The zoom is shown separately.
        str20PixUnit = (simulSpec.PARAM_PIXEL_RESOLUTION_ARCSEC*20.0)+" arcsec"+"  "
                       +"(x"+Maths.toString(simulSpec.DISPLAY_ZOOM_VALUE,3)+")";

        repaint();
    }

    //=====================
    //   INTERFACES
    //=====================
    public final Dimension getMinimumSize(){
        return dim;
    }
    public final Dimension getMaximumSize(){
        return dim;
    }
    public final Dimension getPreferredSize(){
        return dim;
    }

    //=====================
    //   ACCESSEURS
    //=====================
    /**
     * Affiche des informations sur la souris et les éléments particuliers du simulSpec :
     * <ul>
     * <li>les positions de la souris en x et en y,</li>
     * <li>description du filtre,</li>
     * <li>taille de 20 pixels en arcsecondes, et facteur de <i>zoom</i> de l'image,</li>
     * <li>infos pixels associés à la position de la souris, si elle est dans l'image.</li>
     * </ul>
     */
    public final void paint(Graphics g){
        try {
            super.paint(g);

            // ftText is set by the ImageCanvas constructor. Graphics.setFont ignores null, so the
            // default font is kept before that.
            g.setFont(ImageCanvas.ftText);

            // Positions
            g.setColor(ImageCanvas.clInfoText);
            // This is a legend bar, a fixed 20 px with end ticks, beside the scale label.
            g.drawLine(iNextInfos1,23,iNextInfos1+20,23);
            g.drawLine(iNextInfos1,20,iNextInfos1,26);
            g.drawLine(iNextInfos1+20,20,iNextInfos1+20,26);
            g.drawString("X = "+cx,1,12);
            g.drawString("Y = "+cy,1,27);

            // Informations <i>simulSpec</i> (description du filtre, échelle et zoom)
            g.drawString(strDesc1,iNextInfos1-2,12);
            g.drawString(str20PixUnit,25+iNextInfos1,27);

            // Zoom
            g.drawString("zoom",getWidth()-32,12);
            g.drawString("pos.",getWidth()-26,27);

            // Infos pixels
            if ( strDataColor != null ) {
            g.drawString(strDataObjects,iNextInfos2,12);
            g.drawString(strDataNoise,iNextInfos2,27);
            g.drawString(strDataTotal,iNextInfos2+120,12);
            g.drawString(strDataColor,iNextInfos2+120,27);
            }
        }
        catch (Exception ex) {
          Kernel.fireError(this.getClass().getName(), "paint()", ex);
        }
    }
}
