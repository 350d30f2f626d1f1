package kernel.maths.conversions;

/**
 * Conversions depuis les électrons par pixel ; inverses de {@link FromJy#toElec}.
 */
public class FromElectPerPix {
	/**
	 * Electrons par pixel en Jansky par pixel.
	 */
	public static final double toJyPerPix(double elec, double lambda, double dlambda, double time, double diameter) {
		return elec / FromJy.toElec(1, lambda, dlambda, time, diameter);
	}

	/**
	 * Electrons par pixel en Jansky par stéradian, pour un pixel de pixResArcsec secondes d'arc.
	 */
	public static final double toJyPerSterad(double elec, double lambda, double dlambda, double time, double diameter, double pixResArcsec) {
		return toJyPerPix(elec, lambda, dlambda, time, diameter) / FromArcsecSq.toSterad(pixResArcsec * pixResArcsec);
	}
}
