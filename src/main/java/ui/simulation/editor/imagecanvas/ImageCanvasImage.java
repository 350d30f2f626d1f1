package ui.simulation.editor.imagecanvas;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JPanel;

import kernel.Kernel;

import simulation.SimulationSpec;
import simulation.sources.SOSSource;

/**
 * Draws the simulated image with a shadow, a 20-pixel scale bar, component position crosses, an
 * optional measurement band and an optional centred square. It reports the pointer position in
 * image pixels to ImageCanvasInfos and to registered _ImageCanvasListener objects.
 */
public class ImageCanvasImage extends JPanel implements MouseListener, MouseMotionListener, ComponentListener {

    private static final long serialVersionUID = 1L;
    private SimulationSpec simulSpec = null;
    private ImageCanvas main = null;
    private Image img = null;
    /**
     * iW and iH hold the image size in image pixels, w and h the drawn size, and dx and dy the
     * top-left corner of the drawn image in this panel.
     */
    private int iW   = 0;
    private int iH   = 0;
    private int dx   = 0;
    private int dy   = 0;
    private int w    = 0;
    private int h    = 0;
    /**
     * cx and cy hold the pointer in image pixels. cyZoom is cy mapped back to panel coordinates.
     */
    private int cx   = 0;
    private int cy   = 0;
    private int cyZoom = 0;
    /**
     * While mesMovX is true the band follows the pointer. A click fixes it at mesPosX, an image
     * row. The Zoom fields are panel coordinates.
     */
    private boolean mesMovX = false;
    private int mesPosX = 0;
    private int mesPosZoomX = 0;
    private int mesWidthX = 0;
    private int mesWidthZoomX = 0;
    private ActionListener mesActionX = null;
    private int maxGenerationSize = 0;
    private Vector vectMouseListeners = new Vector();


    //=====================
    //   CONSTRUCTEUR
    //=====================
    public ImageCanvasImage(SimulationSpec simulSpec, ImageCanvas main) {
        // There is no layout manager. The size comes from getPreferredSize, which the enclosing
        // scroll pane uses to decide scrolling.
        super(null);

        try {
          this.simulSpec = simulSpec;
            this.main = main;
  
            // init
            iW = simulSpec.PARAM_IMAGE_SIZE_X;
            // w and h stay 0 until the first resize, zoom change or setImage, so the preferred
            // size is 20 by 10 until then.
            iH = simulSpec.PARAM_IMAGE_SIZE_Y;
            setOpaque(true);
            setBackground(ImageCanvas.clBackground);

            addMouseListener(this);
            addMouseMotionListener(this);
            addComponentListener(this);
        }
        catch (Exception ex) {
          Kernel.fireError(this.getClass().getName(), "ImageCanvasImage()", ex);
        }
    }

    //=====================
    //   PRIVATE METHODES
    //=====================
    /**
     * Dessine l'image (et ses marqueurs).
     */
  public final void paint(Graphics g){
        try {
            // Fills the opaque background before the image is drawn over it.
            super.paint(g);

            // Image.
            if ( img != null )
                g.drawImage(img, dx, dy, w, h, null);
            else {
                g.setColor(ImageCanvas.clBlank);
                g.fillRect(dx, dy, w, h);
            }

            // Ombre.
            g.setColor(ImageCanvas.clShadow);
            // The shadow is offset 5 px right and 5 px down.
            g.fillRect(dx+w, dy+5, 5, h);
            g.fillRect(dx+5, dy+h, w, 5);

            // Échelle.
            int len = (int)(20*simulSpec.DISPLAY_ZOOM_VALUE);
            // The bar spans 20 image pixels, for example 40 px at zoom 2.0. ImageCanvasInfos
            // labels it with 20 times the pixel resolution.
            g.setColor(ImageCanvas.clText);
            g.drawLine(3+dx, 6+dy, 3+dx+len, 6+dy);
            g.drawLine(3+dx, 3+dy, 3+dx, 9+dy);
            g.drawLine(3+dx+len, 3+dy, 3+dx+len, 9+dy);

            // Positions (d'objets) de la scène.
            if (simulSpec.DISPLAY_OBJECTS_NUMBER>0) {
            g.setColor(ImageCanvas.clPositions);
            int x, y;
            int num = simulSpec.DISPLAY_OBJECTS_NUMBER;
            // num is clamped to 0..max+1, and the loop draws the last num components. For example, 5
            // components and num 3 give indices 4, 3 and 2. Every drawn component must be an
            // SOSSource, otherwise the cast throws and the rest of the paint is skipped.
            int max = simulSpec.getComponents().size()-1;
            if (num<0)
                num = 0;
            if (num>max+1)
                num = max+1;
            for (int i = max; i>max-num; i--) {
                SOSSource cpn = (SOSSource)simulSpec.getComponents().get(i);
            // Positions are image pixels, scaled by the zoom and offset like the image. Each
            // marker is a cross with 5 px arms.
            x = (int)(cpn.getPosX()*simulSpec.DISPLAY_ZOOM_VALUE)+dx;
            y = (int)(cpn.getPosY()*simulSpec.DISPLAY_ZOOM_VALUE)+dy;
            g.drawLine(x,y-5,x,y+5);
            g.drawLine(x-5,y,x+5,y);
            }
            }

            // Mesure en X.
            if ( mesWidthX > 0 ) {
            g.setColor(ImageCanvas.clBlank);
            g.drawLine(dx, mesPosZoomX, dx+w, mesPosZoomX);
            g.drawLine(dx, mesPosZoomX+mesWidthZoomX, dx+w, mesPosZoomX+mesWidthZoomX);
            }

           // Taille maximale pour la diamètre des générations.
           if ( maxGenerationSize > 0 ) {
             g.setColor(ImageCanvas.clPositions);
             // This is a square of maxGenerationSize image pixels centred on the image. For
             // example, 50 at zoom 2.0 is 100 px wide.
             int sz = (int)(maxGenerationSize*simulSpec.DISPLAY_ZOOM_VALUE);
             g.drawRect(dx+w/2-sz/2, dy+h/2-sz/2, sz, sz);
           }

        }
        catch (Exception ex) {
          Kernel.fireError(this.getClass().getName(), "paint()", ex);
        }
    }

