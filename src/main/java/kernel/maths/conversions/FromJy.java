package kernel.maths.conversions;

/**
 * Conversions depuis les Jansky (1 Jy = 1e-26 W m-2 Hz-1), en unités SI.
 */
public class FromJy {
	/** Constante de Planck (J s). */
	public static final double PLANCK = 6.62607015e-34;
	/** Vitesse de la lumière (m/s). */
	public static final double LIGHT_SPEED = 299792458;

	/**
	 * Nombre d'électrons collectés, un par photon.
	 * @param jy densité de flux (Jy).
	 * @param lambda centre du filtre (m).
	 * @param dlambda largeur du filtre (m).
	 * @param time temps de pause (s).
	 * @param diameter diamètre primaire du télescope (m).
	 * @return le nombre d'électrons.
	 */
	public static final double toElec(double jy, double lambda, double dlambda, double time, double diameter) {
		double power = jy * 1e-26 * (LIGHT_SPEED * dlambda / (lambda * lambda)) * (Math.PI * diameter * diameter / 4);
		return power * time / (PLANCK * LIGHT_SPEED / lambda);
	}
}
