package ui.common;

import java.awt.Color;
import java.awt.Graphics;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JPanel;

import kernel.Kernel;
import kernel.functions._Function;
import kernel.maths.Maths;

/**
 * Tracé de fonctions sur des axes gradués. Avec une échelle (base), les deux axes sont en
 * logarithme de cette base : chaque fonction est évaluée en x = base^u et tracée en log(y).
 */
public class GraphCanvas extends JPanel {
	private static final long serialVersionUID = 1L;

	/** Couleurs des courbes sans couleur propre, dans l'ordre d'ajout. */
	private static final Color[] tablColors = {Color.blue, Color.red, new Color(0, 140, 0), Color.orange};

	/** Marges autour de la zone de tracé (gauche, haut, droite, bas). */
	private static final int LEFT = 45, TOP = 10, RIGHT = 10, BOTTOM = 20;

	private double xMin, xMax, xMajor, xMinor;
	private double yMin = 0, yMax = 1, yMajor = 0.2, yMinor = 0.1;
	private boolean blYAuto = true;
	private double dblBase = 0;
	private Vector lstFunctions = new Vector();

	public GraphCanvas(double xMin, double xMax, double xMajor, double xMinor) {
		super(null);
		setBackground(Color.white);
		setXPolicy(xMin, xMax, xMajor, xMinor);
	}

	public final void setXPolicy(double min, double max, double major, double minor) {
		xMin = min;
		xMax = max;
		xMajor = major;
		xMinor = minor;
		repaint();
	}

	public final void setYPolicy(double min, double max, double major, double minor) {
		blYAuto = false;
		yMin = min;
		yMax = max;
		yMajor = major;
		yMinor = minor;
		repaint();
	}

	/**
	 * L'axe des ordonnées suit les valeurs tracées.
	 */
	public final void setYPolicy() {
		blYAuto = true;
		repaint();
	}

	/**
	 * Axes en logarithme de cette base.
	 */
	public final void setScale(double base) {
		dblBase = base;
		repaint();
	}

	public final void addFunction(_Function f) {
		lstFunctions.add(f);
		repaint();
	}

	public final void clearFunctions() {
		lstFunctions.clear();
		repaint();
	}

	/**
	 * Valeurs tracées des fonctions, une colonne de pixels par valeur ; NaN là où rien n'est tracé.
	 */
	private final double[][] computeValues(int w) {
		double[][] values = new double[lstFunctions.size()][w + 1];
		for(int i = 0; i < values.length; i++) {
			_Function f = (_Function)lstFunctions.get(i);
			for(int px = 0; px <= w; px++) {
				double u = xMin + (xMax - xMin) * px / w;
				double y = f.yValue(dblBase > 0 ? Math.pow(dblBase, u) : u);
				if(dblBase > 0)
					y = Math.log(y) / Math.log(dblBase);
				values[i][px] = Double.isInfinite(y) ? Double.NaN : y;
			}
		}
		return values;
	}

	/**
	 * Plage automatique des ordonnées, graduée par pas de 1, 2 ou 5 puissance de dix.
	 */
	private final void computeYAuto(double[][] values) {
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
		for(int i = 0; i < values.length; i++)
			for(int px = 0; px < values[i].length; px++)
				if(!Double.isNaN(values[i][px])) {
					min = Math.min(min, values[i][px]);
					max = Math.max(max, values[i][px]);
				}
		if(min > max) {
			min = 0;
			max = 1;
		}
		if(min == max) {
			min -= 1;
			max += 1;
		}
		double step = Math.pow(10, Math.floor(Math.log10((max - min) / 5)));
		if((max - min) / step > 25)
			step *= 5;
		else if((max - min) / step > 10)
			step *= 2;
		yMajor = step;
		yMinor = step / 5;
		yMin = Math.floor(min / step) * step;
		yMax = Math.ceil(max / step) * step;
	}

	/**
	 * Texte d'une graduation : la valeur (en notation scientifique si elle est grande), ou
	 * base^valeur avec une échelle.
	 */
	private final String getLabel(double value) {
		String str = Math.abs(value) >= 1e5 ? new DecimalFormat("0.##E0").format(value)
				: value == Math.rint(value) ? "" + (long)value : Maths.toString(value, 2);
		return dblBase > 0 ? (long)dblBase + "^" + str : str;
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		try {
			int w = getWidth() - LEFT - RIGHT, h = getHeight() - TOP - BOTTOM;
			if(w < 2 || h < 2) return;

			double[][] values = computeValues(w);
			if(blYAuto)
				computeYAuto(values);

			// graduations : mineures courtes, majeures longues et légendées.
			g.setColor(Color.black);
			g.drawRect(LEFT, TOP, w, h);
			if(xMinor > 0)
				for(double u = Math.ceil(xMin / xMinor) * xMinor; u <= xMax + xMinor / 1000; u += xMinor)
					g.drawLine(toX(u, w), TOP + h, toX(u, w), TOP + h - 2);
			// une légende qui chevaucherait la précédente n'est pas écrite.
			int xLabelEnd = Integer.MIN_VALUE;
			if(xMajor > 0)
				for(double u = Math.ceil(xMin / xMajor) * xMajor; u <= xMax + xMajor / 1000; u += xMajor) {
					g.drawLine(toX(u, w), TOP + h, toX(u, w), TOP + h - 5);
					int xLabel = toX(u, w) - 8;
					if(xLabel > xLabelEnd) {
						String strLabel = getLabel(u);
						g.drawString(strLabel, xLabel, TOP + h + 15);
						xLabelEnd = xLabel + g.getFontMetrics().stringWidth(strLabel) + 4;
					}
				}
			if(yMinor > 0)
				for(double v = Math.ceil(yMin / yMinor) * yMinor; v <= yMax + yMinor / 1000; v += yMinor)
					g.drawLine(LEFT, toY(v, h), LEFT + 2, toY(v, h));
			if(yMajor > 0)
				for(double v = Math.ceil(yMin / yMajor) * yMajor; v <= yMax + yMajor / 1000; v += yMajor) {
					g.drawLine(LEFT, toY(v, h), LEFT + 5, toY(v, h));
					g.drawString(getLabel(v), 2, toY(v, h) + 4);
				}

			// courbes.
			g.setClip(LEFT, TOP, w + 1, h + 1);
			for(int i = 0; i < values.length; i++) {
				Color color = ((_Function)lstFunctions.get(i)).getColor();
				g.setColor(color != null ? color : tablColors[i % tablColors.length]);
				for(int px = 0; px <= w; px++) {
					if(Double.isNaN(values[i][px])) continue;
					if(px > 0 && !Double.isNaN(values[i][px - 1]))
						g.drawLine(LEFT + px - 1, toY(values[i][px - 1], h), LEFT + px, toY(values[i][px], h));
					else
						g.drawLine(LEFT + px, toY(values[i][px], h), LEFT + px, toY(values[i][px], h));
				}
			}
		}
		catch(Exception ex) {
			Kernel.fireError(getClass().getName(), "paintComponent()", ex);
		}
	}

	private final int toX(double u, int w) {
		return LEFT + (int)((u - xMin) / (xMax - xMin) * w + 0.5);
	}

	private final int toY(double v, int h) {
		return TOP + h - (int)((v - yMin) / (yMax - yMin) * h + 0.5);
	}
}
