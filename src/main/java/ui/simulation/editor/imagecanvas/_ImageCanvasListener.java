package ui.simulation.editor.imagecanvas;

/**
 * Ecouteur de la souris sur l'image, en coordonnées de pixels de l'image.
 */
public interface _ImageCanvasListener {
	/** La souris bouge au-dessus du pixel (x, y). */
	public void onImageCanvasMouseMoved(int x, int y);

	/** La souris a cliqué sur le pixel (x, y). */
	public void onImageCanvasMouseClicked(int x, int y);
}
