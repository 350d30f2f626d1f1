package kernel.maths;

/**
 * Tirages aléatoires.
 */
public class Random {
	/**
	 * Tirage uniforme dans [min, max).
	 */
	public static final double randomDouble(double min, double max) {
		return min + Math.random() * (max - min);
	}
}
