/*
 * Fixed set of display units for pixel values, each with a numeric id, an abbreviation and a name.
 * The private constructor keeps the three constants as the only instances, and toString gives, for
 * example, "Jansky par pixel (Jy/pixel)".
 */
package kernel.maths;

/**
 * Unités d'affichage des valeurs d'un pixel.
 */
public class Units {
	public static final Units UNIT_ELECT_PER_PIXEL = new Units(1, "e-/pixel", "Electrons par pixel");
	public static final Units UNIT_JY_PER_PIXEL = new Units(3, "Jy/pixel", "Jansky par pixel");
	public static final Units UNIT_JY_PER_STERAD = new Units(4, "Jy/sr", "Jansky par stéradian");

	private int iUnitID;
	private String strAbbrev;
	private String strName;

	private Units(int iUnitID, String strAbbrev, String strName) {
		this.iUnitID = iUnitID;
		this.strAbbrev = strAbbrev;
		this.strName = strName;
	}

	public final int getUnitID() {
		return iUnitID;
	}

	public final String getUnitAbbrev() {
		return strAbbrev;
	}

	public String toString() {
		return strName + " (" + strAbbrev + ")";
	}
}
