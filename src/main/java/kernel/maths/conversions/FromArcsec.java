package kernel.maths.conversions;

/**
 * Conversions depuis les secondes d'arc.
 */
public class FromArcsec {
	/**
	 * Secondes d'arc en radians.
	 */
	public static final double toRad(double arcsec) {
		return arcsec * Math.PI / 648000;
	}
}
