package kernel.functions;

import java.awt.Color;

/**
 * Fonction d'une variable, créée par {@link FunctionsFactory#parse} à partir de son texte.
 */
public abstract class _Function {
	private String strName = null;
	private String strDescription = null;
	private String strFunction = null;
	private Color color = null;

	protected _Function(String strName, String strDescription, String strFunction, Color color) {
		this.strName = strName;
		this.strDescription = strDescription;
		this.strFunction = strFunction;
		this.color = color;
	}

	public final String getName() {
		return strName;
	}

	public final String getDescription() {
		return strDescription;
	}

	/**
	 * Le texte de la fonction tel qu'il a été donné, préfixe compris.
	 */
	public final String getFunction() {
		return strFunction;
	}

	/**
	 * La couleur de la courbe, ou <code>null</code> pour la couleur par défaut.
	 */
	public final Color getColor() {
		return color;
	}

	/**
	 * Valeur de la fonction en x ; <code>Double.NEGATIVE_INFINITY</code> là où elle n'est pas définie.
	 */
	public abstract double yValue(double x);

	public String toString() {
		return getDescription();
	}
}
