package kernel.maths;

import java.util.Locale;

import org.apache.commons.math3.special.BesselJ;

/**
 * Fonctions mathématiques utilisées par la génération et l'affichage.
 */
public class Maths {
	/**
	 * Distance euclidienne entre deux points.
	 */
	public static final double euclidianDistance(double x1, double y1, double x2, double y2) {
		return Math.hypot(x2 - x1, y2 - y1);
	}

	/**
	 * Fonction de Bessel de première espèce d'ordre 1 (figure d'Airy).
	 */
	public static final double j1(double x) {
		// J1 est impaire : BesselJ n'accepte que les valeurs positives.
		return x < 0 ? -BesselJ.value(1, -x) : BesselJ.value(1, x);
	}

	/**
	 * Puissance : a élevé à la puissance b.
	 */
	public static final double pow(double a, double b) {
		return Math.pow(a, b);
	}

	/**
	 * Valeur arrondie pour l'affichage.
	 * @param value la valeur.
	 * @param decimals nombre de décimales ; négatif, la valeur est écrite telle quelle.
	 * @return le texte de la valeur.
	 */
	public static final String toString(double value, int decimals) {
		if(decimals < 0)
			return String.valueOf(value);
		return String.format(Locale.ROOT, "%." + decimals + "f", value);
	}
}
