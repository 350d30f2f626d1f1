package kernel.maths.conversions;

/**
 * Conversions depuis les secondes d'arc carrées.
 */
public class FromArcsecSq {
	/**
	 * Secondes d'arc carrées en stéradians.
	 */
	public static final double toSterad(double arcsecSq) {
		return arcsecSq * FromArcsec.toRad(1) * FromArcsec.toRad(1);
	}
}