    /**
     * Met à jour la position et la taille de l'image d'après une nouvelle taille de fenêtre
     * (qui conditionne la position et la taille de celle-ci).<br/>
     * Appelé après <b>modification de la taille de l'image</b>, du <b>zoom</b>, ou
     * de la <b>taille de cet espace graphique d'affichage</b> (modification de la taille de la fenêtre).
     */
    private final void updatePositionAndSizeDesign() {
        w  = (int)(iW*simulSpec.DISPLAY_ZOOM_VALUE);
        h  = (int)(iH*simulSpec.DISPLAY_ZOOM_VALUE);
        // The image is centred horizontally, while vertically the free space is split 1:3. For
        // example, height 600 and h 200 give dy 100. The offsets go negative when the image is
        // larger than the panel.
        dx = (getWidth()-w)/2;
        dy = (getHeight()-h)/4;
        // Must run after dx, dy and the size are updated, since cyZoom and the band depend on
        // them.
        updateCursorAndSizeDesign();
    }

    /**
     * Met à jour la position de la mesure d'après celle définit dans les coordonnées de l'image sous-jacentes.
     * Appelé après <b>le zoom</b>, la <b>position de l'image</b>, ou le déplacement de la <b>souris dans la zone visible
     * avec une mesure active</b>.
     */
    private final void updateMeasurePositionDesign(){
   mesWidthZoomX = (int)(mesWidthX*simulSpec.DISPLAY_ZOOM_VALUE);
   // While following, the band is kept inside the image. Above the image it snaps to dy, and past
   // dy+h-width it snaps to the bottom. For example, dy 100, h 400 and width 40 give at most 460.
   if ( mesMovX )
       if ( cyZoom < dy )
           mesPosZoomX = dy;
       else if ( cyZoom >= dy+h-mesWidthZoomX )
           mesPosZoomX = dy+h-mesWidthZoomX;
       else mesPosZoomX = cyZoom;
   else mesPosZoomX = (int)(mesPosX*simulSpec.DISPLAY_ZOOM_VALUE)+dy;
    }

    /**
     * Met à jour la position du curseur de la souris et sa position dessinée, d'après une nouvelle position (souris).<br/>
     * Appelé après <b>zoom sur l'image</b> et <b>déplacement de la souris dans la zone visible</b>.
     */
    private final void updateCursorAndSizeDesign(){
        // cy is truncated, so the band snaps to whole image rows.
        cyZoom = (int)(cy*simulSpec.DISPLAY_ZOOM_VALUE)+dy;
        if (mesWidthX>0)
            updateMeasurePositionDesign();
        main.getCanvasInfos().updatePointer(cx, cy);
    }

    //=====================
    //   INTERFACES
    //=====================
    public final Dimension getMinimumSize(){
        // All three sizes are equal, so the panel keeps exactly the image size plus a margin that
        // leaves room for the 5 px shadow.
        return new Dimension(w+20, h+10);
    }
    public final Dimension getMaximumSize(){
        return new Dimension(w+20, h+10);
    }
    public final Dimension getPreferredSize(){
        return new Dimension(w+20, h+10);
    }

