/*
 * Tests FunctionsFactory.parse for each prefix. They check interpolation in linear and log-log
 * modes, undefined values, the script variables and functions of func, and that bad texts throw.
 */
package kernel.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;

import kernel.maths.conversions.FromArcsecSq;
import kernel.maths.conversions.FromJy;

import org.junit.Test;

public class FunctionsFactoryTest {
	@Test
	public void pointsAreJoinedBySegmentsAndUndefinedOutside() throws Exception {
		// The upper-case prefix, the spaces and the NaN point check that the prefix is
		// case-insensitive and that whitespace is ignored.
		_Function f = FunctionsFactory.parse("n", "desc", "POINTS:[0;0][2;4][ 3 ; NaN ][4;1]", Color.red);
		assertEquals("desc", f.toString());
		assertEquals("POINTS:[0;0][2;4][ 3 ; NaN ][4;1]", f.getFunction());
		assertEquals(Color.red, f.getColor());
		assertEquals(2, f.yValue(1), 1e-12);
		assertEquals(4, f.yValue(2), 1e-12);
		// Segments touching the NaN point give NaN, while values outside 0 to 4 give negative
		// infinity.
		assertTrue(Double.isNaN(f.yValue(2.5)));
		assertTrue(Double.isNaN(f.yValue(3.5)));
		assertEquals(Double.NEGATIVE_INFINITY, f.yValue(-0.1), 0);
		assertEquals(Double.NEGATIVE_INFINITY, f.yValue(4.1), 0);
		// A single point is defined only at its own x, and a null name, description and color are
		// accepted.
		assertEquals(7, FunctionsFactory.parse(null, null, "points:[5;7]", null).yValue(5), 0);
	}

	@Test
	public void lpointsInterpolateInLogLog() throws Exception {
		_Function f = FunctionsFactory.parse("n", "d", "lpoints:[1e-3;1e5][1;1e2]", null);
		assertEquals(1e5, f.yValue(1e-3), 1e-6);
		// log-log straight line of slope -1.
		assertEquals(1e4, f.yValue(1e-2), 1e-6);
		assertEquals(Double.NEGATIVE_INFINITY, f.yValue(2), 0);
	}

	@Test
	public void funcIsEvaluatedWithItsVariablesAndTheNoiseFunctions() throws Exception {
		// objects_elec is unknown when the expression is parsed and is set afterwards: 2 * 9 +
		// sqrt(16) = 22.
		FuncFunction f = (FuncFunction)FunctionsFactory.parse("n", "d", "func:2*x^2 + sqrt(objects_elec)", null);
		f.setVariable("objects_elec", 16);
		assertEquals(22, f.yValue(3), 1e-12);

		// Black body at 5770 K, 0.5 µm: 2 h nu^3 / c^2 / (exp(h nu / k T) - 1).
		double nu = FromJy.LIGHT_SPEED / 5e-7;
		double b = 2 * FromJy.PLANCK * Math.pow(nu, 3) / Math.pow(FromJy.LIGHT_SPEED, 2)
				/ (Math.exp(FromJy.PLANCK * nu / (1.380649e-23 * 5770)) - 1);
		assertEquals(b, FunctionsFactory.parse(null, null, "func:planck(5e-7, 5770)", null).yValue(0), b * 1e-9);

		double elec = FromJy.toElec(1e6 * FromArcsecSq.toSterad(2.0), 1e-4, 1e-5, 10, 2);
		// A pixel size of sqrt(2) arcsec gives 2 square arcsec, which matches toSterad(2.0).
		assertEquals(elec, FunctionsFactory.parse(null, null, "func:fromJyPerSteradToElecPerPixel(1e6, 1e-4, 1e-5, 10, 2, sqrt(2))", null).yValue(0), elec * 1e-9);

		_Function gauss = FunctionsFactory.parse(null, null, "func:gaussmcr(10)", null);
		double sum = 0, sum2 = 0, first = gauss.yValue(0);
		boolean differs = false;
		// Over 20000 draws of gaussmcr(10), the mean must stay within 0.3 of 0 and the RMS within
		// 0.3 of 10, and the values must not all be equal.
		for(int i = 0; i < 20000; i++) {
			double v = gauss.yValue(0);
			differs |= v != first;
			sum += v;
			sum2 += v * v;
		}
		assertTrue(differs);
		assertEquals(0, sum / 20000, 0.3);
		assertEquals(10, Math.sqrt(sum2 / 20000), 0.3);
	}

	@Test
	public void unknownKindsAndBadTextsThrow() {
		// No colon, an unknown prefix, an empty list, a one-value point, a non-numeric value and
		// an unclosed parenthesis must each throw.
		String[] bad = {"abc", "curve:[0;0]", "points:", "points:[0;0][1]", "lpoints:[a;1]", "func:2*(x"};
		for(int i = 0; i < bad.length; i++) {
			try {
				FunctionsFactory.parse("n", "d", bad[i], null);
				fail(bad[i]);
			}
			catch(Exception expected) {
			}
		}
	}
}
