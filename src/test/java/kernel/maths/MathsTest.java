/*
 * Checks the numerical core against values worked out independently in each test: the intensity of
 * an Airy point source, the Bessel function J1 behind it, decimal formatting in Maths.toString,
 * and the conversions between janskys and electron counts per pixel or per steradian. The tests
 * build their own SimulationSpec and share no state.
 */
package kernel.maths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import kernel.maths.conversions.FromArcsec;
import kernel.maths.conversions.FromElectPerPix;
import kernel.maths.conversions.FromJy;

import org.junit.Test;

import simulation.SimulationSpec;
import simulation.sources.AiryPoint;

public class MathsTest {
	@Test
	public void airyPatternPeaksAtTheCentreAndIsDarkAtTheFirstRing() {
		SimulationSpec spec = new SimulationSpec();
		AiryPoint p = new AiryPoint(0, 0, 1);
		double lambda = spec.getFilterMono().lambdaCenterInMeter();
		// 1.22 lambda / D in pixels.
		double ring = 1.22 * lambda / spec.PARAM_TELESCOPE_DIAMETER_M / FromArcsec.toRad(spec.PARAM_PIXEL_RESOLUTION_ARCSEC);
		double centre = p.calculateIntensity(0, 0, spec);
		// The intensity at offset (0, 0) is expected to be 1, so the radial profile is normalised
		// to its peak.
		assertEquals(1, centre, 1e-3);
		assertTrue(p.calculateIntensity(ring / 2, 0, spec) < centre);
		assertEquals(0, p.calculateIntensity(ring, 0, spec), 1e-4);
		// (3, 4) and (5, 0) both lie 5 pixels from the centre, so equal results show the intensity
		// depends only on the radius.
		assertEquals(p.calculateIntensity(3, 4, spec), p.calculateIntensity(5, 0, spec), 1e-12);
	}

	@Test
	public void besselJ1OverTheRangeUsed() {
		assertEquals(0.4400505857, Maths.j1(1), 1e-9);
		assertEquals(0.0434727462, Maths.j1(10), 1e-9);
		// 3.8317 is close to the first zero of J1, the same zero that puts the dark ring at 1.22
		// lambda / D.
		assertEquals(0, Maths.j1(3.8317), 1e-4);
		// J1 is odd, so a negative argument must only flip the sign.
		assertEquals(-Maths.j1(2), Maths.j1(-2), 1e-15);
		// For large arguments J1(x) approaches sqrt(2 / (pi x)) cos(x - 3 pi / 4), which checks
		// the far end of the range.
		assertEquals(Math.sqrt(2 / (Math.PI * 300)) * Math.cos(300 - 0.75 * Math.PI), Maths.j1(300), 1e-4);
	}

	@Test
	public void toStringRoundsOrKeepsTheValueAsJavaPrintsIt() {
		assertEquals("3.142", Maths.toString(Math.PI, 3));
		// With 0 digits, 1.6 rounds to the nearest integer, giving "2" with no decimal point.
		assertEquals("2", Maths.toString(1.6, 0));
		// A negative digit count keeps the value as Double.toString prints it, scientific notation
		// included, and the next line checks that it parses back exactly.
		assertEquals("1.53E-4", Maths.toString(1.53e-4, -1));
		assertEquals(1.53e-4, Double.parseDouble(Maths.toString(1.53e-4, -1)), 0);
	}

	@Test
	public void electronsAndJanskysAreInverse() {
		double lambda = 1.53e-4, dlambda = 1.06e-4, time = 3600, diameter = 3.5;
		// 1 Jy through the filter: 1e-26 W m-2 Hz-1 times the bandwidth in Hz and the collecting area, in photons.
		double photons = 1e-26 * (FromJy.LIGHT_SPEED * dlambda / (lambda * lambda)) * (Math.PI * diameter * diameter / 4)
				* time / (FromJy.PLANCK * FromJy.LIGHT_SPEED / lambda);
		assertEquals(photons, FromJy.toElec(1, lambda, dlambda, time, diameter), photons * 1e-12);
		assertEquals(2.5, FromElectPerPix.toJyPerPix(FromJy.toElec(2.5, lambda, dlambda, time, diameter), lambda, dlambda, time, diameter), 1e-12);
		// a pixel of 1.42 arcsec is (1.42 pi / 648000)^2 sr.
		double sr = Math.pow(1.42 * Math.PI / 648000, 2);
		// Dividing the per-pixel flux by the pixel's solid angle must give the per-steradian value
		// that is asked for with the 1.42 arcsec pixel.
		assertEquals(FromElectPerPix.toJyPerPix(1e6, lambda, dlambda, time, diameter) / sr,
				FromElectPerPix.toJyPerSterad(1e6, lambda, dlambda, time, diameter, 1.42), 1e-6);
	}
}