    //=====================
    //   ACCESSEURS
    //=====================
   public final void addImageCanvasListener(_ImageCanvasListener lst) {
      // Duplicates are kept and notified once per entry. remove drops only the first match.
      vectMouseListeners.add(lst);
   }
   public final void removeImageCanvasListener(_ImageCanvasListener lst) {
      vectMouseListeners.remove(lst);
   }
    /**
     * Indique que les paramètres d'affichage (zoom) ont été modifiés.
     */
  public final void simulationSpecUpdated(){
        updatePositionAndSizeDesign();
        repaint();
    }

    /**
     * Défini la taille de la mesure en <b>X</b>, voire active l'action suite au prochain click.
     * Le repositionnement et le dessin de la mesure sont directs.
     * @param mesActionX L'action de sélection d'une position en <b>X</b>.
     * @param newVal La taille de la mesure.
     */
    public final void setMesureWidthX(ActionListener mesActionX, int newVal){
        this.mesActionX = mesActionX;
        // The band height is at most the image height. It is armed only with a positive width and
        // an action, otherwise it is hidden, though the action is still stored.
        if ( newVal>iH )
            newVal = iH;
        if ( newVal>0 && mesActionX != null ) {
            mesMovX = true;
            mesWidthX = newVal;
            // Positions the band from the last pointer position so it shows before the mouse
            // moves.
            updateMeasurePositionDesign();
        }
        else {
            mesMovX = false;
            mesWidthX = 0;
        }
        repaint();
    }

    /**
     * Défini la taille maximale des cercles d'un type de générations.
     */
    public final void setMaxGenerationSize(int maxGenerationSize) {
      this.maxGenerationSize = maxGenerationSize;
      // Values below -1 become -1, and both 0 and -1 hide the square.
      if ( this.maxGenerationSize < -1 )
        this.maxGenerationSize = -1;
      repaint();
    }

    /**
     * Positionne l'image en entrée, et effectue un appel {@link #repaint} pour la rafraichir.
     */
    public final void setImage(Image img, int sizeX, int sizeY){
        this.img = img;
        iW = sizeX;
        iH = sizeY;
        updatePositionAndSizeDesign();
        repaint();
    }

    //=====================
    //   INTERFACES
    //=====================
    /**
     * Met à jour la position du curseur suivant la position de la souris sur l'image, remplit le
     * {@link ImageCanvasInfos} avec les informations relatives à cette position et informe les listeners.
     */
    public void mouseMoved(MouseEvent e) {
        // The zoom is at least 0.2 through setZoomFactor, so the division is finite. The cast
        // truncates toward zero, so up to one image pixel left of or above the image still reads
        // 0, not -1.
        cx = (int)( (e.getX()-dx)/simulSpec.DISPLAY_ZOOM_VALUE);
        cy = (int)( (e.getY()-dy)/simulSpec.DISPLAY_ZOOM_VALUE);
        updateCursorAndSizeDesign();
        // Informe les listeners
        for( int i=0; i<vectMouseListeners.size(); i++ )
             ((_ImageCanvasListener)vectMouseListeners.get(i)).onImageCanvasMouseMoved(cx, cy);
        // Only the band follows the pointer, so the other drawings need no repaint here.
        if ( mesWidthX > 0 )
            repaint();
    }

    /**
     * Repositionne l'image suivant la nouvelle taille de cet espace graphique d'affichage.
     */
    public void componentResized(ComponentEvent e) {
        updatePositionAndSizeDesign();
    repaint();
    }

    /**
     * Envoie un <code>ActionEvent</code> en sélectionnant une <b>position X</b> suivant un click.
     */
    public void mouseClicked(MouseEvent e) {
        // Only the first click after arming counts. It fixes the band at the current image row,
        // kept inside the image as it is drawn, and sends that row as the action command, with id 1.
        if ( mesMovX ) {
            mesMovX = false;
            mesPosX = Math.max(0, Math.min(cy, iH-mesWidthX));
            if ( mesActionX != null )
                mesActionX.actionPerformed(new ActionEvent(this,
                                                   1,
                                                   Integer.toString(mesPosX)));
        }
    }

    //=====================
    //   NON UTILISES
    //=====================
    public void mousePressed(MouseEvent e) { ; }
    public void mouseReleased(MouseEvent e) { ; }
    public void mouseDragged(MouseEvent e) { ; }
    public void componentHidden(ComponentEvent e) { ; }
    public void componentMoved(ComponentEvent e) { ; }
    public void componentShown(ComponentEvent e) { ; }
    public void mouseEntered(MouseEvent e) { ; }
    public void mouseExited(MouseEvent e) { ; }
}
