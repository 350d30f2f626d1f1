/*
 * Turns a text list of points into two parallel arrays, then evaluates it by finding the segment
 * around x and interpolating along it, either straight or on log10(x) and log10(y). Outside the
 * range from the first x to the last x the result is negative infinity. The segment search assumes
 * the x values are listed in increasing order.
 */
package kernel.functions;

import java.awt.Color;

/**
 * Fonction définie par une liste de points reliés par des segments, en linéaire ou en log-log.
 */
public class PointsFunction extends _Function {
	/**
	 * tablX and tablY always have the same length, and index i holds point i.
	 */
	private double[] tablX = null;
	private double[] tablY = null;
	private boolean blLog = false;

	/**
	 * @param strPoints la liste <code>[x;y][x;y]...</code>.
	 * @param blLog <code>true</code> : interpolation de log10(y) selon log10(x).
	 */
	PointsFunction(String strName, String strDescription, String strFunction, Color color, String strPoints, boolean blLog) {
		super(strName, strDescription, strFunction, color);
		this.blLog = blLog;

		// Whitespace is removed first, so "[ 3 ; NaN ]" parses the same as "[3;NaN]".
		String strList = strPoints.replaceAll("\\s", "");
		if(!strList.startsWith("[") || !strList.endsWith("]"))
			throw new IllegalArgumentException("liste de points incorrecte : " + strPoints);
		// The outer brackets are dropped and the rest is split on "][", so "[0;0][2;4]" gives
		// {"0;0", "2;4"}; "[]" gives one empty point, which then fails the length check.
		String[] tablPoints = strList.substring(1, strList.length() - 1).split("\\]\\[");
		tablX = new double[tablPoints.length];
		tablY = new double[tablPoints.length];
		for(int i = 0; i < tablPoints.length; i++) {
			String[] tablPoint = tablPoints[i].split(";");
			// split drops trailing empty strings, so "1" and "1;" both give one field and are
			// rejected.
			if(tablPoint.length != 2)
				throw new IllegalArgumentException("point incorrect : [" + tablPoints[i] + "]");
			// parseDouble accepts "NaN", so a point may carry a NaN y, and it throws
			// NumberFormatException on text such as "a".
			tablX[i] = Double.parseDouble(tablPoint[0]);
			tablY[i] = Double.parseDouble(tablPoint[1]);
		}
	}

	public double yValue(double x) {
		int n = tablX.length - 1;
		// Written as a negated range test, so a NaN x also gets negative infinity, because every
		// comparison with NaN is false.
		if(!(x >= tablX[0] && x <= tablX[n]))
			return Double.NEGATIVE_INFINITY;
		if(n == 0)
			return tablY[0];

		// segment [i ; i+1] contenant x.
		int i = 0;
		// The loop stops at i = n - 1, so i + 1 is always valid; for x values 0, 2, 3, 4 and x =
		// 2.5 it stops at i = 1, the segment [2 ; 3].
		while(i < n - 1 && x > tablX[i + 1])
			i++;

		if(!blLog)
			return tablY[i] + (tablY[i + 1] - tablY[i]) * (x - tablX[i]) / (tablX[i + 1] - tablX[i]);

		// For example, with points (1e-3 ; 1e5) and (1 ; 1e2) and x = 1e-2: u = -2, u0 = -3, u1 =
		// 0, v0 = 5, v1 = 2, so 5 - 3 / 3 = 4 and the result is 1e4.
		double u = Math.log10(x), u0 = Math.log10(tablX[i]), u1 = Math.log10(tablX[i + 1]);
		double v0 = Math.log10(tablY[i]), v1 = Math.log10(tablY[i + 1]);
		return Math.pow(10, v0 + (v1 - v0) * (u - u0) / (u1 - u0));
	}
}
